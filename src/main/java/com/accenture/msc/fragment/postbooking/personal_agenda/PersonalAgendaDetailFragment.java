/*
 * Shows the detail of one agenda activity taken from the shared agenda data, as a single list of
 * title, navigator, passenger and button items whose layout depends on the activity's functional
 * section. initRecyclerView picks one builder per section; the builders share helpers for location
 * rows, the map navigator and the participant list. It then sets the bottom button's text, colour
 * and click, which opens the activity's full card. Restaurant entries also offer cancellation: a
 * confirmation dialog fires cancelReservationListener, which calls the restaurant service and, on
 * success, clears the agenda programs and moves to a cancellation screen. The activity's colour
 * string is parsed for every tint, so it must be a value Color.parseColor accepts.
 */
package com.accenture.msc.fragment.postbooking.personal_agenda;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.PassengerActivityReservation;
import com.accenture.msc.model.location.Location;
import com.msccruises.mscforme.R;

import app.adapter.ListSection;
import app.cruise.ui.ButtonItem;
import app.cruise.ui.ImageItem;
import app.cruise.ui.PassengerItem;
import app.cruise.ui.TitleComponent;
import app.fragment.BaseMasterFragment;
import app.fragment.BaseScreenFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import app.restaurant.RestaurantCancellationFragment;

import java.text.SimpleDateFormat;
import java.util.List;

public class PersonalAgendaDetailFragment extends BaseScreenFragment implements ParamsProvider {

    /**
     * dateFormat is for day lines through formatEncoded, timeFormat for start, end and meeting
     * times through formatAmPm, and hourFormat only for the per-participant start times in the
     * wellness layout.
     */
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat7();
    private final SimpleDateFormat timeFormat = DateUtils.loadDateFormat();
    private final SimpleDateFormat hourFormat = DateUtils.getDefaultDayFormat();

    /**
     * Wellness layout: name, navigator, optional location, then a participant header and one
     * passenger row per participant, each preceded by that participant's own start time when it
     * has one. Unlike addParticipantItems, the header is added even with zero participants and no
     * menu is set.
     */
    private void addWellnessItems(final ListSection listSection, final DailyActivity activity, @ColorInt int color) {

        listSection.addItem(new TitleComponent(R.layout.component_title_50)
                .setText(activity.getName())
                .setLineVisible(false)
                .setStartSpaceVisible(true)
                .setUpperSpaceVisible(false)
                .setBottomSpaceVisible(false)
                .setTextColor(getResources().getColor(R.color.msc_text_light_blue)));

        addNavigatorItem(listSection, activity, color);

        if (activity.getLocation() != null) {
            listSection.addItem(new TitleComponent(R.layout.component_title_30)
                    .setStartSpaceVisible(true)
                    .setText(activity.getLocation().toLongString())
                    .setLineVisible(true)
                    .setUpperSpaceVisible(true)
                    .setBottomSpaceVisible(true)
                    .setTextColor(getResources().getColor(R.color.msc_text_regular_blue)));
        }


        // The header text is the count, a space, a guest label resource chosen from the count, and
        // a colon; for 3 participants it reads "3 " + label + ":".
        listSection.addItem(new TitleComponent(R.layout.component_title_30)
                .setStartSpaceVisible(false)
                .setText(String.valueOf(activity.getParticipants().size()).concat(" ")
                        .concat(getString(TextViewUtils.getGuestsLabel(activity.getParticipants().size()))).concat(":"))
                .setLineVisible(false)
        );

        for (PassengerActivityReservation passengerActivityReservation : activity.getParticipants().getChildren()) {

            if (passengerActivityReservation.getStartTime() != null)
                listSection.addItem(new TitleComponent(R.layout.component_title_30)
                        .setStartSpaceVisible(false)
                        .setText(hourFormat.format(passengerActivityReservation.getStartTime()))
                        .setLineVisible(false)
                        .setUpperSpaceVisible(false)
                        .setTextColor(getResources().getColor(R.color.msc_text_regular_blue)));

            listSection.addItem(new PassengerItem(R.layout.adapter_information_user_view)
                    .setNickName(passengerActivityReservation.getPassenger().getNickName())
                    .setDividerVisible(true)
                    .setPassenger(passengerActivityReservation.getPassenger()));
        }
    }

