package app.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.CheckBoxWithErrorField;
import com.accenture.msc.custom.EditTextHelp;
import com.accenture.msc.custom.EditTextWithErrorField;
import com.accenture.msc.custom.ErrorTextView;
import com.accenture.msc.custom.MscCustomMaterialEditText;
import com.accenture.msc.custom.MscCustomMaterialSpinner;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.adapters.HighlightSpinnerAdapter;
import app.common.BaseFragment;
import app.navigation.DateUtils;
import app.navigation.FocusChangeWrapper;
import app.navigation.FocusTrimListener;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import validation.FormValidator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Base for form screens. It puts labels, hints, error views, validators and focus handling onto
 * fields that already exist in the layout, and passes lifecycle callbacks to an optional listener.
 * Most builders find fields through getView() or requireView(), so the view must already exist
 * when they run.
 */
public class FormFragment extends BaseFragment<ShipApiClient> {

    /**
     * Optional listener. Every lifecycle override checks it for null, and a later
     * setLifecycleListener call replaces it.
     */
    private LifecycleListener listener;

    /**
     * Helper method for canonical filling on an EditTextHelp field from the view
     * that contains it.
     *
     * @param id                     the id of the EditTextHelp.
     * @param label                  the String resource of the label that describes the field.
     * @param mandatory              boolean that indicate if the field is mandatory or not.
     * @param placeHolderInsert      the String resource of the hint
     * @param formValidator          the formValidator that will be associated to this field.
     * @param inputType              the original input type that the field should have.
     */
    private EditTextWithErrorField createEditTextFromView(@IdRes int id,
                                                          @StringRes int label,
                                                          boolean mandatory,
                                                          @StringRes int placeHolderInsert,
                                                          app.forms.FormValidator formValidator,
                                                          int inputType,
                                                          int originalInputType,
                                                          boolean requestFocusOnNextFlag,
                                                          boolean watchEditorOptionsFlag,
                                                          boolean enableInfoFlag, @StringRes int messageInfo,
                                                          boolean enableEditTextElementChangerFlag,
                                                          boolean needRemoveDiacriticalMarks) {

        // With a view, the EditTextHelp found at id configures the field, so id must name an
        // EditTextHelp or the cast throws.
        View parent = getView();
        if (parent != null) {
            EditTextHelp editTextHelp = (EditTextHelp) parent.findViewById(id);
            return editTextHelp.configureField(label, mandatory, placeHolderInsert, formValidator, inputType, originalInputType, requestFocusOnNextFlag, watchEditorOptionsFlag, enableInfoFlag, getHelper(), messageInfo, enableEditTextElementChangerFlag, needRemoveDiacriticalMarks);
        }
        // Without a view, this falls back to createEditTextWithHint. That path sets inputType, not
        // originalInputType, and ignores messageInfo, watchEditorOptionsFlag, the element-changer
        // flag and the diacritic flag. Focus forwarding only applies on tablets.
        return createEditTextWithHint(id, label, mandatory, placeHolderInsert, formValidator, inputType, requestFocusOnNextFlag && MscApplication.isTablet(), enableInfoFlag);
    }

    /**
     * Same as createEditTextFromView, with the element-changer and diacritic flags always false.
     */
    private EditTextWithErrorField createEditTextWithFlags(@IdRes int id,
                                                           @StringRes int label,
                                                           boolean mandatory,
                                                           @StringRes int placeHolderInsert,
                                                           app.forms.FormValidator formValidator,
                                                           int inputType,
                                                           int originalInputType,
                                                           boolean requestFocusOnNextFlag,
                                                           boolean watchEditorOptionsFlag,
                                                           boolean enableInfoFlag, @StringRes int messageInfo) {
        return createEditTextFromView(id, label, mandatory, placeHolderInsert, formValidator, inputType, originalInputType, requestFocusOnNextFlag, watchEditorOptionsFlag, enableInfoFlag, messageInfo, false, false);
    }

    /**
     * Same as createEditTextWithFlags, with the info flag always true.
     */
    private EditTextWithErrorField createEditTextWithInputType(@IdRes int id,
                                                               @StringRes int label,
                                                               boolean mandatory,
                                                               @StringRes int placeHolderInsert,
                                                               app.forms.FormValidator formValidator,
                                                               int inputType,
                                                               int originalInputType,
                                                               boolean requestFocusOnNextFlag,
                                                               boolean watchEditorOptionsFlag,
                                                               @StringRes int messageInfo) {
        return createEditTextWithFlags(id, label, mandatory, placeHolderInsert, formValidator, inputType, originalInputType, requestFocusOnNextFlag, watchEditorOptionsFlag, true, messageInfo);
    }

