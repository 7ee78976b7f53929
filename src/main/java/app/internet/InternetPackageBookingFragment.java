/*
 * Books an internet package once the user's passcode is accepted, then moves on to the purchase
 * screen. newInstance seeds the package, uses its PIN as the saved passcode and stores the refresh
 * flag. onPasscodeValid hides the keyboard and starts a spinner request that sends the package,
 * wrapped in an InternetPackageBook, to the package service's book call. A "417" error opens a
 * dialog showing a minutes value taken from the error's payload. A successful response navigates
 * to InternetPackagePurchaseFragment with the same package and flag.
 */
package app.internet;

import android.app.Activity;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.postbooking.passCode.VerifyPassCodeFragment;
import com.accenture.msc.model.InternetPackage.InternetPackage;
import com.accenture.msc.model.InternetPackage.InternetPackageBook;
import com.accenture.msc.model.RequestResult;
import com.msccruises.mscforme.R;

import app.account.TaggedRequest;
import app.dialog.ErrorDialogHandler;
import app.navigation.DialogHelper;
import com.android.volley.VolleyError;
import com.android.volley.Response;

public class InternetPackageBookingFragment extends VerifyPassCodeFragment {

    /**
     * Set only through newInstance; both are kept as plain fields, not as fragment arguments.
     */
    private InternetPackage internetPackage;
    private boolean forceRefresh;

    public static InternetPackageBookingFragment newInstance(InternetPackage pack, boolean refresh) {
        InternetPackageBookingFragment fragment = new InternetPackageBookingFragment();
        fragment.internetPackage = pack;
        // The package's PIN prefills the inherited savedPasscode.
        fragment.savedPasscode = pack.getPin();
        fragment.forceRefresh = refresh;
        return fragment;
    }

    @Override
    protected void onPasscodeValid(String passcode) {
        KeyboardUtils.hideKeyboard(getActivity());
        FragmentUtils.requestFocusOnUiThread(this);

        new SpinnerRequestListener<RequestResult>(this) {
            {
                // Registers a dedicated dialog for errors whose tag matches "417"; other errors
                // keep the listener's own handling.
                this.onError(
                        TaggedRequest.matchesAny("417"),
                        new ErrorDialogHandler() {
                            @Override
                            public void show(Activity activity, VolleyError error, Response.ErrorListener origin) {
                                String minutes;
                                // If the error is not a TaggedRequest or its payload is not a
                                // String, the cast throws and minutes falls back to "-". For
                                // example, a payload of "15" replaces {minutes} in the message
                                // with "15".
                                try {
                                    minutes = (String) ((TaggedRequest) error).getPayload();
                                } catch (Exception ex) {
                                    Logger2.logException(ex);
                                    minutes = "-";
                                }
                                DialogHelper.createBuilder(activity)
                                        .setMessage(getString(R.string.internet_package_booking_error_minutes)
                                                .replace("{minutes}", minutes))
                                        .setHandler(this)
                                        .show();
                            }
                        }
                );
            }

            @Override
            public void onResponse(RequestResult response) {
                // The superclass response handling runs before navigating away.
                super.onResponse(response);
                FragmentUtils.navigateWithOption(InternetPackageBookingFragment.this,
                        InternetPackagePurchaseFragment.newInstance(internetPackage, forceRefresh),
                        false
                );
            }

            @Override
            protected boolean submit() {
                // The listener itself is passed to book, so its onResponse and the 417 handler
                // above receive the booking result.
                getServices().getInternetPackageService().book(this, new InternetPackageBook(internetPackage));
                return true;
            }
        }.start();
    }
}
