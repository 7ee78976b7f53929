/*
 * Runs the excursion request started by VelbeliaCardsFragment's excursions click. submit hands the
 * card's presenter and itineraryPort to the strategy's loadExcursions, and onResponse chooses
 * between navigating and a dialog based on the result.
 */
package itinerary;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.postbooking.velbelia.VelbeliaFlowFragment;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.msccruises.mscforme.R;

import app.common.BaseFragment;
import app.navigation.DialogHelper;

/**
 * Loads excursions for the fragment's itinerary and either opens the velbelia flow or shows a
 * dialog.
 */
class VelbeliaExcursionsLoader extends SpinnerRequestListener<VelbeliaExcursions> {

    final VelbeliaCardsFragment fragment;

    VelbeliaExcursionsLoader(VelbeliaCardsFragment fragment, BaseFragment host) {
        super(host);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(VelbeliaExcursions response) {
        super.onResponse(response);
        // A non-empty result opens the velbelia flow for those excursions. An empty one shows a
        // no-result dialog over the card.
        if (!response.isEmpty()) {
            FragmentUtils.navigateWithResultSimple(fragment, VelbeliaFlowFragment.newInstanceForExcursions(response));
        } else {
            DialogHelper.createBuilder(fragment.getContext()).setMessage(R.string.excursion_no_result).setPositiveListener(null).show();
        }
    }

    @Override
    protected boolean submit() {
        // This loader is passed to the strategy as the listener argument, together with the card's
        // presenter and port.
        MscApplication.getConfiguration().getStrategy().loadExcursions(fragment.getPresenter(), this, fragment.itineraryPort);
        return true;
    }
}
