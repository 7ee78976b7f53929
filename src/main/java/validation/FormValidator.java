/*
 * Validates the fields of one fragment's form: text inputs, spinners, spinner-plus-text pairs,
 * radio toggles, passwords, usernames, dates and an eleven-digit tax code. Each Resource variant
 * turns string ids into text through the view's Resources and calls the matching string variant.
 * Each string variant skips hidden views, picks an error message or null, and passes it to a
 * setter. The setter decides from the inherited checking, submitting and focus state whether to
 * show it, and ORs a non-null error into hasErrors. The attach methods register this validator as
 * a listener so that edits and selections run validate again. onKeyboardClose schedules a delayed
 * focus restore.
 */
package validation;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.components.RadioToggle;
import com.accenture.msc.custom.EditTextHelp;
import com.accenture.msc.custom.MscCustomMaterialEditText;
import com.accenture.msc.custom.MscCustomMaterialSpinner;
import com.accenture.msc.custom.MscCustomMaterialSpinnerAndEditText;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.accenture.msc.model.config.AuthenticationConfig;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class FormValidator extends app.forms.FormValidator implements MscCustomMaterialSpinner.OnSpinnerItemSelectedListener {

    /**
     * Used only to find the focused view and to hand focus back to the fragment after the keyboard
     * closes.
     */
    private final Fragment fragment;

    public FormValidator(ValidationCallback callback, Fragment fragment) {
        this.callback = callback;
        this.fragment = fragment;
    }

    /**
     * Runs 250 ms after the keyboard closes, so it checks again that the fragment is still added
     * and has a view. If focus is on anything other than an EditText or EditTextHelp, including no
     * focused view, focus goes back to the fragment.
     */
    private void hideKeyboardDelayed() {
        Logger2.warnWithTag("FormValidation", "On Hide Keyboard, after delay");
        if (fragment.isAdded() && fragment.getView() != null) {
            Logger2.warnWithTag("FormValidation", "On Hide Keyboard, fragment è ancora valid");
            View focusedView = fragment.getView().findFocus();
            Logger2.warnWithTag("FormValidation",
                    "On Hide Keyboard, la focusedView è: " + (focusedView == null ? "null" : focusedView.getClass()));
            if (!(focusedView instanceof EditText)
                    && !(focusedView instanceof EditTextHelp)) {
                Logger2.warnWithTag("FormValidation", "On Hide Keyboard, restituisco il focus al fragment");
                FragmentUtils.requestFocusOnUiThread(fragment);
            }
        }
    }

    public final boolean validateRequiredResource(MscCustomMaterialEditText editText, @StringRes int invalidText, @StringRes int requiredText) {
        // A null field leaves the flag unchanged. Despite its name, this method applies the
        // alphanumeric check.
        if (editText == null) return hasErrors;
        return validateAlphanumeric(editText, editText.getResources().getString(invalidText), editText.getResources().getString(requiredText));
    }

    public final boolean validateAlphanumeric(MscCustomMaterialEditText editText, String invalidText, String requiredText) {
        if (editText.isShown()) {
            if (TextUtils.isEmpty(editText.getText())) {
                return setEditTextError(editText, requiredText);
            } else if (!editText.getText().matches("^[a-zA-Z0-9]*$")) {
                return setEditTextError(editText, invalidText);
            }
            // A null error clears any message shown, but it never resets a true hasErrors.
            return setEditTextError(editText, null);
        }
        // Hidden fields are not checked and add no error.
        return hasErrors;
    }

    public final boolean validateComponentResource(RadioToggle component, @StringRes int invalidText) {
        return validateComponent(component, component.getLabelView().getResources().getString(invalidText));
    }

    public final boolean validateComponent(RadioToggle component, String invalidText) {
        if (component.areOptionsShown()) {
            // A selected state of 0 counts as no option chosen.
            if (component.getSelectedState() == 0) {
                return setComponentError(component, invalidText);
            }
            return setComponentError(component, null);
        }
        return hasErrors;
    }

    public final boolean validateRequiredTextResource(MscCustomMaterialEditText editText, @StringRes int requiredText) {
        if (editText == null) return hasErrors;
        return validateRequiredText(editText, editText.getResources().getString(requiredText));
    }

    public final boolean validateRequiredText(MscCustomMaterialEditText editText, String requiredText) {
        if (editText.isShown()) {
            if (TextUtils.isEmpty(editText.getText())) {
                return setEditTextError(editText, requiredText);
            }
            return setEditTextError(editText, null);
        }
        return hasErrors;
    }

    public final boolean validateSpinnerResource(MscCustomMaterialSpinner spinner, @StringRes int text) {
        if (spinner == null) return hasErrors;
        return validateSpinner(spinner, spinner.getResources().getString(text));
    }

    public final boolean validateSpinner(MscCustomMaterialSpinner spinner, String text) {
        if (spinner.isShown()) {
            // Only a null selection fails; any selected item passes.
            if (spinner.getSelectedItem() == null) {
                return setSpinnerError(spinner, text);
            }
            return setSpinnerError(spinner, null);
        }
        return hasErrors;
    }

    @Override
    public void onKeyboardClose() {
        super.onKeyboardClose();
        Logger2.warnWithTag("FormValidation", "On Hide Keyboard");
        if (fragment != null && fragment.isAdded()
                && fragment.getView() != null) {
            Logger2.warnWithTag("FormValidation", "On Hide Keyboard, fragment is valid");
            fragment.getView().postDelayed(this::hideKeyboardDelayed, 250);
        }
    }

    public final boolean validateSpinnerAndEditTextResource(MscCustomMaterialSpinnerAndEditText spinner, @StringRes int text) {
        if (spinner == null) return hasErrors;
        return validateSpinnerAndEditText(spinner, spinner.getResources().getString(text));
    }

    public final boolean validateSpinnerAndEditText(MscCustomMaterialSpinnerAndEditText spinner, String text) {
        if (spinner.isShown()) {
            // There are four outcomes. If both parts are empty, the error goes on both. If only
            // the spinner is empty, it goes on the spinner. If only the text is empty, it goes on
            // the text part. If neither is empty, both are cleared.
            boolean spinnerNull = spinner.getSelectedItem() == null, editTextNull = TextUtils.isEmpty(spinner.getEditText().getText());
            if (spinnerNull && editTextNull) {
                return setSpinnerAndEditTextError(spinner, text);
            } else if (spinnerNull) {
                return setOnlySpinnerError(spinner, text);
            } else if (editTextNull) {
                return setEditTextOfSpinnerError(spinner, text);
            }
            return setSpinnerAndEditTextError(spinner, null);
        }
        return hasErrors;
    }

    public final boolean validatePasswordResource(TextView editText, @StringRes int invalidText, @StringRes int requiredText, AuthenticationConfig config) {
        return validatePassword(editText, editText.getResources().getString(invalidText), editText.getResources().getString(requiredText), config);
    }

    public final boolean validatePassword(TextView editText, String invalidText, String requiredText, AuthenticationConfig config) {
        if (editText.isShown()) {
            if (TextUtils.isEmpty(editText.getText()))
                return submitting ? applyError(editText, requiredText) : hasErrors;
            String text = editText.getText().toString();
            if (config.getPasswordRegExpr() != null) {
                try {
                    // String.matches must cover the whole text. A pattern that cannot compile is
                    // logged and skipped, and the length check still runs.
                    if (!text.matches(config.getPasswordRegExpr())) {
                        return applyError(editText, invalidText);
                    }
                } catch (Exception e) {
                    Logger2.errorWithTag("BAD REGEX", "Exception", e);
                }
            }
            // The limit counts characters. With a limit of 8, a 9-character entry gets
            // invalidText.
            if (config.getPasswordMaxLength() != null && editText.length() > config.getPasswordMaxLength()) {
                return applyError(editText, invalidText);
            }
            return applyError(editText, null);
        }
        return hasErrors;
    }

    public final boolean validateUsernameResource(TextView editText, @StringRes int invalidText, @StringRes int requiredText, AuthenticationConfig config) {
        return validateUsername(editText, editText.getResources().getString(invalidText), editText.getResources().getString(requiredText), config);
    }

    public final boolean validateUsername(TextView editText, String invalidText, String requiredText, AuthenticationConfig config) {
        if (editText.isShown()) {
            if (TextUtils.isEmpty(editText.getText()))
                return submitting ? applyError(editText, requiredText) : hasErrors;
            String text = editText.getText().toString();
            if (config.getUsernameRegExpr() != null)
            {
                // This call is not wrapped in a try, so a pattern that cannot compile throws here,
                // unlike in validatePassword.
                if (!text.matches(config.getUsernameRegExpr())) {
                    return applyError(editText, invalidText);
                }
            }
            if (config.getUsernameMaxLength() != null && editText.length() > config.getUsernameMaxLength()) {
                return applyError(editText, invalidText);
            }
            return applyError(editText, null);
        }
        return hasErrors;
    }

    public final boolean validateNotAfterResource(MscCustomMaterialEditText editText, SimpleDateFormat format, Date afterThis, @StringRes int invalidText, @StringRes int withoutThis) {
        if (editText == null) return hasErrors;
        return validateNotAfter(editText, format, afterThis, editText.getResources().getString(invalidText), editText.getResources().getString(withoutThis));
    }

    public final boolean validateNotAfter(MscCustomMaterialEditText editText, SimpleDateFormat format, Date afterThis, String invalidText, String withoutThis) {
        if (editText.isShown()) {
            if (TextUtils.isEmpty(editText.getText())) {
                return setEditTextError(editText, withoutThis);
            } else {
                Date date = DateUtils.parseDate(editText.getText(), format);
                // The check is strict, so a date equal to afterThis passes. Unparseable text or a
                // null bound also passes, because parseDate returning null skips the check.
                if (date != null && afterThis != null && date.after(afterThis)) {
                    return setEditTextError(editText, invalidText);
                }
                return setEditTextError(editText, null);
            }
        }
        return hasErrors;
    }

    public final boolean validateTaxCode(MscCustomMaterialEditText editText, String invalidText, String requiredText) {
        if (editText == null) return hasErrors;
        if (editText.isShown()) {
            if (TextUtils.isEmpty(editText.getText())) {
                return setEditTextError(editText, requiredText);
            }
            // Only two shapes are accepted: "123.456.789-01" or eleven bare digits such as
            // "12345678901". A mix like "123456789-01" gets invalidText.
            if (!editText.getText().matches("^([\\d]{3}\\.[\\d]{3}\\.[\\d]{3}\\-[\\d]{2})$") &&
                    !editText.getText().matches("^([\\d]{11})$")) {
                return setEditTextError(editText, invalidText);
            } else {
                return setEditTextError(editText, null);
            }
        }
        return hasErrors;
    }

    public final boolean validateNotBeforeResource(MscCustomMaterialEditText editText, SimpleDateFormat format, Date afterThis, @StringRes int invalidText, @StringRes int withoutThis) {
        if (editText == null) return hasErrors;
        return validateNotBefore(editText, format, afterThis, editText.getResources().getString(invalidText), editText.getResources().getString(withoutThis));
    }

    public final boolean validateNotBefore(MscCustomMaterialEditText editText, SimpleDateFormat format, Date afterThis, String invalidText, String withoutThis) {
        if (editText.isShown()) {
            if (TextUtils.isEmpty(editText.getText())) {
                return setEditTextError(editText, withoutThis);
            } else {
                Date date = DateUtils.parseDate(editText.getText(), format);
                // Here afterThis is the lower bound. Dates strictly before it fail, and equal,
                // unparseable or unbounded dates pass.
                if (date != null && afterThis != null && date.before(afterThis)) {
                    return setEditTextError(editText, invalidText);
                }
                return setEditTextError(editText, null);
            }
        }
        return hasErrors;
    }

    public final <T extends MscCustomMaterialEditText> T attachEditText(T editText) {
        // The last attached field gets SEND and the one before it goes back to NEXT. Attaching A
        // then B leaves A on NEXT and B on SEND. A field is switched only if it was on NEXT.
        if (lastTextView != null && lastTextView.getImeOptions() == EditorInfo.IME_ACTION_SEND) {
            lastTextView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        editText.getEditText().setOnEditorActionListener(this);
        editText.getEditText().addTextChangedListener(this);
        editText.setOnFocusChangeListener(new FocusListenerWrapper(editText.getOnFocusChangeListener()));
        if (editText.getEditText().getImeOptions() == EditorInfo.IME_ACTION_NEXT) {
            editText.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEND);
        }
        lastTextView = editText.getEditText();
        watchedViews.add(editText);
        return editText;
    }

    public final <T extends MscCustomMaterialSpinner> T attachSpinner(T spinner) {
        // Selections call onItemSelected or onNothingSelected, and both run validate.
        spinner.setOnMscSpinnerItemSelectedListener(this);
        spinner.setErrorEnabled(true);
        return spinner;
    }

    @Override
    public void onNothingSelected() {
        validate();
    }

    public final <T extends MscCustomMaterialSpinnerAndEditText> T attachSpinnerAndEditText(T spinnerAndEditText) {
        spinnerAndEditText.setOnMscSpinnerItemSelectedListener(this);
        spinnerAndEditText.setErrorEnabled(true);
        return spinnerAndEditText;
    }

    @Override
    public void onItemSelected(SpinnerElement item) {
        validate();
    }

    public final <T extends RadioToggle> T attachComponent(T component) {
        // Each toggle change runs validate.
        component.setListener(this::validate);
        return component;
    }

    public final boolean setComponentError(RadioToggle field, @Nullable String error) {
        // Component errors, including clearing one, reach the view only on submit and never during
        // a checking pass.
        if (!checking && submitting)
            field.showError(error);
        // The return value is the running flag, so after one failure every later setter returns
        // true, whatever its own field's result.
        return hasErrors |= error != null;
    }

    public final boolean setEditTextError(MscCustomMaterialEditText field, @Nullable String error) {
        // Since && binds tighter than ||, the error shows on submit, or while the field is both
        // watched and focused. Adding it to watchedViews lets later edits to that field update its
        // message live.
        if (!checking && (submitting || watchedViews.contains(field.getEditText()) && field.getEditText() == focusedView)) {
            field.setError(error);
            watchedViews.add(field.getEditText());
        }
        return hasErrors |= error != null;
    }

    public final boolean setSpinnerError(MscCustomMaterialSpinner field, @Nullable String error) {
        // An error message shows only on submit. A null or empty error clears the display whenever
        // not checking, so fixing the selection removes the message at once.
        if (!checking && (submitting || TextUtils.isEmpty(error))) {
            field.setError(error);
        }
        return hasErrors |= error != null;
    }

    public final boolean setSpinnerAndEditTextError(MscCustomMaterialSpinnerAndEditText field, @Nullable String error) {
        // This follows the same show rule as setEditTextError, but it sets the error on both the
        // spinner and its text part.
        if (!checking && (submitting || watchedViews.contains(field.getEditText()) && field.getEditText() == focusedView)) {
            field.setError(error);
            watchedViews.add(field.getEditText());
        }
        return hasErrors |= error != null;
    }

    public final boolean setEditTextOfSpinnerError(MscCustomMaterialSpinnerAndEditText field, @Nullable String error) {
        // Only the text part receives the error; the spinner's own error is left as it was.
        if (!checking && (submitting || watchedViews.contains(field.getEditText()) && field.getEditText() == focusedView)) {
            field.setEditTextError(error);
            watchedViews.add(field.getEditText());
        }
        return hasErrors |= error != null;
    }

    public final boolean setOnlySpinnerError(MscCustomMaterialSpinnerAndEditText field, @Nullable String error) {
        // Only the spinner part receives the error. As in setSpinnerError, a message shows only on
        // submit, while clearing shows at any time outside a checking pass.
        if (!checking && (submitting || TextUtils.isEmpty(error))) {
            field.setSpinnerError(error);
        }
        return hasErrors |= error != null;
    }
}
