/*
 * A form field built from one layout: title, editor, error line, an action icon and a help panel.
 * configureField picks the role of the icon, which can be an info button that opens help, a
 * show/hide-password toggle, or nothing. It then calls buildField to style the inner field and
 * wrap its focus listener. Errors set on the inner field come back through setError, which turns
 * the icon into a clear button; clearing the error restores the icon from iconResId and
 * iconClickListener. Every handler that changes the icon writes those two fields, so they must
 * always describe the icon's non-error look.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.accenture.base.util.KeyboardObserver;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.forms.FormValidator;
import app.navigation.FocusChangeWrapper;
import app.navigation.FocusTrimListener;

public class EditTextHelp extends FrameLayout {

    private TextView titleView;
    private ErrorTextView errorField;
    private View editorContainer;
    private EditTextWithErrorField editField;
    private ImageView infoIcon;
    /**
     * Drawable shown when no error is displayed; -1 means a transparent image is shown instead.
     */
    private int iconResId = -1;
    private TextView titleHelp;
    private View helpImageContainer;
    private TextView helpCaption;
    private ImageView infoLoginIcon;

    // click listener of the icon, restored when the error is cleared
    private OnClickListener iconClickListener;

    /**
     * False when the field is configured with editFocus or validateNewPassword; in that mode the
     * icon is hidden while the field is empty.
     */
    private boolean helpEnabled = true;
    /**
     * Kept by the password watcher, so it only changes for fields configured with
     * validatePassword.
     */
    private boolean hasText = false;

    public EditTextHelp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EditTextWithErrorField getEditField() {
        return editField;
    }

    public TextView getTitleHelp() {
        return titleHelp;
    }

    /**
     * isShown is true only when the panel and all its ancestors are visible.
     */
    public void clickInfoIfShown() {
        if (helpImageContainer.isShown()) {
            infoIcon.performClick();
        }
    }

    /**
     * Wires the field for validation and focus. The focus listener already on the field is handed
     * to FocusChangeWrapper, so listeners that configureField set beforehand are passed into the
     * wrapper rather than discarded.
     */
    public EditTextWithErrorField buildField(@StringRes int title, boolean required,
                                             @StringRes int hint, FormValidator validator, int inputType,
                                             boolean editable,
                                             boolean validatePassword,
                                             KeyboardObserver keyboardObserver) {
        EditTextWithErrorField field = initField(title, required, inputType);
        SpannableString hintSpan = new SpannableString(getResources().getString(hint));
        // The italic span covers the whole hint, from 0 to its length.
        hintSpan.setSpan(new android.text.style.StyleSpan(Typeface.ITALIC), 0, hintSpan.length(), 0);
        field.setHint(hintSpan);
        field.setHintTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_blue_hint));
        validator.watchEditorOptions(field, validatePassword);
        FocusChangeWrapper wrapper = new FocusChangeWrapper(field.getOnFocusChangeListener(), editable, keyboardObserver);
        FocusTrimListener listener = new FocusTrimListener(wrapper);
        field.setOnFocusChangeListener(
                listener);

        return field;
    }

    /**
     * Sets up the help panel and icon behaviour, then builds the field. A value of -1 for
     * messageToShow or drawableId means none. For example, a message with no drawable shows only
     * the text title, while a drawable with no message shows only the image and hides the caption.
     */
    public EditTextWithErrorField configureField(@StringRes int title, boolean required,
                                                 @StringRes int hint, FormValidator validator, int inputType, @DrawableRes int drawableId,
                                                 boolean editable,
                                                 boolean validatePassword,
                                                 boolean validateOnly,
                                                 KeyboardObserver keyboardObserver, @StringRes int messageToShow, boolean editFocus, boolean validateNewPassword) {
        boolean sendMessage;
        boolean addToLoginPassword = true;
        sendMessage = messageToShow != -1 || drawableId != -1;
        infoIcon.setVisibility(VISIBLE);
        if (sendMessage) {
            infoIcon.setImageResource(R.drawable.icon_info_login);
            infoIcon.setColorFilter(null);
            iconResId = R.drawable.icon_info_login;
            if (drawableId == -1) {
                infoLoginIcon.setVisibility(GONE);
                helpCaption.setVisibility(GONE);
                titleHelp.setVisibility(VISIBLE);
                titleHelp.setText(messageToShow);
            } else {
                infoLoginIcon.setVisibility(VISIBLE);
                infoLoginIcon.setImageResource(drawableId);
                titleHelp.setVisibility(GONE);

                if (messageToShow == -1) {
                    helpCaption.setVisibility(GONE);
                } else {
                    helpCaption.setVisibility(VISIBLE);
                    helpCaption.setText(messageToShow);
                }
            }
        } else {
            titleHelp.setVisibility(GONE);
            infoLoginIcon.setVisibility(GONE);
            helpCaption.setVisibility(GONE);
        }

        editorContainer.setFocusable(false);
        editorContainer.setFocusableInTouchMode(false);
        editField.setFocusable(true);
        editField.setFocusableInTouchMode(true);
        // The checks run in a fixed order: validatePassword wins over editFocus, and editFocus
        // wins over validateNewPassword. In the editFocus branch the help panel is shown at once
        // and the icon stays invisible.
        if (validatePassword) {
            setupPasswordToggle(sendMessage, inputType);
            setInfoButton(sendMessage);
        } else if (editFocus) {
            infoIcon.setVisibility(INVISIBLE);
            helpImageContainer.setVisibility(VISIBLE);
            iconResId = -1;

        } else if (!validateNewPassword) {
            setInfoButton(sendMessage);
        } else {
            infoIcon.setVisibility(INVISIBLE);
            iconResId = -1;
        }
        // With editFocus no focus listener is installed here. With validateNewPassword the help
        // panel is shown exactly while the field or its container has focus.
        if(!editFocus) {
            if (validateNewPassword) {
                editField.setOnFocusChangeListener(getShowWithFocus());
                editorContainer.setOnFocusChangeListener(getShowWithFocus());
            } else {
                editField.setOnFocusChangeListener(createFocusListener(validatePassword, sendMessage));
                editorContainer.setOnFocusChangeListener(createFocusListener(validatePassword, sendMessage));
            }
        }

        // Only fields that are neither editFocus nor validateNewPassword keep the help enabled.
        if (!editFocus && !validateNewPassword) {
            addToLoginPassword = true;
        } else {
            addToLoginPassword = false;
        }

        helpEnabled = addToLoginPassword;
        // validateOnly, not validatePassword, is what buildField passes to the validator as its
        // password flag.
        return buildField(title, required, hint, validator, inputType, editable,
                validateOnly,
                keyboardObserver);

    }

    /**
     * Turns the icon into a show/hide-password toggle once text is typed. A one-element array
     * holds the toggle flag so the watcher and the click lambda can both change it. While the flag
     * is true the icon is gray and a click switches to visible-password input; each click flips
     * the flag.
     */
    private void setupPasswordToggle(boolean sendMessage, int inputType) {
        Boolean[] passwordIsShown = {true};
        editField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // A new click listener is created on every text change; the current flag value
                // carries the toggle state across them.
                if (charSequence.length() > 0) {
                    hasText = true;
                    infoIcon.setVisibility(VISIBLE);
                    iconResId = R.drawable.icon_show_password;
                    infoIcon.setImageResource(R.drawable.icon_show_password);
                    if (passwordIsShown[0]) {
                        infoIcon.setColorFilter(getResources().getColor(R.color.line_separ_gray));
                    } else {
                        infoIcon.setColorFilter(getResources().getColor(R.color.msc_blue));
                    }

                    iconClickListener = view -> {
                        if (passwordIsShown[0]) {
                            editField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                            infoIcon.setColorFilter(getResources().getColor(R.color.msc_blue));
                        } else {
                            editField.setInputType(inputType);
                            infoIcon.setColorFilter(getResources().getColor(R.color.line_separ_gray));
                        }

                        // Changing the input type moves the cursor, so it is put back at the end
                        // of the text.
                        editField.setSelection(editField.getText().length());
                        passwordIsShown[0] = !passwordIsShown[0];
                    };

                } else {
                    // Emptying the field resets the toggle to its initial state and restores the
                    // original input type. The early returns skip the setOnClickListener call
                    // below, because setInfoButton already set the listener and a hidden icon
                    // needs none.
                    hasText = false;
                    if(!helpEnabled){
                        infoIcon.setVisibility(INVISIBLE);
                        return;
                    } else {
                        infoIcon.setVisibility(VISIBLE);
                        passwordIsShown[0] = true;
                        editField.setInputType(inputType);
                        if (sendMessage) {
                            iconResId = R.drawable.icon_info_login;
                            infoIcon.setImageResource(R.drawable.icon_info_login);
                            infoIcon.setColorFilter(null);
                            setInfoButton(true);
                            return;
                        } else {
                            iconResId = -1;
                            iconClickListener = null;
                            infoIcon.setImageResource(android.R.color.transparent);
                        }
                    }
                }
                // If there is no help message, iconClickListener is null here, which removes click
                // handling from the icon.
                infoIcon.setOnClickListener(iconClickListener);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Keeps the help panel visible exactly while the view has focus.
     */
    private View.OnFocusChangeListener getShowWithFocus() {
        return (view, b) -> updateHelpVisibility(view, b);
    }

    private View.OnFocusChangeListener createFocusListener(boolean validatePassword, boolean sendMessage) {
        return (view, b) -> onFocusLost(validatePassword, sendMessage, view, b);
    }

    /**
     * Without a message only the stored listener is cleared. The icon keeps its current listener
     * until setError or a text change applies iconClickListener again.
     */
    private void setInfoButton(boolean sendMessage) {
        if (sendMessage) {
            iconClickListener = this::onInfoClicked;
            infoIcon.setOnClickListener(iconClickListener);
        } else {
            iconClickListener = null;
        }

    }

    /**
     * Acts only when focus is lost. A password field that has text keeps the show-password image.
     * Otherwise the info icon returns if a message exists, and iconResId is updated to match.
     */
    private void onFocusLost(boolean validatePassword, boolean sendMessage, View view, boolean b) {
        if (!b) {
            helpImageContainer.setVisibility(GONE);
            if (validatePassword && editField.getText() != null && !editField.getText().toString().isEmpty()) {
                iconResId = R.drawable.icon_show_password;
                infoIcon.setImageResource(R.drawable.icon_show_password);
            } else if (sendMessage) {
                iconResId = R.drawable.icon_info_login;
                infoIcon.setImageResource(R.drawable.icon_info_login);
                infoIcon.setColorFilter(null);
            }
        }
    }

    private void updateHelpVisibility(View view, boolean b) {
        helpImageContainer.setVisibility(b ? VISIBLE : GONE);
    }

    /**
     * setText("") also fires the password watcher, which resets the toggle. After that the icon is
     * restored from the shared state instead of the delete icon.
     */
    private void onClearClicked(View view) {
        editField.setText("");
        infoIcon.setOnClickListener(iconClickListener);
        if (iconResId == -1) {
            infoIcon.setImageResource(android.R.color.transparent);
        } else {
            infoIcon.setImageResource(iconResId);
        }
    }

    private void hideHelp() {
        helpImageContainer.setVisibility(GONE);
    }

    /**
     * Runs 250 ms after onInfoClicked removed the listeners. It clears any error, marks the help
     * as open with the filled info icon, shows the panel, and reattaches both listeners.
     */
    private void restoreFocusListeners(View.OnFocusChangeListener listener, View.OnFocusChangeListener oldOnFocusChangeListener) {
        editField.setError(null);
        iconResId = R.drawable.icon_info_login_full;
        infoIcon.setImageResource(R.drawable.icon_info_login_full);
        helpImageContainer.setVisibility(VISIBLE);
        editField.setOnFocusChangeListener(listener);
        editorContainer.setOnFocusChangeListener(oldOnFocusChangeListener);
    }

    /**
     * Toggles the help panel. On close, setting the same text again fires the text watchers, and
     * hideHelp is posted so it runs after the focus request has been handled. On open, the focus
     * listeners are removed first, so that hiding the keyboard and the focus changes it causes
     * cannot run onFocusLost, which would hide the panel.
     */
    private void onInfoClicked(View view) {
        if (helpImageContainer.isShown()) {
            editField.requestFocus();
            editField.setText(editField.getText());
            iconResId = R.drawable.icon_info_login;
            infoIcon.setImageResource(R.drawable.icon_info_login);
            infoIcon.setColorFilter(null);
            editField.post(this::hideHelp);


        } else {
            View.OnFocusChangeListener listener = editField.getOnFocusChangeListener();
            View.OnFocusChangeListener oldOnFocusChangeListener = editorContainer.getOnFocusChangeListener();
            editField.setOnFocusChangeListener(null);
            editorContainer.setOnFocusChangeListener(null);
            KeyboardUtils.hideKeyboardForView(this);
            editField.postDelayed(() -> restoreFocusListeners(listener, oldOnFocusChangeListener), 250);
        }
    }

    /**
     * A required field gets " *" appended to its title, so "Email" becomes "Email *". setInputType
     * can replace the typeface (password types do this), so the typeface read before the call is
     * applied again.
     */
    public EditTextWithErrorField initField(@StringRes int title, boolean required, int inputType) {
        Typeface defaultTypeface = editField.getTypeface();
        if (required) {
            titleView.setText(getResources().getString(title).concat(" *"));
        } else {
            titleView.setText(title);
        }

        editField.setErrorField(errorField);
        editField.setInputType(inputType);
        editField.setTypeface(defaultTypeface);
        editorContainer.setFocusable(false);
        editorContainer.setFocusableInTouchMode(false);
        editField.setFocusable(true);
        editField.setFocusableInTouchMode(true);
        return editField;
    }

    /**
     * Called by the inner field each time its error changes. Any non-null error, even an empty
     * one, activates the container. The delete icon appears only when the field has text; with an
     * empty field the icon is left as it was.
     */
    public void setError(CharSequence error) {
        editorContainer.setActivated(error != null);
        if (error != null) {
            if (!editField.getText().toString().isEmpty()) {
                infoIcon.setVisibility(VISIBLE);
                infoIcon.setColorFilter(null);
                infoIcon.setImageDrawable(getResources().getDrawable(R.drawable.delete_icon));
                infoIcon.setOnClickListener(this::onClearClicked);
            }
        } else {
            // When the error is cleared, the icon stays hidden only if help is disabled and the
            // field is empty; in every other case it returns to its stored image and listener.
            if(!helpEnabled && !hasText){
                infoIcon.setVisibility(INVISIBLE);
            } else {
                infoIcon.setVisibility(VISIBLE);
                infoIcon.setOnClickListener(iconClickListener);
                if (iconResId == -1) {
                    infoIcon.setImageResource(android.R.color.transparent);
                } else {
                    infoIcon.setImageResource(iconResId);
                }
            }
        }
    }

    void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_edit_text_help, this, true);
        titleView = (TextView) findViewById(android.R.id.text1);
        errorField = (ErrorTextView) findViewById(android.R.id.text2);
        editorContainer = findViewById(R.id.editor);
        editField = (EditTextWithErrorField) findViewById(android.R.id.edit);
        // Links the inner field back to this view, so errors set on the field reach setError here.
        editField.setParentEditText(this);
        infoIcon = (ImageView) findViewById(android.R.id.icon);

        helpImageContainer = findViewById(R.id.image_help);
        titleHelp = (TextView) findViewById(R.id.title_help);
        infoLoginIcon = findViewById(R.id.img_info_login);
        helpCaption = findViewById(R.id.help_caption);

    }

    // The inner views' ids are the same in every field of a form: each field keeps their state under its own id.
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // The children are saved into a private array that is stored in a Bundle under this view's
        // id, so several fields with the same child ids do not overwrite each other. A view
        // without an id saves nothing.
        SparseArray<Parcelable> inner = new SparseArray<>();
        super.dispatchSaveInstanceState(inner);
        Bundle state = new Bundle();
        state.putSparseParcelableArray("inner", inner);
        if (getId() != NO_ID) container.put(getId(), state);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restores only if a Bundle was saved under this view's id; otherwise the children keep
        // their current state.
        Parcelable state = container.get(getId());
        if (state instanceof Bundle) super.dispatchRestoreInstanceState(((Bundle) state).getSparseParcelableArray("inner"));
    }

}
