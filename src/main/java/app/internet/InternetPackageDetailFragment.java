/*
 * Shows one internet package (name, subtitle, price, description and icon) and lets the user buy
 * it after a confirmation dialog. newInstance stores the package and upgrade flag directly on the
 * instance. onViewCreated binds the views when a package is set and builds the dialog, and the buy
 * button only shows that dialog. Confirming either books the package through
 * PackageBookingListener, whose success replaces this screen with the purchase screen, or, when
 * the package already has a PIN, goes straight to the booking screen. A "417" booking error is
 * shown with the minutes taken from the error payload.
 */
package app.internet;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.TaggedRequest;
import app.common.BaseFragment;
import app.dialog.ErrorDialogHandler;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.InternetPackage.InternetPackage;
import com.accenture.msc.model.InternetPackage.InternetPackageBook;
import com.accenture.msc.model.RequestResult;
import com.msccruises.mscforme.R;

/**
 * @see R.layout#fragment_internet_package_detail
 */
public class InternetPackageDetailFragment extends FormFragment {

    /**
     * Package shown and booked, set only by newInstance; onViewCreated skips view binding while it
     * is null.
     */
    InternetPackage internetPackage;
    /**
     * Passed on to the booking and purchase screens, and for a package not yet purchased it picks
     * the upgrade toolbar title over the plain one.
     */
    boolean upgrade;

    /**
     * Built in onViewCreated; onBuyClicked only shows it, so it has to exist before the buy button
     * is tapped.
     */
    private DialogHelper.DialogBuilder confirmationDialog;

    private void onConfirmPurchase(DialogInterface dialog, int which) {
        // A null PIN means the package still has to be booked on the server; with a PIN the
        // booking step is skipped.
        if (internetPackage.getPin() == null) {
            new PackageBookingListener(this, this).start();
        } else {
            // PIN already set, just navigate to the booking fragment
            FragmentUtils.navigateWithResultSimple(this, InternetPackageBookingFragment.newInstance(internetPackage, upgrade));
        }
    }

    /**
     * Static so it can be passed as a method reference without a fragment; cancelling only
     * dismisses the dialog and leaves the screen unchanged.
     */
    private static void onCancelPurchase(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onBuyClicked(View v) {
        confirmationDialog.showDialog();
    }

    /**
     * Books the selected Internet Package and then replaces this fragment with
     * {@link InternetPackagePurchaseFragment}.
     * <p>
     * An error with code "417" is handled by {@link BookingErrorListener}, which shows
     * the booking error message with the minutes taken from the error payload.
     */
    class PackageBookingListener extends SpinnerRequestListener<RequestResult> {

        final InternetPackageDetailFragment fragment;

        /**
         * The fragment is used both to read the package and upgrade flag and as the BaseFragment
         * the spinner listener is tied to.
         */
        PackageBookingListener(final InternetPackageDetailFragment fragment, final BaseFragment baseFragment) {
            super(baseFragment);

            this.fragment = fragment;

            // Registered in the constructor, before the caller invokes start, so the 417 handler
            // is in place when the request completes.
            onError(TaggedRequest.matchesAny("417"),
                    new BookingErrorListener(this));
        }

        @Override
        public void onResponse(final RequestResult result) {
            super.onResponse(result);
            // The upgrade flag is handed to the purchase screen as its purchased flag, so a booked
            // upgrade opens that screen in its purchased layout.
            FragmentUtils.navigateWithOption(fragment,
                    InternetPackagePurchaseFragment.newInstance(fragment.internetPackage, fragment.upgrade), false);
        }

        @Override
        protected boolean submit() {
            // Wraps the package in an InternetPackageBook and sends it through the presenter's
            // service, with this listener receiving the result.
            fragment.getPresenter().getInternetPackageService().bookInternetPackage(this, new InternetPackageBook(fragment.internetPackage));
            return true;
        }

        class BookingErrorListener extends ErrorDialogHandler {
            final PackageBookingListener packageBookingListener;

            BookingErrorListener(final PackageBookingListener packageBookingListener) {
                this.packageBookingListener = packageBookingListener;
            }

            @Override
            public void show(final Activity activity,
                                    final VolleyError error,
                                    final Response.ErrorListener errorAware) {
                String value;
                try {
                    // The cast fails with a ClassCastException when the error is not a
                    // TaggedRequest or its payload is not a String; the catch logs it and falls
                    // back to "-".
                    value = (String) ((TaggedRequest) error).getPayload();
                } catch (Exception ex) {
                    Logger2.logException(ex);
                    value = "-";
                }

                // The {minutes} placeholder of the string resource is replaced by the payload, so
                // a payload of "30" puts 30 in the message.
                DialogHelper.createBuilder(activity)
                        .setMessage(packageBookingListener.fragment
                                .getString(R.string.internet_package_booking_error_minutes)
                                .replace("{minutes}", value))
                        .setOkButton(this)
                        .showDialog();
            }
        }
    }

    public static InternetPackageDetailFragment newInstance(final InternetPackage pack, final boolean upgrade) {
        final InternetPackageDetailFragment fragment = new InternetPackageDetailFragment();
        fragment.internetPackage = pack;
        fragment.upgrade = upgrade;
        return fragment;
    }

    private void bindPackageDetails() {

        ((TextView) getView().findViewById(R.id.internet_pack_title)).setText(internetPackage.getName());
        ((TextView) getView().findViewById(R.id.internet_pack_subtitle)).setText(internetPackage.getSubTitle(true));
        ((TextView) getView().findViewById(R.id.internet_pack_price)).setText(internetPackage.getPrice().format());
        ((TextView) getView().findViewById(R.id.internet_pack_description)).setText(internetPackage.getDescription());

        final View buyButton = getView().findViewById(R.id.buy_button);
        // The buy button is visible only for a bookable package that is not yet purchased, and
        // only that branch wires the click listener.
        if (internetPackage.isBookable()) {
            buyButton.setVisibility(!internetPackage.isPurchased() ? View.VISIBLE : View.GONE);
            buyButton.setOnClickListener(this::onBuyClicked);
        } else {
            buyButton.setVisibility(View.GONE);
        }

        final GenericIconView iconView = (GenericIconView) getView().findViewById(R.id.icon);
        iconView.setColor(getResources().getColor(R.color.icon_button));
        // A null or empty icon index falls back to the default internet drawable; otherwise the
        // index is used as an icon-font glyph.
        if (TextUtils.isEmpty(internetPackage.getIconIndex())) {
            iconView.setIcon(R.drawable.internetaccess_on);
        } else {
            iconView.setIconFont(internetPackage.getIconIndex());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_internet_package_detail, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentUtils.requestFocusOnUiThread(this);
        // A purchased package gets a close button and the details title; otherwise there is no
        // header button and the title depends on the upgrade flag.
        FragmentHelper.configureToolbar(true, internetPackage.isPurchased() ? BaseMasterFragment.HeaderButton.CLOSE : null, null,
                getString(internetPackage.isPurchased() ? R.string.internet_packages_details : upgrade ? R.string.internet_packages_upgrade : R.string.internet_packages),
                this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The confirmation dialog below is built even when no package is set and nothing is bound.
        if (internetPackage != null) {
            bindPackageDetails();
        }

        confirmationDialog = DialogHelper.createBuilder(getContext())
                .setMessage(getString(R.string.internet_packages_confirmation_purchase))
                .setNeutralButton(getString(R.string.confirm), this::onConfirmPurchase)
                .setCancelButton(InternetPackageDetailFragment::onCancelPurchase);
    }

}