    private void addNavigatorItem(final ListSection listSection, final DailyActivity activity, @ColorInt int color) {
        // The configured strategy decides whether the location can be shown on the map; if it
        // cannot, no navigator row is added at all.
        if (!MscApplication.getConfiguration().getStrategy().isNavigable(activity.getLocation())) {
            return;
        }
        
        // Tapping the navigator opens the map with this activity's location.
        listSection.addItem(new ImageItem(R.layout.component_navigator)
                .setIconColor(color)
                .setClickListener(createNavigateListener(activity.getLocation())));
    }

    private void addParticipantItems(final ListSection listSection, final DailyActivity activity) {
        // Nothing, not even the header, is added when there are no participants.
        if (!activity.getParticipants().isEmpty()) {
            listSection.addItem(new TitleComponent(R.layout.component_title_30)
                    .setStartSpaceVisible(false)
                    .setText(String.valueOf(activity.getParticipants().size()).concat(" ")
                            .concat(getString(TextViewUtils.getGuestsLabel(activity.getParticipants().size()))).concat(":"))
                    .setLineVisible(false)
            );

            for (PassengerActivityReservation p : activity.getParticipants().getChildren()) {
                // Rows here also carry each participant's menu, which addWellnessItems leaves out.
                listSection.addItem(new PassengerItem(R.layout.adapter_information_user_view)
                        .setNickName(p.getPassenger().getNickName())
                        .setDividerVisible(true)
                        .setPassenger(p.getPassenger())
                        .setMenu(p.getMenu()));
            }
        }
    }

    private PersonalAgendaMasterFragment.AgendaData getViewModel() {
        return PersonalAgendaMasterFragment.agendaDataOf(this);
    }

    private View.OnClickListener createNavigateListener(final Location location) {
        return v -> openMap(location, v);
    }

    private void openMap(Location location, View view) {
        FragmentUtils.navigateWithResultSimple(this, MapMasterFragment.newInstanceWithLocation(location));
    }

    /**
     * Restaurant activities use the three-argument goToDetail overload; every other section uses
     * the one-argument form.
     */
    private void onDetailClicked(DailyActivity activity, View v) {
        if (DailyActivity.Section.RESTAURANT.equals(activity.getFunctionalCategory().getSection())) {
            activity.goToDetail(this, false, true);
        } else {
            activity.goToDetail(this);
        }
    }

    private void confirmCancellation(DailyActivity activity, String time, View view) {

        final DialogHelper.DialogBuilder builder;

        // A locked activity gets only an informational dialog with OK, so no cancellation request
        // can start from it.
        if (activity.isLocked()) {

            builder = DialogHelper.createBuilder(getContext())
                    .setIcon(R.string.cancellation_no_more_possible)
                    .setOkButton(null);

        } else {


            // The message lines are the name, the encoded date, and then the localized "at" word
            // followed by the time already formatted in addRestaurantItems.
            final StringBuilder message = new StringBuilder()
                    .append(activity.getName())
                    .append("\n")
                    .append(DateUtils.formatEncoded(dateFormat, activity.getDate()))
                    .append("\n")
                    .append(getString(R.string.at))
                    .append(" ")
                    .append(time);

            // A guest count of -1 or lower leaves out the people line; 0 and above are printed, so
            // 4 gives the people label followed by " 4".
            if (activity.getNumberOfGuest() > -1) {
                message.append("\n");
                message.append(getString(R.string.people)).append(" ").append(activity.getNumberOfGuest());
            }

            // Yes hands the action to cancelReservationListener, which submits the cancellation;
            // No only closes the dialog.
            builder = DialogHelper.createBuilder(getContext())
                    .setTitle(R.string.restaurant_reservation_cancellation)
                    .setMessage(message)
                    .setYesButton(cancelReservationListener)
                    .setNoButton(null);

        }

        builder.showDialog();
    }

    public static PersonalAgendaDetailFragment newInstance() {
        return new PersonalAgendaDetailFragment();
    }

