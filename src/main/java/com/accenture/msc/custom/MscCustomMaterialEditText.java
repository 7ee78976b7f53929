/*
 * A labelled text field built from a TextInputLayout, an AutoCompleteTextView, a label, an error
 * line and an expandable info panel, all inflated from getLayout into a vertical LinearLayout.
 * init caches the children and, when XML attributes exist, applies the hint, label and input type
 * from them. Other methods set up the end icon as a password toggle, a custom info icon or a plain
 * drawable, and switch between normal, error and disabled looks. Text listeners are added to the
 * inner edit text rather than replacing earlier ones.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.accenture.msc.AttributeIds;
import com.google.android.material.textfield.TextInputLayout;
import com.msccruises.mscforme.R;

public class MscCustomMaterialEditText extends LinearLayout {
    protected TextView labelView;
    protected AutoCompleteTextView editText;
    protected TextInputLayout editTextLayout;
    protected ErrorTextView errorView;
    protected LinearLayout infoLayout;
    protected TextView infoTitle;
    protected ImageView infoIcon;

    /**
     * On each change, this receives only the new text, from the watcher that
     * setOnTextChangedListener adds.
     */
    public interface TextChangedListener {
        void onTextChanged(CharSequence s);
    }

    public MscCustomMaterialEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void setupPasswordToggle() {
        editTextLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        editTextLayout.setEndIconDrawable(R.drawable.icon_password_material);
        editTextLayout.setEndIconTintList(ContextCompat.getColorStateList(getContext(), R.color.password_toggle_tint));
        // The end icon is shown only while the field has text. For example, deleting the last
        // character hides the toggle, and typing one character shows it again.
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextLayout.setEndIconVisible(s.length() > 0);
            }
        }
        );
    }

    protected void init(Context context, AttributeSet attrs) {
        // This inflates into this view, so the findViewById calls below search the new children. A
        // subclass may supply another layout through getLayout if that layout uses the same ids.
        inflate(context, getLayout(), this);
        setOrientation(LinearLayout.VERTICAL);
        labelView = (TextView) findViewById(R.id.edit_text_label);
        editTextLayout = (TextInputLayout) findViewById(R.id.material_edit_text_layout);
        editText = (AutoCompleteTextView) findViewById(R.id.material_edit_text);
        errorView = (ErrorTextView) findViewById(R.id.error_message);
        infoLayout = (LinearLayout) findViewById(R.id.info_edit_text);
        infoIcon = findViewById(R.id.info_image);
        infoTitle = findViewById(R.id.info_title);

        String hint = null, label = null;
        // The default of 0 means plain text to setInputType. Without attrs, none of the three
        // setters below run.
        int inputType = 0;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttributeIds.mscCustomMaterialEditText);
            hint = typedArray.getString(0);
            // Indexes 0, 1 and 2 of the mscCustomMaterialEditText array hold the hint, the input
            // type and the label.
            inputType = typedArray.getInt(1, 0);
            label = typedArray.getString(2);
            typedArray.recycle();
            setHint(hint);
            setLabel(label);
            setInputType(inputType);
        }
    }

    public void disableEditing() {
        // Unlike setDisabledAppearance, this keeps a white background and the current text colour.
        editTextLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.msc_white));
        getEditText().setEnabled(false);
    }

    public void setDisabledAppearance() {
        editTextLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_light));
        getEditText().setTextColor(ContextCompat.getColor(getContext(), R.color.line_dark));
        getEditText().setEnabled(false);
    }


    public void showInfo(@DrawableRes int icon, @StringRes int title, boolean showInfoByDefault) {
        // This switches the end icon to custom mode and removes its tint, so the info drawables
        // keep their own colours.
        editTextLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        editTextLayout.setEndIconTintList(null);
        infoIcon.setImageResource(icon);
        infoTitle.setText(getResources().getString(title));
        OnClickListener infoHandler = new OnClickListener() {
            // The toggle state belongs to this listener and starts collapsed, so the first click
            // expands the info panel.
            boolean expand = false;
            @Override
            public void onClick(View v) {
                expand = !expand;
                editTextLayout.setEndIconDrawable(expand ? R.drawable.icon_info_login_full_material : R.drawable.icon_info_login_material);
                infoLayout.setVisibility(expand ? VISIBLE : GONE);
            }
        };
        // When the panel is shown by default, this call sets no click listener, so the panel stays
        // open with the full icon.
        if (showInfoByDefault) {
            infoLayout.setVisibility(VISIBLE);
            editTextLayout.setEndIconDrawable(R.drawable.icon_info_login_full_material);
        } else {
            editTextLayout.setEndIconOnClickListener(infoHandler);
            editTextLayout.setEndIconDrawable(R.drawable.icon_info_login_material);
        }
    }

    public AutoCompleteTextView getEditText() {
        return editText;
    }

    public TextInputLayout getEditTextLayout() {
        return editTextLayout;
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.edit_text_material_layout;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setEditTextLayout(TextInputLayout editTextLayout) {
        // This replaces only the field. Later end-icon, background and info calls act on the given
        // layout, while the inflated one stays in the view hierarchy.
        this.editTextLayout = editTextLayout;
    }

    public void setEndIconDrawable(@DrawableRes int icon) {
        editTextLayout.setEndIconDrawable(icon);
        editTextLayout.setEndIconVisible(true);
        // Clearing the tint shows the drawable in its own colours.
        editTextLayout.setEndIconTintList(null);
    }

    public void setError(String errorMessage) {
        // A null or empty message clears the error: the activated state is turned off and the
        // error line hidden. For example, setError("Required") shows the line and sets the view
        // activated.
        boolean error = !TextUtils.isEmpty(errorMessage);
        setActivated(error);
        setErrorEnabled(error);
        errorView.setError(errorMessage);
    }

    public void setErrorEnabled(boolean enabled) {
        errorView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setHint(String hint) {
        this.editText.setHint(hint);
    }

    // inputType is the layout attribute's value: 0 text, 1 number, 2 password
    public void setInputType(int inputType) {
        switch (inputType) {
            case 0:
                this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                // The toggle is set up before the input type. Each call for type 2 adds another
                // text watcher to the field.
                setupPasswordToggle();
                // Combining the text class with the password variation masks the typed characters.
                this.editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                        InputType.TYPE_CLASS_TEXT);
            default:
                break;
        }
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setLabelRequired(@StringRes int id) {
        // An id of -1 leaves the current label unchanged. Otherwise a string such as "Email"
        // becomes "Email *".
        if (id != -1) {
            String label = getContext().getString(id);
            setLabel(label + " *");
        }
    }

    public void setOnTextChangedListener(TextChangedListener listener) {
        // Each call adds another watcher, so earlier listeners keep firing. Passing null adds a
        // watcher that does nothing.
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setText(String text) {
        // This goes through the normal text-change path, so every added watcher, including the
        // password-toggle one, sees the new text.
        this.editText.setText(text);
    }
}
