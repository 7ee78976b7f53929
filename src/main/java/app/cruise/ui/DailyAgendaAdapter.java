/*
 * Binds one itinerary day as a section of a sectioned list: a header row at index -1, then one row
 * per activity of the day's group, or a single placeholder row when the day has no activities.
 * getSectionItemViewType picks the layout for each index, and onBindItem must pick the matching
 * binder, so both run the same tests in the same order. Taps are handed to the abstract callbacks
 * (accept, decline, swipe, open daily program) that a subclass implements. Declining also removes
 * the activity from the group and notifies the adapter. The day position given at construction
 * (past, today, upcoming) sets the header colours and whether the daily program link appears.
 */
package app.cruise.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.accenture.base.util.BitmapUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.dailyProgram.PassengerActivityReservation;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import app.adapter.ClickableViewHolder;
import app.adapter.SectionedAdapter;
import app.valretia.ValretiaServiceImpl;
import app.navigation.DateUtils;
import app.navigation.TextViewUtils;

public abstract class DailyAgendaAdapter extends SectionedAdapter.Section {

    /**
     * Formats the itinerary date shown in the header's day name.
     */
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat7();
    /**
     * Formats activity start and end times through DateUtils.formatAmPm.
     */
    private final SimpleDateFormat  timeFormat = DateUtils.loadDateFormat();

    /**
     * Activities of the day. Null means none, which makes the section show one placeholder row. It
     * is not final because declining the last activity sets it to null.
     */
    private DailyPrograms.DailyProgramsGroup group;

    private final ItineraryPort itinerary;
    private final boolean isAfter;
    private final boolean isBefore;
    private final boolean isToday;
    /**
     * Layout width written into each row's standard_layout by setStandardWidth.
     */
    private final int standardWidth;

    public enum DayPosition {BEFORE, TODAY, AFTER}

    public DailyAgendaAdapter(ItineraryPort itinerary, DailyPrograms.DailyProgramsGroup group, DayPosition pos, int standardWidth){
        this.itinerary = itinerary;
        // An empty group is left as null, so an empty list and no list both give the placeholder
        // row rather than a section with zero rows.
        if (group==null || group.size() != 0) {
            this.group = group;
        }
        // Exactly one of the three flags ends up true. AFTER and any other value both count as an
        // upcoming day.
        switch(pos){
            case BEFORE: isToday=false; isBefore=true; isAfter=false; break;
            case TODAY: isToday=true; isBefore=false; isAfter=false; break;
            case AFTER: default: isToday=false; isBefore=false; isAfter=true; break;
        }
        this.standardWidth = standardWidth;
    }

    /**
     * Tints the header texts with one colour. The arrow is tinted only on smartphones, the same
     * condition under which bindDayHeader rotates it.
     */
    final private void applyDayTextColor(final @ColorInt int color,final ClickableViewHolder holder) {
        holder.findTextView(R.id.text_day).setTextColor(color);
        holder.findTextView(R.id.location_name).setTextColor(color);
        holder.findTextView(R.id.day_name).setTextColor(color);
        if (MscApplication.isSmartphone()) {
            holder.findImageView(R.id.arrow).setColorFilter(color);
        }
    }

    private View getChildAtIndex(ViewGroup layout, int index)
    {
        return layout.getChildAt(index);
    }

