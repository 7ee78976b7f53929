/*
 * Base screen for picking travel mates from a list, where subclasses supply the passengers, the
 * main passenger, the adapter, the warning text and the next step. onViewCreated lists every
 * passenger except the main one. On confirm, the adapter's picks plus the main passenger go to
 * setPassengers and then onSelectionComplete, after a confirmation dialog when requiresWarning is
 * true.
 */
package app.creditcard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;

import ui.adapter.PassengerListAdapter;

import app.fragment.NavigationFormFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class PassengerSelectionFragment extends NavigationFormFragment {

    protected PassengerListAdapter adapter;
    /**
     * Captured in onViewCreated before the confirm listener is attached, and reused when
     * confirming.
     */
    protected BasePassengerWrapper currentPassenger;

    protected abstract PassengerListAdapter createAdapter(List<BasePassengerWrapper> passengers);

    protected abstract List<BasePassengerWrapper> getPassengers();

    protected abstract BasePassengerWrapper getCurrentPassenger();

    protected abstract void setPassengers(List<BasePassengerWrapper> selectedPaxs);

    protected abstract String getWarningMessage();

    protected abstract void onSelectionComplete();

    protected boolean requiresWarning() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        currentPassenger = getCurrentPassenger();

        RecyclerView rvList = view.findViewById(R.id.recycler_users);
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The current passenger is always part of the selection, so it is not listed.
        List<BasePassengerWrapper> passengers = getPassengers();
        List<BasePassengerWrapper> others = new ArrayList<>();
        for (BasePassengerWrapper wrapper : passengers)
            if (!wrapper.getPassenger().getPassengerId().equalsIgnoreCase(currentPassenger.getPassenger().getPassengerId()))
                others.add(wrapper);

        adapter = createAdapter(others);
        rvList.setAdapter(adapter);

        View confirmButton = view.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));
    }

    private void onConfirmAddPassenger(DialogInterface dialog, int which) {
        List<BasePassengerWrapper> passengers = adapter.getSelectedPassengers();
        // The main passenger is added after the picks, so picking C yields C then A.
        passengers.add(currentPassenger);
        setPassengers(passengers);
        onSelectionComplete();
    }

    private void onConfirmClicked(View view) {
        // Only the dialog's confirm button continues, running the same steps as the direct path
        // below.
        if (requiresWarning()) {            DialogHelper.createBuilder(getContext())
                    .setMessage(getWarningMessage())
                    .setPositiveButton(getString(R.string.confirm), (dialog, which) -> onConfirmAddPassenger(dialog, which))
                    .setNegativeButton(null)
                    .show();
        } else {
            List<BasePassengerWrapper> passengers = adapter.getSelectedPassengers();
            passengers.add(currentPassenger);
            // Storing the selection before onSelectionComplete means the next step starts with it
            // in place.
            setPassengers(passengers);
            onSelectionComplete();
        }
    }
}
