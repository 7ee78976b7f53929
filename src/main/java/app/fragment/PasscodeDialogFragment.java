package app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.navigation.DialogHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardObserver;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.EditTextWithBackSupport;
import com.accenture.msc.model.ParentalControl.ParentalControl;
import com.msccruises.mscforme.R;

/**
 * Used to change or validate a passcode.
 */

public abstract class PasscodeDialogFragment extends NavigationFormFragment {
    /**
     * Change flow stage: true while the old passcode must be entered, false once it matched
     * savedPasscode. A successful pin update sets it back to true.
     */
    protected boolean awaitingNewPasscode = true;
    /**
     * Compared against each entry; cleared after every update or deactivate response.
     */
    protected String savedPasscode;
    /**
     * First entry of the new passcode; null until entered and reset to null when the confirmation
     * does not match.
     */
    protected String newPasscode;

    //used to confirm the passcode
    private String confirmPasscode;

    /**
     * text displayed: hint
     */
    protected TextView headerText;
    /**
     * text displayed: here goes the error message
     */
    protected TextView wrongPasscodeText;
    /**
     * text displayed: here goes the help message
     */
    protected TextView subtitleText;
    protected TextView subtitleText2;
    /**
     * input field with back press support
     */
    protected EditTextWithBackSupport passcodeInput;
    protected LinearLayout markerLayout;

    /**
     * Text lengths before and after each edit; their difference picks the single marker to switch.
     */
    private int previousLength;
    private int currentLength;

    /**
     * Utility method to handle the opening of the keyboard an setting focus to right views.
     */
    private void focusPasscodeInput() {
        // callOnClick fires the input's click listener before the keyboard is shown.
        passcodeInput.requestFocus();
        passcodeInput.callOnClick();
        KeyboardUtils.showKeyboard(getActivity(), passcodeInput);
    }

