/*
 * Hosts the personal agenda screens as child fragments and owns the AgendaData they share:
 * selected activity, programs, filter and travel mates. Children reach this host through
 * agendaDataOf and ensureActivityFragment, which climb the parent-fragment chain. onViewCreated
 * builds AgendaData and pushes a root child chosen from the date and activity given at creation.
 * The toolbar callbacks for modify, reset, filter, select all, cancel and dismiss act on those
 * children or on this fragment's child back stack.
 */
package com.accenture.msc.fragment.postbooking.personal_agenda;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.valdatro.CruiseProcedureFragment;
import app.fragment.BaseMasterFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;
import app.restaurant.RestaurantMasterFragment;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.dailyProgram.PersonalAgenda;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.restaurant.Restaurant;
import com.msccruises.mscforme.R;

import java.util.Date;

public class PersonalAgendaMasterFragment extends BaseMasterFragment {

	// Walks up the parent chain to the enclosing master fragment and returns its shared data
	public static AgendaData agendaDataOf(Fragment f) {
		// A master fragment is handled directly. For any other fragment, the do-while starts from
		// its parent and stops at the first master or at null, in which case null is returned.
		if(!(f instanceof PersonalAgendaMasterFragment)) {
			do f = f.getParentFragment(); while(f != null && !(f instanceof PersonalAgendaMasterFragment));
		}
		return f == null? null : ((PersonalAgendaMasterFragment) f).agendaData;
	}

    public enum AgendaFilter {
        ALL,
        RESERVATION,
        ACTIVITIES
    }

    // Creates a fresh invite fragment on the enclosing master fragment and returns it
    public static InviteMatesFragment ensureActivityFragment(Fragment f) {
		if(!(f instanceof PersonalAgendaMasterFragment)) {
			do f = f.getParentFragment(); while(f != null && !(f instanceof PersonalAgendaMasterFragment));
		}
		// Each call replaces activityFragment with a new instance, so onSelectAll refreshes only
		// the most recently created invite fragment. Null comes back when no master encloses f.
		return f == null ? null : (((PersonalAgendaMasterFragment) f).activityFragment = InviteMatesFragment.newInstance());
	}

    /**
     * Creation inputs consumed in onViewCreated. Whenever arguments are present, their
     * ARGS_PERSONAL_AGENDA_DATE entry replaces the factory date.
     */
    private Date agendaDate;
	private DailyActivity agendaActivity;

    /**
     * Created in onViewCreated and null before that, so agendaDataOf returns null for children
     * that ask earlier.
     */
    private AgendaData agendaData;
    private PersonalAgendaFilterFragment agendaListFragment;
    private InviteMatesFragment activityFragment = null;
	private PersonalAgenda personalAgenda;

	public static PersonalAgendaMasterFragment newInstance() {
        return newInstanceForActivity(null, null);
    }

    public static PersonalAgendaMasterFragment newInstanceForDate(Date agendaDate) {
        return newInstanceForActivity(agendaDate,null);
    }

    public static PersonalAgendaMasterFragment newInstanceForActivity(Date agendaDate, DailyActivity activity) {
        PersonalAgendaMasterFragment instance = new PersonalAgendaMasterFragment();
        instance.agendaDate = agendaDate;
        instance.agendaActivity = activity;
        return instance;
    }

    /**
     * Unlike the other factories, it also keeps a PersonalAgenda whose activities seed
     * AgendaData's programs.
     */
    public static PersonalAgendaMasterFragment newInstanceWithAgenda(Date obtainDate, DailyActivity dailyActivity, PersonalAgenda personalAgenda){
        PersonalAgendaMasterFragment instance = new PersonalAgendaMasterFragment();
        instance.agendaDate = obtainDate;
        instance.agendaActivity = dailyActivity;
        instance.personalAgenda = personalAgenda;
        return instance;
    }

    @Override
    public void onModify() {
    	// Only restaurant activities react to modify. If changes are still allowed, the restaurant
    	// is fetched by its location id and description, and the restaurant screen replaces this
    	// content for the activity's date and id. Otherwise a cancellation message is shown.
    	if(agendaData.getActivity().getFunctionalCategory().getSection().equals(DailyActivity.Section.RESTAURANT)){
    	    if(agendaData.getActivity().isCanChange()){
				Restaurant mRestaurant = new Restaurant(agendaData.getActivity().getLocation().getId(),
						agendaData.getActivity().getLocation().getDescription());
				new SpinnerRequestListener<Restaurant>(this) {
					@Override
					public void onResponse(Restaurant response) {
						super.onResponse(response);
						PersonalAgendaMasterFragment.this.replaceFragmentWithoutTag(RestaurantMasterFragment.newInstanceForRestaurantDate(response, agendaData.getActivity().getDate(), agendaData.getActivity().getId()));
					}

					@Override
					protected boolean submit() {
						PersonalAgendaMasterFragment.this.getPresenter().getRestaurantService().getRestaurantById(mRestaurant, this);
						return true;
					}
				}.start();
            } else {
				DialogHelper.createBuilder(getContext())
						.setMessage(R.string.cancellation_no_more_possible)
						.setPositiveButton(null)
						.show();
			}
    	}
    }

