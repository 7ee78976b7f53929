/*
 * Filter screen for the daily program. After the program list loads, it fetches the category
 * filters with a spinner request and shows a functional and an emotional CategoryFilterAdapter as
 * two sections of one list. A pick in either adapter is passed to the other's setFilter.
 * Categories applied earlier are reselected from the ProgramState on open. Apply rebuilds the
 * state's categories from both selections and navigates to the program list, or shows a message
 * when nothing is chosen, while reset clears both adapters and the state.
 */
package com.accenture.msc.fragment.postbooking.daily_program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ClickableViewHolder;
import app.adapter.SectionedAdapter;
import app.cruise.ui.CategoryFilterAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.BaseScreenFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.msccruises.mscforme.R;

/**
 * {@linkplain BaseScreenFragment} that implements the daily program filter.
 * <p>
 * This class integrates two category adapters for the functional and emotional
 * categories to be used when filtering the activities. The filters are loaded
 * from the user state, and the selection is stored back into it when applied.
 * <p>
 * A selection in one adapter narrows the options of the other one.
 */
public class DailyFilterFragment extends BaseScreenFragment {

  /**
   * Null until the categories request answers. Outside the adapters every use checks for null, and
   * the cross-calls inside them run only after both exist.
   */
  private CategoryFilterAdapter functionalFilter;
  private CategoryFilterAdapter emotionalFilter;

  private DailyProgramMasterFragment.ProgramState getProgramState() {
    return DailyProgramMasterFragment.findProgramState(this);
  }

  public static DailyFilterFragment newInstance() {
    return new DailyFilterFragment();
  }

  private void onApplyClick(View button) {
    // The categories are rebuilt from scratch each time, so deselected items don't linger. The
    // flag is true for functional and false for emotional.
    getProgramState().resetCategories();
    if (functionalFilter != null) {
      getProgramState().addCategories(functionalFilter.getSelectedCategories(), true);
    }
    if (emotionalFilter != null) {
      getProgramState().addCategories(emotionalFilter.getSelectedCategories(), false);
    }
    // With nothing picked, the state stays empty and a message dialog is shown instead of
    // navigating.
    if (getProgramState().getCategories().isEmpty()) {
      DialogHelper.createBuilder(getContext()).setMessage(R.string.daily_filter_no_selection).setPositiveListener(null).show();
    } else {

      // Goes to the program list variant chosen for the current device, which reads the new
      // categories from the shared state.
      FragmentUtils.navigateAnimated(this, DailyProgramBaseFragment.createForDevice());

    }
  }

  private void onResetClick(View button) {
    clearFilters();
    // Reset stays on this screen; only Apply navigates.
    getProgramState().resetCategories();
  }

  @Override
  protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstance) {
    // The recycler's adapter is set later, inside loadFilterAdapters, once both the program list
    // and the categories have arrived.
    MscApplication.getMediaManager().loadPrograms(this, this::bindFilters);
  }

  private void bindFilters(DailyPrograms list) {
    // getView is null when the callback arrives after the view was destroyed.
    View layout = getView();
    if (layout == null) {
      return;
    }

    // Configure the categories

    loadFilterAdapters(list);

    layout.findViewById(R.id.apply_button).setOnClickListener(this::onApplyClick);
    // The reset button is optional in the layout, so it is only wired when present.
    View reset = layout.findViewById(R.id.reset_button);
    if (reset != null) {
      reset.setOnClickListener(this::onResetClick);
    }
  }

  // region <ANDROID>
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_filter_page_daily_program, container, false);
  }

  // endregion

  // region <HEADER>
  @Override
  public void onResume() {
    super.onResume();

    String title = getString(R.string.filters);
    BaseMasterFragment.HeaderButton left = BaseMasterFragment.HeaderButton.CLOSE;
    // The RESET header button exists only on smartphones; other devices pass null for the right
    // button.
    BaseMasterFragment.HeaderButton right = MscApplication.isSmartphone()
        ? BaseMasterFragment.HeaderButton.RESET
        : null;
    FragmentHelper.configureToolbar(true, left, right, title, this);
    FragmentHelper.setListFlag(false, this);
  }
  // endregion

  // region <CATEGORY ADAPTERS>
  public void clearFilters() {
    if (functionalFilter != null) {
     functionalFilter.clearFilter();
    }
    if (emotionalFilter != null) {
     emotionalFilter.clearFilter();
    }
  }


  public void loadFilterAdapters(DailyPrograms dailyPrograms) {
    // The request is issued through submit once started. onResponse builds both adapters from the
    // program list and the returned filters.
    new SpinnerRequestListener<DailyPrograms.DailyProgramCategories>(this) {

      @Override
      public void onResponse(DailyPrograms.DailyProgramCategories data) {
        super.onResponse(data);
        // When either input is missing, no adapter is built and the recycler gets no adapter.
        if (dailyPrograms == null || data == null) {
          return;
        }

        functionalFilter = new CategoryFilterAdapter(dailyPrograms.getByFunctionalCategory(), data.getFunctionalFilter(), true) {
          @Override
          protected void onItemClick(ClickableViewHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);
            // Each click narrows the emotional options to those matching the new functional
            // selection.
            emotionalFilter.setFilter(getSelectedCategories());
          }
        };

        emotionalFilter = new CategoryFilterAdapter(dailyPrograms.getByEmotionalCategory(), data.getEmotionalFilter(), false) {
          @Override
          protected void onItemClick(ClickableViewHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);
            // The reverse direction: an emotional pick narrows the functional options.
            functionalFilter.setFilter(getSelectedCategories());
          }
        };

        // Add the adapters to the sectioned list
        SectionedAdapter finalList = new SectionedAdapter();
        finalList.addSection(functionalFilter);
        finalList.addSection(emotionalFilter);
        // The headers don't toggle (clicks locked below): both lists start open.
        for (SectionedAdapter.Section section : finalList.getSections()) section.setExpanded(true);

        // Restores the last applied filter. Each adapter selects its own saved categories and is
        // narrowed by the other kind when that list is non-empty.
        if(!getProgramState().getCategories().isEmpty()) {
          emotionalFilter.selectMatching(getProgramState().getCategories().getEmotionalFilter());
          if(!getProgramState().getCategories().getFunctionalFilter().isEmpty()) {
            emotionalFilter.setFilter(getProgramState().getCategories().getFunctionalFilter());
          }

          functionalFilter.selectMatching(getProgramState().getCategories().getFunctionalFilter());
          if(!getProgramState().getCategories().getEmotionalFilter().isEmpty()) {
            functionalFilter.setFilter(getProgramState().getCategories().getEmotionalFilter());
          }
        }

        // only one selection for each category
        functionalFilter.setMultiSelect(false);
        emotionalFilter.setMultiSelect(false);

        // Locks the section headers, so the sections opened above stay open.
        finalList.setClicksLocked(true);

        getRecyclerView().setAdapter(finalList);
      }

      @Override
      protected boolean submit() {
        getPresenter().getDailyProgramService().loadCategories(this);
        return true;
      }
    }.start();
  }
  // endregion

}
