package com.accenture.msc.fragment.postbooking.velbelia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.security.LoginData;
import com.accenture.base.util.ErrorAwareListener;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.BaseFragment;
import app.features.QrCodeLinkHandler;
import start.StubWorld;

/** Job 16: an excursion opened from its QR code, its card loaded from the stub ship server. */
@RunWith(RobolectricTestRunner.class)
public class ExcursionBookingTest {

    /** So far up to the card: passenger selection, terms and the booking come next (see the report). */
    @Test
    public void excursionCardOpensFromItsQrCodeWithTheServersData() throws Exception {
        StubWorld.start();
        MainActivity main = (MainActivity) StubWorld.launch();
        login();
        QrCodeLinkHandler.open(new QrCodeLink(null, QrCodeLink.QrCodeEnum.VELBELIA).setElementSubIdR("X401"), (BaseFragment) main.getCurrentFragment());
        assertTrue(StubWorld.idleUntil(() -> main.getCurrentFragment() instanceof VelbeliaFlowFragment
                && StubWorld.texts(main.getWindow().getDecorView()).contains("Hill villages and tasting")));
        assertTrue(StubWorld.texts(main.getWindow().getDecorView()).contains("€ 85.00"));
    }

    /** The app's booking login; the device already holds the app's account (Robolectric refuses a new one with empty fields). */
    private static void login() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("MSC", app.getPackageName()));
        LoginData data = new LoginData("Anna", "Rossi", "40001234");
        data.setLoginTypeEnum(LoginTypeResponse.LoginTypeEnum.LOGIN_BY_BOOKING_NUMBER);
        // The ashore bootstrap that follows the login is not this test's concern: the stored account is.
        MscApplication.getConfiguration().getStrategy().login(MscApplication.getLegacyConfig(), data, new ErrorAwareListener<LoginResponse>(LoginResponse.class) {
            @Override public void onResponse(LoginResponse response) {}
            @Override public void onErrorResponse(VolleyError error) {}
        });
        assertTrue(StubWorld.idleUntil(() -> MscApplication.getLoggedAccount() != null));
    }
}
