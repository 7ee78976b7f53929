/*
 * Tells the user the selected product is fully booked and clears the selection in the shared
 * master state. The recap is read before resetSelection, so the name in the title comes from the
 * selection being cleared.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.msc.model.foodAndBeverage.FandBRecapInterface;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;

/**
 * Opened when the valralia availability request returns anything other than DIRECTCHOOSE.
 */
public class FullyBookedFragment extends FormFragment {


    public static FullyBookedFragment newInstance() {
        return new FullyBookedFragment();
    }

    private FoodAndBeverageMasterFragment.MasterState getMasterHost() {
        return FoodAndBeverageMasterFragment.findMasterState(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_no_restaurant, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FandBRecapInterface recap = getMasterHost().getRecap();
        getMasterHost().resetSelection();
        TextView title = (TextView) view.findViewById(R.id.title);
        // The {nameProduct} placeholder in the title string is replaced with the recap's name.
        title.setText(getString(R.string.food_and_beverage_full_booked_title).replace("{nameProduct}",recap.getName()));

        view.findViewById(R.id.button_continue).setOnClickListener(this::onContinueClicked);
    }

    /**
     * Continue only hides the keyboard; this fragment starts no navigation of its own.
     */
    private void onContinueClicked(View view) {
        hideKeyboard();
    }
}
