/*
 * Hosts the daily program screens and owns the ProgramState that its children read and write: the
 * chosen activity, tab, filter categories and a shoreside flag. When its view is created while
 * isStopped() holds, it builds a new state and pushes one root child. That child is the activity
 * card when an activity was given, directly or through pendingActivity, the special offers or time
 * list for a given tab, or the home screen otherwise. Header callbacks for filter, change and
 * reset go to the DailyProgramTimeFragment in the content container, if one is there.
 */
package com.accenture.msc.fragment.postbooking.daily_program;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.fragment.BaseMasterFragment;
import app.common.BaseFragment;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;

import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.msccruises.mscforme.R;

import java.util.List;

/**
 * {@linkplain BaseMasterFragment} for the daily programs module.
 * <p>
 * The user's selection is kept in a {@linkplain ProgramState} that child
 * fragments look up through {@link #findProgramState(BaseFragment)}.
 *
 * @see ProgramState
 */
public class DailyProgramMasterFragment extends BaseMasterFragment {

  /** Activity to open on the next view creation; consumed once. */
  public static DailyActivity pendingActivity;

  /** Selection state shared with the child fragments. */
  public final class ProgramState {

    /**
     * Starts empty. resetCategories replaces the object instead of clearing it, so a reference
     * taken earlier from getCategories keeps the old selection.
     */
    private DailyPrograms.DailyProgramCategories categories = new DailyPrograms.DailyProgramCategories();
    /**
     * Backs isShoresideOnly and setShoresideOnly.
     */
    private boolean filtered = false;
    private DailyActivity activity;
    private ProgramTab tab;

    public DailyPrograms.DailyProgramCategories getCategories() {
      return categories;
    }

    public DailyActivity getActivity() {
      return activity;
    }

    public ProgramTab getTab() {
      return tab;
    }

    public boolean isShoresideOnly() {
      return filtered;
    }

    public void resetCategories() {
      categories = new DailyPrograms.DailyProgramCategories();
    }

    /**
     * A null list is ignored. Items are appended one by one, so any duplicate handling is up to
     * DailyProgramCategories.
     */
    public void addCategories(List<DailyActivityCategory> cats, boolean functional) {
      if (cats != null) {
        for (int idx = 0; idx < cats.size(); idx++) {
          if (functional) {
            categories.addFunctionalFilter(cats.get(idx));
          } else {
            categories.addEmotionalFilter(cats.get(idx));
          }
        }
      }
    }

    public void setShoresideOnly(boolean filtered) {
      this.filtered = filtered;
    }

    public void setActivity(DailyActivity activity) {
      this.activity = activity;
    }

    public void setTab(ProgramTab tab) {
      this.tab = tab;
    }
  }

  private DailyActivity activity;
  private ProgramTab initialTab;
  private ProgramState state;

  /**
   * Works for the master itself or any nested child, and the nearest enclosing master wins. It
   * returns null when no ancestor is a master.
   */
  public static ProgramState findProgramState(BaseFragment child) {
    if (child instanceof DailyProgramMasterFragment) {
      return ((DailyProgramMasterFragment) child).state;
    }

    // Find the parent with a state or go up
    Fragment parent = child;
    while (true) {
      parent = parent.getParentFragment();
      if (parent == null) {
        return null;
      }
      if (parent instanceof DailyProgramMasterFragment) {
        return ((DailyProgramMasterFragment) parent).state;
      }
    }
  }

  public static DailyProgramMasterFragment newInstance() {
    return new DailyProgramMasterFragment();
  }

  public static DailyProgramMasterFragment newInstanceForTab(ProgramTab tab) {
    DailyProgramMasterFragment fragment = newInstance();
    // Read in onViewCreated only when no activity is set, since the activity takes priority.
    fragment.initialTab = tab;
    return fragment;
  }

  public static DailyProgramMasterFragment newInstanceForActivity(DailyActivity activity) {
    DailyProgramMasterFragment masterFragment = new DailyProgramMasterFragment();
    // Makes the first root the activity card.
    masterFragment.activity = activity;
    return masterFragment;
  }

  private void refreshChild() {
    // The cast assumes the content container holds a DailyProgramTimeFragment or nothing.
    DailyProgramTimeFragment fragment = (DailyProgramTimeFragment) getChildFragmentManager().findFragmentById(R.id.content_container);
    if (fragment != null) {
      fragment.showTimeList();
    }
  }

  @Override
  public void onReset() {
    DailyProgramTimeFragment fragment = (DailyProgramTimeFragment) getChildFragmentManager().findFragmentById(R.id.content_container);
    if (fragment != null) {
      // Reset asks the time list for a full refresh, while filter changes only reshow the list.
      fragment.refreshAfterChange();
    }
  }

  @Override
  public void onChangeFilter() {
    refreshChild();
  }

  @Override
  public void onClose() {
    hideKeyboard();
    // Closing is handled as a back press on the host activity after hiding the keyboard.
    requireActivity().onBackPressed();
  }

  @Override
  public void onDismiss() {
    hideKeyboard();
  }

  @Override
  public PostBookingMainFragment.Section getSection() {
    return PostBookingMainFragment.Section.TIME;
  }

  @Override
  public void onFilterAction() {
    refreshChild();
  }

  @Override
  public CrewFragment.TabSection getTabSection() {
    return CrewFragment.TabSection.DAILYPROGRAM;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentHelper.setAllFlags(true, this);

    // The state is rebuilt and a root pushed only when isStopped() is true. Otherwise the existing
    // state and child stack are left as they are.
    if (isStopped()) {
      // The static pending activity is consumed here and cleared, so it opens at most once.
      if (pendingActivity != null) {
        activity = pendingActivity;
        pendingActivity = null;
      }

      state = new ProgramState();

      // The order gives an activity priority over a tab, and a tab priority over the home screen.
      if (activity != null) {
        state.setActivity(activity);

        pushRootFragment(DailyActivityCardFragment.newInstance());
      } else if (initialTab != null) {
        state.setTab(initialTab);
        // SPECIAL_OFFERS opens its own screen. Each other tab opens the time list, which can read
        // the tab from the state.
        if (initialTab.equals(ProgramTab.SPECIAL_OFFERS)) {
          pushRootFragment(SpecialOffersFragment.newInstance());
        } else {

          pushRootFragment(DailyProgramTimeFragment.newInstance());
        }
      } else {
        pushRootFragment(DailyProgramHomeFragment.newInstance());
      }
    }
  }

  public enum ProgramTab {
    DAILY_PROGRAMS, HIGLIGHTED, SPECIAL_OFFERS
  }
}