    /**
     * Field built with the fragment itself, so it exists before any dialog can use it; it cancels
     * the reservation of the activity held in the agenda data.
     */
    private final SpinnerRequestListener<Boolean> cancelReservationListener = new SpinnerRequestListener<Boolean>(this) {

        @Override
        public void onResponse(Boolean response) {

            super.onResponse(response);

            if (response.booleanValue()) {

                // The agenda's programs are cleared before moving on, since they were read before
                // this cancellation.
                getViewModel().setPrograms(null);
                FragmentUtils.navigateSimpleSafely(PersonalAgendaDetailFragment.this, RestaurantCancellationFragment.newInstance());

            } else {

                DialogHelper.createBuilder(PersonalAgendaDetailFragment.this.getContext())
                        .setMessage(getString(R.string.error_any_other))
                        .setOkButton((dialog, id) -> dialog.dismiss())
                        .showDialog();
            }

        }

        @Override
        protected boolean submit() {
            // The id is read from the agenda data at submit time rather than from the activity
            // given to confirmCancellation; both come from the same getActivity call unless the
            // agenda data changes in between.
            PersonalAgendaDetailFragment.this.getPresenter().getRestaurantService().cancelRestaurantReservationById(getViewModel().getActivity().getId(), this);
            return true;
        }
    };

    /**
     * Valralia layout: without a show it falls back to plain location rows. Participants are listed
     * in both cases.
     */
    private void addValraliaShowItems(ListSection listSection, DailyActivity activity, int color) {

        if (activity.getValraliaShow() != null) {

            // The title is the localized prefix, " - ", and the show name; a null name leaves the
            // prefix followed by the separator.
            listSection.addItem(new TitleComponent(R.layout.component_title_50)
                    .setText(getString(R.string.valralia_du_soleil) + " - " + (activity.getValraliaShow().getName() != null ? activity.getValraliaShow().getName() : ""))
                    .setLineVisible(false)
                    .setStartSpaceVisible(true)
                    .setUpperSpaceVisible(false)
                    .setBottomSpaceVisible(false));

            addLocationItems(listSection, activity, color);

            // Time line: both times give "start - end", only a start gives "start - " with a
            // trailing separator, only an end gives just the end, and neither gives empty text.
            listSection.addItem(new TitleComponent(R.layout.component_title_35)
                    .setStartSpaceVisible(true)
                    .setText((activity.getValraliaShow().getStartTime() != null ?
                            DateUtils.formatAmPm(activity.getValraliaShow().getStartTime(), timeFormat) + " - " : "") +
                            (activity.getValraliaShow().getEndTime() != null ?
                                    DateUtils.formatAmPm(activity.getValraliaShow().getEndTime(), timeFormat) : ""))
                    .setLineVisible(false)
                    .setUpperSpaceVisible(false)
                    .setBottomSpaceVisible(false));

            listSection.addItem(new TitleComponent(R.layout.component_title_35)
                    .setStartSpaceVisible(true)
                    .setText(activity.getValraliaShow().getType())
                    .setLineVisible(false)
                    .setUpperSpaceVisible(false)
                    .setBottomSpaceVisible(false));

            listSection.addItem(new TitleComponent(R.layout.component_title_30)
                    .setStartSpaceVisible(true)
                    .setText(activity.getValraliaShow().getShortDescription())
                    .setLineVisible(true)
                    .setUpperSpaceVisible(true)
                    .setBottomSpaceVisible(true));

        } else {
            addLocationItems(listSection, activity, color);
        }

        addParticipantItems(listSection, activity);
    }

    /**
     * Adds the navigator, the long location text and the encoded date. Callers must pass an
     * activity with a location, because toLongString is called without a check; addTheatreItems
     * tests for this before calling.
     */
    private void addLocationItems(ListSection listSection, DailyActivity activity, int color) {

        addNavigatorItem(listSection, activity, color);

        listSection.addItem(new TitleComponent(R.layout.component_title_30)
                .setStartSpaceVisible(true)
                .setText(activity.getLocation().toLongString())
                .setLineVisible(false)
                .setUpperSpaceVisible(true)
                .setBottomSpaceVisible(false));

        // Uses getDate here, while the excursion layout formats getStartDate.
        listSection.addItem(new TitleComponent(R.layout.component_title_35)
                .setStartSpaceVisible(true)
                .setText(DateUtils.formatEncoded(dateFormat, activity.getDate()))
                .setLineVisible(false)
                .setUpperSpaceVisible(false)
                .setBottomSpaceVisible(false));
    }

