/*
 * Shows a selectable list of internet packages in normal or upgrade mode and opens the detail
 * screen for the chosen one. On first view creation it fetches either the upgrade list or the
 * purchasable plan. An empty plan in normal mode triggers a login retry followed by a second plan
 * fetch. The fetched list is kept in a field, so a recreated view redraws it without a new
 * request.
 */
package app.internet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.InternetPackage.InternetPackage;
import com.accenture.msc.model.InternetPackage.InternetPackages;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

public class InternetPackageListFragment extends FormFragment {

    private static final String ARG_UPGRADE_MODE = "upgradeMode";

    /**
     * Decides both which request fills the list and the toolbar shown in onResume.
     */
    private boolean upgradeMode;
    /**
     * Cached response; set by both request paths and reused on view recreation.
     */
    private InternetPackages packages;

    /**
     * The mode is kept in a field and in the fragment arguments.
     */
    public static InternetPackageListFragment newInstance(boolean upgrade) {
        InternetPackageListFragment instance = new InternetPackageListFragment();
        instance.upgradeMode = upgrade;
        Bundle args = new Bundle();
        // The argument copy is what onCreate reads back, so the mode survives when the system
        // recreates the fragment without this factory.
        args.putBoolean(ARG_UPGRADE_MODE, upgrade);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The field value is only the fallback when the argument is absent.
            upgradeMode = getArguments().getBoolean(ARG_UPGRADE_MODE, upgradeMode);
        }
    }

    /**
     * Needs a live view: getView() is dereferenced without a check, so it must only run while the
     * view exists.
     */
    private void showPackages(InternetPackages packages) {

        ((TextView) getView().findViewById(R.id.internet_list_title)).setText(packages.getTitle());
        ((TextView) getView().findViewById(R.id.internet_list_subtitle)).setText(packages.getSubtitle());

        RecyclerView list = getView().findViewById(R.id.internet_list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        list.setAdapter(new InternetPackagesAdapter(packages));
    }

    /**
     * Chains two requests: login with retry first, then a new plan fetch whose result replaces the
     * cached list and is shown. The login response itself is not read.
     */
    private void loadUpgradeList() {
        SpinnerRequestListener<LoginInternetPackage> listener = new SpinnerRequestListener<LoginInternetPackage>(this) {
            @Override
            public void onResponse(LoginInternetPackage responseData) {
                super.onResponse(responseData);

                // Built inside the login response, so the plan is fetched only after the login
                // request answers.
                SpinnerRequestListener<InternetPackages> listener1 = new SpinnerRequestListener<InternetPackages>(InternetPackageListFragment.this) {
                    @Override
                    public void onResponse(InternetPackages packages) {
                        super.onResponse(packages);

                        InternetPackageListFragment.this.packages = packages;
                        showPackages(packages);
                    }

                    @Override
                    protected boolean submit() {
                        getPresenter().getInternetPackageService().getInternetPackagePlan(this);
                        return true;
                    }
                };
                listener1.start();
            }

            @Override
            protected boolean submit() {
                getPresenter().getInternetPackageService().loginWithRetry(this);
                return true;
            }
        };

        listener.start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_internet_package_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentUtils.requestFocusOnUiThread(this);
        // In upgrade mode the toolbar gets no close button and the upgrade title; otherwise it
        // gets the close button and the general title.
        FragmentHelper.configureToolbar(true, upgradeMode ? null : BaseMasterFragment.HeaderButton.CLOSE,
                null,
                getString(upgradeMode ? R.string.internet_packages_upgrade : R.string.internet_packages), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Skips the request when a list is already held from an earlier view of this instance.
        if (packages == null) {
            SpinnerRequestListener listener = new SpinnerRequestListener<InternetPackages>(this) {
                @Override
                public void onResponse(InternetPackages responseData) {
                    super.onResponse(responseData);
                    InternetPackageListFragment.this.packages = responseData;

                    // Example: an empty plan in normal mode calls loadUpgradeList, while an empty
                    // list in upgrade mode is shown as it is.
                    if (InternetPackageListFragment.this.packages.isEmpty() && !upgradeMode) {
                        loadUpgradeList();
                    } else {
                        showPackages(responseData);
                    }
                }

                @Override
                protected boolean submit() {
                    // Upgrade mode asks for updateInternetPackage, normal mode for the package
                    // plan.
                    if (upgradeMode) {
                        getPresenter().getInternetPackageService().updateInternetPackage(this);
                    } else {
                        getPresenter().getInternetPackageService().getInternetPackagePlan(this);
                    }
                    return true;
                }
            };
            listener.start();
        } else {
            showPackages(packages);
        }
    }

    /**
     * Adapter of the list of packages
     */
    private class InternetPackagesAdapter extends InflatingAdapter {

        private InternetPackages packages;

        public InternetPackagesAdapter(InternetPackages packages) {
            this.packages = packages;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final InternetPackage item = packages.get(position);
            holder.findTextView(R.id.package_name).setText(item.getName());
            holder.findTextView(R.id.package_sub_title).setText(item.getSubTitle(true));
            holder.findTextView(R.id.price).setText(item.getPrice().format());

            GenericIconView icon = (GenericIconView) holder.findView(R.id.icon);
            icon.setColor(getResources().getColor(R.color.icon_button));

            // Without an icon index a fixed drawable with a white foreground is used; otherwise
            // the index is passed to setIconFont.
            if (TextUtils.isEmpty(item.getIconIndex())) {
                icon.setIcon(R.drawable.tk_internetaccess);
                icon.setforegroundColor(R.color.msc_white);
            } else {
                icon.setIconFont(item.getIconIndex());
            }
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View v, int position) {
            super.onItemClick(holder, v, position);
            // The detail screen receives the same upgrade flag as this list.
            FragmentUtils.navigateWithResultSimple(InternetPackageListFragment.this, InternetPackageDetailFragment.newInstance(packages.get(position), upgradeMode));
        }

        @Override
        public int getItemCount() {
            return packages.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_internet_packages_list_item;
        }
    }
}
