/*
 * Lets the user pick one agenda filter from three rows (all, reservations, activities), each
 * showing how many entries of the agenda's programs it would keep. initRecyclerView reads the
 * programs cached in the shared agenda model, fetching and caching them first if they are absent,
 * and populateFilters builds the rows and a FilterAdapter. Confirming writes the chosen filter
 * back to the shared model and navigates to PersonalAgendaFragment, which reads it. selectedIndex
 * outlives each adapter, so a rebuilt adapter starts on the last confirmed row, and resetFilter
 * puts it back on the first.
 */
package com.accenture.msc.fragment.postbooking.personal_agenda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

public class PersonalAgendaFilterFragment extends BaseScreenFragment {
	private FilterAdapter adapter;
	/**
	 * Row selected when a FilterAdapter is built; getSelectedItem updates it and resetFilter sets
	 * it back to 0, the "all" row.
	 */
	private int selectedIndex = 0;
	
	private PersonalAgendaMasterFragment.AgendaData getMasterModel() {
		return  PersonalAgendaMasterFragment.agendaDataOf(this);
	}

	/**
	 * Counts entries in one pass: slot 0 counts all, slot 1 counts those not flagged isActivity,
	 * and slot 2 counts those flagged. With 5 entries of which 2 are activities, the rows read 5,
	 * 3 and 2.
	 */
	private void populateFilters(DailyPrograms programs, RecyclerView recyclerView) {
		int[] counters = new int[3];
		DailyPrograms activities = new DailyPrograms();
		DailyPrograms reservations = new DailyPrograms();

		for (DailyActivity activity : programs.getChildren()) {
			counters[0]++;
			if (activity.isActivity()) {
				counters[2]++;
				activities.add(activity);
			} else {
				counters[1]++;
				reservations.add(activity);
			}
		}

		// Rows must keep this order, because resetFilter and the default selectedIndex of 0 both
		// treat the first row as "all".
		List<FilterItem> items = new ArrayList<>();

		items.add(new FilterItem()
			.setTitle(getString(R.string.filter_all))
			.setCount(counters[0] + " " + getString(R.string.reservations) + " & " + getString(R.string.activities))
			.setFilter(PersonalAgendaMasterFragment.AgendaFilter.ALL)
		);

		items.add(new FilterItem()
			.setTitle(getString(R.string.reservations))
			.setCount(counters[1] + " " + getString(R.string.reservations))
			.setFilter(PersonalAgendaMasterFragment.AgendaFilter.RESERVATION)
		);

		items.add(new FilterItem()
			.setTitle(getString(R.string.activities))
			.setCount(counters[2] + " " + getString(R.string.activities))
			.setFilter(PersonalAgendaMasterFragment.AgendaFilter.ACTIVITIES)
		);

        adapter = new FilterAdapter(items);
        recyclerView.setAdapter(adapter);
	}

	/**
	 * With no row selected the model's filter is left as it was, but navigation still happens.
	 * With no adapter yet, while programs are still loading, the click does nothing.
	 */
	private void onFilterConfirmed(View v) {
        if (adapter != null) {
			FilterItem item = adapter.getSelectedItem();
			if (item != null) {
            	getMasterModel().setFilter(item.getFilter());
			}

            FragmentUtils.navigateAnimated(this, PersonalAgendaFragment.newInstance());
        }
    }

	public static PersonalAgendaFilterFragment newInstance() {
		
		return new PersonalAgendaFilterFragment();
	}
	
	@Override
	protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
		// Cached programs are reused. Otherwise the personal agenda is fetched behind a spinner
		// and stored in the shared model, so PersonalAgendaFragment and later visits skip the
		// fetch, and the rows are built only once it arrives.
		if (getMasterModel().getPrograms() == null) {
			new SpinnerRequestListener<DailyPrograms>(this) {
				@Override
				public void onResponse(DailyPrograms items) {
					super.onResponse(items);
					getMasterModel().setPrograms(items);
					populateFilters(items, recyclerView);
				}

				@Override
				protected boolean submit() {
					getPresenter().getDailyProgramService().getPersonalAgenda(this);
					return true;
				}
			}.start();
		} else {
			populateFilters(getMasterModel().getPrograms(), recyclerView);
		}