    private void addRestaurantItems(ListSection listSection, DailyActivity activity, @ColorInt int color) {

        listSection.addItem(new TitleComponent(R.layout.component_title_50)
                .setText(activity.getName())
                .setLineVisible(false)
                .setStartSpaceVisible(true)
                .setUpperSpaceVisible(true)
                .setBottomSpaceVisible(false));

        addLocationItems(listSection, activity, color);

        // Formatted once so the same text appears in the list and in the cancellation dialog.
        final String dateTimeStart = DateUtils.formatAmPm(activity.getStartDate(), timeFormat);

        // The separator line under the time is drawn only when participant rows follow it.
        listSection.addItem(new TitleComponent(R.layout.component_title_35)
                .setStartSpaceVisible(true)
                .setText(dateTimeStart)
                .setLineVisible(!activity.getParticipants().isEmpty())
                .setUpperSpaceVisible(false)
                .setBottomSpaceVisible(true));

        addParticipantItems(listSection, activity);

        // The cancel button appears only when the activity allows changes, with text and
        // background both tinted in the activity colour.
        if (activity.isCanChange()) {
            listSection.addItem(new ButtonItem(R.layout.component_button_border)
                    .setText(getString(R.string.cancel_reservation))
                    .setTextColor(color)
                    .setBackgroundColor(color)
                    .setClickListener(view -> confirmCancellation(activity, dateTimeStart, view)));
        }
    }

    private void addExcursionItems(ListSection listSection, DailyActivity activity, @ColorInt int color) {
        if (activity.getPort() != null) {

            // The port line joins name and country with " - " only when both exist: name Genoa and
            // country Italy give "Genoa - Italy", a missing name gives "Italy", and both missing
            // give an empty title.
            final String location = (activity.getPort().getName() != null ? activity.getPort().getName() : "")
                    .concat(activity.getPort().getName() != null && activity.getPort().getCountry() != null ? " - " : "")
                    .concat(activity.getPort().getCountry() != null ? activity.getPort().getCountry() : "");

            listSection.addItem(new TitleComponent(R.layout.component_title_28)
                    .setText(location)
                    .setLineVisible(false)
                    .setStartSpaceVisible(true)
                    .setUpperSpaceVisible(true)
                    .setBottomSpaceVisible(false));
        }

        listSection.addItem(new TitleComponent(R.layout.component_title_50)
                .setText(activity.getName())
                .setLineVisible(false)
                .setStartSpaceVisible(true)
                .setUpperSpaceVisible(false)
                .setBottomSpaceVisible(false));

        // Excursions take the navigator and location text from the agenda data's location rather
        // than the activity's own, and both rows appear only when that location is navigable.
        if (MscApplication.getConfiguration().getStrategy().isNavigable(getViewModel().getLocation())) {
            listSection.addItem(new ImageItem(R.layout.component_navigator)
                    .setIconColor(color)
                    .setClickListener(createNavigateListener(getViewModel().getLocation())));

            listSection.addItem(new TitleComponent(R.layout.component_title_30)
                    .setStartSpaceVisible(true)
                    .setText(getViewModel().getLocation().toLongString())
                    .setLineVisible(true)
                    .setUpperSpaceVisible(true)
                    .setBottomSpaceVisible(true)
                    .setTextColor(getResources().getColor(R.color.msc_text_regular_blue)));
        }

        listSection.addItem(new TitleComponent(R.layout.component_title_35)
                .setStartSpaceVisible(true)
                .setText(DateUtils.formatEncoded(dateFormat, activity.getStartDate()))
                .setLineVisible(false)
                .setUpperSpaceVisible(false)
                .setBottomSpaceVisible(false));

        if(activity.getDuration() != null) {

            listSection.addItem(new TitleComponent(R.layout.component_title_35)
                    .setStartSpaceVisible(true)
                    .setText(getString(R.string.wellness_duration).concat(": ").concat(activity.getDuration()))
                    .setLineVisible(false)
                    .setUpperSpaceVisible(false)
                    .setBottomSpaceVisible(false));

        }

        // The meeting-time label is always shown; ": " and the formatted time are added only when
        // a meeting date exists.
        listSection.addItem(new TitleComponent(R.layout.component_title_35)
                .setStartSpaceVisible(true)
                .setText(getString(R.string.excursion_meeting_time).concat(activity.getMeetingDate() != null ? ": ".concat(DateUtils.formatAmPm(activity.getMeetingDate(), timeFormat)) : ""))
                .setLineVisible(true)
                .setUpperSpaceVisible(false)
                .setBottomSpaceVisible(true));


        addParticipantItems(listSection, activity);
    }

