package dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.GuestAccess;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.msccruises.mscforme.R;

import app.account.TaggedRequest;
import app.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** Server errors reach the dialog the application's bus registers for them (MscApplication.configureBus). */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogsTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unknownBookingNoConnectionAndUnavailableServiceShowTheirDialogs() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        BaseApplication.getBusFor(activity).dispatch(TaggedRequest.withEntry(null, "402", "Unknown booking"), null);
        assertShows(activity.getString(R.string.valretia_login_booking_not_found));

        BaseApplication.getBusFor(activity).dispatch(new NoConnectionError(), null);
        assertShows(activity.getString(R.string.no_internet_connection));

        // On board (the strategy the status monitor sets when the ship answers), a 503 answer.
        MscApplication.getConfiguration().getStrategy().setController(MscApplication.getCabinManager().createController(true));
        NetworkResponse unavailable = new NetworkResponse(503, new byte[0], false, 0, Collections.emptyList());
        BaseApplication.getBusFor(activity).dispatch(new ServerError(unavailable), null);
        assertShows(activity.getString(R.string.error_msg_service_unavailable));
    }

    private static void assertShows(String text) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder shown = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), shown);
        assertTrue(shown + " lacks " + text, shown.toString().contains(text));
        // Its buttons' words read on their fill.
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = ((AlertDialog) dialog).getButton(which);
            if (!button.isShown()) continue;
            // The button drawn on the dialog's white: its fill beside the words.
            assertTrue(button.getText() + " on its fill", GuestAccess.contrastOnWhite(button, button.getWidth() / 8) >= 3);
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
