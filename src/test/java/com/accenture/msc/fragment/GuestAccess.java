package com.accenture.msc.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.msccruises.mscforme.R;

import app.common.BaseFragment;
import app.features.QrCodeLinkHandler;
import start.StubWorld;

/**
 * The screens' tests as a guest: the app launched and logged in by booking number (Anna Rossi of
 * booking 40001234 in stubs/ship/data/guests.json) through its own booking login, then a screen
 * opened the way a scanned QR code opens it (QrCodeLinkHandler). To swap for StubWorld's on-board home.
 */
public final class GuestAccess {
    private GuestAccess() {}

    public static MainActivity loggedIn() throws Exception {
        StubWorld.start();
        MainActivity main = (MainActivity) StubWorld.launch();
        View root = main.getWindow().getDecorView();
        root.findViewById(R.id.button_login_booking).performClick();
        StubWorld.idle(1000);
        ((EditText) root.findViewById(R.id.view_booking_number).findViewById(android.R.id.edit)).setText("40001234");
        ((EditText) root.findViewById(R.id.first_name).findViewById(android.R.id.edit)).setText("Anna");
        ((EditText) root.findViewById(R.id.last_name).findViewById(android.R.id.edit)).setText("Rossi");
        root.findViewById(android.R.id.button1).performClick();
        StubWorld.idleUntil(() -> com.accenture.msc.MscApplication.getLoggedAccount() != null);
        return main;
    }

    /** Opens the screen of a QR code link from the current screen, as a scanned code does. */
    public static void open(MainActivity main, QrCodeLink.QrCodeEnum type, String elementId) throws Exception {
        QrCodeLinkHandler.open(new QrCodeLink(elementId, type), (BaseFragment) main.getCurrentFragment());
        StubWorld.idle(3000);
    }

    public static boolean shows(MainActivity main, String text) {
        return StubWorld.texts(main.getWindow().getDecorView()).contains(text);
    }

    /** Clicks the list row (or the view itself) showing the text. */
    public static void click(MainActivity main, String text) throws Exception {
        View view = find(main.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("No view shows " + text + ": " + StubWorld.texts(main.getWindow().getDecorView()));
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        (row.getParent() instanceof RecyclerView ? row : view).performClick();
        StubWorld.idle(2000);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