		// The title and confirm button are wired at once, before an asynchronous fetch completes,
		// so a click in that window finds a null adapter.
		TextView titleListTextView = getView().findViewById(R.id.titleList);
		titleListTextView.setText(getString(R.string.personal_agenda_select_a_filter));

		View button = getView().findViewById(R.id.button);
		button.setOnClickListener(v -> onFilterConfirmed(v));
    }

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list_button_with_title, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSEFILTER, BaseMasterFragment.HeaderButton.RESET, getString(R.string.filters), this);
	}

    /**
     * Selection is single and can't be emptied, so the selection is cleared before row 0 is
     * selected. selectedIndex is zeroed so that a rebuilt adapter also starts on "all". This
     * changes only the on-screen choice; the model's filter changes when the button is pressed.
     */
    public void resetFilter() {
        if (adapter != null) {
            adapter.clearSelection();
            adapter.setSelected(0, true);
			selectedIndex = 0;
        }
    }


  //***************************************************************************************************
  // INNER CLASS
  //**************************************************************************************************

	private class FilterAdapter extends SelectionAdapter {
		private final List<FilterItem> items;

		/**
		 * Selection is single and can't be emptied, and it opens on selectedIndex, the row last
		 * read by getSelectedItem.
		 */
		public FilterAdapter(List<FilterItem> items) {
			this.items = items;
			this.setMultiSelect(false);
			this.setAllowEmptySelection( false);
            this.setActivated(true);
            this.setSelected(selectedIndex, true);
		}

		@Override
		public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			holder.findTextView(R.id.category_name).setText(items.get(position).getTitle());
			holder.findTextView(R.id.categoty_number).setText(items.get(position).getCount());

			// The selected row gets a solid highlight and white text, and the others get a
			// bordered background and blue text. Rebinding is what updates the colours when the
			// selection moves.
			if (isSelected(position)) {
				holder.getItemView().setBackgroundColor(getResources().getColor(R.color.daily_program_filter_selection));
				holder.findTextView(R.id.category_name).setTextColor(getResources().getColor(R.color.msc_text_regular_white));
				holder.findTextView(R.id.categoty_number).setTextColor(getResources().getColor(R.color.msc_text_light_white));
			} else {
				holder.getItemView().setBackground(getDrawable(R.drawable.border_item_no_padding));
				holder.findTextView(R.id.category_name).setTextColor(getResources().getColor(R.color.msc_text_regular_blue));
				holder.findTextView(R.id.categoty_number).setTextColor(getResources().getColor(R.color.msc_text_light_blue));
			}
		}

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int position) {
            super.onItemClick(holder, v, position);
        }

        @Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public int getItemViewType(final int position) {
			return R.layout.adapter_filter_daily_program_titlebar;
		}

		/**
		 * Returns the first selected row and records its index in the outer selectedIndex; returns
		 * null if nothing is selected.
		 */
		public FilterItem getSelectedItem() {
			for (int i = 0; i < getItemCount(); i++) {
				if (isSelected(i)) {
					selectedIndex = i;
					return items.get(i);
				}
			}

			return null;
		}
	}

    /**
     * Holds the text and filter for one row; each setter returns this so a row is built in one
     * chain.
     */
    private class FilterItem {
		private String title;
		private String count;
		private PersonalAgendaMasterFragment.AgendaFilter filter;

		public String getTitle() {
        	return title;
		}

		public String getCount() {
        	return count;
		}

		public PersonalAgendaMasterFragment.AgendaFilter getFilter() {
			return filter;
		}

		public FilterItem setTitle(String title) {
            this.title = title;
            return this;
		}

		public FilterItem setCount(String count) {
			this.count = count;
			return this;
		}

		public FilterItem setFilter(PersonalAgendaMasterFragment.AgendaFilter filter) {
            this.filter = filter;
            return this;
		}
	}
}
