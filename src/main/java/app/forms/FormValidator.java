/*
 * Validates form fields and shows errors on them. Each change event (text change, focus loss,
 * check change, spinner selection) re-runs the subclass's onValidate through validate, which
 * resets hasErrors. onValidate calls the validateX helpers, and each of them funnels into
 * applyError or applyMatchError. The submitting, checking and focusedView flags decide whether
 * those helpers only count errors or also show them with setError. A submit (click, IME send or
 * done) hides the keyboard, validates 250 ms later with submitting set, and notifies the callback
 * only when no error was found.
 */
package app.forms;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.accenture.base.util.DebouncedClickListener;
import com.accenture.base.util.KeyboardObserver;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;

import java.util.HashSet;

public abstract class FormValidator implements TextWatcher, KeyboardObserver.KeyboardListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener {
    /**
     * Fields that were registered through watchEditorOptions or have already had an error shown.
     * Outside a submit, only these can have their error text updated.
     */
    protected final HashSet<View> watchedViews = new HashSet<>();
    /**
     * Views hidden while the soft keyboard is open and shown again when it closes.
     */
    private final HashSet<View> conditionalViews = new HashSet<>();
    protected ValidationCallback callback;
    /**
     * True only while validateOnSubmit runs; makes applyError set or clear errors on every shown
     * field regardless of focus.
     */
    protected boolean submitting;
    /**
     * True only during onCheckedChanged; errors are still counted but no field's error text is
     * touched.
     */
    protected boolean checking;
    /**
     * Reset by validate and OR-ed by every applyError and applyMatchError, so it ends as true if
     * any rule in onValidate failed.
     */
    protected boolean hasErrors;
    protected TextView lastTextView;
    /**
     * Set only for the duration of a focus-loss validation, so that field alone gets its error
     * displayed.
     */
    protected View focusedView;

    public FormValidator(@Nullable FormValidator.ValidationCallback callback) {
        this.callback = callback;
    }

    public FormValidator() {
        this(null);
    }

    /**
     * The validation runs on the view's message queue 250 ms after the keyboard-hide request, not
     * synchronously in the click or editor callback.
     */
    public final void scheduleValidation(View view) {
        KeyboardUtils.hideKeyboardForView(view);
        view.postDelayed(this::validateOnSubmit, 250);
    }

    /**
     * submitting is cleared afterwards so later text and focus validations go back to showing
     * errors only on the field that lost focus.
     */
    private void validateOnSubmit() {
        submitting = true;
        boolean isValid = validate().isValid();
        Logger2.warnWithTag("FormaValidation", "Validate in submit is valid: " + isValid);
        if (isValid) {
            notifyValidated();
        }
        submitting = false;
    }


    /**
     * Subclasses must call the validateX helpers from onValidate; the result is read with isValid
     * on the returned instance.
     */
    @SuppressWarnings("UnusedReturnValue")
    public FormValidator validate() {
        hasErrors = false;
        onValidate();
        return this;
    }

    protected abstract void onValidate();

    @Override
    public void onKeyboardOpen() {
        for (View view : conditionalViews)
            view.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardClose() {
        for (View view : conditionalViews)
            view.setVisibility(View.VISIBLE);
    }

    final public <T extends View> T addConditionalView(T view) {
        this.conditionalViews.add(view);
        return view;
    }

    /**
     * Puts the view in the keyboard-hidden set and routes its clicks to a scheduled submit
     * validation.
     */
    final public <T extends View> T addValidatedView(T view) {
        this.conditionalViews.add(view);
        bindClickListener(view);
        return view;
    }

    final public boolean validateEmailById(TextView view, @StringRes int errorMessageRes) {
        return validateEmail(view, view.getResources().getString(errorMessageRes));
    }

    /**
     * Hidden or empty fields are skipped without clearing a previous error; as in the other
     * helpers, the returned value is the form-wide hasErrors, not this field's result.
     */
    final public boolean validateEmail(TextView view, String errorMessage) {
        if (view.isShown() && !TextUtils.isEmpty(view.getText())) {
            if (!view.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))
                return applyError(view, errorMessage);
            else {
                return applyError(view, null);
            }
        }
        return hasErrors;
    }

