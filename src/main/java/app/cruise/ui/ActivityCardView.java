/*
 * Builds a tappable card for one daily activity by inflating a layout into this frame and filling
 * in its time, name, location, thumbnail and arrow icon. The static factory creates the view and
 * calls configure. Configure stores the activity, host fragment and display mode, then calls
 * bindViews, which reads all three, so they must be set before binding. A tap on the card sets
 * every flag on the host and opens the activity's detail screen through that host.
 */
package app.cruise.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.custom.TimeLayout;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.onboard2.ImageLoader;

public class ActivityCardView extends FrameLayout {

    /**
     * Host fragment: supplies the image loader during binding and is the navigation target on tap.
     * Null until configure runs.
     */
    private FormFragment host;
    private DailyActivity activity;
    private DisplayMode displayMode;
    /**
     * One listener instance is shared by the card and, on non-smartphones, by several of its child
     * views. Each delegates to onCardClick.
     */
    private final OnClickListener clickListener = this::onCardClick;

    /**
     * CARD puts the short description where the time would go. ACTIVITY shows either a single time
     * or the location's opening ranges.
     */
    public enum DisplayMode {
        ACTIVITY, CARD
    }

    public ActivityCardView(@NonNull Context context) {
        super(context);
    }

    /**
     * Uses ACTIVITY mode when no mode is given.
     */
    public static ActivityCardView create(@NonNull Context context, DailyActivity activity, FormFragment formFragment) {
        return create(context, activity, formFragment, DisplayMode.ACTIVITY);
    }

    public static ActivityCardView create(@NonNull Context context, DailyActivity activity, FormFragment formFragment, DisplayMode displayMode) {
        ActivityCardView adapter = new ActivityCardView(context);
        adapter.configure(activity, formFragment, displayMode);
        return adapter;
    }


    /**
     * Marks every flag on the host as true before asking the activity to open its detail screen
     * from that host.
     */
    private void onCardClick(View view) {

        FragmentHelper.setAllFlags(true, host);

        activity.goToDetail(host, false, false);
    }

    /**
     * Reads activity, host and displayMode, so it must run after configure has set them.
     */
    public void bindViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.adapter_daily_program_special_offers_info, this, true);
        TextView timeTextView = (TextView) findViewById(R.id.activity_time);
        TimeLayout timeLayout = (TimeLayout) findViewById(R.id.activity_time_layout);
        String time;
        switch (displayMode) {
            case CARD:
                timeLayout.setVisibility(GONE);
                timeTextView.setVisibility(VISIBLE);
                time = activity.getShortDescription();
                timeTextView.setText(time);
                break;
            case ACTIVITY:
                // An activity flagged with a start or end date that also has a date shows one time
                // string from takeValidTime. Otherwise the location's opening ranges are shown in
                // the TimeLayout.
                if ((activity.isEndDate() || activity.isStartDate()) && activity.getDate() != null) {
                    timeLayout.setVisibility(GONE);
                    timeTextView.setVisibility(VISIBLE);
                    time = activity.takeValidTime();
                    timeTextView.setText(time);
                } else {
                    timeTextView.setVisibility(GONE);
                    com.accenture.msc.model.TimeRange.Ranges openingTimes = activity.getLocation().getOpeningTime();
                    // A null or empty range list hides the TimeLayout as well, so the row then
                    // shows no time at all.
                    if (openingTimes != null && !openingTimes.isEmpty()) {
                        timeLayout.setVisibility(View.VISIBLE);
                        timeLayout.showRanges(activity.getLocation().getOpeningTime(), false);
                    } else {
                        timeLayout.setVisibility(GONE);
                    }
                }
                break;
            default:
                break;
        }
        TextView txtName = (TextView) findViewById(R.id.activity_name);
        txtName.setText(activity.getName());

        String location = activity.getLocation().toLongString();
        // TextUtils.isEmpty is true for both null and "", so the location row is hidden in either
        // case.
        if (TextUtils.isEmpty(location)) {
            findViewById(R.id.activity_location).setVisibility(View.GONE);
        } else {
            findViewById(R.id.activity_location).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.activity_location)).setText(location);
        }

        // The thumbnail comes from the host presenter's image loader, with the activity's
        // placeholder passed in.
        ImageLoader loader = host.getPresenter().getImageLoader();
        loader.loadActivityThumbnail((ImageView) findViewById(R.id.imageItem), activity, activity.getPlaceHolder());
        GenericIconView navigationIcon = (GenericIconView) findViewById(R.id.imageNavigon);
        navigationIcon.setVisibility(View.VISIBLE);
        navigationIcon.setIcon(R.drawable.msc_icon_arrow_right);
        navigationIcon.setColor(MscApplication.getInstance().getResources().getColor(R.color.institutional));
        // The card itself is clickable in every display mode and on every device.
        setOnClickListener(clickListener);
        // Smartphones show the shadow view. Other devices also attach the listener to the arrow,
        // time, name and location views, so taps on those children still navigate.
        if (MscApplication.isSmartphone()) {
            findViewById(R.id.shadows).setVisibility(View.VISIBLE);
        } else {
            navigationIcon.setOnClickListener(clickListener);
            timeTextView.setOnClickListener(clickListener);
            txtName.setOnClickListener(clickListener);
            findViewById(R.id.activity_location).setOnClickListener(clickListener);
        }
    }

    public void configure(DailyActivity activity, FormFragment formFragment, DisplayMode displayMode) {
        this.activity = activity;
        this.host = formFragment;
        this.displayMode = displayMode;
        bindViews();
    }


}
