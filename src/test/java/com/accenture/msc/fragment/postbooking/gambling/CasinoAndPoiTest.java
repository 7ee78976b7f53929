package com.accenture.msc.fragment.postbooking.gambling;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StubWorld;

/** Job 18: the casino card and a type of game (stubs/ship/data/casino.json); a point of interest's list opens its card (places.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CasinoAndPoiTest {

    @Test
    public void casinoAndPointOfInterestShowTheirDetails() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.GAMBLING, null);
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Palm Beach Casino") && GuestAccess.shows(main, "Guests must be 18 or older to play.")));
        GuestAccess.click(main, main.getString(R.string.type_of_game));
        GuestAccess.click(main, "Table games");
        assertTrue(StubWorld.idleUntil(() -> GuestAccess.shows(main, "Blackjack") && GuestAccess.shows(main, "European roulette, single zero.")));

        GuestAccess.open(main, QrCodeLink.QrCodeEnum.POI, "L4");
        assertTrue(GuestAccess.appears(main, "Lounge Bar Cocktails and live music"));
        GuestAccess.click(main, "Lounge Bar Cocktails and live music");
        assertTrue(GuestAccess.appears(main, "Drinks, quizzes and tastings."));
    }
}
