package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.android.volley.VolleyError;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.BaseFragment;
import app.features.QrCodeLinkHandler;
import start.StubWorld;

/** Job 13: a drink package opened from its QR code is bought behind John's PIN (D1 and his PIN 2468 in stubs/ship/data/drinks.json). */
@RunWith(RobolectricTestRunner.class)
public class DrinksPackageTest {

    @Test
    public void packageIsBoughtWithTheGuestsPin() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        QrCodeLinkHandler.open(new QrCodeLink(null, QrCodeLink.QrCodeEnum.FOODBEVERAGE).setElementSubIdR("D1"), (BaseFragment) main.getCurrentFragment());
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Easy package") && GuestAccess.shows(main, "Adult per day")));
        FoodAndBeverageMasterFragment master = (FoodAndBeverageMasterFragment) main.getCurrentFragment().getChildFragmentManager().getFragments().get(0);
        master.getView().findViewById(R.id.button).performClick();
        StubWorld.idle(2000);

        // A wrong PIN is refused and the PIN screen stays; John's PIN opens the purchase.
        typePin(main, "1111");
        assertTrue(GuestAccess.appears(main, main.getString(R.string.wrong_passcode)));
        typePin(main, "2468");
        main.findViewById(R.id.button_purchase_confirmation).performClick();
        StubWorld.idle(2000);
        main.findViewById(R.id.yes_button).performClick();
        assertTrue(GuestAccess.appears(main, main.getString(R.string.wellness_title_purchase_reciept)));

        // The server's next answer of the package names John's booking of it.
        Drink[] next = {null};
        master.getPresenter().getShopInfo().requestDrinkById(new Drink("D1"), new ErrorAwareListener<Drink>(Drink.class) {
            @Override public void onResponse(Drink drink) { next[0] = drink; }
            @Override public void onErrorResponse(VolleyError error) {}
        });
        assertTrue(StubWorld.idleUntil(() -> next[0] != null));
        assertEquals("Easy package", next[0].getBooking().getName());
        assertTrue(next[0].getBooking().isSamePackage());
    }

    private static void typePin(MainActivity main, String pin) throws InterruptedException {
        ((EditText) main.findViewById(R.id.phone)).setText(pin);
        StubWorld.idle(2000);
    }
}
