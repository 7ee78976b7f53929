/*
 * Wraps one day's activity group and builds two adapters over it: a flat list and a section with a
 * day header row. In the HIGLIGHTED tab only highlighted activities are kept, while other tabs
 * take the group as given. When activities is null, both adapters show one disclaimer row instead
 * of activity rows. Both inner adapters share bindActivity and onActivityClick, so rows look and
 * behave alike in either. Taps on the swipe area switch the activity's personal-agenda flag, and
 * taps on the main area go to the onActivityClicked hook.
 */
package app.cruise.ui;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.accenture.base.util.BitmapUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.postbooking.daily_program.DailyProgramMasterFragment;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.InflatingAdapter;
import app.adapter.SectionedAdapter;
import com.accenture.msc.components.ProgressBarAnimation;
import app.navigation.DateUtils;
import app.navigation.TextViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyProgramAdapter {

    /**
     * Null when there is nothing to show, and every reader checks for that before indexing.
     */
    private final DailyPrograms.DailyProgramsGroup activities;
    /**
     * Captured once at construction and compared with the port date to decide whether the header
     * says tomorrow.
     */
    private final Date today;
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat7();
    private final SimpleDateFormat timeFormat = DateUtils.loadDateFormat();
    /**
     * Width applied to each row's standard_layout, in full on smartphones and at two thirds on
     * other devices.
     */
    private final int itemWidth;
    @Nullable
    private ItineraryPort port;
    public DailyProgramAdapter(@Nullable ItineraryPort day, DailyPrograms.DailyProgramsGroup activities_,
                               DailyProgramMasterFragment.ProgramTab tab, int width) {
        this.port = day;
        this.today = DateUtils.getToday();
        this.itemWidth = width;

        // Example: in the HIGLIGHTED tab, 4 activities with none highlighted leave activities
        // null, so the adapters show 1 disclaimer row rather than an empty list.
        switch (tab) {
            case HIGLIGHTED:

                DailyPrograms.DailyProgramsGroup highlighted = new DailyPrograms.DailyProgramsGroup();

                if (activities_ != null) {

                    for (int i = 0; i < activities_.size(); i++) {

                        if (activities_.get(i).isHighlight()) {

                            highlighted.add(activities_.get(i));

                        }

                    }

                    if (highlighted.size() != 0) {
                        this.activities = highlighted;
                    } else {
                        this.activities = null;
                    }

                } else {

                    this.activities = null;
                }

                break;

            default:

                this.activities = activities_;
                break;
        }
    }

    public ActivityListAdapter createListAdapter() {
        return new ActivityListAdapter();
    }

    public ActivitySectionAdapter createSectionAdapter() {
        return new ActivitySectionAdapter();
    }

    private int getActivityCount() {
        // Returns 1 when activities is null, leaving one row for the disclaimer layout.
        return activities != null ? activities.size() : 1;
    }

    private void bindActivity(ClickableViewHolder holder, int activityIndex) {

        // Disclaimer rows (activities null) are left unbound.
        if (activities != null) {

            // Scrolls a reused horizontally scrolling row back to the left, so an earlier row's
            // swipe offset does not carry over.
            if (holder.itemView instanceof HorizontalScrollView) {

                ((HorizontalScrollView) holder.itemView).scrollTo(0, 0);
            }

            final DailyActivity activity = activities.get(activityIndex);
            // The activity's colour string is parsed once here and then tints the time, icons,
            // star, check, arrow and both coloured bars.
            int colorInt = Color.parseColor(activity.getColor());

            holder.findTextView(R.id.activity_time).setText(DateUtils.formatAmPm(activity.getStartDate(), timeFormat));
            holder.findTextView(R.id.activity_time).setTextColor(colorInt);
            holder.findTextView(R.id.activity_name).setText(activity.getName());

            TextViewUtils.setXXLargeAutoSize(holder.findTextView(R.id.activity_time));

            // Only a null location string hides the row. An empty string still shows an empty
            // location line.
            if (activity.getLocation().toLongString() != null) {

                holder.findTextView(R.id.activity_location).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.activity_location).setText(activity.getLocation().toLongString());
            } else {
                holder.findTextView(R.id.activity_location).setVisibility(View.GONE);
            }

            if (activity.getIcon() != null) {

                holder.findView(R.id.activity_icon_layout).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.imageItem).setText(activity.getIcon());
                holder.findTextView(R.id.imageItem).setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
                holder.findImageView(R.id.activity_icon).setColorFilter(colorInt);
                holder.findImageView(R.id.activity_icon).setVisibility(View.VISIBLE);

            } else {
                // Without an icon, phones collapse the icon area and other devices keep its space
                // so columns stay aligned.
                int viewType = MscApplication.isSmartphone() ? View.GONE : View.INVISIBLE;
                holder.findView(R.id.activity_icon_layout).setVisibility(viewType);
            }

            if (activity.isHighlight()) {

                holder.findImageView(R.id.star_highlight).setColorFilter(colorInt);
                holder.findView(R.id.star_layout).setVisibility(View.VISIBLE);

            } else {
                holder.findView(R.id.star_layout).setVisibility(MscApplication.isTablet() ? View.INVISIBLE : View.GONE);
            }

            // Three agenda states. Special activities hide both the check and the swipe area.
            // Activities whose addToPersonalAgenda flag is set show the swipe area with a white
            // confirm check. All others hide the swipe area and show the tinted check only when
            // the configuration enables agenda checks and the activity is already added.
            if (activity.isSpecial()) {

                holder.findImageView(R.id.check_prenotation).setVisibility(View.INVISIBLE);
                holder.findLinearLayout(R.id.swipe_layout).setVisibility(View.GONE);

            } else if (activity.addToPersonalAgenda()) {

                holder.findImageView(R.id.check_prenotation).setVisibility(View.INVISIBLE);
                holder.findImageView(R.id.check_image).setImageResource(R.drawable.msc_icon_check_confirm_selected);
                holder.findImageView(R.id.check_image).setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
                holder.findLinearLayout(R.id.swipe_layout).setVisibility(View.VISIBLE);

            } else {

                if (MscApplication.getConfiguration().getStrategy().isAgendaCheckEnabled() && activity.isAlreadyAdded()) {
                    holder.findImageView(R.id.check_prenotation).setVisibility(View.VISIBLE);
                    holder.findImageView(R.id.check_prenotation).setColorFilter(colorInt);
                } else {
                    holder.findImageView(R.id.check_prenotation).setVisibility(View.INVISIBLE);
                }
                holder.findLinearLayout(R.id.swipe_layout).setVisibility(View.GONE);
            }

            holder.findImageView(R.id.icon_arrow).setColorFilter(colorInt);
            holder.findView(R.id.sidebar_colored).setBackgroundColor(colorInt);
            holder.findView(R.id.line_colored).setBackgroundColor(colorInt);
            // Example: with itemWidth 900, the main layout is 900 wide on a smartphone and 2 * 900
            // / 3 = 600 elsewhere, using integer division.
            int halfItemWidth = MscApplication.isSmartphone() ? itemWidth : 2 * itemWidth / 3;

            View mainView = holder.findView(R.id.standard_layout);
            mainView.getLayoutParams().width = halfItemWidth;

            holder.findView(R.id.swipe_layout).setBackgroundColor(colorInt);
            // The holder is the listener for both areas. onActivityClick tells them apart by view
            // id.
            holder.findView(R.id.swipe_layout).setOnClickListener(holder);
            mainView.setOnClickListener(holder);
        }
    }

    /**
     * Binds the day header. The arrow points down when collapsed and is turned 180 degrees when
     * expanded.
     */
    private void bindDayInfo(ClickableViewHolder holder, boolean expanded) {
        if (port != null) {
            holder.findTextView(R.id.text_day).setText(MscApplication.getInstance().getString(R.string.day_new_line).replace("{cruise_day}", String.valueOf(port.getNumberDay())));
            TextViewUtils.setXXLargeAutoSize(holder.findTextView(R.id.text_day));
            holder.findTextView(R.id.location_name).setText(port.getName());

            final int dayType = DateUtils.getDayTypeOf(port.getDate(), today);

            // The current-day check comes first. A dayType of 1 only applies to other days, and
            // any other day shows the formatted date.
            if (port.isCurrentDay()) {
                holder.findTextView(R.id.day_name).setText(MscApplication.getInstance().getString(R.string.today));
            } else if (dayType == 1) {
                // 1: the port day is tomorrow
                holder.findTextView(R.id.day_name).setText(MscApplication.getInstance().getString(R.string.itinerary_tomorrow));
            } else {
                holder.findTextView(R.id.day_name).setText(DateUtils.formatEncoded(dateFormat, port.getDate()));
            }

            // Shows a count of 0 when activities is null, even though the section still has its
            // disclaimer row.
            holder.findTextView(R.id.number_items).setText(activities != null ? holder.getItemView().getResources().getString(R.string.activities_number).replace("{activityNumb}", String.valueOf(activities.size())) : holder.getItemView().getResources().getString(R.string.activities_number).replace("{activityNumb}", String.valueOf(0)));

            holder.findImageView(R.id.arrow).setColorFilter(holder.getItemView().getContext().getResources().getColor(R.color.msc_white));
            if (expanded) {
                holder.findImageView(R.id.arrow).setRotation(180);
            } else {
                holder.findImageView(R.id.arrow).setRotation(0);
            }

            holder.findLinearLayout(R.id.layout_main).setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.bg_button_enabled));

        }
    }

    /**
     * Ignores taps when activities is null or the position is negative. Any exception is logged
     * and not rethrown, so a bad row cannot break the click handling.
     */
    private void onActivityClick(ClickableViewHolder holder, View view, int pos) {
        try {

            if (activities != null && pos >= 0) {

                final DailyActivity activity = activities.get(pos);
                if (view.getId() == R.id.swipe_layout) {

                    // An activity that is already added gets the agenda flag set, and its
                    // confirmed state is drawn immediately without animation.
                    if (activity.isAlreadyAdded()) {

                        activity.setAddToPersonalAgenda(true);
                        holder.findImageView(R.id.check_prenotation).setVisibility(View.INVISIBLE);
                        holder.findImageView(R.id.check_image).setImageResource(R.drawable.msc_icon_check_confirm_selected);
                        holder.findImageView(R.id.check_image).setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
                        holder.findLinearLayout(R.id.swipe_layout).setVisibility(View.VISIBLE);

                    } else if (activity.addToPersonalAgenda()) {

                        // An activity currently in the personal agenda has the flag cleared and
                        // onActivityRemoved called before any animation starts.
                        final ProgressBar progress = (ProgressBar) holder.findView(R.id.progress);

                        activity.setAddToPersonalAgenda(false);
                        onActivityRemoved(activity);
                        // Animates the progress bar from 0 to 100 over 1000 ms. Its listener swaps
                        // the check icon back, retints the check and hides the progress bar.
                        Animation uncheck = new ProgressBarAnimation(progress, 0, 100);
                        uncheck.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {

                                holder.findImageView(R.id.check_prenotation).setColorFilter(Color.parseColor(activity.getColor()));

                                holder.findImageView(R.id.check_image).setImageResource(R.drawable.icon_daily_7);

                                progress.setVisibility(View.INVISIBLE);

                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        uncheck.setDuration(1000);

                        // Empty animation that only delays the end of the uncheck
                        Animation transition = new Animation() {
                        };

                        // The transition runs for 1000 ms starting at a 1000 ms offset, so it
                        // follows the progress fill. Its listener shows the check and collapses
                        // the swipe area.
                        transition.setDuration(1000);

                        transition.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.findImageView(R.id.check_prenotation).setVisibility(View.VISIBLE);
                                holder.findLinearLayout(R.id.swipe_layout).setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                        // The true argument makes both child animations share the set's
                        // interpolator.
                        AnimationSet animationSet = new AnimationSet(true);
                        animationSet.addAnimation(uncheck);
                        transition.setStartOffset(1000);
                        animationSet.addAnimation(transition);

                        // The whole sequence plays on the progress view. The row's other views are
                        // changed only through the listeners.
                        progress.startAnimation(animationSet);

                    }

                } else if (view.getId() == R.id.standard_layout) {

                    // Main-area taps go to the overridable onActivityClicked hook, along with the
                    // row position.
                    onActivityClicked(activity, pos);
                }
            }
        } catch (Exception exception) {

            Logger2.errorWithTag("DailyProgramAdapter", "Exception", exception);
        }
    }

    /**
     * Empty hook. Subclasses override it to react to taps on an activity's main area.
     */
    public void onActivityClicked(DailyActivity activity, int pos) {
    }

    /**
     * Flat list without a header row, holding either the activity rows or a single disclaimer row.
     */
    public class ActivityListAdapter extends InflatingAdapter {
        @Override
        public int getItemCount() {
            return getActivityCount();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the layout resource id. All rows share one type, chosen by whether
            // activities is null.
            return activities != null ? R.layout.adapter_daily_program_activity_info : R.layout.adapter_disclaimer_no_activity_daily_program;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int theactivity) {
            super.onBindViewHolder(holder, theactivity);
            bindActivity(holder, theactivity);
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);
            onActivityClick(holder, view, position);
        }
    }

    /**
     * Section form: position -1 is the day header and later positions are activity rows.
     * isExpanded comes from the base Section.
     */
    public class ActivitySectionAdapter extends SectionedAdapter.Section {

        @Override
        protected int getSectionItemCount() {
            return getActivityCount();
        }

        @Override
        protected int getSectionItemViewType(int itemPosition) {
            // -1 is the section title row
            if (itemPosition == -1) {

                return R.layout.adapter_daily_program_day_info;
            } else if (activities != null) {
                return R.layout.adapter_daily_program_activity_info;
            } else
                return R.layout.adapter_disclaimer_no_activity_daily_program;
        }

        @Override
        protected void onBindItem(ClickableViewHolder holder, int itemPosition, int adapterPosition) {

            if (adapterPosition == -1) {

                bindDayInfo(holder, isExpanded());

            } else {
                bindActivity(holder, adapterPosition);
            }
        }

        @Override
        protected void onItemClick(ClickableViewHolder holder, View view, int adapterPosition) {
            // Unlike the list adapter, this does not call the base onItemClick before handling the
            // tap.
            onActivityClick(holder, view, adapterPosition);
        }
    }

    /**
     * Empty hook, called when a swipe tap clears the personal-agenda flag, before the uncheck
     * animation starts.
     */
    public void onActivityRemoved(DailyActivity activity) {}
}
