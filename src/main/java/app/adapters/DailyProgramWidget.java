/*
 * Fills a home-screen card with the first activity of a set of daily programs and decides where a
 * tap on the card leads. setPrograms stores the programs and takes a snapshot of the current date,
 * and bindContent measures every relative label against that snapshot. bindContent writes the
 * label into one of two layouts, chosen by the app config's new-home-page flag. setupClickListener
 * uses the same first activity to pick one of three navigation targets. showWidget binds, shows
 * and then wires the card, and setPrograms must run first: without programs, bindContent leaves
 * the views untouched and a tap opens the general agenda.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.accenture.base.util.BitmapUtils;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.postbooking.personal_agenda.PersonalAgendaMasterFragment;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.features.QrCodeLinkHandler;
import app.navigation.DateUtils;

import java.util.Date;

/**
 * Daily program shown as a "Widget".
 */
public class DailyProgramWidget {

    /**
     * Source of the card content; only the element at index 0 is ever read, both for binding and
     * for choosing the click target.
     */
    private DailyPrograms programs;
    /**
     * Reference time for the day label, captured in setPrograms rather than at bind time, so
     * re-binding later without new programs reuses the old time.
     */
    private Date today;

    /**
     * Shows the agenda screen.
     *
     * @param fragment
     *         the calling fragment.
     * @param view
     *         the clicked view.
     */
    private static void openAgenda(BaseFragment fragment, View view) {
        // Fallback target when there is no first activity: the agenda screen with nothing
        // preselected, wrapped by the configured strategy before navigation.
        FragmentUtils.navigateWithResultSimple(fragment, MscApplication.getAppConfig().getStrategy().wrapFragment(PersonalAgendaMasterFragment.newInstance()));
    }

    /**
     * Opens an activity link.
     *
     * @param activity
     *         the activity with link.
     * @param fragment
     *         the calling fragment.
     * @param view
     *         the clicked view.
     */
    private static void openActivityLink(DailyActivity activity, BaseFragment fragment, View view) {
        // Chosen only when the activity carries a non-null action; the action string is handed to
        // the link handler together with the calling fragment.
        QrCodeLinkHandler.open(activity.getAction(), fragment);
    }

    /**
     * Shows an activity.
     *
     * @param fragment
     *         the calling fragment.
     * @param activity
     *         the activity to show.
     * @param view
     *         the clicked view.
     */
    private static void openActivityAgenda(
            BaseFragment fragment, DailyActivity activity, View view) {
        // Opens the agenda on the activity's own day with that activity passed along, for
        // activities without an action.
        FragmentUtils.navigateWithResultSimple(fragment, MscApplication.getAppConfig().getStrategy().wrapFragment(
                PersonalAgendaMasterFragment.newInstanceForActivity(activity.getDate(), activity)
        ));
    }

    /**
     * Assigns the daily programs.
     *
     * @param programs
     *         the programs.
     */
    public void setPrograms(DailyPrograms programs) {
        this.programs = programs;
        // The snapshot is refreshed whenever programs are replaced, so the labels follow the
        // moment new data arrived.
        this.today = DateUtils.getCurrentDate();
    }

    /**
     * Shows the widget.
     *
     * @param widget
     *         the widget view.
     * @param fragment
     *         the calling fragment.
     */
    public void showWidget(ViewGroup widget, BaseFragment<ShipApiClient> fragment) {
        // Binding runs before the card becomes visible, so the card appears already filled; the
        // listener is attached last and reads the same programs.
        bindContent(widget);
        widget.setVisibility(View.VISIBLE);
        setupClickListener(widget, fragment);
    }

    // widget handling
    public void setupClickListener(ViewGroup widget, final BaseFragment<ShipApiClient> fragment) {
        // Only the first activity is checked, with this precedence: none means the plain agenda,
        // an action means the link, otherwise the agenda opens at that activity.
        final DailyActivity activity;
        if (programs != null && !programs.isEmpty()) {
            activity = programs.get(0);
        } else {
            activity = null;
        }
        final View.OnClickListener listener;
        if (activity == null) {
            listener = v -> openAgenda(fragment, v);
        } else if (activity.getAction() != null) {
            listener = v -> openActivityLink(activity, fragment, v);
        } else {
            listener = v -> openActivityAgenda(fragment, activity, v);
        }
        widget.setOnClickListener(listener);
    }

