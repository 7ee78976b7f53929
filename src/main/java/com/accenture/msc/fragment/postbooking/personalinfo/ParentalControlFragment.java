/*
 * Shows the parental control settings screen, where the user can turn parental control on or off
 * and change its PIN. loadParentalState fetches ClientRecognitionOnBoard data through the event
 * bus and stores it in the profile store. The PIN read back from that data sets savedPasscode and
 * hasPin, which pick the toggle label, whether the change-passcode row is active, and which flow a
 * tap starts. On smartphones each flow navigates to a separate passcode fragment. On tablets a
 * dialog reuses the parent class's passcode views, and passcodeMode routes the completion and
 * validation callbacks to the matching action. onPasscodeChanged reloads the state afterwards.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.msccruises.mscforme.R;

import app.fragment.PasscodeDialogFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import app.passcode.EnterPasscodeFragment;
import app.passcode.OldPasscodeFragment;
import app.passcode.PinVerifyFragment;
import app.settings.ProfileSettingsFragment;

public class ParentalControlFragment extends PasscodeDialogFragment {

    /**
     * Attached to the change-passcode row only while a PIN exists, and detached when none does.
     */
    private View.OnClickListener passcodeClickListener = v -> onChangePasscodeClicked(v);

    /**
     * Chooses which branch onInitViews, onPasscodeComplete and onPasscodeValid take for the tablet
     * dialog. A null value makes those callbacks do nothing, and onPasscodeValid resets it to null
     * after acting.
     */
    PasscodeMode passcodeMode;
    private ProfileSettingsFragment presenter2;

    /**
     * The presenter is kept in a field, not in the arguments bundle. It is used only on tablets,
     * to refresh the settings list after the state loads.
     */
    public static ParentalControlFragment newInstance(ProfileSettingsFragment presenter2) {
        ParentalControlFragment pf = new ParentalControlFragment();
        pf.presenter2 = presenter2;
        return pf;
    }

    private LinearLayout parentalOnOffLayout, changePasscodeLayout;
    private TextView onOffText;
    private View topDivider, bottomDivider;
    /**
     * True when the loaded parental-control PIN is non-null. It decides whether a toggle tap turns
     * control off or sets a new passcode.
     */
    boolean hasPin = false;
    private Dialog passcodeDialog;


    public enum PasscodeMode {
        SETPASSCODE,
        CHANGEPASSCODE,
        TURNOFF
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parental_control_landing, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView textView = (TextView) view.findViewById(R.id.explanatory_text);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.read_more_layout);
        setupReadMore(textView, layout);

        changePasscodeLayout = (LinearLayout) view.findViewById(R.id.change_passconde);
        topDivider = view.findViewById(R.id.line1);
        bottomDivider = view.findViewById(R.id.line2);

        parentalOnOffLayout = (LinearLayout) view.findViewById(R.id.parental_on_off);
        onOffText = (TextView) view.findViewById(R.id.parental_on_off_txt);


        // showPasscodeDialog builds a fresh dialog each time and replaces this reference.
        passcodeDialog = new Dialog(getContext());
        passcodeDialog.setContentView(R.layout.fragment_password_dialog);

        if (MscApplication.isTablet()) {
            passcodeDialog.setOnDismissListener(null);
        }
    }

    /**
     * Means "expand on the next click", even though applyReadMoreState first shows the text
     * collapsed to six lines.
     */
    private boolean expanded = true;

    /**
     * Worked example: the first click sees expanded true, lifts the line cap to Integer.MAX_VALUE,
     * shows "read less" and flips the flag to false. The second click restores six lines and "read
     * more".
     */
    private void toggleReadMore(TextView readMoreView, TextView explanationTextView, View v) {

        int explanatoryTextLineCount = expanded ? Integer.MAX_VALUE : 6;

        int readMoreText = expanded ? R.string.itinerary_read_less : R.string.itinerary_read_more;

        readMoreView.setText(readMoreText);

        explanationTextView.setMaxLines(explanatoryTextLineCount);

        expanded = !expanded;
    }

    private void setupReadMore(TextView textView, LinearLayout textLayout) {
        TextView tv = (TextView) textLayout.findViewById(R.id.read_more);
        ImageView arrow = (ImageView) textLayout.findViewById(R.id.arrow);
        // Tints the arrow icon with the accent colour.
        int accesentColor = getResources().getColor(R.color.accent);
        arrow.setColorFilter(accesentColor);

        // Posted so that getLineCount runs after layout; before layout, TextView reports zero
        // lines.
        textView.post(() -> applyReadMoreState(textView, textLayout, tv));
    }

    private void applyReadMoreState(TextView textView, LinearLayout textLayout, TextView tv) {
        // For example, text wrapping to 9 lines shows the link and is capped at 6, while 4 lines
        // hide the link entirely.
        if (textView.getLineCount() > 6) {
            textLayout.setVisibility(View.VISIBLE);
            tv.setText(R.string.itinerary_read_more);
            textView.setMaxLines(6);
            textLayout.setOnClickListener((v) -> toggleReadMore(tv, textView, v));
        } else {
            textLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MscApplication.isSmartphone()) {
            FragmentHelper.configureToolbar(false, null, null, getString(R.string.setting_parental_control), this);
            FragmentHelper.setListFlag(false, this);
        }
        FragmentUtils.requestFocusOnUiThread(this);
        // The load happens only when the configured strategy asks for it on resume.
        if (MscApplication.getConfiguration().getStrategy().shouldLoadOnResume())
            loadParentalState();
    }

    @Override
    protected boolean shouldBindViews() {
        return false;
    }

    private void loadParentalState() {
        MscApplication.getEventBus().fetchClientRecognition(this, new ErrorAwareListener<ClientRecognitionOnBoard>(this) {

            @Override
            public void onResponse(@NonNull ClientRecognitionOnBoard response) {
                // The response is stored first, so the cast of getBookingData below reads the data
                // just fetched.
                getProfileStore().updateBookingInfo(response);
                if (MscApplication.isTablet() && presenter2 != null) {
                    presenter2.refreshSettings();
                }

                // Both rows and their dividers are made visible here, once data exists to drive
                // them.
                parentalOnOffLayout.setVisibility(View.VISIBLE);
                changePasscodeLayout.setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);

                savedPasscode = ((ClientRecognitionOnBoard) getProfileStore().getBookingData()).getParentalControl().getPin();
                hasPin = savedPasscode != null;

                if (hasPin) {
                    onOffText.setText(getString(R.string.turn_parent_control_off));
                    TextViewUtils.setEnabledAlpha(changePasscodeLayout, true);
                    changePasscodeLayout.setOnClickListener(passcodeClickListener);
                } else {
                    onOffText.setText(getString(R.string.turn_parent_control_on));
                    TextViewUtils.setEnabledAlpha(changePasscodeLayout, false);
                    changePasscodeLayout.setOnClickListener(null);
                }
                // Set on every load, so the click handler reads the current hasPin value.
                parentalOnOffLayout.setOnClickListener(v -> onParentalToggleClick(v));
            }

            private void onParentalToggleClick(View v) {
                // Tablets use the in-place dialog. Phones navigate for a result: to PIN
                // verification with the stored PIN when one exists, otherwise to entering a new
                // passcode.
                if (MscApplication.isTablet()) {
                    if (hasPin) {
                        showTurnOffDialog();
                    } else {
                        showSetPasscodeDialog();
                    }
                } else {
                    if (hasPin) {
                        FragmentUtils.navigateWithResultSimple(ParentalControlFragment.this, PinVerifyFragment.newInstanceWithPin(((ClientRecognitionOnBoard) getProfileStore().getBookingData()).getParentalControl().getPin()));
                    } else {
                        FragmentUtils.navigateWithResultSimple(ParentalControlFragment.this, EnterPasscodeFragment.createInstance());
                    }
                }
            }
        });
    }

    /**
     * Delegates to ProfileMasterFragment, which holds the shared booking data.
     */
    private ProfileMasterFragment.ProfileContentBuilder getProfileStore() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    private void onChangePasscodeClicked(View v) {

        // This branch tests isSmartphone, while the toggle handler tests isTablet. On phones, the
        // current PIN is passed to the old-passcode screen for comparison.
        if (MscApplication.isSmartphone()) {
            FragmentUtils.navigateWithResultSimple(this, OldPasscodeFragment.newInstanceWithPin(savedPasscode));
        } else {
            showChangePasscodeDialog();
        }
    }

    /**
     * On tablets the passcode is entered in a dialog that reuses the passcode views of the parent class.
     */
    private void showPasscodeDialog() {
        passcodeDialog = new Dialog(getContext());
        passcodeDialog.setContentView(R.layout.fragment_password_dialog);
        // Exceptions from binding or showing are logged under the "ParentalControl" tag, and the
        // dialog is simply not shown.
        try {
            bindViews(passcodeDialog.getWindow().getDecorView());
            passcodeDialog.show();
        } catch (Exception e) {
            Logger2.errorWithTag("ParentalControl", "Exception: ", e);
        }
    }

    private void showSetPasscodeDialog() {
        showPasscodeDialog();
        // The mode is assigned only after the dialog is already shown.
        passcodeMode = PasscodeMode.SETPASSCODE;
    }

    private void showChangePasscodeDialog() {
        // The mode is assigned before the dialog is built, so anything reading passcodeMode while
        // the views are bound already sees CHANGEPASSCODE.
        passcodeMode = PasscodeMode.CHANGEPASSCODE;
        showPasscodeDialog();
    }

    private void showTurnOffDialog() {
        showPasscodeDialog();
        // The mode is assigned only after the dialog is already shown.
        passcodeMode = PasscodeMode.TURNOFF;
    }

    @Override
    protected void onInitViews() {

        if (passcodeMode == null) return;
        switch (passcodeMode) {
            case CHANGEPASSCODE:
                // Only the change flow alters the header, asking first for the old passcode.
                headerText.setText(R.string.enter_old_passcode);
                break;
            case SETPASSCODE:
                break;
            case TURNOFF:
                break;
        }
    }

    @Override
    protected boolean onPasscodeComplete(String pin) {
        if (passcodeMode == null) {
            return false;
        }
        // Each mode delegates to a different parent-class check: verifying the old PIN, confirming
        // a new one, or checking the current one. The result tells the parent whether the entry
        // passed.
        switch (passcodeMode) {

            case CHANGEPASSCODE:
                return verifyPasscode(pin);
            case SETPASSCODE:
                return validateConfirmPasscode(pin);
            case TURNOFF:
                return checkPasscode(pin);
            default:
                return false;
        }
    }

    @Override
    protected void onPasscodeValid(String pin) {
        if (passcodeMode == null) {
            return;
        }
        switch (passcodeMode) {

            case CHANGEPASSCODE:
                setupParentalPin(pin);
                break;
            case SETPASSCODE:
                activateParentalControl(pin);
                break;
            case TURNOFF:
                deactivateParentalControl();
                break;
        }
        // Cleared so that later callbacks do nothing until a new dialog sets a mode.
        passcodeMode = null;
    }

    @Override
    protected void onPasscodeChanged() {
        super.onPasscodeChanged();
        // Back status is reset, then the state is reloaded so the labels and row enablement
        // reflect the new PIN.
        FragmentHelper.setBackStatus(false, ParentalControlFragment.this);
        loadParentalState();
    }
}
