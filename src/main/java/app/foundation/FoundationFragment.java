package app.foundation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.NewMscSection.NewMscSectionMenu;
import com.msccruises.mscforme.R;

import app.ui.mscsection.NewMscMenuFragment;

/**
 * The MSC Foundation menu: title, description, gallery and the entries (how we work, mission,
 * statute, projects), loaded from the foundation menu endpoint.
 */
public class FoundationFragment extends NewMscMenuFragment {

    public static FoundationFragment newInstance() {
        return new FoundationFragment();
    }

    @Override
    public void loadMenu(SpinnerRequestListener<NewMscSectionMenu> spinnerRequestListener) {
        getPresenter().getAccountInfo().requestMenu(spinnerRequestListener);
    }

    @Override
    public void bindMenuContent(NewMscSectionMenu menu) {
        // The foundation menu has no location: only the common parts bound by bindMenu are shown.
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_foundation_menu, container, false);
    }
}
