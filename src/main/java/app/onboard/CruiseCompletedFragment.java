/*
 * Uses the splash layout as a backdrop and opens the completion dialog as soon as the view is
 * created. Confirming the dialog closes it, logs out through LoginService and restarts
 * MainActivity with a null argument.
 */
package app.onboard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.accenture.msc.activity.MainActivity;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.onboard2.LoginService;

/**
 * Shows the cruise completed dialog and logs out on confirmation
 */
public class CruiseCompletedFragment extends FormFragment {

    public static CruiseCompletedFragment newInstance() {
        return new CruiseCompletedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The splash layout is only a background behind the dialog.
        return inflater.inflate(R.layout.activity_splash, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Turns back status on for this screen before the dialog appears.
        FragmentHelper.setBackStatus(true, this);
        DialogHelper.createBuilder(getContext())
                .setMessage(R.string.your_cruise_is_completed)
                .setPositiveButton (this::onCruiseCompletedConfirm).show();
    }

    private void onCruiseCompletedConfirm(DialogInterface dialog, int i) {
        // The dialog is closed before logging out and restarting.
        dialog.cancel();
        LoginService.logout();
        // The activity can be detached by the time the button is pressed. The cast assumes the
        // host is MainActivity.
        if(getActivity() != null)
            ((MainActivity) getActivity()).restart(null);
    }
}
