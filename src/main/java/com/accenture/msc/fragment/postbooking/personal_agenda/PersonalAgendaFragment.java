/*
 * Shows the personal agenda as one expandable section per itinerary day, each a DailyAgendaAdapter
 * over that day's entries narrowed by the filter kept in the shared agenda model. initRecyclerView
 * asks the configuration strategy to load the agenda, buildDays turns it into sections and picks
 * the day and row to open on, and populateRecycler installs the list and scrolls there. On tablets
 * a second list of dates (DateAdapter) mirrors the main list: tapping a date jumps to its section,
 * and scrolling the main list moves the date selection, with programmaticScroll and ignoreScroll
 * keeping the two lists from driving each other. Swiping an entry cancels it on the server, then
 * animates and removes it, and invite rows are accepted or declined.
 */
package com.accenture.msc.fragment.postbooking.personal_agenda;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.base.util.LinearLayoutManagerWithSmoothScroller;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.postbooking.personal_agenda.PersonalAgendaMasterFragment.AgendaFilter;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.dailyProgram.DailyPrograms.DailyProgramsGroup;
import com.accenture.msc.model.dailyProgram.PassengerActivityReservation;
import com.accenture.msc.model.dailyProgram.PersonalAgenda;
import com.accenture.msc.model.passenger.InviteResponse;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.android.volley.VolleyError;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.InflatingAdapter;
import app.adapter.SectionedAdapter;
import app.adapter.SelectionAdapter;
import com.accenture.msc.components.ProgressBarAnimation;
import app.valretia.ValretiaServiceImpl;
import app.cruise.ui.DailyAgendaAdapter;
import app.cruise.ui.DailyAgendaAdapter.DayPosition;
import app.valdatro.CruiseProcedureFragment;
import app.features.QrCodeLinkHandler;
import app.fragment.BaseMasterFragment.HeaderButton;
import app.fragment.BaseScreenFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonalAgendaFragment extends BaseScreenFragment {
	/**
	 * Day to open on, set by newInstanceForDate or when an entry is tapped. When it is null,
	 * buildDays opens the current day instead.
	 */
	private Date selectedDate;
	private RecyclerView recyclerView2;
	/**
	 * First visible item reported by the last header callback, so repeated callbacks for the same
	 * item are ignored.
	 */
	private int lastPosition = 0;
	/**
	 * Set while the date list is being scrolled by code; onHeaderPositioned skips syncing while it
	 * is true.
	 */
	private boolean programmaticScroll = false;
	/**
	 * Set by a date tap so the next header callback scrolls the date list without overriding the
	 * tapped date; cleared after that one callback.
	 */
	private boolean ignoreScroll = false;
	/**
	 * Entries whose cancel request is under way or waiting for its delayed removal;
	 * requestActivity ignores further swipes on them.
	 */
	private final List<DailyActivity> pendingActivities = new ArrayList<>();

    /**
     * Runs from a delayed post, so it first checks that the fragment is still attached. The swiped
     * row's offset is reset so a recycled view does not stay slid open. The entry is dropped from
     * the section's group and from both the day group and the flat list in the shared model, so a
     * rebuild or the filter screen's counts no longer include it. Only then is it released from
     * pendingActivities.
     */
    private void removeActivity(ClickableViewHolder holder, DailyProgramsGroup group, DailyActivity activity, int position) {
        if (!isAdded()) {
            return;
        }

		holder.getItemView().scrollTo(0,0);

        group.getChildren().remove(activity);
        getMasterModel().getPrograms().getByDay(activity.getDate()).getChildren().remove(activity);
        getMasterModel().getPrograms().getChildren().remove(activity);

        getRecyclerView().getAdapter().notifyItemRangeRemoved(position, 1);
		getRecyclerView().getAdapter().notifyDataSetChanged();
		pendingActivities.remove(activity);
    }
	
	public static PersonalAgendaFragment newInstance() {
		
		return new PersonalAgendaFragment();
	}

	public static PersonalAgendaFragment newInstanceForDate(Date date) {

		PersonalAgendaFragment fragment = new PersonalAgendaFragment();
		fragment.selectedDate = date;

		return fragment;
	}

	/**
	 * Adds one section per distinct itinerary date and returns {section to open, row within it to
	 * scroll to}. The row is -1 unless the entry stored in the shared model is found in the opened
	 * day. With no context it returns {0, -1} and adds no sections. Example: with no selectedDate
	 * and the third distinct date flagged as current, the result is {2, -1}, or {2, 4} if the
	 * stored entry is fifth in that day's filtered list.
	 */
	private int[] buildDays(final PersonalAgenda personalAgenda, final SectionedAdapter days) {
		final AgendaFilter initialFilter = getMasterModel().getFilter();
		// With no filter stored in the model, every entry is shown.
		final AgendaFilter filter = initialFilter != null ? initialFilter : AgendaFilter.ALL;
		final DailyPrograms dailyPrograms = personalAgenda.getActivities();
		final Aggregation aggregation = personalAgenda.getItinerary();
        final Context context = getContext();
        if (context == null) {
            return new int[] { 0, -1 };
        }

        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getSize(point);
		}

        // Width passed to every day adapter: the full screen width on smartphones, otherwise four
        // fifths of it, so 1200 px gives 960.
        final int width = MscApplication.isSmartphone() ? point.x : ( point.x * 4 )/ 5;

		List<Date> dates = new ArrayList<>();
		int selected = -1;

        int expandedDay = -1;

		// Days are marked BEFORE only when on board, and only until the current day, where the
		// flag drops to false so later days are AFTER. Off board, every day except the current one
		// is AFTER.
		boolean beforeToday = MscApplication.getConfiguration().getStrategy().isOnBoard();
	
		for (int i = 0; i < aggregation.size(); i++) {
			final ItineraryPort itineraryPort  = (ItineraryPort)aggregation.get(i);
			final Date date = itineraryPort.getDate();

			// Duplicate dates are skipped before a section is added. This keeps each section index
			// equal to its index in dates, which DateAdapter and the tablet date list rely on.
			if (dates.contains(date)) {
				Logger2.warnWithTag("PersonalAgenda", "duplicate Day " + i + " Date [" + date +"]");
				continue;
			}

			dates.add(date);

			final DailyProgramsGroup dayActivities = dailyPrograms.getByDay(date);
            // A day with no programs still gets a section, with null events.
            final DailyProgramsGroup events = dayActivities !=  null ? dayActivities.filterByFilter(filter) : null;
		
			final boolean isCurrentDay = itineraryPort.isCurrentDay();
			
			boolean isSetBeforeOrAfterDate = false;
			// Only the first matching day is opened: the one equal to selectedDate or, when there
			// is none, the current day.
			if (expandedDay < 0 && (selectedDate == null ? isCurrentDay : DateUtils.isSameDay(itineraryPort.getDate(), selectedDate))) {
				expandedDay = dates.size() - 1;
				isSetBeforeOrAfterDate = true;
			}
			
			if (isCurrentDay) {
				beforeToday = false;
			}

			// selected carries over from earlier days, so a match found in the opened day stays
			// the result for the rest of the loop.
			int scrollTo = selected;
            if (isSetBeforeOrAfterDate) {
                // look for the stored activity in the expanded day
                final DailyActivity dailyActivityFromNotification = getMasterModel().getActivity();

                if (dailyActivityFromNotification != null && events != null) {
                    for (int j = 0; j < events.size(); j++) {
                        if (events.get(j).getId().equalsIgnoreCase(dailyActivityFromNotification.getId().toLowerCase())) {
							scrollTo = j;
							break;
                        }
                    }
                }
            }
			final DayPosition position = isCurrentDay ? DayPosition.TODAY : (beforeToday ? DayPosition.BEFORE : DayPosition.AFTER);

			final DailyAgendaAdapter dailyAgendaAdapter  = new DailyAgendaAdapter(itineraryPort, events, position, width) {
				@Override
				public void onAccept(DailyActivity activity, int position) {
					sendInvite(new InviteResponse(activity, true, activity.getInvitantPassenger()), activity, position);
				}

				@Override
				public void onDecline(DailyActivity activity, int position) {
					sendInvite(new InviteResponse(activity, false, activity.getInvitantPassenger()), activity, position);
				}

				@Override
				public void onSwipeActivity(DailyActivity activity, ClickableViewHolder holder, int position, DailyProgramsGroup dailyProgramsGroup, int positionInRecyclerView) {
					requestActivity(activity, holder, position, dailyProgramsGroup);
				}

				@Override
				public final void openDailyProgram() {
					QrCodeLinkHandler.open(new QrCodeLink("", QrCodeLink.QrCodeEnum.DAILY_PROGRAM), PersonalAgendaFragment.this);
				}

				@Override
				protected void onItemClick(ClickableViewHolder holder, View view, int position) {
					if (events != null){
						try{
							onActivitySelected(events.get(position));
						}catch (Exception ex){
							Logger2.errorWithTag("PersonalAgenda", "Exception", ex);
						}
					}
				}
			};
			
			days.addSection(dailyAgendaAdapter);
			// All sections start expanded. dates.size() - 1 is the section just added, because
			// duplicates were skipped above.
			days.getSection(dates.size() - 1).setExpanded(true);

            selected = scrollTo;
        }

		// On tablets the date list is built over the same dates, so its row i matches section i.
		if (MscApplication.isTablet() && getView() != null) {
			recyclerView2 = getView().findViewById(R.id.recycler);
			recyclerView2.setLayoutManager(new LinearLayoutManager(getContext(),
				LinearLayoutManager.VERTICAL, false));
			SelectionAdapter adapter2 = new DateAdapter(dates, days);

			recyclerView2.setAdapter(adapter2);
			adapter2.setSelected(expandedDay, true);
			RecyclerViewUtils.scrollToPositionSafely(recyclerView2, expandedDay);
		}
		
		// If no day matched, expandedDay is -1 and is clamped to 0, so the first section is used.
		return new int[] { Math.max(0, expandedDay), selected};
	}

	/**
	 * Hands the sections to the main list with a layout manager that reports the first visible
	 * item as it scrolls. On tablets each new item is mapped through getPositionInSection, and the
	 * date list is scrolled to that row and selected unless a date tap started the scroll. Finally
	 * it scrolls to the row buildDays chose; a row of -1 is the same value DateAdapter passes when
	 * jumping to a section.
	 */
	private void populateRecycler(final SectionedAdapter days, final int []expandedDay) {
		Logger2.warnWithTag("PersonalAgenda", "Start populate recyclerView");
		if (getRecyclerView() != null) {
			getRecyclerView().setAdapter(days);
			getRecyclerView().setLayoutManager(new LinearLayoutManagerWithSmoothScroller(getContext(),
				LinearLayoutManager.VERTICAL, false, days) {
				@Override
				public void onHeaderPositioned(int firstVisibleItem) {
					super.onHeaderPositioned(firstVisibleItem);
					if (lastPosition == firstVisibleItem) {
						return;
					}

					lastPosition = firstVisibleItem;
					try{
						if (MscApplication.isTablet()) {
							int position = days.getPositionInSection(lastPosition);

							if (!programmaticScroll) {
								programmaticScroll = true;
								recyclerView2.smoothScrollToPosition(position);
								if (!ignoreScroll) {
									((DateAdapter)recyclerView2.getAdapter()).setSelected(position, true);
								}

								ignoreScroll = false;
								programmaticScroll = false;
							}
						}
					} catch (Exception ex) {
						Logger2.errorWithTag("PersonalAgenda", "Exception: ", ex);
					}
				}
			});

			RecyclerViewUtils.scrollToPositionSafely(getRecyclerView(), days.getSection(expandedDay[0]).toAdapterPosition(expandedDay[1]));
		}
	}

    /**
     * Shrinks the row's progress bar from 100 to 0 over one second and then hides it. Removal is
     * posted two seconds out, after the animation has ended, on the looper of the calling thread.
     */
    private void startProgressAnimation(final ClickableViewHolder holder, final int position, final DailyProgramsGroup events, final DailyActivity activity) {

        final ProgressBar progressBar = (ProgressBar) holder.findView(R.id.progressAnimation);

        ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, 100, 0);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressBar.setVisibility(View.INVISIBLE);
				final String TAG = "PersonalAgenda";
				Logger2.warnWithTag(TAG, "In progress animation end");
            }
        });
        anim.setDuration(1000);
        AnimationSet animset = new AnimationSet(true);
        animset.addAnimation(anim);
        progressBar.startAnimation(animset);

        new Handler().postDelayed(() -> removeActivity(holder, events, activity, position), 2000);
    }

	/**
	 * Picks the cancel call by section: restaurants by reservation id, theatre entries with a
	 * ticket id by that ticket, and anything else through the daily program service. Both
	 * listeners are built but only one is started, and the test at the end mirrors the branches in
	 * ticketResponse.submit so a service is always called. A success starts the animation and
	 * delayed removal; a failure or error releases the entry so it can be swiped again.
	 */
	private void requestActivity(final DailyActivity activity, final ClickableViewHolder holder, final int position, final DailyProgramsGroup events) {
		// Guards against a second cancel while one is in flight. The entry is cleared in
		// removeActivity, or when the cancel fails or returns an unsuccessful result.
		if (pendingActivities.contains(activity)) {
			return;
		}

		pendingActivities.add(activity);
		final SpinnerRequestListener<Boolean> ticketResponse = new SpinnerRequestListener<Boolean>(this) {
			private static void dismissDialog(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

			@Override
			protected boolean submit() {
				if (activity.getFunctionalCategory().getSection().equals(DailyActivity.Section.RESTAURANT)) {
					getPresenter().getRestaurantService().cancelRestaurantReservationById(activity.getId(), this);
				} else if (activity.getFunctionalCategory().getSection().equals(DailyActivity.Section.THEATRE)
					&& activity.getTicketId() != null){
					getPresenter().getTheatreService().cancelTicket(activity.getTicketId(), this);
				}

				return true;
			}

			@Override
			public void onResponse(Boolean response) {
				// A false result also shows a generic error dialog, whereas the unsuccessful
				// RequestResult branch below only releases the entry.
				if (response) {
					startProgressAnimation(holder, position, events, activity);
				} else {
					pendingActivities.remove(activity);
					DialogHelper.createBuilder(getContext())
						.setMessage(getString(R.string.error_any_other))
						.setPositiveButton((dialog, which) -> dismissDialog(dialog, which))
						.show();
				}

				super.onResponse(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				pendingActivities.remove(activity);
				super.onErrorResponse(error);
			}
		};

		final SpinnerRequestListener<RequestResult> withProgressAnimation = new SpinnerRequestListener<RequestResult>(this) {
	
			@Override
			protected boolean submit() {
				getPresenter().getDailyProgramService().cancelActivity(this, activity);
				return true;
			}
	
			@Override
			public void onResponse(RequestResult response) {
				if (response.isSuccessRequest()) {
                    startProgressAnimation(holder, position, events, activity);
				} else {
					pendingActivities.remove(activity);
				}
				
				super.onResponse(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				pendingActivities.remove(activity);
				super.onErrorResponse(error);
			}
		};
		
		if (activity.getFunctionalCategory().getSection().equals(DailyActivity.Section.RESTAURANT) || (activity.getFunctionalCategory().getSection().equals(DailyActivity.Section.THEATRE) && activity.getTicketId() != null)) {
			ticketResponse.start();
		} else {
			withProgressAnimation.start();
		}
	}
	
	/**
	 * The server's answer updates the entry locally, then the whole list is rebound and the media
	 * manager refreshed. onErrorResponse is not overridden here, so a failed request changes
	 * nothing locally.
	 */
	private void sendInvite(final InviteResponse inviteResponse, final DailyActivity activity, final int position){
		final SpinnerRequestListener<RequestResult> listener = new SpinnerRequestListener<RequestResult>(this) {

			@Override
			protected boolean submit() {
				getPresenter().getDailyProgramService().respondToInvite(inviteResponse, this);
				return true;
			}
	
			@Override
			public void onResponse(RequestResult response) {
	
				// Only an accepted invite that the server took adds the logged account as a
				// participant and clears the invite flag. A declined one leaves the agenda's day and
				// list too, as the adapter's row has already left its section.
				if (response.isSuccessRequest() && inviteResponse.isAccept()) {
					activity.getPartecipantsNotDuplicate().add(
						new PassengerActivityReservation(MscApplication.getLoggedAccount().identity));
					activity.setInvite(false);
				} else if (response.isSuccessRequest()) {
					getMasterModel().getPrograms().getByDay(activity.getDate()).getChildren().remove(activity);
					getMasterModel().getPrograms().getChildren().remove(activity);
				}

				if (getRecyclerView().getAdapter() != null){
					getRecyclerView().getAdapter().notifyDataSetChanged();
				}
				MscApplication.getMediaManager().refresh();
				super.onResponse(response);
			}
		};
		
		listener.start();
	}

	/**
	 * Stores the entry and its date even when it isn't clickable; buildDays reads both, so a
	 * rebuild of this screen reopens that day and scrolls to the entry.
	 */
	private void onActivitySelected(DailyActivity activity) {
		getMasterModel().setActivity(activity);
		selectedDate = activity.getDate();
		if (!activity.isClickable()) {
			return;
		}

		// The valdatro id is checked first, so it goes to the procedure screen even if it is
		// also an activity.
		if (activity.getId() != null && activity.getId().equalsIgnoreCase(ValretiaServiceImpl.valdatroTag)) {
			FragmentUtils.navigateWithResultSimple(this, CruiseProcedureFragment.newInstance());
		} else if (activity.isActivity()) {
			FragmentUtils.navigateWithResultSimple(this, PersonalAgendaActivityFragment.newInstance());
		} else {
			FragmentUtils.navigateWithResultSimple(this, PersonalAgendaDetailFragment.newInstance());
		}
	}

	private PersonalAgendaMasterFragment.AgendaData getMasterModel() {
		return PersonalAgendaMasterFragment.agendaDataOf(this);
	}
	
	@Override
	protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
		// After the base header handling, scrolling waits 200 ms and passes the section index as
		// the scroll target.
		final  SectionedAdapter sectionAdapter = new SectionedAdapter() {
            @Override
            public void onSectionHeaderClick(SectionedHolder holder, View v, int section, int position) {
                super.onSectionHeaderClick(holder, v, section, position);

                new Handler().postDelayed(() -> {
                    scrollToSection(recyclerView, section);
                }, 200);
            }

            private static void scrollToSection(RecyclerView recyclerView, int section) {
                RecyclerViewUtils.smoothScrollSafely(recyclerView, section);
            }
        };

		sectionAdapter.setClicksLocked(false);

		DailyPrograms dailyPrograms = getMasterModel().getPrograms();
		setCheckable(false);
		// Cached programs, which may be null, go to the strategy's load. On response the cached
		// list is kept if present, so local removals and invite changes survive, and the
		// response's itinerary supplies the days and the excursion location. The isAdded check
		// drops late responses, and populate is posted so it runs after the list's pending layout.
		MscApplication.getConfiguration().getStrategy().loadPersonalAgenda(this, getPresenter(), dailyPrograms,
				new ErrorAwareListener<PersonalAgenda>(this) {
					@Override
					public void onResponse(PersonalAgenda response) {
						if (!isAdded()) {
							return;
						}

						if (getMasterModel().getPrograms() == null) {
							getMasterModel().setPrograms(response.getActivities());
						}

						getMasterModel().setLocation(response.getItinerary().getExcursionCenter());
						final int []expandedDay = buildDays(response, sectionAdapter);

						getRecyclerView().post(() -> populate(sectionAdapter, expandedDay));
					}

					private void populate(final SectionedAdapter sectionAdapter, final int []expanded) {
						populateRecycler(sectionAdapter, expanded);
					}
				});
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// buildDays looks up R.id.recycler as the date list on tablets, and only the
		// non-smartphone layout is inflated there.
		return inflater.inflate(MscApplication.isSmartphone() ? R.layout.fragment_recycler : R.layout.personal_agenda_double_recycler_view_fragment, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		FragmentHelper.setVisibleState(this, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		FragmentHelper.setListFlag(false, this);
		
		// On board, the right header button reads FILTERS until a filter is stored in the model
		// and CHANGEFILTER after that. Off board, no header buttons are shown.
		if (MscApplication.getConfiguration().getStrategy().isOnBoard()) {
			FragmentHelper.configureToolbar(true,
					HeaderButton.X,
					getMasterModel().getFilter() == null ? HeaderButton.FILTERS : HeaderButton.CHANGEFILTER,
					getString(R.string.personal_agenda),
					this);
		} else {
			FragmentHelper.configureToolbar(true, null, null, getString(R.string.personal_agenda), this);
		}
	}

	/**
	 * Date column for tablets, with single selection that can't be emptied; row i is paired with
	 * section i of selectionManager.
	 */
	private class DateAdapter extends SelectionAdapter {
		private final List<Date> dates;
		private final SimpleDateFormat formatter = DateUtils.getDateFormat2();
		private final SimpleDateFormat formatter2 = DateUtils.getDateFormat3();
		private final Date today = DateUtils.getTodayDate();
		private final SectionedAdapter selectionManager;

		public DateAdapter(List<Date> dates, final SectionedAdapter selectionManager) {
			this.dates = dates;
			this.selectionManager = selectionManager;
			this.setActivated(true);
			this.setMultiSelect(false);
			this.setAllowEmptySelection(false);
		}

		@Override
		public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
			super.onBindViewHolder(holder, position);

			final Date date = dates.get(position);
			final TextView month = holder.findTextView(R.id.text_day_name);
			final TextView day = holder.findTextView(R.id.text_day_number);

			month.setText(formatter.format(date));
			day.setText(DateUtils.formatUpper(date, formatter2));

			// The selected date gets larger text and a light blue card, and the arrow, rotated 180
			// degrees, appears only on today's date.
			if (isSelected(position)) {
				month.setTextAppearance(getContext(), R.style.Theme_TextAppearance_Title40R_1);
				day.setTextAppearance(getContext(), R.style.Theme_TextAppearance_Title60R_1);
				holder.findView(R.id.date_card_id).setBackgroundColor(getResources().getColor(R.color.personal_agenda_light_blue));
			} else {
				month.setTextAppearance(getContext(), R.style.Theme_TextAppearance_Title30L_Blue);
				day.setTextAppearance(getContext(), R.style.Theme_TextAppearance_Title50L_Blue);
				holder.findView(R.id.date_card_id).setBackgroundColor(getResources().getColor(R.color.msc_white));
			}

			final ImageView imageView = holder.findImageView(R.id.arrow);
			if (DateUtils.isSameDay(date, today)) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setRotation(180);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Marks the jump as programmatic so onHeaderPositioned neither re-scrolls this list nor
		 * overrides the tapped date. ignoreScroll stays set until the next header callback. -1 is
		 * passed as the row, as populateRecycler does when no entry is chosen.
		 */
		@Override
		protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int position) {
			super.onItemClick(holder, v, position);

			programmaticScroll = true;
			ignoreScroll = true;

			RecyclerViewUtils.scrollToPositionSafely(
					getRecyclerView(), selectionManager.getSection(position).toAdapterPosition(-1));

			programmaticScroll = false;
		}

		@Override
		public int getItemCount() {
			return dates.size();
		}

		@Override
		public int getItemViewType(final int position) {
			return R.layout.adapter_carousel_date_personal_agenda;
		}
	}
}