    /**
     * Binds the content to a view.
     *
     * @param widget
     *         the target view.
     */
    public void bindContent(ViewGroup widget) {
        // Without programs the card keeps whatever text it already had.
        if (programs == null) {
            return;
        }

        if(null == widget){
            return;
        }

        DailyActivity activity;
        if (programs == null || programs.isEmpty()) {
            activity = null;
        } else {

            activity = programs.get(0);

        }

        if (activity != null) {
            String dayDescription;
            // The activity's date drives the day type and the untimed labels, while start and end
            // times drive the timed ones.
            Date date = activity.getDate();
            Date startTime = activity.getStartDate();
            Date endTime = activity.getEndDate();
            // 0 = today, 1 = tomorrow
            final int dayType = DateUtils.getDayTypeOf(date, today);


            // A safety drill overrides any time label with a fixed title and swaps the
            // call-to-action text; no day type or time comparison is used.
            if (activity.isSafetyDrills()) {
                dayDescription = widget.getResources().getString(R.string.widget_digital_safety_drill);
                TextView textView = (TextView) widget.findViewById(R.id.text_view);
                if (textView != null) {
                    textView.setText(widget.getResources().getString(R.string.widget_watch_safety_drill_video));
                }
            } else {
                // With no reference date, the call-to-action text is still set but the day label
                // stays empty.
                if (today != null) {
                    TextView t = (TextView) widget.findViewById(R.id.text_view);
                    if (t != null) {
                        t.setText(widget.getResources().getString(R.string.view_your_personal_agenda));
                    }

                    // Worked example: the reference time is 09:00 and the activity starts at 14:00
                    // on the same day, so it gets the "today at" text with {timeHour} set to the
                    // formatted 14:00. If the start has passed but the end is still ahead, the
                    // "now" text is used; if both have passed, the label is empty.
                    if (startTime != null) {
                        if (today.before(startTime)) {
                            if (dayType == 0) {
                                dayDescription = widget.getResources().getString(R.string.today_at)
                                        .replace("{timeHour}", DateUtils.loadDateFormat().format(startTime));
                            } else if (dayType == 1) {
                                dayDescription = widget.getResources().getString(R.string.tomorrow_at)
                                        .replace("{timeHour}", DateUtils.loadDateFormat().format(startTime));
                            } else {
                                // The at_time text is filled through its {timeHours} and {day}
                                // placeholders, both taken from startTime.
                                dayDescription = widget.getResources().getString(R.string.at_time)
                                        .replace("{timeHours}", DateUtils.loadDateFormat().format(startTime))
                                        .replace("{day}", DateUtils.getDateFormat6().format(startTime));
                            }
                        } else if (endTime != null && today.before(endTime)) {
                            dayDescription = widget.getResources().getString(R.string.weather_now);
                        } else {
                            dayDescription = "";
                        }
                    } else {
                        // Untimed activities get only a day word; beyond tomorrow, the activity's
                        // date is formatted instead of a start time.
                        if (dayType == 0) {
                            dayDescription = widget.getResources().getString(R.string.today);
                        } else if (dayType == 1) {
                            dayDescription = widget.getResources().getString(R.string.itinerary_tomorrow);
                        } else {
                            dayDescription = DateUtils.getDateFormat6().format(date);
                        }
                    }
                } else {
                    TextView t = (TextView) widget.findViewById(R.id.text_view);
                    if (t != null) {
                        t.setText(widget.getResources().getString(R.string.view_your_personal_agenda));
                    }
                    dayDescription = "";
                }
            }
            // On the new home page the title template takes {date} and {location}. A non-empty
            // short location gets a "| " prefix, so a template "{date} {location}" with "Deck 5"
            // gives "Today | Deck 5"; an empty location just removes the placeholder. The older
            // layout instead shows the day label, the name and the long location in separate
            // views.
            if (MscApplication.getAppConfig().isNewHomePage()) {
                String titlePa = widget.getResources().getString(R.string.title_your_personal_agenda);
                String dateTitelPa = titlePa.replace("{date}", dayDescription);
                String location = activity.getLocation().toShortString();
                if(location.isEmpty()){
                    location = dateTitelPa.replace("{location}", "");
                } else {
                    location = "| "+location;
                    location = dateTitelPa.replace("{location}", location);
                }
                ((TextView)widget.findViewById(R.id.title_pa)).setText(location);
                ((TextView)widget.findViewById(R.id.calendar_activity)).setText(activity.getName());
              // The agenda icon is loaded and tinted with the institutional color on each bind of
              // the new layout.
              Drawable drawable = BitmapUtils.loadDrawable(widget.getContext(),R.drawable.tk_personal_agenda);
                ((ImageView)widget.findViewById(R.id.imageView)).setImageDrawable(drawable);
                ((ImageView)widget.findViewById(R.id.imageView)).setColorFilter(MscApplication.getAppContext().getResources().getColor(R.color.institutional));

            } else {
                ((TextView) widget.findViewById(R.id.calendar_day)).setText(dayDescription);
                ((TextView) widget.findViewById(R.id.activity_name)).setText(activity.getName());
                ((TextView) widget.findViewById(R.id.activity_location)).setText(activity.getLocation().toLongString());
            }
        }
    }


}