    @Override
    public void onReset() {
        super.onReset();
        // The reset takes effect only after onChangeFilter or onFilterAction has created a filter
        // child; the shared filter then goes back to null.
        if(agendaListFragment != null) {
            agendaListFragment.resetFilter();
            agendaData.setFilter(null);
        }
    }

    @Override
    public void onSelectAll() {
        if(activityFragment != null)
            activityFragment.refreshShareState();
    }

    @Override
    public void onCancel() {
        FragmentHelper.goBack(this);
    }

    @Override
    public void onChangeFilter() {
        super.onChangeFilter();
        // Reuses the existing filter child, whereas onFilterAction always creates a fresh one and
        // stores it.
        if(agendaListFragment==null)
            agendaListFragment = PersonalAgendaFilterFragment.newInstance();
        replaceFragmentWithoutTag(agendaListFragment);
    }

    @Override
    public void onCloseAll() {
    	FragmentUtils.popAll(getChildFragmentManager());
    }

    @Override
    public void onDismiss() {
    	// Unlike onCloseAll, this also leaves the master after emptying its child stack.
    	FragmentUtils.popAll(getChildFragmentManager());
    	FragmentHelper.goBack(this);
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.HOME;
    }

    @Override
    public void onFilterAction() {
        replaceFragmentWithoutTag(agendaListFragment = PersonalAgendaFilterFragment.newInstance());
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.PERSONALAGENDA;
    }


    @Override
    public void onStart() {
        super.onStart();
        FragmentHelper.setAllFlags(true, this);
        // Back status is turned on here and off in onStop, so it stays active only while this
        // fragment is started.
        FragmentHelper.setBackStatus(true, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentHelper.setBackStatus(false, this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A date opens the agenda for that day and keeps any given activity in AgendaData. An
        // activity alone opens only if clickable: CruiseProcedureFragment for id "valdatro" (case
        // ignored), PersonalAgendaActivityFragment for activities, and
        // PersonalAgendaDetailFragment otherwise. With neither a date nor an activity, the full
        // agenda opens. A non-clickable activity pushes no child.
        if(isStopped()) {
            Bundle args = getArguments();
            if (args != null)
                agendaDate = (Date) args.getSerializable("ARGS_PERSONAL_AGENDA_DATE");

            agendaData = new AgendaData();
            if(personalAgenda != null)
                agendaData.setPrograms(personalAgenda.getActivities());
            if (agendaDate != null) {
                pushRootFragment(PersonalAgendaFragment.newInstanceForDate(agendaDate));
                if(agendaActivity != null)
                    agendaData.setActivity(agendaActivity);
            } else if(agendaActivity != null) {
                agendaData.setActivity(agendaActivity);
                if(agendaActivity.isClickable()) {
                    if(agendaActivity.getId()!=null && agendaActivity.getId().equalsIgnoreCase("valdatro")){
                        pushRootFragment(CruiseProcedureFragment.newInstance());
                    }else if(agendaActivity.isActivity()){
                        pushRootFragment(PersonalAgendaActivityFragment.newInstance());
                    }else {
                        pushRootFragment(PersonalAgendaDetailFragment.newInstance());
                    }
                }
            }
            else
            {
                pushRootFragment(PersonalAgendaFragment.newInstance());
            }
        }
    }


    /**
     * Mutable holder shared by every child through agendaDataOf. Removal and decline set programs
     * to null to drop the cached list.
     */
    public static class AgendaData {
        private Location location;
        private DailyPrograms programs;
        private DailyActivity activity;
        private AgendaFilter filter;
        private TravelMates travelMates;

        public DailyActivity getActivity() {
            return activity;
        }

        public Location getLocation() {
            return location;
        }

        public DailyPrograms getPrograms() {
            return programs;
        }

        public AgendaFilter getFilter() {
            return filter;
        }

        public TravelMates getTravelMates() {
            return travelMates;
        }

        public void setActivity(DailyActivity activity) {
            this.activity = activity;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public void setPrograms(DailyPrograms programs) {
            this.programs = programs;
        }

        public void setFilter(AgendaFilter filter) {
            this.filter = filter;
        }

        public void setTravelMates(TravelMates travelMates) {
            this.travelMates = travelMates;
        }
    }
}
