/*
 * A phone input combining a prefix dropdown with a free-text number field, reusing the parent's
 * dropdown, label and error fields but inflating its own layout. Its init replaces the parent's
 * setup completely, so the arrow resizing and vertical orientation from the parent are not applied
 * here. Selection and the number are read together through getPhone and written through setPhone,
 * which goes through setSelectionPrefix. Error methods switch the activated state of each of the
 * two input layouts separately while sharing the single error view.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.accenture.base.util.Logger2;
import com.accenture.msc.AttributeIds;
import com.accenture.msc.model.checkin.Phone;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.google.android.material.textfield.TextInputLayout;
import com.msccruises.mscforme.R;

import validation.FormValidator;

public class MscCustomMaterialSpinnerAndEditText extends MscCustomMaterialSpinner {

	protected AutoCompleteTextView editText;
	protected TextInputLayout editTextLayout;

	public MscCustomMaterialSpinnerAndEditText(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context, AttributeSet attrs) {
		View.inflate(context, getLayout(), this);
		editTextLayout = (TextInputLayout) findViewById(R.id.phone_edit_text_layout);
		inputLayout = (TextInputLayout) findViewById(R.id.phone_dropdown_layout);
		editText = findViewById(R.id.phone_edit_text);
		dropdown = findViewById(R.id.phone_dropdown);
		labelView = (TextView) findViewById(R.id.phone_dropdown_label);
		errorView = findViewById(R.id.error_message);
		if (attrs != null) {
			// Reads this styleable array as edit-text hint at index 0, label at index 1 and
			// dropdown hint at index 2.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, AttributeIds.materialSpinnerAndEditText);
			String editTextHint = typedArray.getString(0);
			String dropDownHint = typedArray.getString(2);
			String labelText = typedArray.getString(1);
			typedArray.recycle();
			setupSelectionListener();
			setHint(dropDownHint);
			setEditTextHint(editTextHint);
			setLabel(labelText);
		}

		dropdown.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				Logger2.warn("afterTextChanged ["+s+"]");
				// truncate selected text for small devices
				final int maxSelectionLength = 5;
				if (s.length() > maxSelectionLength){
					final String text = s.subSequence(0, maxSelectionLength - 1) + "\u2026";
					dropdown.setText(text);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Logger2.warn("beforeTextChanged");
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Logger2.warn("onTextChanged");
			}
		});
	}

	/**
	 * A labelId of -1 skips the label; required appends " *". The labelSuffix argument is used as
	 * the initial prefix selection. The adapter goes straight to the dropdown, so the parent's
	 * end-icon logic is not run.
	 */
	public <T extends ListAdapter & Filterable> void bind(@StringRes int labelId, String labelSuffix, T spinnerAdapter, FormValidator formValidator, boolean required) {
		if (labelId != -1) {
			setLabel(getContext().getString(labelId) + (required ? " *" : ""));
		}
		this.dropdown.setAdapter(spinnerAdapter);
		setSelectionPrefix(labelSuffix);
		formValidator.watchEditor(this.editText);
		formValidator.attachSpinnerAndEditText(this);
	}

	public AutoCompleteTextView getEditText() {
		return this.editText;
	}

	@Override
	protected int getLayout() {
		return R.layout.dropdown_material_and_edit_text_layout;
	}

	public Phone getPhone() {
		// Reads the dropdown's selected field directly; the prefix is the selected element's
		// value, or null when nothing or a non-SpinnerElement is selected.
		return new Phone((this.editText.getText() != null ? this.editText.getText().toString() : null), this.dropdown.selected instanceof SpinnerElement ? ((SpinnerElement) this.dropdown.selected).getValue() : null);
	}

	public void setEditTextError(String text) {
		// Only the number field is marked; the dropdown layout is explicitly deactivated so at
		// most this one is flagged.
		this.editTextLayout.setActivated(!TextUtils.isEmpty(text));
		this.errorView.setError(text);
		this.inputLayout.setActivated(false);

	}

	public void setEditTextHint(String hint) {
		this.editText.setHint(hint);
	}

	@Override
	public void setError(String errorMessage) {
		this.inputLayout.setActivated(!TextUtils.isEmpty(errorMessage));
		this.editTextLayout.setActivated(!TextUtils.isEmpty(errorMessage));
		this.errorView.setError(errorMessage);
	}

	public void setPhone(Phone phone) {
		if (phone == null) {
			// A null phone becomes an empty number with a null prefix, which clears the dropdown
			// selection.
			phone = new Phone("", null);
		}
		this.editText.setText(phone.getNumber());
		setSelectionPrefix(phone.getPrefix());
	}

	/**
	 * Matches the element value case-insensitively and takes the first hit. It expects every
	 * adapter item to be a SpinnerElement with a non-null value; no match leaves the selection as
	 * it was.
	 */
	public void setSelectionPrefix(String selection) {
		if (TextUtils.isEmpty(selection)) {
			this.dropdown.setSelection((SpinnerElement) null);
			return;
		}
		if (getAdapter() != null) {
			for (int i = 0; i < getAdapter().getCount(); i++) {
				SpinnerElement spinnerElement = (SpinnerElement) getAdapter().getItem(i);
				if (spinnerElement.getValue().equalsIgnoreCase(selection)) {
					this.dropdown.setSelection(spinnerElement);
					return;
				}
			}
		}
	}

	public void setSpinnerError(String text) {
		// Mirror of setEditTextError: flags the dropdown layout and deactivates the number field.
		this.inputLayout.setActivated(!TextUtils.isEmpty(text));
		this.errorView.setError(text);
		this.editTextLayout.setActivated(false);
	}
}
