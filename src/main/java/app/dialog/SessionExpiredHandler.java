/*
 * Handles session errors by setting a forced-logout flag in preferences and showing a single error
 * dialog; confirming it logs out and opens the settings menu. show clears canShow and remembers
 * the activity, and onConfirmed restores canShow and drops the activity, so later errors are
 * ignored until the open dialog is confirmed. On the splash screen the user is logged out and sent
 * to the main activity without a dialog.
 */
package app.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.SplashActivity;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.account.TaggedRequest;

import app.navigation.DialogHelper;

import app.onboard2.LoginService;

import app.main.BaseMainActivity;

import app.common.BaseApplication;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public class SessionExpiredHandler extends ErrorDialogHandler {
    private Activity activity;
    private boolean canShow = true;

    // Market-specific covid message if one exists, otherwise the generic one.
    private int getCovidErrorId() {
        LoggedAccount account = MscApplication.getLoggedAccount();
        String market = "";
        if (account != null) {
            Passenger identity = account.identity;
            if (identity != null) {
                market = identity.getMarket();
            }
        }

        if (!TextUtils.isEmpty(market)) {
            // A market of IT, for example, becomes the resource name error_covid_it. An empty or
            // missing market, or a market with no such resource, falls back to the generic
            // message.
            String name = "error_covid_{marketCode}".replace("{marketCode}", market.toLowerCase(Locale.ROOT));
            Resources resources = MscApplication.getInstance().getResources();
            MscApplication app = MscApplication.getInstance();
            int identifier = resources.getIdentifier(name, "string", app.getPackageName());
            if (identifier != 0) {
                return identifier;
            }
        }

        return R.string.error_covid_generic;
    }

    public static boolean isSessionError(VolleyError response) {
        boolean sessionError;
        // Keys 430 and 431 are checked first and return at once; 401, 429 and 432 also count. An
        // error that is not a TaggedRequest is never a session error.
        if (response instanceof TaggedRequest) {
            TaggedRequest request = (TaggedRequest) response;
            if (request.hasKey("430") || request.hasKey("431")) {
                return true;
            }

            if (!request.hasKey("401") && !request.hasKey("429") && !request.hasKey("432")) {
                sessionError = false;
            } else {
                sessionError = true;
            }
        } else {
            sessionError = false;
        }

        return sessionError;
    }

    public static boolean isMustLogout() {
        return BaseApplication.getPreferences().getBoolean("com.accenture.msc.connectivity.error.MUST_LOGOUT", false);
    }

    private void showErrorDialog(Activity activity, String message) {
        DialogHelper.createBuilder(activity).setMessage(message).setTitle(R.string.alert_error_title).setOkButton(this).showDialog();
    }

    public static void setMustLogout(boolean mustLogout) {
        // apply() writes the preference asynchronously, but later getBoolean reads in this process
        // see the new value at once.
        BaseApplication.getPreferences().edit().putBoolean("com.accenture.msc.connectivity.error.MUST_LOGOUT", mustLogout).apply();
    }

    @Override
    public void show(Activity activity, VolleyError response, Response.ErrorListener callback) {
        if (this.canShow) {
            this.activity = activity;
            // The splash path leaves canShow true and sets no logout flag.
            if (activity instanceof SplashActivity) {
                LoginService.logout();
                ((SplashActivity) activity).startMainActivity();
            } else {
                String message;
                if (response instanceof TaggedRequest) {
                    TaggedRequest request = (TaggedRequest) response;
                    // Key 430 selects the market covid text, 431 the invalid-booking text, and
                    // every other key the login-again text.
                    if (request.hasKey("430")) {
                        message = activity.getString(this.getCovidErrorId());
                    } else if (request.hasKey("431")) {
                        message = activity.getString(R.string.your_booking_is_not_valid_anymore);
                    } else {
                        message = activity.getString(R.string.login_you_need_login_again);
                    }
                } else {
                    message = activity.getString(R.string.login_you_need_login_again);
                }

                setMustLogout(true);
                // The dialog is posted to the UI thread while canShow is cleared at once, so a
                // second error that arrives before the dialog appears is already ignored.
                activity.runOnUiThread(() -> this.showErrorDialog(activity, message));
                this.canShow = false;
            }

        }
    }

    @Override
    protected void onConfirmed(TaggedRequest request) {
        // canShow is reset before logout so that later session errors can show a dialog again.
        this.canShow = true;
        LoginService.logout();
        Activity current = this.activity;
        if (current instanceof BaseMainActivity) {
            ((BaseMainActivity) current).onSettingsMenuClicked(null);
        }

        // Clearing the activity reference stops this handler from holding a screen it no longer
        // uses.
        this.activity = null;
    }
}