    /**
     * Does nothing unless the fragment is added, has a view, and id names an EditTextHelp. Any
     * other view at id is ignored without an error.
     */
    public void clearFieldError(@IdRes int id) {
        if(!isAdded()) return;

        //To avoid NPE when the fragment is not attached to window
        View view = getView();
        if(view == null) return;

        View editTextHelp = view.findViewById(id);
        if(!(editTextHelp instanceof EditTextHelp)) return;

        ((EditTextHelp) editTextHelp).clickInfoIfShown();
    }


    /**
     * Helper method for canonical filling on a CheckBoxWithErrorField from the view
     * that contains it.
     *
     * @param id              the id of the CheckBoxWithErrorField.
     * @param label           the String of the label that describes the field.
     * @param formValidator   the formValidator that will be associated to this field.
     */
    protected CheckBox createCheckBox(@IdRes int id,
                                      String label,
                                      app.forms.FormValidator formValidator, boolean enableInfoFlag) {
        // id names a container, not the checkbox itself. The container must hold
        // android.R.id.checkbox and the error view android.R.id.text2, and may hold
        // android.R.id.text1. getView() must be non-null here.
        View parent = getView().findViewById(id);

        CheckBoxWithErrorField tickBox = (CheckBoxWithErrorField) parent.findViewById(
                android.R.id.checkbox);
        ErrorTextView errorTextView = (ErrorTextView) parent.findViewById(
                android.R.id.text2);
        TextView textView = parent.findViewById(android.R.id.text1);

        // The label is parsed as HTML with links, and enableInfoFlag decides whether the required
        // mark is appended.
        CharSequence labelModified = TextViewUtils.appendRequiredMark(TextViewUtils.fromHtmlWithLink(label), enableInfoFlag);

        // With no text1 view, the label goes on the checkbox itself. LinkMovementMethod is what
        // lets the link spans respond to taps.
        if (textView == null) {
            tickBox.setText(labelModified);
            tickBox.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // With a text1 view, the checkbox text is cleared so the label appears only once, on
            // the text view, which gets the link handling instead.
            tickBox.setText("");
            textView.setVisibility(View.VISIBLE);
            textView.setText(labelModified);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        tickBox.setErrorField(errorTextView);
        // formValidator must be non-null. The returned box is already being watched for checked
        // changes.
        formValidator.watchCheckedChanges(tickBox);
        return tickBox;
    }

    protected CheckBox createLinkCheckBox(@IdRes int id,
                                          String label,
                                          String url,
                                          app.forms.FormValidator formValidator) {
        // Uses the same container layout as createCheckBox. No required mark is appended to this
        // label.
        View parent = getView().findViewById(id);

        CheckBoxWithErrorField tickBox = (CheckBoxWithErrorField) parent.findViewById(
                android.R.id.checkbox);
        ErrorTextView errorTextView = (ErrorTextView) parent.findViewById(
                android.R.id.text2);
        TextView textView = parent.findViewById(android.R.id.text1);
        CharSequence labelModified;

        // the link spans the text between "[" and "]"; the brackets are removed
        int letterStartLink = 0;
        int letterEndLink = 0;
        if (label != null) {
            letterEndLink = label.length();
        }
        SpannableStringBuilder ssb;
        if (label != null) {
            letterStartLink = label.indexOf("[");
            label = label.replace("[", "");
            // ']' is searched only after '[' has been removed, which gives its index in the final
            // text as long as '[' comes first. For example, in "Accept [terms] now" the start is
            // 7; "Accept terms] now" has ']' at 12; the span 7..12 covers "terms".
            letterEndLink = label.indexOf("]");
            label = label.replace("]", "");
        }
        ssb = new SpannableStringBuilder(label == null ? "" : label);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                FragmentUtils.navigateWithResultSimple(FormFragment.this, WebViewFragment.createWithUrl((url.startsWith("http") || url.startsWith("https") ? "" : "http://") + url));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link drawing from super and sets the underline explicitly.
                ds.setUnderlineText(true);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the link does not become
        // part of it.
        if (letterStartLink >= 0 && letterEndLink > letterStartLink) {
            ssb.setSpan(clickableSpan, letterStartLink, letterEndLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        labelModified = ssb;

        if (textView == null) {
            tickBox.setText(labelModified);
            tickBox.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tickBox.setText("");
            textView.setVisibility(View.VISIBLE);
            textView.setText(labelModified);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        tickBox.setErrorField(errorTextView);
        formValidator.watchCheckedChanges(tickBox);
        return tickBox;
    }

    /**
     * Two layouts are accepted. id is either an EditTextHelp, which handles its own label, or a
     * container holding android.R.id.text1 (label), android.R.id.edit (field) and
     * android.R.id.text2 (error).
     */
    private EditTextWithErrorField findEditTextField(@IdRes int id, @StringRes int label, boolean labelMandatory, int originalInputType) {
        View parent = getView().findViewById(id);

        if (parent instanceof EditTextHelp) {
            EditTextHelp editTextHelp = (EditTextHelp) parent;

            return editTextHelp.initField(label, labelMandatory, originalInputType);
        }

        TextView labelView = (TextView) parent.findViewById(android.R.id.text1);
        EditTextWithErrorField editText = (EditTextWithErrorField) parent.findViewById(android.R.id.edit);
        ErrorTextView errorTextView = (ErrorTextView) parent.findViewById(android.R.id.text2);

        editText.setHintTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_blue_hint));
        // The typeface is read before setInputType and restored after it, because a password input
        // type switches a TextView to monospace.
        Typeface typeface = editText.getTypeface();
        if (labelMandatory) {
            // A mandatory label gets " *" appended, so "Name" shows as "Name *".
            labelView.setText(getResources().getText(label) + " *");
        } else {
            labelView.setText(label);
        }
        editText.setErrorField(errorTextView);
        editText.setInputType(originalInputType);
        editText.setTypeface(typeface);

        return editText;
    }

    /**
     * Helper method for canonical filling on a EditTextWithErrorField from the view
     * that contains it.
     *
     * @param id             the id of the EditTextWithErrorField.
     * @param label          the String resource of the label that describes the field.
     * @param mandatory      boolean that indicate if the field is mandatory or not.
     * @param formValidator  the formValidator that will be associated to this field.
     * @param inputType      the input type that the field should have.
     */
    private EditTextWithErrorField createEditTextWithHint(@IdRes int id,
                                                          @StringRes int label,
                                                          boolean mandatory,
                                                          @StringRes int placeHolderHint,
                                                          app.forms.FormValidator formValidator,
                                                          int inputType,
                                                          boolean forwardFocus,
                                                          boolean enableInfoFlag) {
        // inputType becomes the field's actual input type inside findEditTextField.
        EditTextWithErrorField editText = findEditTextField(id, label, mandatory, inputType);

        editText.setHintTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_blue_hint));
        // The whole hint is italic, because the span runs from 0 to the hint's length.
        Spannable wordtoSpan = new SpannableString(getString(placeHolderHint));
        wordtoSpan.setSpan(new StyleSpan(Typeface.ITALIC), 0, wordtoSpan.length(), 0);
        editText.setHintTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_blue_hint));
        editText.setHint(wordtoSpan);
        // A null validator is allowed; the field then gets no editor-option watching.
        if (formValidator != null) {
            formValidator.watchEditorOptions(editText, enableInfoFlag);
        }

        // The field's existing focus listener is read before it is replaced, so FocusChangeWrapper
        // keeps it, and FocusTrimListener wraps the result. Focus is forwarded only when
        // forwardFocus is set and the device is a tablet.
        editText.setOnFocusChangeListener(new FocusTrimListener(new FocusChangeWrapper(editText.getOnFocusChangeListener(), forwardFocus && MscApplication.isTablet() ? true : false, getHelper())));
        return editText;
    }

    /**
     * Same as createEditTextWithHint, with the info flag always true.
     */
    private EditTextWithErrorField createEditText(@IdRes int id,
                                                  @StringRes int label,
                                                  boolean mandatory,
                                                  @StringRes int placeHolderHint,
                                                  app.forms.FormValidator formValidator,
                                                  int inputType,
                                                  boolean forwardFocus) {
        return createEditTextWithHint(id, label, mandatory, placeHolderHint, formValidator, inputType, forwardFocus, true);
    }

    /**
     * Helper method to create a field for the insert of a text.
     *
     * @param field         the id of the field.
     * @param label         the String resource of the label that describes the field.
     * @param formValidator the formValidator that will be associated to this field.
     * @param inputType         the original input type that the field should have.
     * @return the created and initialized field.
     */
    protected EditTextWithErrorField createInsertEditText(@IdRes int field,
                                                          @StringRes int messageInfo,
                                                          @StringRes int label, app.forms.FormValidator formValidator, int inputType, boolean forwardFocus) {
        // Positionally, forwardFocus fills the mandatory slot, so it decides the " *" mark.
        // inputType is passed as the original input type, while the field starts as plain text
        // with no suggestions.
        return createEditTextWithInputType(
                field,
                label,
                forwardFocus,
                R.string.placeholder_insert,
                formValidator,
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT,
                inputType,
                false, false, messageInfo);
    }

    /**
     * Helper method to create a field for the insert of a text
     * (it is possible to specify a custom hint).
     *
     * @param field         the id of the field.
     * @param label         the String resource of the label that describes the field.
     * @param formValidator the formValidator that will be associated to this field.
     * @param inputType         the original input type that the field should have.
     * @param placeholder   the String resource specifying a custom hint for the field.
     * @return the created and initialized field.
     */
    protected EditTextWithErrorField createInsertEditTextWithHint(@IdRes int field,
                                                                  @StringRes int messageInfo,
                                                                  @StringRes int label,
                                                                  app.forms.FormValidator formValidator,
                                                                  int inputType, boolean forwardFocus, @StringRes int placeholder) {
        // As in createInsertEditText, forwardFocus fills the mandatory slot; only the hint
        // differs.
        return createEditTextWithInputType(
                field,
                label,
                forwardFocus,
                placeholder,
                formValidator,
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT,
                inputType,
                false, false, messageInfo);
    }

    /**
     * Helper method to create a field for the insert of a text
     * (it is possible to specify a custom hint).
     *
     * @param field                          the id of the field.
     * @param label                          the String resource of the label that describes the field.
     * @param formValidator                  the formValidator that will be associated to this field.
     * @param inputType                          the original input type that the field should have.
     * @param placeholder                    the String resource specifying a custom hint for the field.
     * @return the created and initialized field.
     */
    protected EditTextWithErrorField createInsertEditTextWithFlags(@IdRes int field,
                                                                   @StringRes int messageInfo,
                                                                   @StringRes int label,
                                                                   app.forms.FormValidator formValidator,
                                                                   int inputType,
                                                                   boolean forwardFocus,
                                                                   @StringRes int placeholder,
                                                                   boolean flagAlphabets, boolean requestFocusAndPositionChanged) {
        // Positionally, flagAlphabets fills enableEditTextElementChangerFlag and
        // requestFocusAndPositionChanged fills needRemoveDiacriticalMarks. Next-focus and editor
        // watching are off, and info is on.
        return createEditTextFromView(
                field,
                label,
                forwardFocus,
                placeholder,
                formValidator,
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT,
                inputType,
                false, false, true, messageInfo, flagAlphabets, requestFocusAndPositionChanged);
    }


    /**
     * Helper method to create a field intended for the insert of a number.
     *
     * @param field          the id of the field.
     * @param label          the String resource of the label that describes the field.
     * @param formValidator  the formValidator that will be associated to this field.
     * @param placeholder    the String resource specifying a custom hint for the field.
     * @return the created and initialized field.
     */
    protected EditTextWithErrorField createNumberEditText(@IdRes int field,
                                                          @StringRes int label,
                                                          app.forms.FormValidator formValidator, boolean forwardFocus, @StringRes int placeholder) {
        // forwardFocus fills the mandatory slot. The forwardFocus argument of createEditText is
        // always true, which takes effect on tablets only.
        return createEditText(
                field,
                label,
                forwardFocus,
                placeholder,
                formValidator,
                InputType.TYPE_CLASS_NUMBER,
                true);
    }

    /**
     * Helper method to create a field intended for the insert of a number.
     *
     * @param field         the id of the field.
     * @param label         the String resource of the label that describes the field.
     * @param formValidator the formValidator that will be associated to this field.
     * @param inputType         the original input type that the field should have.
     * @return the created and initialized field.
     */
    protected EditTextWithErrorField createNumberInsertEditText(@IdRes int field,
                                                                @StringRes int messageInfo,
                                                                @StringRes int label,
                                                                app.forms.FormValidator formValidator, int inputType, boolean forwardFocus) {
        // forwardFocus is the mandatory flag here too. The field starts with a number input type,
        // and inputType is kept as the original.
        return createEditTextWithInputType(
                field,
                label,
                forwardFocus,
                R.string.placeholder_insert,
                formValidator,
                InputType.TYPE_CLASS_NUMBER,
                inputType,
                false, false, messageInfo);
    }

    /**
     * Helper method to create a field intended for the insert of a number.
     *
     * @param field                          the id of the field.
     * @param label                          the String resource of the label that describes the field.
     * @param formValidator                  the formValidator that will be associated to this field.
     * @param inputType                          the original input type that the field should have.
     * @param placeholder                    the String resource specifying a custom hint for the field.
     * @return the created and initialized field.
     */
    protected EditTextWithErrorField createNumberEditTextWithFlags(@IdRes int field,
                                                                   @StringRes int messageInfo,
                                                                   @StringRes int label,
                                                                   app.forms.FormValidator formValidator, int inputType, boolean forwardFocus, @StringRes int placeholder, boolean flagAlphabets, boolean requestFocusAndPositionChanged) {
        // Positionally, flagAlphabets fills requestFocusOnNextFlag, requestFocusAndPositionChanged
        // fills enableEditTextElementChangerFlag, and diacritic removal is always off.
        return createEditTextFromView(
                field,
                label,
                forwardFocus,
                placeholder,
                formValidator,
                InputType.TYPE_CLASS_NUMBER,
                inputType,
                flagAlphabets, false, true, messageInfo, requestFocusAndPositionChanged, false);
    }

    /**
     * Helper method to create a field intended for the insert of a password.
     *
     * @param fieldId       the id of the field.
     * @param label         the String resource of the label that describes the field.
     * @param formValidator the formValidator that will be associated to this field.
     * @return the created and initialized field.
     */
    protected EditTextWithErrorField createPasswordEditText(@IdRes int fieldId,
                                                            @StringRes int label,
                                                            app.forms.FormValidator formValidator, boolean forwardFocus, boolean setSingleLine) {
        // Positionally, forwardFocus fills mandatory and setSingleLine fills enableInfoFlag.
        // Editor options are watched and next-focus is off.
        return createEditTextWithFlags(
                fieldId,
                label,
                forwardFocus,
                R.string.placeholder_password_insert,
                formValidator,
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT,
                -1,
                false, true, setSingleLine, -1);
    }

    /**
     * Helper method to create a field intended for the insert of a password.
     *
     * @param field                          the id of the field.
     * @param label                          the String resource of the label that describes the field.
     * @param formValidator                  the formValidator that will be associated to this field.
     * @return the created and initialized field.
     */
    protected EditTextWithErrorField createPasswordEditTextWithFlags(@IdRes int field,
                                                                     @StringRes int messageInfo,
                                                                     @StringRes int label,
                                                                     app.forms.FormValidator formValidator, boolean forwardFocus, boolean setSingleLine, boolean requestFocusAndPositionChanged) {
        // Positionally, setSingleLine fills enableEditTextElementChangerFlag and
        // requestFocusAndPositionChanged fills needRemoveDiacriticalMarks. forwardFocus is the
        // mandatory flag and info is always on.
        return createEditTextFromView(
                field,
                label,
                forwardFocus,
                R.string.placeholder_password_insert,
                formValidator,
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT,
                -1,
                false, true, true, messageInfo, setSingleLine, requestFocusAndPositionChanged);
    }

    /**
     * Helper method to create a field intended for the insert of a text.
     *
     * @param field         the id of the field.
     * @param label         the String resource of the label that describes the field.
     * @param formValidator the formValidator that will be associated to this field.
     * @return the created and initialized field.
     */
    protected EditTextWithErrorField createTextEditText(@IdRes int field,
                                                        @StringRes int label,
                                                        app.forms.FormValidator formValidator, boolean forwardFocus) {
        // forwardFocus fills the mandatory slot, and real focus forwarding is always off. Words
        // are auto-capitalised.
        return createEditText(field, label, forwardFocus, R.string.placeholder_insert, formValidator, InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, false);
    }

    /**
     * Helper method to create a field intended for the insert of a text (it is possible to specify a custom hint).
     *
     * @param field         the id of the field.
     * @param label         the String resource of the label that describes the field.
     * @param formValidator the formValidator that will be associated to this field.
     * @param hint          the String resource of the custom hint.
     * @return the created and initialized field.
     */
    protected EditTextWithErrorField createTextEditTextWithHint(@IdRes int field, @StringRes int label, app.forms.FormValidator formValidator, boolean forwardFocus, @StringRes int hint) {
        // Same as createTextEditText, but with a caller-chosen hint.
        return createEditText(field, label, forwardFocus, hint, formValidator, InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, false);
    }

    /**
     * Helper method to create a field intended for the insert of a text without formValidator to associate.
     *
     * @param field the id of the field.
     * @param label the String resource of the label that describes the field.
     * @return the created and initialized field.
     */
    protected EditTextWithErrorField createTextEditTextWithoutListener(@IdRes int field, @StringRes int label, boolean forwardFocus) {
        // With a null validator, createEditTextWithHint skips editor-option watching for this
        // field.
        return createEditText(field, label, forwardFocus, R.string.placeholder_insert, null, InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, false);
    }


    /**
     * Helper method to fill an EditTextWithErrorField date formatted.
     *
     * @param fieldId           the id of the EditTextWithErrorField.
     * @param labelStringId     the String resource of the label that describes the field.
     * @param mandatory         boolean that indicate if the field is mandatory or not.
     * @param formValidator     the formValidator that will be associated to this field.
     * @param dateFormat        the date format.
     * @return the field containing the created EditTextWithErrorField.
     */
    protected EditTextWithErrorField createDateEditText(@IdRes int fieldId,
                                                        @StringRes int labelStringId,
                                                        app.forms.FormValidator formValidator,
                                                        boolean mandatory,
                                                        final SimpleDateFormat dateFormat) {
        // TYPE_NULL keeps the soft keyboard away, so the date is entered through the picker. This
        // builder passes mandatory into its real slot.
        final EditTextWithErrorField dateEditText = createEditText(fieldId, labelStringId, mandatory, R.string.placeholder_date_insert, formValidator, InputType.TYPE_NULL, false);
        // Read after createEditText, so this is the FocusTrimListener installed there. The field's
        // listener is replaced below, but this one is still called when the picker closes.
        final View.OnFocusChangeListener listener = dateEditText.getOnFocusChangeListener();
        dateEditText.setHintTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_blue_hint));
        // Both gaining focus and clicking open the picker, because clicking a field that already
        // has focus fires no new focus event.
        dateEditText.setOnFocusChangeListener((view, isFocused) -> onDateFocusChanged(dateEditText, listener, dateFormat, view, isFocused));
        dateEditText.setOnClickListener(view -> onDateClicked(dateEditText, listener, dateFormat, view));
        // Long press is disabled, so no text-selection menu appears on the field.
        dateEditText.setLongClickable(false);
        return dateEditText;
    }

    /**
     * Helper method to fill a MscCustomMaterialEditText date formatted.
     *
     * @param fieldId           the id of the MscCustomMaterialEditText.
     * @param labelStringId     the String resource of the label that describes the field.
     * @param mandatory         boolean that indicate if the field is mandatory or not.
     * @param formValidator     the formValidator that will be associated to this field.
     * @param dateFormat        the date format.
     * @return the field containing the created MscCustomMaterialEditText.
     */
    public MscCustomMaterialEditText createDateEditTextWithFormat(@IdRes int fieldId,
                                                                  @StringRes int labelStringId,
                                                                  boolean mandatory,
                                                                  FormValidator formValidator,
                                                                  final SimpleDateFormat dateFormat) {
        final MscCustomMaterialEditText dateEditText = createMaterialEditText(fieldId, labelStringId, mandatory, formValidator);
        dateEditText.setHint(getString(R.string.placeholder_date_insert));
        // The listener is read from the wrapper, where createMaterialEditText put it, while the
        // new handlers go on the inner EditText. The wrapper's listener is the one called when the
        // picker closes.
        final View.OnFocusChangeListener listener = dateEditText.getOnFocusChangeListener();
        dateEditText.getEditText().setOnFocusChangeListener((view, isFocused) -> onMaterialDateFocusChanged(dateEditText, listener, dateFormat, view, isFocused));
        dateEditText.getEditText().setOnClickListener(view -> onMaterialDateClicked(dateEditText, listener, dateFormat, view));
        dateEditText.getEditText().setLongClickable(false);
        return dateEditText;
    }

    /**
     * Only gaining focus opens the picker. Losing focus is reported by the picker's dismiss
     * handler instead.
     */
    private void onDateFocusChanged(EditTextWithErrorField dateEditText, View.OnFocusChangeListener listener, SimpleDateFormat dateFormat, View view, boolean isFocused) {
        if (isFocused) {
            showDatePicker(dateEditText, listener, dateFormat);
        }
    }

    private void onDateClicked(EditTextWithErrorField dateEditText, View.OnFocusChangeListener listener, SimpleDateFormat dateFormat, View view1) {
        showDatePicker(dateEditText, listener, dateFormat);
    }

    private void onMaterialDateFocusChanged(MscCustomMaterialEditText dateEditText, View.OnFocusChangeListener listener, SimpleDateFormat dateFormat, View view, boolean isFocused) {
        if (isFocused)
            showDatePicker(dateEditText.getEditText(), listener, dateFormat);
    }

    private void onMaterialDateClicked(MscCustomMaterialEditText dateEditText, View.OnFocusChangeListener listener, SimpleDateFormat dateFormat, View view1) {
        showDatePicker(dateEditText.getEditText(), listener, dateFormat);
    }

    /**
     * Helper method to set a label for a MscCustomMaterialEditText.
     *
     * @param fieldId           the id of the MscCustomMaterialEditText.
     * @param labelStringId     the String resource of the label that describes the field.
     * @param formValidator     the formValidator that will be associated to this field.
     * @return the field containing the created MscCustomMaterialEditText.
     */
    public MscCustomMaterialEditText createMaterialEditText(@IdRes int fieldId,
                                                            @StringRes int labelStringId,
                                                            boolean mandatory,
                                                            @Nullable FormValidator formValidator) {
        // requireView() throws if there is no view yet.
        MscCustomMaterialEditText materialEditText = requireView().findViewById(fieldId);
        if (labelStringId != -1) { //check if the label is present in the layout or not
            // A mandatory label gets " *" appended, as for plain fields.
            materialEditText.setLabel(getString(labelStringId) + (mandatory ? " *" : ""));
        }
        if (formValidator != null) {
            formValidator.attachEditText(materialEditText);
        }

        // Uses the same focus wrapping as plain fields, with focus forwarding always off.
        materialEditText.setOnFocusChangeListener(new FocusTrimListener(new FocusChangeWrapper(materialEditText.getOnFocusChangeListener(), false, getHelper())));
        return materialEditText;
    }

    /**
     * Helper method to create a MscCustomMaterialSpinner already filled with given list.
     *
     * @param spinnerId              the id of the MscCustomMaterialSpinner in the fragment's layout.
     * @param spinnerLabel           the label to set for the spinner.
     * @param mandatory              is the field mandatory?
     * @param defaultSelectedElement the name of the element to set selected.
     * @return the field containing the created MscCustomMaterialSpinner.
     */
    protected <T extends SpinnerElement> MscCustomMaterialSpinner createSpinner(@IdRes int spinnerId,
                                                                                @StringRes int spinnerLabel,
                                                                                boolean mandatory,
                                                                                String defaultSelectedElement,
                                                                                HighlightSpinnerAdapter<T> adapter) {
        // getView() must be non-null. A label of -1 keeps whatever label the layout already has.
        MscCustomMaterialSpinner materialSpinner = (MscCustomMaterialSpinner) getView().findViewById(spinnerId);
        if (spinnerLabel != -1) {
            String label = getString(spinnerLabel) + (mandatory ? " *" : "");
            materialSpinner.setLabel(label);
        }
        // The adapter is set before the selection, so defaultSelectedElement is matched against
        // that adapter's items.
        materialSpinner.setAdapter(adapter);
        materialSpinner.setSelection(defaultSelectedElement);
        return materialSpinner;
    }

    /**
     * Helper method to create a MscCustomMaterialSpinner already filled with given list.
     *
     * @param spinnerId              the id of the MscCustomMaterialSpinner in the fragment's layout.
     * @param spinnerLabel           the label to set for the spinner.
     * @param mandatory              is the field mandatory?
     * @param defaultSelectedElement the name of the element to set selected.
     * @param formValidator          the formValidator that will be associated to this spinner.
     * @return the field containing the created MscCustomMaterialSpinner.
     */
    protected <T extends SpinnerElement> MscCustomMaterialSpinner createSpinnerWithCallback(@IdRes int spinnerId,
                                                                                            @StringRes int spinnerLabel,
                                                                                            boolean mandatory,
                                                                                            String defaultSelectedElement,
                                                                                            HighlightSpinnerAdapter<T> adapter,
                                                                                            FormValidator formValidator) {

        // A null validator leaves the spinner built but not attached to any validator.
        MscCustomMaterialSpinner materialSpinner = createSpinner(spinnerId, spinnerLabel, mandatory, defaultSelectedElement, adapter);
        if (formValidator != null) {
            formValidator.attachSpinner(materialSpinner);
        }
        return materialSpinner;
    }


    /**
     * Helper method to show a dialog for input day selection using the material Theme.
     * It fills the editText with the selected date.
     *
     * @param editText         the editText to set.
     * @param formatedListener the listener added to the editText.
     * @param dateFormat       the date format.
     */
    private void showDatePicker(final EditText editText, final View.OnFocusChangeListener formatedListener, final SimpleDateFormat dateFormat) {
        // The picker starts at today. If the field has text, it is parsed with the same format; on
        // a parse failure the error is logged and the picker stays on today.
        Calendar c = Calendar.getInstance();
        if (editText.getText() != null && !editText.getText().toString().isEmpty()) {
            try {
                c.setTime(dateFormat.parse(editText.getText().toString()));
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is also what the dialog expects.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getContext(),
                R.style.MaterialDatePickerStyle,
                (view, year1, monthOfYear, dayOfMonth) -> applyPickedDate(editText, dateFormat, view, year1, monthOfYear, dayOfMonth),
                year,
                month,
                day);
        // The positive button is set again with the dialog itself as its listener. This keeps the
        // dialog's own date reporting and changes only the label. It must happen before show().
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, editText.getResources().getString(R.string.msgbox_ok_button), datePickerDialog);
        // Runs on every dismissal, whether the date was confirmed or cancelled.
        datePickerDialog.setOnDismissListener(dialog -> onDatePickerDismissed(formatedListener, editText, dialog));
        datePickerDialog.show();


        // The buttons only exist after show(), so this layout tuning must follow it. All three
        // buttons share one LayoutParams object, so any change to it affects each of them.
        Button positiveButton = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        positiveButtonLL.weight = 10;
        positiveButtonLL.width = LinearLayout.LayoutParams.MATCH_PARENT;
        positiveButton.setLayoutParams(positiveButtonLL);
        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setLayoutParams(positiveButtonLL);
        datePickerDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setLayoutParams(positiveButtonLL);
    }

    private static void applyPickedDate(EditText editText, SimpleDateFormat dateFormat, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            SimpleDateFormat gMTDateFormat = DateUtils.createUtcFormat("dd/MM/yyyy");
            // monthOfYear is zero-based, hence the +1. The unpadded d/M/yyyy text is still
            // accepted by the dd/MM/yyyy parser. It is read as midnight UTC and then written out
            // with the field's own format.
            Date date = gMTDateFormat.parse(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            editText.setText(dateFormat.format(date));
        } catch (Exception e) {
            // On failure the error is logged and the field keeps its previous text.
            Logger2.errorWithTag("DatePickerError", "Exception: ", e);
        }
    }

    private static void onDatePickerDismissed(View.OnFocusChangeListener formatedListener, EditText editText, DialogInterface dialog) {
        // Reports a focus loss to the saved listener, so its handling runs once the picker closes.
        formatedListener.onFocusChange(editText, false);
    }

    public void setLifecycleListener(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        if (listener != null) {
            listener.onPaused();
        }
        // The visible state is cleared on every pause, with or without a listener.
        FragmentHelper.setVisibleState(this, false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onResumed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onStarted();
        }
        FragmentHelper.refreshCrewDetail(this);
    }

    @Override
    public void onStop() {
        if (listener != null) {
            listener.onStopped();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The listener is notified after super for start and resume, and before super for pause and
     * stop.
     */
    public interface LifecycleListener {
        void onResumed();
        void onStopped();
        void onStarted();
        void onPaused();

    }

}