    final public boolean validateMatchById(TextView originTv, TextView destinationTv, @StringRes int errorMessageRes) {
        return validateMatch(originTv, destinationTv, originTv.getResources().getString(errorMessageRes));
    }

    /**
     * On mismatch the error is placed on destinationTv only; originTv's error text is never
     * changed.
     */
    final public boolean validateMatch(TextView originTv, TextView destinationTv, String errorMessage) {
        if (originTv.isShown() && destinationTv.isShown()) {
            if (!TextUtils.isEmpty(originTv.getText()) && !TextUtils.isEmpty(destinationTv.getText())) {
                if (!TextUtils.equals(originTv.getText(), destinationTv.getText()))
                    return applyMatchError(originTv, destinationTv, errorMessage);
                else
                    return applyMatchError(originTv, destinationTv, null);
            }
            return hasErrors;
        }
        return hasErrors;
    }

    /**
     * An empty field gets emptyError. Otherwise the text may contain only ASCII letters,
     * characters in the Latin-1 range À to ÿ, whitespace, apostrophes and hyphens.
     */
    final public boolean validateName(TextView view, String validationError, String emptyError) {
        if (view.isShown()) {
            if (TextUtils.isEmpty(view.getText()))
                return applyError(view, emptyError);
            else if (!view.getText().toString().matches("[A-Za-z\u00C0-\u00ff\\s'-]*"))
                return applyError(view, validationError);
            else applyError(view, null);
        }
        return hasErrors;
    }

    final public boolean validateCheckedById(CheckBox checkBox, @StringRes int errorMessageRes) {
        return validateChecked(checkBox, checkBox.getResources().getString(errorMessageRes));
    }

    final public boolean validateChecked(CheckBox checkBox, String errorMessage) {
        if (checkBox.isShown())
            return applyError(checkBox, checkBox.isChecked() ? null : errorMessage);
        return hasErrors;
    }

    /**
     * Parameters come max then min; for example with max 10 and min 3, the text "ab" (length 2)
     * fails, while an empty field is not checked at all.
     */
    final public boolean validateLength(TextView view, String errorMessage, int max, int min) {
        if (view.isShown() && !TextUtils.isEmpty(view.getText())) {
            if (view.length() > max || view.length() < min) return applyError(view, errorMessage);
            return applyError(view, null);
        }
        return hasErrors;
    }

    final public boolean validateRequiredById(TextView view, @StringRes int errorMessageRes) {
        return validateRequired(view, view.getResources().getString(errorMessageRes));
    }

    /**
     * An empty field is flagged only during a submit or when it already shows an error. A user who
     * tabs past an untouched empty field therefore sees nothing until submit, and after that the
     * error stays until text is entered.
     */
    final public boolean validateRequired(TextView view, String errorMessage) {
        if (view.isShown()) {
            if ((submitting || !TextUtils.isEmpty(view.getError())) && TextUtils.isEmpty(view.getText()))
                return applyError(view, errorMessage);
            return applyError(view, null);
        }
        return hasErrors;
    }

    /**
     * Outside a submit, the destination's error is updated only if that field is already watched
     * and either of the two views is the one losing focus.
     */
    public boolean applyMatchError(TextView originView, TextView destinationView, @Nullable String errorMessage) {
        if (!checking) {
            if (!submitting) {
                if (watchedViews.contains(destinationView))
                    if (originView == focusedView || destinationView == focusedView) {
                        destinationView.setError(errorMessage);
                        watchedViews.add(destinationView);
                    }
            } else {
                destinationView.setError(errorMessage);
                watchedViews.add(destinationView);
            }
        }
        return hasErrors |= errorMessage != null;
    }

    @Deprecated
    protected void notifyValidated() {
        if (callback != null) callback.onValidated();
    }

