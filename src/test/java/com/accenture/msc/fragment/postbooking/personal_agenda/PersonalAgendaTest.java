package com.accenture.msc.fragment.postbooking.personal_agenda;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StubWorld;

/** Job 11: the personal agenda lists a guest's activity (stubs/ship/data/program.json agendas), cancels it, and shares it with a mate. */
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
        // The agenda itself, not the hub's reminder of the quiz below it (the agenda worker's, shown before it starts).
        assertFalse(StubWorld.texts(main.findViewById(R.id.content_container)).contains("Trivia quiz"));
    }

    /** Anna invites her travel mates to her activity; Marco's agenda shows the invitation, and accepting it books it. */
    @Test
    public void invitesAMateWhoAccepts() throws Exception {
        StubWorld.start();
        MainActivity main = StubWorld.loginOnBoard("AR8123", "sunrise1");
        GuestAccess.open(main, QrCodeLink.QrCodeEnum.PERSONAL_AGENDA, null);
        GuestAccess.click(main, "Trivia quiz");
        main.findViewById(R.id.share_layout).performClick();
        StubWorld.idle(2000);
        GuestAccess.click(main, "Select all");
        GuestAccess.click(main, "Share");

        MainActivity mate = StubWorld.signIn(main, "MR8123", "sunrise2");
        GuestAccess.open(mate, QrCodeLink.QrCodeEnum.PERSONAL_AGENDA, null);
        GuestAccess.click(mate, "Trivia quiz");
        assertEquals(View.VISIBLE, mate.findViewById(R.id.invite_layout).getVisibility());
        mate.findViewById(R.id.accept).performClick();
        StubWorld.idle(2000);
        GuestAccess.open(mate, QrCodeLink.QrCodeEnum.PERSONAL_AGENDA, null);
        GuestAccess.click(mate, "Trivia quiz");
        assertEquals(View.GONE, mate.findViewById(R.id.invite_layout).getVisibility());
        assertTrue(GuestAccess.appears(mate, "Remove"));
    }
}
