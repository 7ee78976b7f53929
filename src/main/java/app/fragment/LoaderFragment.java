package app.fragment;

import app.session.RatingPrompter;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.RequestResult;

public class LoaderFragment extends NavigationFormFragment {
    protected RequestResult request;
    private RatingPrompter loader;

    @Override
    public void onPause() {
        super.onPause();
        if (loader != null) {
            loader.dispose();
            loader = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MscApplication.getEventBus().getComponent();

        // Created on resume; onPause disposes and clears it, so a later resume creates a new
        // instance.
        if (loader == null) {
            loader = RatingPrompter.create(getActivity(), request);
        }
    }
}