    public boolean applyError(TextView view, @Nullable String message) {
        // Because && binds tighter than ||, outside a submit only the watched field losing focus
        // is updated; onTextChanged runs with focusedView null, so typing recomputes validity
        // without changing displayed errors.
        if (!checking && (submitting || watchedViews.contains(view) && view == focusedView)) {
            view.setError(message);
            watchedViews.add(view);
        }
        // A null message clears the error text on the field but leaves hasErrors as it was, so one
        // passing field cannot cancel another's failure.
        return hasErrors |= message != null;
    }

    public final boolean isValid() {
        return !hasErrors;
    }

    @Override
    final public void onCheckedChanged(final CompoundButton v, boolean isChecked) {
        // Check changes only recompute validity; with checking set, no field's error text is
        // changed.
        checking = true;
        boolean isValid = validate().isValid();
        Logger2.warnWithTag("FormaValidation", "Validate in checked changed is valid: " + isValid);
        checking = false;
    }

    @Override
    final public void afterTextChanged(Editable editable) {
    }

    @Override
    final public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    final public void onClick(View view) {
        scheduleValidation(view);
    }

    @Override
    final public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        boolean isValid = validate().isValid();
        Logger2.warnWithTag("FormaValidation", "Validate in onTextChanged is valid: " + isValid);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        boolean isValid = validate().isValid();
        Logger2.warnWithTag("FormaValidation", "Validate in onItemSelected is valid: " + isValid);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        boolean isValid = validate().isValid();
        Logger2.warnWithTag("FormaValidation", "Validate in onNothingSelected is valid: " + isValid);
    }

    public final <T extends CompoundButton> T watchCheckedChanges(T compoundButton) {
        compoundButton.setOnCheckedChangeListener(this);
        return compoundButton;
    }

    public final <T extends TextView> T watchEditor(T textView) {
        return watchEditorOptions(textView, true);
    }


    /**
     * The action bits are masked out of actionId, so only SEND and DONE trigger a submit.
     */
    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent keyEvent) {
        switch (actionId & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
                scheduleValidation(tv);
                break;
            default:

        }
        // Returning false leaves the event unconsumed, so the default editor action still runs.
        return false;
    }

    /**
     * Only the most recently registered field keeps SEND. For example, registering A (NEXT) makes
     * A SEND; then registering B (NEXT) turns A back to NEXT and makes B SEND.
     */
    public final <T extends TextView> T watchEditorOptions(T textView, boolean addWatcherAndFocusListener) {
        // Only the last registered field keeps the "send" action; earlier ones move to "next"
        if (lastTextView != null && lastTextView.getImeOptions() == EditorInfo.IME_ACTION_SEND)
            lastTextView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        textView.setOnEditorActionListener(this);
        if (addWatcherAndFocusListener) {
            textView.addTextChangedListener(this);
            // Wraps any focus listener already set on the field, so it keeps receiving focus
            // callbacks.
            textView.setOnFocusChangeListener(new FocusListenerWrapper(textView.getOnFocusChangeListener()));
        }
        if (textView.getImeOptions() == EditorInfo.IME_ACTION_NEXT)
            textView.setImeOptions(EditorInfo.IME_ACTION_SEND);
        lastTextView = textView;
        watchedViews.add(textView);
        return textView;
    }

    public final <T extends View> T bindClickListener(T view) {
        view.setOnClickListener(new DebouncedClickListener(this));
        return view;
    }

    /**
     * Validates when a field loses focus, treating that field as the focused view so its own error
     * becomes visible.
     */
    public class FocusListenerWrapper implements View.OnFocusChangeListener {

        private final View.OnFocusChangeListener delegate;

        public FocusListenerWrapper(View.OnFocusChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The wrapped listener runs before validation, so any state it changes is already in
            // place when onValidate reads the form.
            if (delegate != null) delegate.onFocusChange(view, hasFocus);
            if (!hasFocus) {
                focusedView = view;
                boolean isValid = validate().isValid();
                Logger2.warnWithTag("FormaValidation", "Validate in onFocusChanged is valid: " + isValid);
                focusedView = null;
            }
        }
    }

    public interface ValidationCallback {        //  anulable
        void onValidated();
    }

}
