package app.fragment;

import app.session.RatingPrompter;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.RequestResult;

public class LoaderFragment extends NavigationFragment2 {
    protected RequestResult request;
    private RatingPrompter loader;

    @Override
    public void onPause() {
        super.onPause();
        if (loader != null) {
            loader.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MscApplication.getEventBus().getComponent();

        // Created only on the first resume; onPause disposes it but later resumes reuse the same
        // instance.
        if (loader == null) {
            loader = RatingPrompter.create(getActivity(), request);
        }
    }
}