   /**
    * Sets up the bottom of an activity row: accept and decline buttons for an invitation,
    * otherwise the swipe area that removes the activity. It runs last in bindActivity, so its
    * listener on swipe_layout replaces the holder listener set there.
    */
   private void bindActivityButtons(ClickableViewHolder holder, DailyActivity dailyActivity, int position, int color){

        if (dailyActivity.isInvite()){
            holder.findView(R.id.layout_invite).setVisibility(View.VISIBLE);
            holder.findView(R.id.line).setVisibility(View.VISIBLE);
            holder.findView(R.id.bottom_layout).setVisibility(View.VISIBLE);
            ((UserView) holder.findView(R.id.iconI)).setImageUrl(dailyActivity.getInvitantPassenger().getPicture());

            if (MscApplication.isSmartphone()){
                // On smartphones an invitation row offers no swipe-to-remove, only accept and
                // decline.
                holder.findView(R.id.swipe_layout).setVisibility(View.GONE);

            }else{
                holder.findView(R.id.line_colored_2).setBackgroundColor(color);
                // The nickname is HTML-escaped before being wrapped in bold tags, so any markup
                // characters in it are shown as text instead of being read as tags.
                holder.findTextView(R.id.invited).setText(Html.fromHtml("<b>" + TextUtils.htmlEncode(String.valueOf(dailyActivity.getInvitantPassenger().getNickName())) + "</b> " + holder.getItemView().getResources().getString(R.string.personal_agenda_invite)));
            }
            // The position is the item index captured when the row was bound, and it is passed on
            // unchanged to the callbacks.
            holder.findView(R.id.accept).setOnClickListener(v -> { onAcceptClick(dailyActivity, position, v); });
            holder.findView(R.id.decline).setOnClickListener(v -> { onDeclineClick(dailyActivity, position, v); });

        }else{
            // Only smartphones share one layout between invites and other activities (see
            // getSectionItemViewType), so only there must the invite parts be hidden.
            if (MscApplication.isSmartphone()){
                holder.findView(R.id.layout_invite).setVisibility(View.GONE);
                holder.findView(R.id.line).setVisibility(View.GONE);
                holder.findView(R.id.bottom_layout).setVisibility(View.GONE);
            }
            // Locked activities cannot be removed, so their swipe area is hidden.
            holder.findView(R.id.swipe_layout).setVisibility(dailyActivity.isLocked() ? View.GONE : View.VISIBLE);

            // Resting look of the remove icon is the accent colour on white; onSwipeRemove swaps
            // the two when the area is tapped.
            GenericIconView checkImage = (GenericIconView) holder.findView(R.id.check_image);
            checkImage.setIcon(R.drawable.msc_icon_remove_from_personal_agenda);
            checkImage.setforegroundColor(color);
            checkImage.setColor(holder.getItemView().getResources().getColor(R.color.msc_white));

            holder.findView(R.id.swipe_layout).setOnClickListener((view)->
                    onSwipeRemove(checkImage, holder, color, dailyActivity, position, view)
            );

        }
    }

   /**
    * Called when the swipe area of a non-invite row is tapped; groupIndex receives the same value
    * as position.
    */
   public abstract void onSwipeActivity(DailyActivity dailyActivity, ClickableViewHolder holder, int position, DailyPrograms.DailyProgramsGroup group, int groupIndex);
   public abstract void onAccept(DailyActivity dailyActivity, int position);
   public abstract void onDecline(DailyActivity dailyActivity, int position);

    final private void onAcceptClick(final DailyActivity dailyActivity, int position, final View v)
    {
        onAccept(dailyActivity, position);
    }

    /**
     * The subclass is told before the removal, so the callback still finds the activity in the
     * group. Example: declining index 1 of three activities leaves two and announces one removed
     * row at 1; declining the only activity nulls the group, so the count becomes 1 for the
     * placeholder.
     */
    final private void onDeclineClick(final DailyActivity dailyActivity, int position,final View v)
    {
        onDecline(dailyActivity, position);

        group.getChildren().remove(position);
        if (group.size() == 0) {
            // An emptied group is stored as null so the placeholder row is shown.
            group = null;
        } else {
            notifyItemsRemoved(position, 1);
        }
        notifySectionChanged();
    }

    /**
     * Inverts the icon colours to white on the accent colour as feedback, then hands the row and
     * the current group to the subclass.
     */
    final private void onSwipeRemove(GenericIconView checkImage, ClickableViewHolder holder, int color, DailyActivity dailyActivity, int position, View v)
    {
        checkImage.setforegroundColor(holder.getItemView().getResources().getColor(R.color.msc_white));
        checkImage.setColor(color);

        onSwipeActivity(dailyActivity, holder, position, group, position);
    }

    final private void onDailyProgramClick(View v)
    {
        openDailyProgram();
    }

    /**
     * Writes the constructor's width into the row's layout params; both activity rows and
     * last-valretia rows use it.
     */
    public  void setStandardWidth(ClickableViewHolder holder){
        View v = holder.findView(R.id.standard_layout);
        v.getLayoutParams().width = standardWidth;

    }

    /**
     * Called when the daily program link on the placeholder row is tapped.
     */
    public abstract void openDailyProgram();

