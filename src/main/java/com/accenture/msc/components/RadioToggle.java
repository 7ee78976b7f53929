package com.accenture.msc.components;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.accenture.msc.custom.ErrorTextView;
import com.msccruises.mscforme.R;

import validation.FormValidator;

/**
 * Two-option toggle. selectedState is 0 for none, 2 for the first option and 1 for the second.
 */
public class RadioToggle {

    private final TextView labelView;
    private final TextView radio1;
    private final TextView radio2;
    private final ErrorTextView errorView;

    private int selectedState = 0;
    private ToggleListener listener = () -> {};

    /**
     * Initializes the radio toggle from the given xml.
     *
     * @param includeViewRoot the actual container of the cell.
     * @param radioCellId the radio toggle id.
     * @param title       the title
     */
    public RadioToggle(View includeViewRoot, @IdRes int radioCellId, String title, FormValidator validator) {
        View radioCell = includeViewRoot.findViewById(radioCellId);
        labelView = radioCell.findViewById(android.R.id.text1);
        labelView.setText(title);

        radio1 = radioCell.findViewById(R.id.radio1);
        radio1.setOnClickListener(this::onRadio1Click);
        radio2 = radioCell.findViewById(R.id.radio2);
        radio2.setOnClickListener(this::onRadio2Click);

        // errorView is still null at this point and is assigned on the next line.
        validator.attachComponent(this);
        errorView = radioCell.findViewById(android.R.id.text2);
    }

    private void onRadio1Click(View view) {
        selectOption(true);
    }

    private void onRadio2Click(View view) {
        selectOption(false);
    }

    /**
     * true picks radio1 (state 2), false radio2 (state 1). The chosen view gets radio_style_off
     * and white text.
     */
    private void selectOption(boolean singleBerth) {
        if (!singleBerth) {
            radio1.setBackgroundResource(R.drawable.radio_style);
            radio2.setBackgroundResource(R.drawable.radio_style_off);
            radio2.setTextColor(Color.WHITE);
            radio1.setTextColor(Color.GRAY);
            selectedState = 1;
        } else {
            radio1.setBackgroundResource(R.drawable.radio_style_off);
            radio2.setBackgroundResource(R.drawable.radio_style);
            radio2.setTextColor(Color.GRAY);
            radio1.setTextColor(Color.WHITE);
            selectedState = 2;
        }

        // Fires on every selection, including setState calls and re-picking the current option.
        if(listener != null) {
            listener.onToggled();
        }
    }

    /**
     * Get the selected state as a boolean.
     *
     * @return null if no state selected, else true when the first option is selected.
     */
    @Nullable
    public Boolean getBooleanValue() {
        // 2 maps to true, 1 to false, 0 to null.
        return getSelectedState() == 0 ? null : getSelectedState() == 2;
    }

    public ErrorTextView getErrorView() {
        return errorView;
    }

    public TextView getLabelView() {
        return labelView;
    }

    public int getSelectedState() {
        return selectedState;
    }

    /**
     * Find out if the options are visible in the parent layout.
     *
     * @return true if visible.
     */
    public boolean areOptionsShown() {
        // isShown also requires every ancestor to be visible.
        return radio1.isShown() && radio2.isShown();
    }

    /**
     * Set the state from a boolean.
     *
     * @param state true selects the first option, false the second, null changes nothing.
     */
    public void setBooleanValue(@Nullable Boolean state) {
        // null maps to 0, which setState ignores, so an earlier choice cannot be cleared this way.
        setState(state == null ? 0 : state ? 2 : 1);
    }

    /**
     * Sets the listener which will be called when a value changed.
     *
     * @param listener null to remove it.
     */
    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Set the selected value in the form of radio buttons.
     *
     * @param value 2 selects the first option, 1 the second, 0 changes nothing.
     */
    public void setState(int value) {
        // Any nonzero value other than 2, for example 5 or -1, selects the second option.
        if (value != 0) {
            selectOption(value == 2);
        }
    }

    /**
     * View the error.
     *
     * @param errorMsg text.
     */
    public void showError(CharSequence errorMsg) {
        // Only showError makes the view visible. setErrorText leaves visibility unchanged.
        getErrorView().setVisibility(View.VISIBLE);

        setErrorText(errorMsg);
    }

    public void setErrorText(CharSequence errorMsg) {
        errorView.setText(errorMsg);
    }

    public interface ToggleListener {
        void onToggled();
    }
}
