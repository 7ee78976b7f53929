/*
 * Builds the itinerary card inside a host fragment's container and fills it. Two configuration
 * flags, the navigation strategy and the new home page, choose one of four layouts. The
 * constructor inflates at once: inflateLayout empties the container, inflates the chosen layout at
 * index 0 and records a view tag. It then calls refresh, which uses that tag to run either the
 * departure-day binder or the navigation-day binder. The navigation-day binder dispatches on the
 * navigation case to four bind methods, each writing the old or new home page's view ids. A click
 * opens the itinerary fragment through the host.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.NavigationInfo;
import com.accenture.msc.model.weather.WeatherInfo;
import com.msccruises.mscforme.R;

import app.features.WeatherUtils;
import app.fragment.FormFragment;
import app.navigation.DateUtils;
import itinerary.ItineraryFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ItineraryWidget {

    /**
     * Chooses the binder in refresh; inflateLayout sets it before every refresh call. The value
     * must match a case label in refresh exactly, or nothing is bound.
     */
    private String viewTag = "com.accenture.msc.adapter.navigationDay";
    /**
     * One format per widget, shared by every time string produced through DateUtils.formatAmPm.
     */
    private final SimpleDateFormat dateFormat = DateUtils.loadDateFormat();
    /**
     * Source of the ports, times and navigation case. When it is null the binders leave the
     * layout's default texts.
     */
    private final NavigationInfo navigationInfo;
    private final ViewGroup container;
    private final FormFragment host;
    /**
     * The card now in the container. refresh binds into it and does nothing while it is null.
     */
    private View currentView;

    /**
     * Fields are assigned before inflateLayout runs because the binders read them. The container
     * must already have a context when the widget is built.
     */
    public ItineraryWidget(NavigationInfo navigationInfo, ViewGroup container, FormFragment host) {
        this.navigationInfo = navigationInfo;
        this.container = container;
        this.host = host;
        inflateLayout();
    }

    /**
     * Factory with the same effect as the constructor, so the returned widget has already replaced
     * the container's contents.
     */
    public static ItineraryWidget create(NavigationInfo navigationInfo, ViewGroup container, FormFragment host) {
        return new ItineraryWidget(navigationInfo, container, host);
    }

    /**
     * Fills the departure-day layout. The ship line is the start-journey template with {cruisName}
     * replaced by the ship name, or by an empty string when there is none. The port line fills
     * {portName} and {departureTime}. The method returns with nothing bound when there is no
     * current port.
     */
    private void bindDepartureDay(View v) {
        TextView textShip = (TextView) v.findViewById(R.id.textShip);
        TextView textPortTime = (TextView) v.findViewById(R.id.textPortTime);
        ItineraryPort port = null;
        String retResult = "";
        if (navigationInfo != null) {
            port = navigationInfo.getCurrentPort();
            if(port == null) {
                return;
            }
            retResult = MscApplication.getInstance().getString(R.string.itinerary_start_journey).
                    replace("{cruisName}", MscApplication.getConfiguration().getShipName() != null ? MscApplication.getConfiguration().getShipName() : "");

            textShip.setText(retResult);
            String departure;
            Date date;
            // The time falls back in steps: the port's departure date first. After that, under the
            // navigation strategy, the cruise start date is used, and otherwise the port's own
            // date. For example, with no departure date and a start date set, the start date is
            // shown only when the navigation strategy is on.
            if (MscApplication.getConfiguration().getStrategy().isNavigationStrategy()) {
                departure = MscApplication.getInstance().getString(R.string.itinerary_departure_from_at).replace("{portName}", port.getName());
                date = port.getDepartureDate() == null ?
                        (navigationInfo.getStartCruiseDate() != null ? navigationInfo.getStartCruiseDate() : port.getDate()) : port.getDepartureDate();           //use Start cruise date if departure date is empty
            } else {
                departure = MscApplication.getInstance().getString(R.string.itinerary_departure_from_at).replace("{portName}", port.getName());
                date =  port.getDepartureDate() == null ? port.getDate() : port.getDepartureDate();
            }
            // The chosen date is formatted with the shared format, and the result replaces
            // {departureTime}.
            textPortTime.setText(departure.replace("{departureTime}", DateUtils.formatAmPm(date, dateFormat)));
            // Weather writes into the sub1 and sub2 text ids, so it is bound only on the old home
            // page layout under the navigation strategy.
            if (MscApplication.getConfiguration().getStrategy().isNavigationStrategy() && !MscApplication.getConfiguration().isNewHomePage()) {
                bindWeather(port.getWeather(), v);
            }
        }
    }

    /**
     * Listener for a layout without a containerItem child, where the whole card takes the click.
     * It pushes a fresh itinerary fragment through the host.
     */
    private void onDayClicked(View v) {
        FragmentUtils.navigateWithResultSimple(host, ItineraryFragment.newInstance());
    }

    /**
     * Listener used when the layout has a containerItem child; it performs the same navigation as
     * onDayClicked.
     */
    private void onDayTapped(View v) {
        FragmentUtils.navigateWithResultSimple(host, ItineraryFragment.newInstance());
    }

    /**
     * The card root is cast to ViewGroup so the case binders can search it. On the new home page
     * with a graphic context present, the header thumbnail is loaded through the host presenter's
     * image loader before any text is set.
     */
    private void bindNavigationDay(View v){
        ViewGroup rootNavigationDay = (ViewGroup) v;
        if (rootNavigationDay != null && navigationInfo != null) {
            if (navigationInfo.getGraphicContext() != null && MscApplication.getConfiguration().isNewHomePage()) {
                ImageView headerImage = (ImageView) v.findViewById(R.id.imageView);
                if (headerImage != null) {
                    host.getPresenter().getImageLoader().loadNavigationThumbnail(headerImage, navigationInfo);
                }
            }
            // An exception from any case binder is logged instead of propagated, so whatever was
            // bound before it stays on screen.
            try {
                // Arrived and leaving bind from the current port, travelling-to binds from the
                // next port, and at-sea reads both ends itself. A value not listed here binds
                // nothing.
                switch (navigationInfo.getNavigationCase()){
                    case arrived:
                        bindArrivedWidget(rootNavigationDay, navigationInfo.getCurrentPort());
                        break;
                    case travellingLeavingTo:
                        bindLeavingWidget(rootNavigationDay, navigationInfo.getCurrentPort());
                        break;
                    case travellingPointTo:
                        bindTravellingToWidget(rootNavigationDay, navigationInfo.getToPort());
                        break;
                    case atSea:
                        bindAtSeaWidget(rootNavigationDay);
                        break;
                }
            }catch (Exception e){
                Logger2.logException(e);
            }
        }
    }

    /**
     * Arrived case. The old layout gets the bridge title, the we-are line with the port name, an
     * all-on-board time, a tinted background and the crew wishes line. The new layout gets the
     * we-are line as title and the ship's restart time as subtitle.
     */
    private void bindArrivedWidget(ViewGroup rootNavigationDay, ItineraryPort currentPort){
        ItineraryPort toPort = navigationInfo.getToPort();

        if (!MscApplication.getConfiguration().isNewHomePage()) {
            TextView mscHome = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_title);
            mscHome.setText(R.string.home_from_the_bridge);
            // Without a current port the two sub lines keep their previous text, but the title,
            // background and wishes line are still set.
            if (currentPort != null) {
                TextView msg1 = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_sub1);
                msg1.setText(rootNavigationDay.getResources().getString(R.string.itinerary_we_are) + " " + currentPort.getName());

                TextView msg2 = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_sub2);
                // The on-board line needs both a next port and an on-board time. For example, with
                // no next port it is GONE even when an on-board time exists.
                if (toPort != null && navigationInfo.getOnBoardTime() != null) {
                    msg2.setVisibility(View.VISIBLE);
                    msg2.setText(rootNavigationDay.getResources().getString(R.string.itinerary_all_on_board) + " " + DateUtils.formatAmPm(navigationInfo.getOnBoardTime(), dateFormat));
                } else {
                    msg2.setVisibility(View.GONE);
                }
            }

            View background = rootNavigationDay.findViewById(R.id.background);
            background.setBackgroundColor(rootNavigationDay.getResources().getColor(R.color.white26));

            TextView msg3 = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_sub3);
            msg3.setText(R.string.itinerary_crew_wishes);
        } else {
            // The new layout shows nothing without a port, so this returns before touching any
            // view.
            if(currentPort == null) return;
            //title
            String string = rootNavigationDay.getResources().getString(R.string.itinerary_we_are) + " " + currentPort.getName();
            TextView title = (TextView) rootNavigationDay.findViewById(R.id.title_itinerary);
            title.setText(string);

            //first subtitle
            TextView msg1 = (TextView) rootNavigationDay.findViewById(R.id.subtitle_itinerary);
            // The restart line joins the ship name (or empty), the will-restart text and the
            // formatted departure time with spaces. It is hidden when either the next port or the
            // departure time is missing.
            if (toPort != null && navigationInfo.getDepartureTime() != null) {
                msg1.setVisibility(View.VISIBLE);
                String text = (MscApplication.getConfiguration().getShipName() != null ? MscApplication.getConfiguration().getShipName() : "")
                        + " " + rootNavigationDay.getResources().getString(R.string.itinerary_will_restart_at) + " "
                        + DateUtils.formatAmPm(navigationInfo.getDepartureTime(), dateFormat);
                msg1.setText(text);
            } else {
                msg1.setVisibility(View.GONE);
            }

            //second subtitle
            TextView msg2 = (TextView) rootNavigationDay.findViewById(R.id.subtitle2_itinerary);
            msg2.setText(R.string.itinerary_crew_wishes);
        }
    }

    /**
     * At-sea case. Both layouts build the from-to line by replacing {beforePort} and {afterPort}
     * with the previous and next port names. On the new layout the arrival time is appended to
     * that line; on the old layout it has its own line.
     */
    private void bindAtSeaWidget(ViewGroup rootNavigationDay) {
        ItineraryPort beforePort = navigationInfo.getFromPort();
        ItineraryPort afterPort = navigationInfo.getToPort();
        if (!MscApplication.getConfiguration().isNewHomePage()) {
            TextView mscHome = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_title);
            mscHome.setText(R.string.home_from_the_bridge);
            TextView textViewDate = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_sub1);
            String message = rootNavigationDay.getResources().getString(R.string.itinerary_widget_from_to).replace("{beforePort}", beforePort.getName()).replace("{afterPort}", afterPort.getName());
            textViewDate.setText(message);

            // The old layout formats arrival with getDateFormat8 directly, while the new layout
            // passes that same format through formatAmPm.
            if (navigationInfo.getArrivalTime() != null) {
                TextView textViewArrival = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_sub2);
                textViewArrival.setText(rootNavigationDay.getResources().getString(R.string.itinerary_arrival) + " " + DateUtils.getDateFormat8().format(navigationInfo.getArrivalTime()));
            }
            // The third line becomes the today-at-sea label on a tinted background, and the
            // progress row is hidden in this case.
            TextView textViewWaitingPort = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_sub3);
            textViewWaitingPort.setText(R.string.itinerary_today_at_sea);
            textViewWaitingPort.setVisibility(View.VISIBLE);
            textViewWaitingPort.setBackgroundColor(rootNavigationDay.getResources().getColor(R.color.white26));
            rootNavigationDay.findViewById(R.id.progres_layout).setVisibility(View.GONE);
        } else {
            // In the new layout the title view is checked for null before it is used.
            TextView textViewWaitingPort = (TextView) rootNavigationDay.findViewById(R.id.title_itinerary);
            if(textViewWaitingPort != null){
                textViewWaitingPort.setText(R.string.itinerary_today_at_sea);
            }

            TextView textViewArrival = (TextView) rootNavigationDay.findViewById(R.id.subtitle_itinerary);
            if (navigationInfo.getArrivalTime() != null) {
                String text = rootNavigationDay.getResources().getString(R.string.itinerary_widget_from_to).replace("{beforePort}", beforePort.getName()).replace("{afterPort}", afterPort.getName())
                        + " "
                        + rootNavigationDay.getResources().getString(R.string.itinerary_arrival) + " "
                        + DateUtils.formatAmPm(navigationInfo.getArrivalTime(), DateUtils.getDateFormat8());
                textViewArrival.setText(text);
            }else{
                textViewArrival.setText(rootNavigationDay.getResources().getString(R.string.itinerary_widget_from_to).replace("{beforePort}", beforePort.getName()).replace("{afterPort}", afterPort.getName()));
            }

            rootNavigationDay.findViewById(R.id.subtitle2_itinerary).setVisibility(View.GONE);
        }
    }

    /**
     * Leaving case; nothing is bound without a current port. The old layout shows the bridge
     * title, the leaving line, the we-hope line and the progress bar, and hides the third line.
     * The new layout puts the leaving line in the title and hides the second subtitle.
     */
    private void bindLeavingWidget(ViewGroup rootNavigationDay, ItineraryPort currentPort){
        if(currentPort == null) return;
        if (!MscApplication.getConfiguration().isNewHomePage()) {
            TextView mscHome = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_title);
            mscHome.setText(R.string.home_from_the_bridge);

            TextView textViewPort = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_sub1);
            textViewPort.setText(rootNavigationDay.getResources().getString(R.string.itinerary_leaving) + " " + currentPort.getName());

            TextView textViewWaitingPort = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_sub2);
            textViewWaitingPort.setText(R.string.itinerary_we_hope);
            rootNavigationDay.findViewById(R.id.text_widg_iti_sub3).setVisibility(View.GONE);
            bindProgressBar(rootNavigationDay);
        } else {
            //title
            String string = rootNavigationDay.getResources().getString(R.string.itinerary_leaving) + " " + currentPort.getName();
            TextView textViewPort = (TextView) rootNavigationDay.findViewById(R.id.title_itinerary);
            textViewPort.setText(string);

            //first subtitle
            TextView textViewWaitingPort = (TextView) rootNavigationDay.findViewById(R.id.subtitle_itinerary);
            textViewWaitingPort.setText(R.string.itinerary_we_hope);

            //second subtitle
            rootNavigationDay.findViewById(R.id.subtitle2_itinerary).setVisibility(View.GONE);
        }
    }

    /**
     * Travelling-to case, bound from the next port. It shows a heading-to line with the port name
     * and an arrival-hour line in the shared format. The old layout also shows the bridge title
     * and the progress bar, and hides its third line.
     */
    private void bindTravellingToWidget(ViewGroup rootNavigationDay, ItineraryPort toPort){
        if(toPort == null) return;
        if (MscApplication.getConfiguration().isNewHomePage()) {
            //title
            String string = rootNavigationDay.getResources().getString(R.string.itinerary_heading_to) + " " + toPort.getName();
            TextView textViewPort = (TextView) rootNavigationDay.findViewById(R.id.title_itinerary);
            textViewPort.setText(string);

            //first subtitle
            TextView textViewWaitingPort = (TextView) rootNavigationDay.findViewById(R.id.subtitle_itinerary);
            textViewWaitingPort.setText(rootNavigationDay.getResources().getString(R.string.personal_info_arrival_hour) + " "
                    + DateUtils.formatAmPm(navigationInfo.getArrivalTime(), dateFormat));

            //second subtitle
            rootNavigationDay.findViewById(R.id.subtitle2_itinerary).setVisibility(View.GONE);
        } else {
            TextView textViewTitle = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_title);
            textViewTitle.setText(R.string.home_from_the_bridge);

            TextView textViewPort = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_sub1);
            textViewPort.setText(rootNavigationDay.getResources().getString(R.string.itinerary_heading_to) + " " + toPort.getName());

            TextView newtext = (TextView) rootNavigationDay.findViewById(R.id.text_widg_iti_sub2);
            newtext.setText(rootNavigationDay.getResources().getString(R.string.personal_info_arrival_hour) + " "
                    + DateUtils.formatAmPm(navigationInfo.getArrivalTime(), dateFormat));

            rootNavigationDay.findViewById(R.id.text_widg_iti_sub3).setVisibility(View.GONE);
            bindProgressBar(rootNavigationDay);
        }
    }

    /**
     * Shows and fills the voyage progress row: the bar takes navigationInfo's percentage and the
     * end labels take the from and to port names. With ProgressBar's default maximum of 100, a
     * percentage of 40 fills 40% of the bar. Layouts without the row are left as they are.
     */
    private void bindProgressBar(ViewGroup rootNavigationDay) {
        View progressLayout = rootNavigationDay.findViewById(R.id.progres_layout);
        if (progressLayout != null && navigationInfo != null) {
            progressLayout.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) progressLayout.findViewById(R.id.progress_bar);
            progressBar.setProgress(navigationInfo.getPercentage());
            TextView departurePort = (TextView) progressLayout.findViewById(R.id.departure_port);
            departurePort.setText(navigationInfo.getFromPort().getName());
            TextView arrivalPort = (TextView) progressLayout.findViewById(R.id.arrival_port);
            arrivalPort.setText(navigationInfo.getToPort().getName());
        }
    }

    /**
     * Writes the temperature into the sub1 and sub2 views through populateTemp, and the icon
     * through WeatherUtils. A null weather leaves those views unchanged.
     */
    private void bindWeather(WeatherInfo weatherInfo, View v) {
        if (weatherInfo != null) {
            TextView textWeather = (TextView) v.findViewById(R.id.text_widg_iti_sub1);
            TextView textWeatherDegrees = (TextView) v.findViewById(R.id.text_widg_iti_sub2);
            weatherInfo.populateTemp(textWeather, textWeatherDegrees);
            TextView weatherIconText = (TextView) v.findViewById(R.id.weather_icon_font);
            ImageView weatherImageView = (ImageView) v.findViewById(R.id.weather_image);
            WeatherUtils.bindWeatherInfo(weatherIconText, weatherImageView, weatherInfo);
        }
    }

    /**
     * Dispatches on the tag set by inflateLayout; the String switch compares with equals.
     */
    private void refresh(){
        if(currentView != null){
            switch (viewTag){
                case "com.accenture.msc.adapter.departureDay":
                    bindDepartureDay(currentView);
                    break;
                case "com.accenture.msc.adapter.navigationDay":
                    bindNavigationDay(currentView);
                    break;
            }
        }
    }

    /**
     * Each call empties the container, inflates one layout and rebinds it, so calling it again
     * replaces the card rather than adding a second one.
     */
    public void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        int layoutId;
        // The navigation strategy picks the post-main layouts and the navigation-day tag;
        // otherwise the departure-day layouts and tag are used. The new-home-page flag picks the
        // _new variant in both branches.
        if (MscApplication.getConfiguration().getStrategy().isNavigationStrategy()) {
            viewTag = "com.accenture.msc.adapter.navigationDay";
            container.removeAllViews();
            if (MscApplication.getConfiguration().isNewHomePage()) {
                layoutId = R.layout.view_departure_post_main_new;
            } else {
                layoutId = R.layout.view_departure_post_main_1;
            }
        } else {
            viewTag = "com.accenture.msc.adapter.departureDay";
            container.removeAllViews();
            if (MscApplication.getConfiguration().isNewHomePage()) {
                layoutId = R.layout.view_departure_day_new;
            } else {
                layoutId = R.layout.view_departure_day;
            }
        }
        // attachToRoot is false, so the container's layout params are applied but the view is not
        // yet added; addView below inserts it at index 0.
        currentView = inflater.inflate(layoutId, container, false);

        if(currentView != null) {
            container.addView(currentView, 0);
            // refresh runs after currentView is assigned, since it does nothing while currentView
            // is null.
            refresh();
            View clickableLayout = currentView.findViewById(R.id.containerItem);

            View.OnClickListener listener;
            // When the layout has no containerItem child, the whole card takes the click;
            // otherwise only that child does.
            if (clickableLayout == null) {
                clickableLayout = currentView;
                listener = this::onDayClicked;
            } else {
                listener = this::onDayTapped;
            }

            clickableLayout.setOnClickListener(listener);

        }
    }
}
