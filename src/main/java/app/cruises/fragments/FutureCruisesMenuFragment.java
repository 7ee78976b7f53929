/*
 * Loads the future-cruise menu and fills a header with it. loadMenu passes the given listener to
 * the section service's getFutureCruiseMenu request. bindMenuContent writes a menu into the views,
 * so the fragment's view must already exist when it is called. The header shows the location's
 * description as the title, its short text as the deck, and the menu's time ranges. When the menu
 * has no location, the header views are hidden only on smartphones.
 */
package app.cruises.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.TimeLayout;
import com.accenture.msc.model.NewMscSection.NewMscSectionMenu;
import com.msccruises.mscforme.R;

import app.ui.mscsection.NewMscMenuFragment;

public class FutureCruisesMenuFragment extends NewMscMenuFragment {

    public static FutureCruisesMenuFragment newInstance() {
        return new FutureCruisesMenuFragment();
    }

    @Override
    public void loadMenu(SpinnerRequestListener<NewMscSectionMenu> spinnerRequestListener) {
        getPresenter().getNewMscSectionService().getFutureCruiseMenu(spinnerRequestListener);
    }

    @Override
    public void bindMenuContent(NewMscSectionMenu menu) {
        // With no location, other devices keep whatever the layout already shows in these three
        // views.
        if (menu.getLocation() != null) {
            ((TextView) getView().findViewById(R.id.title)).setText(menu.getLocation().getDescription());
            ((TextView) getView().findViewById(com.msccruises.mscforme.R.id.deck)).setText(menu.getLocation().toShortString());
            ((TimeLayout) getView().findViewById(com.msccruises.mscforme.R.id.time_layout)).showRanges(menu.getListTime(), true);
        } else if (MscApplication.isSmartphone()) {
            // GONE rather than INVISIBLE, so the empty header takes no space.
            getView().findViewById(R.id.title).setVisibility(View.GONE);
            getView().findViewById(com.msccruises.mscforme.R.id.deck).setVisibility(View.GONE);
            getView().findViewById(com.msccruises.mscforme.R.id.time_layout).setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.msccruises.mscforme.R.layout.fragment_future_cruises_menu, container, false);
    }
}
