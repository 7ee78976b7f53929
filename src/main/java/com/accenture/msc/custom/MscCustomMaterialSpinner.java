/*
 * A labelled dropdown field built from an inflated layout: a label, a material text-input layout,
 * an autocomplete dropdown and an error view. Selections made in the dropdown come back through a
 * selection callback into onSelectionChanged, which sets the start icon from the chosen
 * SpinnerElement and forwards it to the optional listener. Callers can also select
 * programmatically by position, element, value or key, and all of these end in the dropdown's
 * setSelection. The end arrow icon appears only while the adapter has items, both when an adapter
 * is set and when the enabled state changes.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.accenture.base.util.Logger2;
import com.accenture.msc.AttributeIds;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.google.android.material.textfield.TextInputLayout;
import com.msccruises.mscforme.R;

import app.adapters.HighlightSpinnerAdapter;

public class MscCustomMaterialSpinner extends LinearLayout {

	protected TextInputLayout inputLayout;
	protected MscAutoCompleteTextView dropdown;
	protected TextView labelView;
	protected ErrorTextView errorView;
	/**
	 * Optional and may stay null; each path that notifies it checks for null first.
	 */
	protected OnSpinnerItemSelectedListener itemSelectedListener;

	public MscCustomMaterialSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Used whenever the field is disabled or has nothing to pick: grey text and no end icon, so
	 * the field doesn't look openable.
	 */
	private void applyDisabledStyle() {
		dropdown.setTextColor(ContextCompat.getColor(getContext(),R.color.line_dark));
		inputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
		inputLayout.setEndIconDrawable(null);
	}

	private void applyEnabledStyle() {
		dropdown.setTextColor(ContextCompat.getColor(getContext(),R.color.msc_blue));
		inputLayout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
		inputLayout.setEndIconDrawable(R.drawable.arrow_selector);
	}

	/**
	 * A null selection only reports onNothingSelected and leaves the previous start icon in place.
	 * A SpinnerElement updates the start icon and then notifies the listener. Any other object
	 * type is ignored.
	 */
	private void onSelectionChanged(Object object) {
		if (object == null) {
			if (this.itemSelectedListener != null) {
				this.itemSelectedListener.onNothingSelected();
			}
			return;
		}
		if (object instanceof SpinnerElement) {
			SpinnerElement spinnerElement = (SpinnerElement) object;
			inputLayout.setStartIconDrawable(spinnerElement.getDrawable());
			if (this.itemSelectedListener != null) {
				this.itemSelectedListener.onItemSelected(spinnerElement);
			}
		}
	}

	/**
	 * Runs from the constructor, before any subclass fields are set, so a getLayout override must
	 * return a constant and not depend on subclass state.
	 */
	protected void init(Context context, AttributeSet attrs) {
		View.inflate(context, getLayout(), this);
		setOrientation(LinearLayout.VERTICAL);
		labelView = (TextView) findViewById(R.id.dropdown_label);
		inputLayout = findViewById(R.id.dropdown_layout);
		dropdown = findViewById(R.id.dropdown);
		errorView = findViewById(R.id.error_message);

		// set correct arrow size and padding of the end icon
		try {
			// Reaches into the TextInputLayout's own child hierarchy (frame, then end-icon
			// container, then its image) to resize the arrow. If that structure differs, a cast or
			// null access throws, the exception is logged, and the default icon size stays.
			FrameLayout parentLayout = (FrameLayout) inputLayout.getChildAt(0);
			ViewGroup endLayout = (ViewGroup) parentLayout.getChildAt(1);
			ImageView arrowView = (ImageView) endLayout.getChildAt(0);
			// Converts 15 dp to pixels for the current density; at density 2.0 this gives 30 px,
			// used for both side paddings and the arrow's width and height.
			int dpToHorizontalDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
			endLayout.setPadding(dpToHorizontalDp, 0, dpToHorizontalDp,0);
			LinearLayout.LayoutParams layoutParams = (LayoutParams) arrowView.getLayoutParams();
			layoutParams.width = dpToHorizontalDp;
			layoutParams.height = dpToHorizontalDp;
			arrowView.setLayoutParams(layoutParams);
			arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		} catch (Exception e) {
			Logger2.logException(e);
		}

		// The selection callback is only registered here, so a spinner built without XML
		// attributes never calls onSelectionChanged or its listener.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, AttributeIds.materialSpinner);
			// Index 1 of the styleable array is read as the label and index 0 as the hint.
			String labelContent = typedArray.getString(1);
			String hint = typedArray.getString(0);
			typedArray.recycle();
			setupSelectionListener();
			setLabel(labelContent);
			setHint(hint);
		}

	}

	protected void setupSelectionListener() {
		this.dropdown.addSelectionCallback(this::onSelectionChanged);
	}

	public ListAdapter getAdapter() {
		return this.dropdown.getAdapter();
	}

	@LayoutRes
	protected int getLayout() {
		return R.layout.dropdown_material_layout;
	}

	public Object getSelectedItem() {
		return this.dropdown.getSelected();
	}

	/**
	 * An adapter that is null or has zero items removes the end icon.
	 */
	public <T extends SpinnerElement> void setAdapter(HighlightSpinnerAdapter<T> adapter) {
		this.dropdown.setAdapter(adapter);
		if (adapter != null && adapter.getCount() != 0) {
			inputLayout.setEndIconDrawable(R.drawable.arrow_selector);
		} else {
			inputLayout.setEndIconDrawable(null);
		}
	}

	@Override
	public void setBackgroundColor(int backgroundColor) {
		this.dropdown.setBackgroundColor(backgroundColor);
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.dropdown.setEnabled(enabled);
		// Enabling still applies the disabled style when there is no adapter or it is empty.
		if (enabled && getAdapter() != null && getAdapter().getCount() != 0) {
			applyEnabledStyle();
		} else {
			applyDisabledStyle();
		}
	}

	public void setError(String errorMessage) {
		// Activated is true exactly when the message is non-empty; an empty or null message
		// therefore clears the activated state.
		setActivated(!TextUtils.isEmpty(errorMessage));
		this.errorView.setError(errorMessage);
	}

	public void setErrorEnabled(boolean enabled) {
		this.errorView.setVisibility(enabled ? VISIBLE : GONE);
	}

	public void setHint(String hint) {
		this.dropdown.setHint(hint);
	}

	public void setLabel(String label) {
		this.labelView.setText(label);
	}

	public void setOnMscSpinnerItemSelectedListener(OnSpinnerItemSelectedListener itemSelectedListener) {
		this.itemSelectedListener = itemSelectedListener;
	}

	public void setSelection(int position) {
		// Assumes an adapter is set; an item that is not a SpinnerElement leaves the selection
		// unchanged.
		Object item = getAdapter().getItem(position);
		if (item instanceof SpinnerElement) {
			this.dropdown.setSelection((SpinnerElement) item);
		}
	}

	public void setSelection(SpinnerElement spinnerElement) {
		this.dropdown.setSelection(spinnerElement);
	}

	/**
	 * Empty or null input clears the selection. Otherwise the first item whose value matches
	 * case-insensitively is selected; for example "it" matches value "IT". If nothing matches, or
	 * there is no adapter, the current selection stays. Every adapter item is cast to
	 * SpinnerElement.
	 */
	public void setSelection(String selection) {
		if (TextUtils.isEmpty(selection)) {
			setSelection((SpinnerElement) null);
			return;
		}
		if (getAdapter() != null) {
			for (int i = 0; i < getAdapter().getCount(); i++) {
				SpinnerElement spinnerElement = (SpinnerElement) getAdapter().getItem(i);
				if (spinnerElement != null && spinnerElement.getValue() != null && spinnerElement.getValue().equalsIgnoreCase(selection)) {
					setSelection(spinnerElement);
					return;
				}
			}
		}
	}

	/**
	 * Same lookup as setSelection(String), but it compares each item's key instead of its value.
	 */
	public void setSelectionKey(String selection) {
		if (TextUtils.isEmpty(selection)) {
			setSelection((SpinnerElement) null);
			return;
		}
		if (getAdapter() != null) {
			for (int i = 0; i < getAdapter().getCount(); i++) {
				SpinnerElement spinnerElement = (SpinnerElement) getAdapter().getItem(i);
				if (spinnerElement != null && spinnerElement.getKey() != null && spinnerElement.getKey().equalsIgnoreCase(selection)) {
					setSelection(spinnerElement);
					return;
				}
			}
		}
	}

	public interface OnSpinnerItemSelectedListener {

		void onItemSelected(SpinnerElement spinnerElement);

		void onNothingSelected();
	}
}
