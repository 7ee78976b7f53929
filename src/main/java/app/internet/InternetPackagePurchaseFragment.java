/*
 * Summary screen after buying a package, also used as a management view when purchased is true.
 * The purchased flag decides which info views show, the toolbar button and title, the activation
 * button's text and action, and whether back navigation is allowed. For a fresh purchase it marks
 * the thanks page as open, and the activation button fetches the internet tutorial, marks the
 * thanks page complete and opens the tutorial pager when the tutorial is valid. For a purchased
 * package the button opens the package management screen instead. The back callback is registered
 * in onResume and cleared in onPause.
 */
package app.internet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapters.DetailColumns;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.tutorial.InternetTutorialPagerFragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.InternetPackage.InternetPackage;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.msccruises.mscforme.R;

public class InternetPackagePurchaseFragment extends FormFragment {

    private InternetPackage internetPackage;
    /**
     * When true, the info icon, divider line and extra step view are hidden and canGoBack answers
     * false.
     */
    private boolean purchased;

    /**
     * Registered with FragmentHelper as the back callback while resumed; it returns false whenever
     * purchased is true.
     */
    private boolean canGoBack() {
        return !purchased;
    }

    private void openManagePackage(View v) {
        FragmentUtils.navigateAnimated(this, InternetPackageFragment.newInstance(internetPackage));
    }

    public static InternetPackagePurchaseFragment newInstance(InternetPackage pkg, boolean purchased) {
        InternetPackagePurchaseFragment fragment = new InternetPackagePurchaseFragment();
        fragment.internetPackage = pkg;
        fragment.purchased = purchased;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interner_package_purchase, container, false);
    }

    @Override
    public void onPause() {
        FragmentUtils.requestFocusOnUiThread(this);
        // Clearing the callback with null keeps this fragment's back rule from applying while it
        // is paused.
        FragmentHelper.registerCallback(this, null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the null registration in onPause, so the callback is only active between
        // onResume and onPause.
        FragmentHelper.registerCallback(this, this::canGoBack);
        FragmentHelper.configureToolbar(true, purchased ? null : BaseMasterFragment.HeaderButton.CLOSE, null,
                getString(purchased ? R.string.internet_packages_upgrade : R.string.internet_packages), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Only a fresh purchase marks the thanks page as open; the management view leaves the flag
        // alone.
        if (!purchased) {
            LoginInternetPackage.setThanksPageOpen(true);
        }

        final GenericIconView infoImage = (GenericIconView) view.findViewById(R.id.info_image);
        final View firstStep = view.findViewById(R.id.few_step);
        final View fewStepExtra = view.findViewById(R.id.few_step_extra);
        final View line = view.findViewById(R.id.line);
        final TextView activation = (TextView) view.findViewById(R.id.activation_button);
        infoImage.setVisibility(purchased ? View.GONE : View.VISIBLE);
        infoImage.setIcon(R.drawable.internet_package_info);
        infoImage.setforegroundColor(getResources().getColor(R.color.msc_blue));
        line.setVisibility(purchased ? View.GONE : View.VISIBLE);
        fewStepExtra.setVisibility(purchased ? View.GONE : View.VISIBLE);
        firstStep.setVisibility(!purchased ? View.VISIBLE : View.GONE);

        ((TextView) view.findViewById(R.id.sub_title)).setText(internetPackage.getName());
        // Three columns: quantity (the unlimited text, or the megabytes as a number, e.g. 500
        // gives "500"), the maximum number of devices, and the formatted price.
        DetailColumns.ofId(view, R.id.price_layout)
                .column1(R.string.internet_packages_quantity_title)
                .setValue(internetPackage.isUnlimited() ? getString(R.string.internet_package_unlimited) : String.valueOf(internetPackage.getMegabytes()))
                .column2(R.string.internet_packages_device_number_title)
                .setValue(String.valueOf(internetPackage.getMaxDevices()))
                .column3(R.string.price)
                .setValue(internetPackage.getPrice().format());

        activation.setText(getString(purchased ? R.string.internet_packages_thanks_purchase_manage_package : R.string.internet_packages_thanks_purchase_proceed));

        // The request listener is itself used as the click listener, so each tap on the activation
        // button starts the tutorial request.
        final View.OnClickListener onActivationButtonClickListener = !purchased ?
                new SpinnerRequestListener<Tutorial>(this) {
                    @Override
                    public void onResponse(Tutorial tutorial) {
                        super.onResponse(tutorial);

                        // Set on every successful response, even when the tutorial is not valid
                        // and no navigation follows.
                        LoginInternetPackage.setThanksPageComplete(true);

                        if (tutorial.isValid()) {
                            FragmentUtils.navigateAnimated(InternetPackagePurchaseFragment.this, InternetTutorialPagerFragment.newInstance(tutorial, internetPackage, true));
                        }
                    }

                    @Override
                    protected boolean submit() {
                        // Asks the presenter's service for the tutorial, with this listener
                        // receiving the result.
                        InternetPackagePurchaseFragment.this.getPresenter().getInternetPackageService().getInternetTutorial(this);
                        return true;
                    }
                } : this::openManagePackage;

        activation.setOnClickListener(onActivationButtonClickListener);
    }
}
