/*
 * Fills the pre-departure home card: a day countdown, a progress bar, a departure sentence with
 * port, date and time, the ship name, and a tap that opens the itinerary. attach must run first,
 * because it inflates the card into the host and stores the view that bind later fills. bind reads
 * every value from one HomePageValretia object. It shows or hides the itinerary row and the arrow
 * according to the new-home-page configuration flag.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.homePage.HomePageValretia;
import com.msccruises.mscforme.R;

import java.text.DateFormat;
import java.util.Date;

import app.navigation.DateUtils;
import itinerary.ItineraryFragment;

public class DepartureCardView {

    private View departureView;

    /**
     * Opens a new ItineraryFragment through FragmentUtils, with parent as the fragment that
     * navigates; the tapped view itself is not needed.
     */
    private static void navigate(Fragment parent, View view) {
        FragmentUtils.navigateWithResultSimple(parent, ItineraryFragment.newInstance());
    }

    public void attach(ViewGroup host) {

        LayoutInflater inflater = LayoutInflater.from(host.getContext());
        // Clears the host first, so repeated attach calls leave a single card, inserted at index
        // 0.
        host.removeAllViews();
        departureView = inflater.inflate(R.layout.view_departure_before, host, false);

        if (departureView != null) {
            host.addView(departureView, 0);
        }
    }

    public void bind(Fragment parent, HomePageValretia homePageValretia) {

        int daysLeft = homePageValretia.getDaysLeftToEmbarkation();
        long cruiseDuration = homePageValretia.getDaysBetweenBookingAndDeparture();
        Date embarkationDateTime = homePageValretia.getEmbarkationDate();


        DateFormat shortDateFormatter = DateUtils.getDateFormat9();
        DateFormat dayOfTheWeekDateFormatter = DateUtils.getDateFormat3();
        DateFormat hoursDateFormatter = DateUtils.loadDateFormat();

        // The bar shows the part of the booking-to-departure span that is still left. Example:
        // with a span of 50 days and 10 days left, 100 - 40 * 100 / 50 = 20. The second branch
        // only avoids dividing by zero.
        int progressPercentages =  cruiseDuration > 0 ? 100 - (int) (cruiseDuration - daysLeft) * 100 / (int) cruiseDuration :
                100 - (int) (cruiseDuration - daysLeft) * 100;

        ProgressBar statusProgressBar = (ProgressBar) departureView.findViewById(R.id.progress_bar_departure);
        statusProgressBar.setProgress(progressPercentages);

        TextView textViewDaysLeft = (TextView) departureView.findViewById(R.id.daytoleft);
        textViewDaysLeft.setText(String.valueOf(daysLeft));

        String embarkationPortName = homePageValretia.getPortName();
        // DAY LABEL
        if (embarkationPortName != null) {
            // Fewer than two days left switches to the singular sentence and also relabels the day
            // unit. The whole sentence block is skipped when the port name is null.
            if (daysLeft < 2) {
                TextView dayLeft = (TextView) departureView.findViewById(R.id.dayleft);
                dayLeft.setText(MscApplication.getInstance().getResources().getString(R.string.home_day_left));
                TextView textViewCruiseDates = (TextView) departureView.findViewById(R.id.home_will_start_in_days);
                textViewCruiseDates.setText(MscApplication.getInstance().getResources().getString(R.string.home_will_start_in_1day).replace("{days}", daysLeft + "").replace("{place}", embarkationPortName));
            } else {
                TextView textViewCruiseDates = (TextView) departureView.findViewById(R.id.home_will_start_in_days);
                textViewCruiseDates.setText(MscApplication.getInstance().getResources().getString(R.string.home_will_start_in_days).replace("{days}", daysLeft + "").replace("{place}", embarkationPortName));
            }
        }
        TextView embarkationDateTextView = (TextView) departureView.findViewById(R.id.textdatedeparture);

        // The {day} placeholder becomes the weekday, a space and the short date; {timeHours}
        // becomes the formatted time.
        if(embarkationDateTextView != null && embarkationDateTime != null) {
            embarkationDateTextView.setText(departureView.getContext().getString(R.string.at_time)
                            .replace("{day}", dayOfTheWeekDateFormatter.format(
                                    embarkationDateTime) + " " + shortDateFormatter.format(embarkationDateTime))
                            .replace("{timeHours}", hoursDateFormatter.format(embarkationDateTime))
            );
        }

        // INVISIBLE keeps the arrow's space in the layout while the itinerary row is shown, unlike
        // GONE in the other branch.
        if (MscApplication.getConfiguration().isNewHomePage()) {
            departureView.findViewById(R.id.view_itinerary_layout).setVisibility(View.VISIBLE);
            departureView.findViewById(R.id.arrow_right).setVisibility(View.INVISIBLE);
        } else {
            departureView.findViewById(R.id.view_itinerary_layout).setVisibility(View.GONE);
            departureView.findViewById(R.id.arrow_right).setVisibility(View.VISIBLE);
        }

        // An empty or null ship name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(homePageValretia.getShipName()))
            ((TextView) departureView.findViewById(R.id.ship_name)).setText(homePageValretia.getShipName());

        departureView.setOnClickListener(view -> navigate(parent, view));
    }
}
