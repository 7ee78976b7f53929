package com.accenture.msc.fragment.postbooking.personal_agenda;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 11: the personal agenda lists John's activity (stubs/ship/data/program.json agendas) and cancels it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PersonalAgendaTest {

    @Test
    public void cancelsAnEntry() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.PERSONAL_AGENDA, null);
        GuestAccess.click(main, "Trivia quiz");
        GuestAccess.click(main, "Remove");
        GuestAccess.answer("Remove");
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.PERSONAL_AGENDA, null);
        assertFalse(GuestAccess.shows(main, "Trivia quiz"));
    }
}
