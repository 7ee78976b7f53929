/*
 * Lists the welcome meetings under the OTHER section. initRecyclerView sets the toolbar title and
 * uses a two-column grid on tablets. It then starts a spinner request whose submit() asks the
 * presenter's onboard requests for the meetings, passing the listener itself as the callback. On
 * the response, the carousel, the description text and a new adapter are filled from the result.
 * Each row shows the meeting's language, a date and time line built from a template, its location
 * and a map icon. Divider lines are hidden where the row sits at the end of the list or of the
 * grid.
 */
package app.meetings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.welcomeMeeting.WelcomeMeetings;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.adapter.InflatingAdapter;
import app.adapters.MediaPagerAdapter;
import app.cruise.ui.ToolbarHelper;
import app.fragment.BaseScreenFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;

public class WelcomeMeetingsFragment extends BaseScreenFragment implements PostBookingMainFragment.SectionProvider {
    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.OTHER;
    }

    public static WelcomeMeetingsFragment newInstance() {
        return new WelcomeMeetingsFragment();
    }

    @Override
    protected void initRecyclerView(RecyclerView mRecyclerView, Bundle savedInstanceState) {
        // getView() must be non-null here, because the toolbar is found inside the fragment's
        // view.
        ToolbarHelper.setupToolbar(getView(), getString(R.string.welcome_meeting));

        // On other devices the list's layout manager is left as it already is.
        if (MscApplication.isTablet()) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        }

        new SpinnerRequestListener<WelcomeMeetings>(this) {
            @Override
            public void onResponse(WelcomeMeetings meetings) {
                // The base handling runs first, then the views are filled.
                super.onResponse(meetings);

                // getView() of the outer fragment must still exist when the response arrives.
                ViewPager mediaPager = WelcomeMeetingsFragment.this.getView().findViewById(R.id.carousel);
                mediaPager.setAdapter(MediaPagerAdapter.create(WelcomeMeetingsFragment.this, meetings.getVideoHtml()));

                ((TextView) WelcomeMeetingsFragment.this.getView().findViewById(R.id.description_txt)).setText(meetings.getDescription());

                // Every response installs a fresh adapter, replacing any earlier one.
                mRecyclerView.setAdapter(new WelcomeMeetingsAdapter(meetings));
            }

            @Override
            protected boolean submit() {
                WelcomeMeetingsFragment.this.getPresenter().getOnboardRequests().getWelcomeMeetings(this);
                return true;
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wellcome_meetings, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setAllFlags(true, this);
        FragmentHelper.setBackStatus(false, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    private class WelcomeMeetingsAdapter extends InflatingAdapter {

        private final WelcomeMeetings meetings;
        private final SimpleDateFormat dateFormat = DateUtils.getDateFormat7();
        /**
         * The locale is read once, when the adapter is created. A later change only takes effect
         * with a new adapter.
         */
        private Locale locale = MscApplication.getLocale();

        public WelcomeMeetingsAdapter(WelcomeMeetings meetings) {
            this.meetings = meetings;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Positions index straight into the meetings, which is correct because getItemCount()
            // returns meetings.size().
            final DailyActivity meeting = meetings.get(position);

            // Language is optional. When it is absent, the view is cleared.
            if (meeting.getLanguage() != null) {
                holder.findTextView(R.id.language).setText(meeting.getLanguage().getDescription(locale));
            } else {
                holder.findTextView(R.id.language).setText("");
            }

            // {date} becomes the start day, {arrivalTime} the start time and {departureTime} the
            // end time.
            holder.findTextView(R.id.date).setText(getString(R.string.velbelia_date_and_time)
                    .replace("{date}", DateUtils.formatEncoded(dateFormat, meeting.getStartDate()))
                    .replace("{arrivalTime}", DateUtils.loadDateFormat().format(meeting.getStartDate()))
                    .replace("{departureTime}", DateUtils.loadDateFormat().format(meeting.getEndDate()))
            );

            // getLocation() must be non-null here. Only its long text may be null, and in that
            // case the location view is cleared.
            if (meeting.getLocation().toLongString() != null)
                holder.findTextView(R.id.location).setText(getString(R.string.location)
                        .concat(": ").concat(meeting.getLocation().toLongString()));
            else
                holder.findTextView(R.id.location).setText("");

            // Only the last row hides its bottom line. For example, with 5 items, position 4 hides
            // it.
            holder.findView(R.id.bottomLine).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

            // Smartphones use one column, so the centre line is hidden. On tablets with an even
            // count the row at count-2 also hides its bottom line. For example, with 6 items, positions 4 and 5
            // share the last grid row.
            if (MscApplication.isSmartphone()) {
                // On tablets with an odd count, such as 5, only the last row hides its bottom
                // line, because position 3 sits alone in its grid row above position 4.
                holder.findView(R.id.centerLine).setVisibility(View.GONE);
            } else if (position == getItemCount() - 2 && getItemCount() % 2 == 0) {
                holder.findView(R.id.bottomLine).setVisibility(View.GONE);
            }
            ((GenericIconView) holder.findView(R.id.imageNavigon)).showWithMapFragment(meeting.getLocation(), getResources().getColor(R.color.institutional), WelcomeMeetingsFragment.this);
        }

        @Override
        public int getItemCount() {
            // The item count follows the meetings object given to the constructor.
            return meetings.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row is inflated from the same layout.
            return R.layout.adapter_welcome_meeting;
        }

    }
}