    /**
     * Returning true marks every editor action as handled, whatever the actionId.
     */
    private static boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //this listener is here only to lock the default enter action
        return true;
    }

    /**
     * Check if the inserted passcode is valid
     *
     * @return true if validation succeed otherwise false.
     * Note: in case of failure this method reset the text input.
     */
    protected boolean verifyPasscode(String currentValue) {
        // Three stages: old passcode, first new entry, confirmation. Returns true only when the
        // confirmation equals the first new entry. Example with saved "1234": "1234" asks for the
        // new one, "5678" asks to validate, "5678" returns true.
        if (awaitingNewPasscode) {
            //if pcode matched the saved one, then ask for the new pcode and reset the input field
            if (currentValue.equals(savedPasscode)) {
                headerText.setText(getString(R.string.enter_new_passcode));
                awaitingNewPasscode = false;

                wrongPasscodeText.setVisibility(View.INVISIBLE);
            } else {
                wrongPasscodeText.setVisibility(View.VISIBLE);
                wrongPasscodeText.setText(R.string.wrong_passcode);

                // A wrong old passcode keeps the flow at the old passcode stage.
                awaitingNewPasscode = true;
                headerText.setText(R.string.enter_passcode);
            }
            resetPasscodeInput();
            return false;
        }

        if (newPasscode == null) {
            // first entry of the new passcode
            if (currentValue.equals(savedPasscode)) {
                //new pcode cannot be equals to the previous pcode, so print ERROR message
                wrongPasscodeText.setText(getString(R.string.parental_control_old_pass_cant_used));
                wrongPasscodeText.setVisibility(View.VISIBLE);

                // Reusing the saved passcode keeps the flow at the first new entry stage.
                newPasscode = null;
                headerText.setText(R.string.enter_new_passcode);
            } else {
                headerText.setText(getString(R.string.validate_passcode));
                newPasscode = currentValue;
                wrongPasscodeText.setVisibility(View.INVISIBLE);
            }
            resetPasscodeInput();
        } else {
            // A mismatch drops back to the first new entry, not to the old passcode.
            if (newPasscode.equals(currentValue)) {
                return true;
            } else {
                wrongPasscodeText.setVisibility(View.VISIBLE);
                wrongPasscodeText.setText(getString(R.string.passcode_not_matching));

                newPasscode = null;
                headerText.setText(R.string.enter_new_passcode);
                resetPasscodeInput();
            }
        }
        return false;
    }

    /**
     * Hook method called when the user insert a new passcode.
     *
     * @param passcode The inserted password
     * @return true if the passcode must be validated
     */
    protected abstract boolean onPasscodeComplete(String passcode);

    /**
     * Confirm the passcode.
     *
     * @param currentValue the current value of passcode, typed by the user.
     * @return <code>false</code>, still missing confirm action, or <code>true</code>, the confirm action as been made.
     * Note: in case of failure this method reset the text input.
     */
    protected boolean validateConfirmPasscode(String currentValue) {
        // Two entries: the first is stored, the second compared. Example: "1111" then "1111"
        // returns true; "1111" then "2222" returns false and clears the stored value, so the next
        // entry counts as first again.
        if (confirmPasscode == null) {
            headerText.setText(getString(R.string.validate_passcode));
            wrongPasscodeText.setVisibility(View.GONE);
        } else if (!confirmPasscode.equals(currentValue)) {
            headerText.setText(R.string.enter_passcode);
            wrongPasscodeText.setVisibility(View.VISIBLE);
            wrongPasscodeText.setText(getString(R.string.passcode_not_matching));

            confirmPasscode = null;
            resetPasscodeInput();
            return false;
        } else {
            // new passcode confirmed
            return true;
        }

        // Reached only on the first entry; the other branches return before this.
        confirmPasscode = currentValue;

        resetPasscodeInput();
        return false;
    }

    /**
     * Utility method to check that the inserted {@code passcode} matched the saved one.
     *
     * @return TRUE if the assertion is true.
     * If FALSE it means the passcode is wrong and so this method reset the input and show the correct text to the user.
     */
    protected boolean checkPasscode(String passcode) {
        // Changes no stage fields, unlike verifyPasscode.
        if (passcode.equals(savedPasscode)) return true;
        else {
            wrongPasscodeText.setVisibility(View.VISIBLE);
            wrongPasscodeText.setText(R.string.wrong_passcode);
            resetPasscodeInput();
            return false;
        }
    }

    /**
     * Clean the input field plus reset the position of the markers
     */
    protected void resetPasscodeInput() {
        // No-op until bindViews has run, and always when shouldBindViews returns false.
        if (passcodeInput == null) return;

        passcodeInput.getText().clear();

        // markerLayout must hold at least four ImageView children; getChildAt returns null past
        // the last child.
        for (int i = 0; i < 4; i++) {
            ImageView marker = (ImageView) markerLayout.getChildAt(i);
            marker.setImageDrawable(getDrawable(R.drawable.passcode_marker_off));
        }

        passcodeInput.setEnabled(true);
        passcodeInput.requestFocus();
        // Posted so the click and keyboard run after the current frame, once the input is enabled
        // again.
        passcodeInput.post(this::focusPasscodeInput);
    }

    /**
     * Hook method called when the passcode is find and valid
     */
    protected abstract void onPasscodeValid(String passcode);

    //<editor-fold desc="Protected support methods">

    /**
     * Sends the given passcode as the new parental control pin.
     */
    protected void setupParentalPin(String passcode) {
        // On any response the whole change flow is reset, and the dialog shows success or a
        // generic error based on isResult(). After OK, the reload runs 500 ms later.
        KeyboardUtils.hideKeyboard(getActivity());
        FragmentUtils.requestFocusOnUiThread(this);

        ParentalControl body = new ParentalControl();
        body.setPin(passcode);
        new SpinnerRequestListener<ParentalControl.ParentalControlResponse>(this) {
            @Override
            protected boolean submit() {
                PasscodeDialogFragment.this.getPresenter().getMenuInfo().setParentalControl(body, this);
                return true;
            }

            private void finishAndRefresh() {
                FragmentUtils.requestFocusOnUiThread(PasscodeDialogFragment.this);
                PasscodeDialogFragment.this.reload();
            }

            private void scheduleFinish(DialogInterface dialog, int which) {
                new Handler().postDelayed(this::finishAndRefresh, 500L);
            }

            @Override
            public void onResponse(ParentalControl.ParentalControlResponse response) {
                super.onResponse(response);

                // Runs whether or not the update succeeded.
                savedPasscode = null;
                newPasscode = null;
                awaitingNewPasscode = true;

                PasscodeDialogFragment.this.onPasscodeChanged();

                DialogHelper.DialogBuilder builder = DialogHelper.createBuilder(PasscodeDialogFragment.this.getContext());

                int messageResId = response.isResult() ? R.string.parental_control_successful : R.string.error_any_other;

                builder.setIcon(messageResId)
                        .setTitle(R.string.settings_info)
                        .setOkButton((dialog, which) -> scheduleFinish(dialog, which))
                        .showDialog();
            }

        }.start();
    }

    /**
     * Used to active the Parental Control.
     */
    protected void activateParentalControl(String passcode) {
        // Sends the pin and clears confirmPasscode on response; after OK the reload runs 250 ms
        // later.
        KeyboardUtils.hideKeyboard(getActivity());
        FragmentUtils.requestFocusOnUiThread(this);

        ParentalControl body = new ParentalControl();
        body.setPin(passcode);
        new SpinnerRequestListener<ParentalControl.ParentalControlResponse>(this) {
            @Override
            protected boolean submit() {
                PasscodeDialogFragment.this.getPresenter().getMenuInfo().setParentalControl(body, this);
                return true;
            }

            private void finishAndRefresh() {
                FragmentUtils.requestFocusOnUiThread(PasscodeDialogFragment.this);
                PasscodeDialogFragment.this.reload();
            }

            private void scheduleFinish(DialogInterface dialog, int which) {
                new Handler().postDelayed(this::finishAndRefresh, 250L);
            }

            @Override
            public void onResponse(ParentalControl.ParentalControlResponse response) {
                super.onResponse(response);

                confirmPasscode = null;

                PasscodeDialogFragment.this.onPasscodeChanged();

                DialogHelper.createBuilder(PasscodeDialogFragment.this.getContext())
                        .setTitle(R.string.settings_info)
                        .setIcon(response.isResult() ? R.string.parental_control_activated : R.string.error_any_other)
                        .setOkButton((dialog, which) -> scheduleFinish(dialog, which))
                        .showDialog();
            }
        }.start();
    }

    /**
     * Used to deactivate the Parental Control
     */
    protected void deactivateParentalControl() {
        KeyboardUtils.hideKeyboard(getActivity());
        FragmentUtils.requestFocusOnUiThread(this);

        ParentalControl body = new ParentalControl();
        body.setPin(null); //just reset the passcode
        new SpinnerRequestListener<ParentalControl.ParentalControlResponse>(this) {
            private void finishAndRefresh() {
                FragmentUtils.requestFocusOnUiThread(PasscodeDialogFragment.this);
                PasscodeDialogFragment.this.reload();
            }

            private void scheduleFinish(DialogInterface dialog, int which) {
                new Handler().postDelayed(this::finishAndRefresh, 500L);
            }

            @Override
            public void onResponse(ParentalControl.ParentalControlResponse response) {
                super.onResponse(response);
                // Only savedPasscode is cleared here; newPasscode and awaitingNewPasscode are left
                // unchanged.
                savedPasscode = null;

                PasscodeDialogFragment.this.onPasscodeChanged();

                DialogHelper.DialogBuilder builder = DialogHelper.createBuilder(PasscodeDialogFragment.this.getContext()).setTitle(R.string.settings_info);

                int messageResId = response.isResult() ? R.string.parental_control_deactivated : R.string.error_any_other;

                builder.setIcon(messageResId)
                        .setOkButton((dialog, which) -> scheduleFinish(dialog, which))
                        .showDialog();
            }

            @Override
            protected boolean submit() {
                PasscodeDialogFragment.this.getPresenter().getMenuInfo().setParentalControl(body, this);
                return true;
            }
        }.start();
    }
    //</editor-fold>

    //<editor-fold desc="Life cycle methods">
    protected void onPasscodeChanged() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_dialog, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the input and markers, but only once bindViews has set passcodeInput.
        if (passcodeInput != null) {
            if (!passcodeInput.hasFocus()) {
                passcodeInput.requestFocus();
            }

            resetPasscodeInput();
        }
    }

    /**
     * @return default to <code>true</code>, in order to allow the bind with views.
     * But sometimes setup Views differently could be useful, so in order to allow it you must override this hook method.
     */
    protected boolean shouldBindViews() {
        // Returning false leaves every view field null.
        return true;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        if (shouldBindViews()) {
            bindViews(v);
        }
    }

    /**
     * This method if called when the current Fragment is ready to setup views.
     * Use this method to initialize views properties like text, color, drawable..
     * <p>
     * <b>NB: to init Views these variables has to be used</b>:
     * {@link #wrongPasscodeText}, {@link #headerText}, {@link #subtitleText}, {@link #subtitleText2}
     */
    protected abstract void onInitViews();

    /**
     * Init views and related listeners.
     * All defaults views will be initialized.
     * <p>
     * <b>start using these variables:</b>
     * {@link #wrongPasscodeText}, {@link #headerText}, {@link #subtitleText}, {@link #subtitleText2}
     */
    protected void bindViews(View v) {
        headerText = v.findViewById(R.id.enter_passcode_txt);
        passcodeInput = v.findViewById(R.id.phone);
        /*
         * Layout containing the markers
         */
        markerLayout = v.findViewById(R.id.marker_layout);

        subtitleText = v.findViewById(R.id.passcode_subtitle);
        subtitleText2 = v.findViewById(R.id.passcode_subtitle_2);
        wrongPasscodeText = v.findViewById(R.id.wrong_passcode);

        // Runs after the fields are assigned but before the watcher is added, so text set here
        // moves no markers.
        onInitViews();

        /*
            passcode input listeners
         */
        passcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Recorded before every change so afterTextChanged can tell growth from shrink.
                previousLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // called when the text has changed
                currentLength = s.length();

                // Lengths above four change no marker; only four markers exist.
                if (currentLength > 4) return;

                ImageView toManage = null;

                // Growing lights the marker at the old length, shrinking clears the one at the new
                // length. Example: "12" to "123" gives previousLength 2 and currentLength 3, so
                // marker 2 turns on.
                if (previousLength < currentLength) {
                    toManage = (ImageView) markerLayout.getChildAt(previousLength);
                    toManage.setImageDrawable(getDrawable(R.drawable.passcode_marker_on));
                } else if (previousLength > currentLength) {
                    toManage = (ImageView) markerLayout.getChildAt(currentLength);
                    toManage.setImageDrawable(getDrawable(R.drawable.passcode_marker_off));
                }

                // Clearing the field switches all four markers off, covering deletes of several
                // characters at once.
                if (currentLength == 0) {
                    for (int i = 0; i < 4; i++) {
                        ImageView marker = (ImageView) markerLayout.getChildAt(i);
                        marker.setImageDrawable(getDrawable(R.drawable.passcode_marker_off));
                    }
                }

                // Input is disabled while the check is pending; resetPasscodeInput enables it
                // again.
                if (currentLength == 4) {
                    passcodeInput.setEnabled(false);

                    // short delay, so the last marker can be seen before the passcode is checked

                    passcodeInput.postDelayed(() -> {
                        String currentValue = passcodeInput.getText().toString();
                        if (currentValue.length() > 4) currentValue = currentValue.substring(0, 4);

                        FragmentUtils.requestFocusOnUiThread(PasscodeDialogFragment.this);
                        passcodeInput.callOnClick();

                        // onPasscodeValid runs only when the hook returns true.
                        if (onPasscodeComplete(currentValue))
                            onPasscodeValid(currentValue);
                    }, 250L);
                }
            }
        });

        //the listener prevents the "enter" action of the keyboard
        passcodeInput.setOnEditorActionListener(PasscodeDialogFragment::onEditorAction);
        // Starts with all markers off and the input focused.
        resetPasscodeInput();

        getKeyboardObserver().addListener(new KeyboardObserver.KeyboardListener() {
            @Override
            public void onKeyboardOpen() {
                // we just care about the keyboard close
            }

            @Override
            public void onKeyboardClose() {
                // Focus is requested 150 ms after the keyboard closes.
                v.postDelayed(() -> FragmentUtils.requestFocusOnUiThread(PasscodeDialogFragment.this), 150L);
            }
        });
    }
}
