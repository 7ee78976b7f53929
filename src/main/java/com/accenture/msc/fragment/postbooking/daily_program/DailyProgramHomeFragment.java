/*
 * Landing screen of the daily program. When the view is created it shows a phone or tablet
 * background, blanks the offer count and asks the media manager for the programs. When they arrive
 * it loads a group for the special offers count and wires the three entry buttons. Discover and
 * highlighted set the tab in the shared master state and open the time fragment; special offers
 * opens its own screen. The buttons have no listeners until the programs have loaded.
 */
package com.accenture.msc.fragment.postbooking.daily_program;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.postbooking.daily_program.DailyProgramMasterFragment.ProgramTab;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.msccruises.mscforme.R;

import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;
import com.android.volley.Response;

public class DailyProgramHomeFragment extends NavigationFormFragment {
    private TextView specialOffersText;
    /**
     * Created once in the constructor, so the same listener instance is handed to loadPrograms
     * each time the view is created.
     */
    private Response.Listener<DailyPrograms> programsCallback;


    public DailyProgramHomeFragment() {
        programsCallback = programs -> onProgramsLoaded(programs);
    }

    /**
     * A null group shows a count of 0.
     */
    private void showOffersCount(@Nullable DailyPrograms.DailyProgramsGroup highlighted) {
        specialOffersText.setText(getString(R.string.special_offers)
                .replace("{offersNumb}",
                        String.valueOf(highlighted != null ? highlighted.size() : 0)));
    }

    private void onDiscoverClick(View view) {
        getMasterController().setTab(ProgramTab.DAILY_PROGRAMS);
        // Discover clears the chosen categories so the list opens unfiltered; the highlighted
        // entry leaves them as they are.
        getMasterController().resetCategories();
        FragmentUtils.navigateWithResultSimple(this, DailyProgramTimeFragment.newInstance());
    }

    private void onHighlightedClick(View view) {
        getMasterController().setTab(ProgramTab.HIGLIGHTED);
        FragmentUtils.navigateWithResultSimple(this, DailyProgramTimeFragment.newInstance());

    }

    private void onSpecialOffersClick(View view) {
        FragmentUtils.navigateWithResultSimple(this, SpecialOffersFragment.newInstance());
    }

    private void onProgramsLoaded(DailyPrograms programs) {
        // The offers count comes from this separately loaded group, not from the programs
        // argument.
        MscApplication.getMediaManager().loadGroup(this, highlighted -> {
            showOffersCount(highlighted);
        });
        getView().findViewById(R.id.discover_now).setOnClickListener(view -> {
            onDiscoverClick(view);
        });
        getView().findViewById(R.id.highlighted_activities).setOnClickListener(view -> {
            onHighlightedClick(view);
        });
        getView().findViewById(R.id.special_offers).setOnClickListener(view -> {
            onSpecialOffersClick(view);
        });
    }

    public static DailyProgramHomeFragment newInstance() {
        return new DailyProgramHomeFragment();
    }

    public DailyProgramMasterFragment.ProgramState getMasterController() {
        return DailyProgramMasterFragment.findProgramState(this);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_program_fragment, container, false);
    }

    @Override public void onResume() {
        super.onResume();

        FragmentHelper.configureToolbar(false, null, null, null, this);
        // The list screens set this flag to false in their onResume; the home screen sets it back
        // to true.
        FragmentHelper.setListFlag(true, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.specialOffersText = view.findViewById(R.id.special_offers_txt);
        // The placeholder together with its parentheses becomes a space until the count is known;
        // showOffersCount later builds a fresh string and replaces only "{offersNumb}".
        specialOffersText.setText(getString(R.string.special_offers).replace(("({offersNumb})"), " "));

        final boolean smartphone = MscApplication.isSmartphone();
        ImageView imageView = view.findViewById(R.id.daily_program_img);
        Drawable imageResource = getDrawable(smartphone
                ? R.drawable.daily_program_home_background
                : R.drawable.daily_program_home_background_tablet);
        imageView.setImageDrawable(imageResource);
        Logger2.warnWithTag("DailyProgramParse", "Start call");
        MscApplication.getMediaManager().loadPrograms(this, programsCallback);
    }

}