    /**
     * The function used to bind the passengers in the personal agenda row as could be more than 4 passenger it calls
     * bindPassengerCount.
     * @param partecipants PassengerActivityReservation needed to get the number of passengers &+ value.
     */
    private void bindPassengers(PassengerActivityReservation.ActivityReservation partecipants, DailyActivityCategory category, ViewGroup mainLayout){

        // With nobody to show, the four picture slots (children 1 to 4) and the counter (child 5)
        // are hidden but keep their space; child 0 is not touched.
        if(partecipants == null || partecipants.isEmpty()){
            for(int i = 1; i < 6;i++){
                getChildAtIndex(mainLayout, i).setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Up to four participants fill slots 1 to 4, each pass hiding the later slots and the
        // counter. From five on, the fifth pass hides slot 4, shows the counter and stops, leaving
        // three pictures. Example: 6 participants give pictures in slots 1 to 3 and a counter of +
        // 3; exactly 4 give four pictures and no counter.
        for(int i = 0; i < partecipants.size(); i++){
            if(i >= 4 && partecipants.size() != 4){
                getChildAtIndex(mainLayout, 5).setVisibility(View.VISIBLE);
                bindPassengerCount(category, getChildAtIndex(mainLayout, 5), partecipants);
                getChildAtIndex(mainLayout,4).setVisibility(View.GONE);
                break;
            }else{
                bindPassengerPicture(getChildAtIndex(mainLayout, i+1), partecipants.get(i).getPassenger());
                getChildAtIndex(mainLayout, i + 1).setVisibility(View.VISIBLE);
                // INVISIBLE keeps the unused slots' space in the layout.
                for(int k = i + 2;k < 5;k++)
                    getChildAtIndex(mainLayout, k).setVisibility(View.INVISIBLE);
                getChildAtIndex(mainLayout, 5).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the passenger's picture when the view is a UserView.
     * @see PassengerActivityReservation
     */
    private void bindPassengerPicture(View view, Passenger passenger){
        if(view instanceof UserView)
            ((UserView)view).setImageUrl(passenger.getPicture());
    }

    /**
     * Binds an activity row: times, name, location, participants and buttons.
     * @see DailyActivity
     */
    private void bindActivity(ClickableViewHolder holder, final int position, final DailyActivity dailyActivity) {
        // A reused row may still be scrolled sideways from the row it showed before; scrolling
        // back to 0 shows it in its closed position.
        if (holder.itemView instanceof HorizontalScrollView) {
            ((HorizontalScrollView) holder.itemView).scrollTo(0, 0);
        }
        // Color.parseColor throws IllegalArgumentException when the colour string cannot be
        // parsed, so every activity needs a valid colour such as #RRGGBB.
        final int accentColor = Color.parseColor(dailyActivity.getColor());
        TextView time_layout = holder.findTextView(R.id.activity_time_start);
        TextViewUtils.setXXLargeAutoSize(time_layout);
        time_layout.setText(DateUtils.formatAmPm(dailyActivity.getStartDate(), timeFormat));
        time_layout.setTextColor(accentColor);


        // Each optional view is set both ways, visible with content or GONE, because a reused row
        // keeps whatever the previous binding left.
        if(dailyActivity.isEndDate()){
            TextView time_end = holder.findTextView(R.id.activity_time_end);
            time_end.setVisibility(View.VISIBLE);
            time_end.setText(DateUtils.formatAmPm(dailyActivity.getEndDate(), timeFormat));
            time_end.setTextColor(accentColor);
            TextViewUtils.setXXLargeAutoSize(time_end);
        }else{
            holder.findTextView(R.id.activity_time_end).setVisibility(View.GONE);
        }
        holder.findTextView(R.id.activity_name).setText(dailyActivity.getName());


        if (dailyActivity.getLocation().toLongString() != null) {
            TextView activityLocation = holder.findTextView(R.id.activity_location);
            activityLocation.setText(dailyActivity.getLocation().toLongString());
            activityLocation.setVisibility(View.VISIBLE);
        } else {
            holder.findTextView(R.id.activity_location).setVisibility(View.GONE);
        }


        if (dailyActivity.isLocked()) {
            ImageView imageLocked = holder.findImageView(R.id.check_prenotation);
            imageLocked.setColorFilter(accentColor);
            imageLocked.setVisibility(View.VISIBLE);
        } else {
            holder.findImageView(R.id.check_prenotation).setVisibility(View.GONE);
        }

        ImageView imageArrow = holder.findImageView(R.id.icon_arrow);
        holder.findView(R.id.sidebar_colored).setBackgroundColor(accentColor);
        holder.findView(R.id.line_colored).setBackgroundColor(accentColor);

        setStandardWidth(holder);

        // The holder itself is the click listener for the main block of the row.
        holder.findView(R.id.standard_layout).setOnClickListener(holder);

        if (!dailyActivity.isInvite()) {
            ViewGroup layoutPassenger = (ViewGroup) holder.findView(R.id.layout_with);
            View swipe_layout = holder.findView(R.id.swipe_layout);
            swipe_layout.setBackgroundColor(accentColor);
            swipe_layout.setOnClickListener(holder);

            // Valretia packages show the passenger count as text. Passing null to bindPassengers
            // hides all picture and counter slots.
            if (dailyActivity.getValretiaPackage() != null) {
                if (!TextUtils.isEmpty(dailyActivity.getValretiaPackage().getPassengerCount())) {
                    layoutPassenger.setVisibility(View.VISIBLE);
                    holder.findTextView(R.id.with).setText(
                            TextViewUtils.concatFontSpans(holder.getItemView().getContext(),
                                    holder.getItemView().getResources().getString(R.string.guests_with_punctuation), R.font.open_sans_normal,
                                    " " + dailyActivity.getValretiaPackage().getPassengerCount(), R.font.open_sans_light));
                    bindPassengers(null, null, layoutPassenger);

                } else {
                    layoutPassenger.setVisibility(View.GONE);
                }
            } else {
                // The participant block appears only with at least two distinct participants.
                if (dailyActivity.getPartecipantsNotDuplicate().size() > 1) {
                    layoutPassenger.setVisibility(View.VISIBLE);
                    holder.findTextView(R.id.with).setText(holder.getItemView().getResources().getString(R.string.with).concat(":"));
                    bindPassengers(dailyActivity.getPartecipantsNotDuplicate(), dailyActivity.getFunctionalCategory(), layoutPassenger);
                } else {
                    // GONE collapses the block on smartphones; INVISIBLE on tablets keeps its
                    // space in the row.
                    layoutPassenger.setVisibility(MscApplication.isSmartphone() ? View.GONE : View.INVISIBLE);
                }
            }
        }

        // The arrow appears only for clickable activities; INVISIBLE keeps its space so the row
        // does not shift.
        if(dailyActivity.isClickable()) {
            imageArrow.setVisibility(View.VISIBLE);
            imageArrow.setColorFilter(accentColor);
        }else {
            imageArrow.setVisibility(View.INVISIBLE);
        }

        bindActivityButtons(holder, dailyActivity, position, accentColor);

    }

    /**
     * @param dailyActivity is the information used in the last day of the itineary
     *
     */
    private void bindLastValretia(ClickableViewHolder holder, DailyActivity dailyActivity){
        // The last-valretia row only gets its accent bars and width.
        final int accentColor = Color.parseColor(dailyActivity.getColor());
        holder.findView(R.id.sidebar_colored).setBackgroundColor(accentColor);
        holder.findView(R.id.line_colored).setBackgroundColor(accentColor);
        setStandardWidth(holder);
    }


    /**
     * Binds the day header: day number, location, date or "today", and the colours matching
     * whether the day is past, today or upcoming.
     */
    private void bindDayHeader(ClickableViewHolder holder) {

        TextView text_day = holder.findTextView(R.id.text_day);
        TextViewUtils.setXXLargeAutoSize(text_day);

        // The two strings use different placeholders, {cruise_day} and {dayNumber}, and each
        // replace must match its own string.
        if (MscApplication.isSmartphone()) { // here we have the distinction to allow the break line
            text_day.setText(
                    MscApplication.getInstance().getString(R.string.day_new_line).replace("{cruise_day}", String.valueOf(itinerary.getNumberDay())));
        } else {
            text_day.setText(MscApplication.getInstance().getString(R.string.itinerary_day).replace("{dayNumber}", String.valueOf(itinerary.getNumberDay())));
        }

        // Sea days show only the name; port days add a comma and the country. A null name or
        // country becomes empty, so a port with no country ends in ", ".
        holder.findTextView(R.id.location_name).setText((itinerary.getName() != null ? itinerary.getName() : "") + (itinerary.isSeaDay() ? "" : ", " + (itinerary.getCountry() != null ? itinerary.getCountry() : "")));

        if (MscApplication.isSmartphone()) {

            // Rotates the arrow 180 degrees while the section is expanded and back to 0 otherwise;
            // a reused header needs the reset.
            if (isExpanded()) holder.findImageView(R.id.arrow).setRotation(180); else holder.findImageView(R.id.arrow).setRotation(0);

            if (isToday) {
                holder.findTextView(R.id.day_name).setText(R.string.today);
            } else {
                holder.findTextView(R.id.day_name).setText(DateUtils.formatEncoded(dateFormat, itinerary.getDate()));
            }

        } else {

            // Tablets show the date or "today" followed by " / " on the same line.
            holder.findTextView(R.id.day_name).setText((isToday? MscApplication.getInstance().getString(R.string.today) : DateUtils.formatEncoded(dateFormat, itinerary.getDate())).concat(" / "));

        }

        // Past days get grey text on the plain item background. Today and upcoming days get white
        // text, and the background for upcoming days depends on the new-layout configuration flag.
        if (isToday) {
            holder.findView(R.id.layout_main).setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.bg_button_enabled));
            applyDayTextColor(holder.getItemView().getResources().getColor(R.color.msc_white),holder);
        } else if (isBefore) {
            holder.findView(R.id.layout_main).setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.personal_agenda_item));
            applyDayTextColor(holder.getItemView().getResources().getColor(R.color.personal_agenda_text_grey),holder);
        } else {
            holder.findView(R.id.layout_main).setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(),
                    (MscApplication.getConfiguration().isNewPersonalAgendaLayout()  ? R.drawable.bg_button_enabled : R.drawable.bg_button_disabled)));
            applyDayTextColor(holder.getItemView().getResources().getColor(R.color.msc_white),holder);
        }
    }

    private void bindDailyProgramLink(ClickableViewHolder holder){
        View mainLayout = holder.findView(R.id.view_daily_program);

        // The link is shown only for today and upcoming days, and only when the current strategy
        // has a daily program.
        if (MscApplication.getConfiguration().getStrategy().hasDailyProgram() && (isToday || isAfter)) {
            mainLayout.setVisibility(View.VISIBLE);
            holder.findImageView(R.id.imageView3).setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.accent));
            mainLayout.setOnClickListener(v -> onDailyProgramClick(v));
        } else {
            mainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows how many participants are not shown as pictures.
     * @param  partecipantsNotDuplicate is used to get the number of the passengers.
     */
    private void bindPassengerCount( DailyActivityCategory category, View view, PassengerActivityReservation.ActivityReservation partecipantsNotDuplicate) {

        // The counter colour comes from the category, or the institutional colour when there is
        // none. The number is the participant count minus the three pictures still shown, so 5
        // participants give + 2.
        int color;
        if (category == null) {
            color = MscApplication.getInstance().getResources().getColor(R.color.institutional);
        } else {
            color = Color.parseColor(category.getColor());
        }
        ((TextView)view.findViewById(R.id.text_number)).setText("+ ".concat(String.valueOf(partecipantsNotDuplicate.size() - 3)));
        ((TextView)view.findViewById(R.id.text_number)).setTextColor(color);
        ((ImageView)view.findViewById(R.id.progress)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected int getSectionItemCount() {
        // One placeholder row when there are no activities.
        return (group != null ? group.size() : 1);
    }

    @Override
    protected void onBindItem(ClickableViewHolder holder, int sectionId, int itemIndex) {
        // Index -1 is the section header.
        if (itemIndex==-1) bindDayHeader(holder);
        else
        if (group != null) {
            final DailyActivity dailyActivity = group.get(itemIndex);

            // This test must match the one in getSectionItemViewType, so the last-valretia binder only
            // ever gets the last-valretia layout.
            if (ValretiaServiceImpl.valdatroTag.equals(dailyActivity.getId()) && !MscApplication.getConfiguration().getStrategy().isLastValretiaShownAsActivity()) {
                bindLastValretia(holder, dailyActivity);
            } else {
                bindActivity(holder, itemIndex,  dailyActivity);
            }

        } else {
            // Placeholder row for a day without activities, holding only the daily program link.
            bindDailyProgramLink(holder);

        }
    }

    @Override
    protected int getSectionItemViewType(int itemIndex) {
        // The returned layout id also serves as the view type.
        if (itemIndex==-1) return R.layout.adapter_personal_agenda_day_info;
        if (group != null) {
            final DailyActivity dailyActivity = group.get(itemIndex);
            if (ValretiaServiceImpl.valdatroTag.equals(dailyActivity.getId()) && !MscApplication.getConfiguration().getStrategy().isLastValretiaShownAsActivity())
                return R.layout.adapter_personal_agenda_activity_last_valretia;
            // Only tablets have a separate invite layout; smartphone invites use the activity
            // layout and have their invite parts toggled in bindActivityButtons.
            if(dailyActivity.isInvite() && MscApplication.isTablet())
                return R.layout.adapter_personal_agenda_activity_invite;
            return R.layout.adapter_personal_agenda_activity_info;
        }
        return R.layout.adapter_no_activity_personal_agenda;
    }
}