    private void addTheatreItems(ListSection listSection, DailyActivity activity, @ColorInt int color) {

        listSection.addItem(new TitleComponent(R.layout.component_title_50)
                .setText(activity.getName())
                .setLineVisible(false)
                .setStartSpaceVisible(true)
                .setUpperSpaceVisible(false)
                .setBottomSpaceVisible(false)
                .setTextColor(getResources().getColor(R.color.msc_text_light_blue)));

        // Location, date and time rows are skipped together when there is no location, which
        // leaves only the name and the participants.
        if (activity.getLocation() != null) {

            addLocationItems(listSection, activity, color);

            // Shows the start time alone, or "start - end" when an end date is set.
            listSection.addItem(new TitleComponent(R.layout.component_title_35)
                    .setStartSpaceVisible(true)
                    .setText(DateUtils.formatAmPm(activity.getStartDate(), timeFormat).
                            concat(activity.getEndDate() != null ? " - ".concat(DateUtils.formatAmPm(activity.getEndDate(), timeFormat)) : ""))
                    .setLineVisible(false)
                    .setUpperSpaceVisible(false)
                    .setBottomSpaceVisible(false));

        }

        addParticipantItems(listSection, activity);
    }

    @Override
    public void addParams(List<Object> params) {
        // Both values come from the agenda data, which must hold an activity with a functional
        // category when this is called.
        params.add(getViewModel().getActivity().getFunctionalCategory().getId());
        params.add(getViewModel().getActivity().getId());
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {

        final DailyActivity activity = getViewModel().getActivity();
        final ListSection listSection = new ListSection();

        // Without a view, neither the list nor the button is set up.
        if (getView() != null) {

            Button button = getView().findViewById(R.id.button);

            // Sections without a case add no items and keep the layout's button text; the colour
            // and click listener below are still applied.
            switch (activity.getFunctionalCategory().getSection()) {
                case WELLNESS:
                    addWellnessItems(listSection, activity, Color.parseColor(activity.getColor()));
                    button.setText(R.string.view_treatment_card);
                    break;
                case VELBELIA:
                    addExcursionItems(listSection, activity, Color.parseColor(activity.getColor()));
                    button.setText(R.string.view_this_excursion_card);
                    break;
                case RESTAURANT:
                    addRestaurantItems(listSection, activity, Color.parseColor(activity.getColor()));
                    button.setText(R.string.view_restaurant_card);
                    break;
                case VALRALIA:
                    addValraliaShowItems(listSection, activity, Color.parseColor(activity.getColor()));
                    button.setText(R.string.view_show_card);
                    break;
                case THEATRE:
                    // Theatre entries list only the logged-in passenger as participant
                    PassengerActivityReservation.ActivityReservation reservation = new PassengerActivityReservation.ActivityReservation();
                    reservation.add(new PassengerActivityReservation(MscApplication.getLoggedAccount().identity));
                    activity.setParticipants(reservation);
                    addTheatreItems(listSection, activity, Color.parseColor(activity.getColor()));
                    // The button is hidden unless theatre is enabled in the configuration; the
                    // other sections never change its visibility here.
                    int visible = View.GONE;
                    if (MscApplication.getConfiguration().isTheatreEnabled()) {
                        button.setText(R.string.view_show_card);
                        visible = View.VISIBLE;
                    }
                    button.setVisibility(visible);
                    break;
            }

            recyclerView.setAdapter(listSection);

            // Set after the switch so every section shares the tint and the detail navigation.
            button.setBackgroundColor(Color.parseColor(activity.getColor()));
            button.setOnClickListener(v -> onDetailClicked(activity, v));
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_button, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentHelper.setAllFlags(true, this);
        FragmentHelper.setListFlag(false, this);

        FragmentUtils.requestFocusOnUiThread(this);

        // Any exception from the activity chain, such as a missing category, is logged so that
        // resume still completes.
        try {

            if (getViewModel().getActivity().getFunctionalCategory().getSection().equals(DailyActivity.Section.RESTAURANT)) {

                // Restaurant activities that can be changed get a MODIFY header button; all others
                // get the toolbar without extra buttons.
                FragmentHelper.configureToolbar(true, getViewModel().getActivity().isCanChange() ? BaseMasterFragment.HeaderButton.MODIFY : null, null, null, this);
            } else {

                FragmentHelper.configureToolbar(true, null, null, null, this);
            }
        } catch (Exception e) {

            Logger2.errorWithTag("PersonalAgenda","Exception: ", e);
        }
    }
}
