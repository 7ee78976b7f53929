/*
 * Lets the user choose how to find a passenger to add. The manual button moves to the search form
 * inside the add-passenger graph, and the QR button asks the configured strategy to open a
 * scanner. This screen is the graph's start destination when the configuration enables adding with
 * a QR code.
 */
package com.accenture.msc.fragment.postbooking.add_passenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

public class SearchPassengerSelectionFragment extends NavigationFormFragment {

    public SearchPassengerSelectionFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_passenger_seletion_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar title and focus are set again on every resume, so they are restored when the
        // user returns from the search form or the scanner.
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.guest_add_passenger), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.manually_button).setOnClickListener(this::onManualSearchClick);
        view.findViewById(R.id.qr_code_button).setOnClickListener(this::onQrCodeClick);
    }

    private void onManualSearchClick(View view) {
        // A graph action, so the search form opens inside the master's nav host and can find the
        // session.
        navigateToDestination(R.id.action_SearchPassengerSelectionFragment_to_SearchPassengerFragment);
    }
    private void onQrCodeClick(View view) {
        // The scanner is opened by the application's configured strategy instead of a graph
        // action, so how it is shown depends on that strategy.
        MscApplication.getConfiguration().getStrategy().openQrCodeScanner(this);
    }
}
