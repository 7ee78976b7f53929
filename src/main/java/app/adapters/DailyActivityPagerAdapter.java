/*
 * Feeds a looping pager with one card fragment per daily activity, keeping at most the first ten
 * activities of the given list. Each page is built lazily by createFragment, which copies the
 * adapter's current line flag and click listener into a new DailyActivityCardFragment, so
 * setShowLine and setListener must be called before pages are created to reach them. A card inside
 * a parent fragment becomes clickable. A click notifies the listener and then opens the daily
 * program screen, with the route chosen by the type of the parent fragment.
 */
package app.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.account.ShipApiClient;
import app.adapter.LoopPagerAdapter;
import app.common.BaseFragment;
import app.navigation.NavigationUtils;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.postbooking.PointOfInterest.PointOfInterestCardFragment;
import com.accenture.msc.fragment.postbooking.daily_program.DailyProgramMasterFragment;
import com.accenture.msc.fragment.postbooking.gambling.GamblingCardFragment;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.msccruises.mscforme.R;

import java.util.ArrayList;

public class DailyActivityPagerAdapter extends LoopPagerAdapter {

    /**
     * Holds the capped copy; the caller's list itself is not stored, so later changes to it don't
     * reach the pager.
     */
    private final ArrayList<DailyActivity> activities = new ArrayList<>();
    private boolean showLine = false;
    private OnActivityClickListener listener = null;

    public DailyActivityPagerAdapter(Fragment manager, ArrayList<DailyActivity> list) {
        super(manager.getChildFragmentManager());
        // only the first 10 activities are shown
        for (DailyActivity activity : list) {
            // The check runs before each add, so a list of 14 keeps items 0 through 9 and a list
            // of 3 keeps all three.
            if (activities.size() >= 10) break;
            activities.add(activity);
        }
    }

    @Override
    protected Fragment createFragment(int position) {
        // The position indexes the capped list directly, so activities.get throws for anything
        // outside 0 to getRealCount() minus one.
        return DailyActivityCardFragment.create(activities.get(position), showLine, listener);
    }

    public DailyActivityPagerAdapter setShowLine(boolean showLine) {
        this.showLine = showLine;
        return this;
    }

    public DailyActivityPagerAdapter setListener(OnActivityClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reports the capped size, at most 10, as the number of distinct pages.
     */
    @Override
    public int getRealCount() {
        return activities.size();
    }

    public static final class DailyActivityCardFragment extends BaseFragment<ShipApiClient> {

        private boolean showLine;
        private DailyActivity activity;
        private OnActivityClickListener listener;

        /**
         * The listener, if any, hears about the click before navigation starts. Inside a gambling
         * or point-of-interest card the matching global action is used. Any other parent gets a
         * new master fragment built for this activity and opened through FragmentUtils, which is
         * why that branch returns before reaching navigateTo.
         */
        private void onCardClicked(View view) {
            if (listener != null) listener.onActivityClicked(activity);
            int destination;
            if (getParentFragment() instanceof GamblingCardFragment) {
                destination = R.id.action_global_dailyProgramMasterFragment_gambling_flow;
            } else if (getParentFragment() instanceof PointOfInterestCardFragment) {
                destination = R.id.action_global_dailyProgramMasterFragment_poi_flow;
            } else {
                FragmentUtils.navigateWithResultSimple(getParentFragment(), DailyProgramMasterFragment.newInstanceForActivity(activity));
                return;
            }
            navigateTo(destination);
        }

        private void navigateTo(int destination) {
            // The activity is handed over through a static field because the navigation call below
            // passes no arguments, so it is set first to be in place when the destination is
            // reached.
            DailyProgramMasterFragment.pendingActivity = activity;
            NavigationUtils.navigateSafely(this, NavHostFragment.findNavController(this), destination);
        }

        public static DailyActivityCardFragment create(DailyActivity activity, boolean showLine, OnActivityClickListener listener) {
            DailyActivityCardFragment fragment = new DailyActivityCardFragment();
            fragment.activity = activity;
            fragment.showLine = showLine;
            fragment.listener = listener;
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.adapter_event_slider, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ((TextView) view.findViewById(R.id.adapter_event_slider_message)).setText(activity.getDescription());
            // The separator line is only toggled on smartphones; on other devices it keeps the
            // visibility the layout declares.
            if (MscApplication.isSmartphone())
                view.findViewById(R.id.line).setVisibility(showLine ? View.VISIBLE : View.GONE);
            // Without a date the second subtitle keeps its layout text and takeValidTime is not
            // called.
            if (activity.getDate() != null)
                ((TextView) view.findViewById(R.id.adapter_event_slider_subtitle_2)).setText(activity.takeValidTime());
            ((TextView) view.findViewById(R.id.adapter_event_slider_subtitle_1)).setText(activity.getName());
            final View layout = view.findViewById(R.id.total_layout);
            // Clicks need a parent fragment because onCardClicked picks the route from it; a card
            // without one is explicitly made unclickable.
            if (getParentFragment() != null) {
                layout.setClickable(true);
                layout.setOnClickListener(this::onCardClicked);
            } else
                layout.setClickable(false);
        }
    }

    public interface OnActivityClickListener {
        void onActivityClicked(DailyActivity activity);
    }
}
