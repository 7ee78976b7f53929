/*
 * Shows the classic safety drill description and the schedule of planned drills. The description
 * comes from the shared DrillData, where SecurityOnBoardFragment stores it before navigating here.
 * It starts collapsed to collapsedLines, and a check posted after layout adds a read-more toggle
 * only when the text is longer than that. The drills are requested on view creation and shown in a
 * vertical list on phones or a two-column grid elsewhere; an empty reply shows the
 * no-planned-drills message instead.
 */
package app.beldevo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconViewSmall;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.securityOnboard.Drills;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.FormFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

import java.text.SimpleDateFormat;

public class SafetyDrillFragment extends FormFragment {

    /**
     * Formats each drill's start date in DrillsScheduleAdapter.
     */
    final SimpleDateFormat dateFormat = DateUtils.getDefaultDayFormat();

    private TextView readMoreButton;
    private TextView descriptionText;

    /**
     * Despite its name, this is true while the text is collapsed: read_more expands the text when
     * it is true and then flips it.
     */
    private boolean expanded = true;
    /**
     * Seven lines on phone layouts and three on others, used both for the initial limit and for
     * the overflow check.
     */
    private final int collapsedLines = MscApplication.isPhoneLayout() ? 7 : 3;

    private SafetyDrillMasterFragment.DrillData getSafetyController(){
        return SafetyDrillMasterFragment.findDrillData(this);
    }

    /**
     * Toggles between unlimited lines and the collapsed limit, with the label showing the opposite
     * action.
     */
    private void read_more(View view) {
        if (expanded) {
            readMoreButton.setText(R.string.itinerary_read_less);
            descriptionText.setMaxLines(Integer.MAX_VALUE);
        } else {
            readMoreButton.setText(R.string.itinerary_read_more);
            descriptionText.setMaxLines(collapsedLines);
        }
        expanded = !expanded;
    }

    // Shows the read-more toggle only when the description exceeds the collapsed line count
    private void updateReadMore() {
        if (descriptionText.getLineCount() > collapsedLines) {
            readMoreButton.setVisibility(View.VISIBLE);

            descriptionText.setVisibility(View.VISIBLE);

            readMoreButton.setText(R.string.itinerary_read_more);
            // The listener is set only when the text overflows; shorter descriptions get no toggle
            // at all.
            readMoreButton.setOnClickListener(v -> {
                read_more(v);
            });
        } else {
            readMoreButton.setVisibility(View.GONE);
        }
    }

    public static SafetyDrillFragment newInstance() {
        return new SafetyDrillFragment();
    }

    /**
     * Posted to the text view so the line count is read on a later pass of its message queue,
     * after the text set in onViewCreated has been laid out.
     */
    private void scheduleReadMoreCheck() {
        descriptionText.post(() -> {
            updateReadMore();
        });
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_safety_drill, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.safety_drill), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descriptionText = (TextView) view.findViewById(R.id.text);
        descriptionText.setText(getSafetyController().getDescription());
        descriptionText.setMaxLines(collapsedLines);

        readMoreButton = (TextView) view.findViewById(R.id.read_more);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Phones get a single vertical list and other layouts a two-column grid, with the same
        // adapter in both.
        recyclerView.setLayoutManager(MscApplication.isPhoneLayout() ?
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
                :
                new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false)
        );

        new SpinnerRequestListener<Drills>(this) {
            @Override
            public void onResponse(Drills drills) {
                super.onResponse(drills);

                // A reply with zero drills hides the list title and shows the empty message, and
                // no adapter is set.
                if(drills.size() == 0) {
                    view.findViewById(R.id.no_planned_drills).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.recycler_title).setVisibility(View.GONE);
                }else {
                    view.findViewById(R.id.no_planned_drills).setVisibility(View.GONE);
                    view.findViewById(R.id.recycler_title).setVisibility(View.VISIBLE);

                    recyclerView.setAdapter(new DrillsScheduleAdapter(drills));
                }
            }

            @Override
            protected boolean submit() {
                SafetyDrillFragment.this.getServices().getOnboardRequests().getDrills(this);
                return true;
            }
        }.start();

        scheduleReadMoreCheck();
    }

    /**
     * Binds each DailyActivity as a schedule row: the formatted start date, the name, the short
     * location, and a map navigator tinted with the activity colour. The colour string must be
     * readable by Color.parseColor, which throws IllegalArgumentException otherwise.
     */
    private class DrillsScheduleAdapter extends InflatingAdapter {
        private final Drills drills;

        private DrillsScheduleAdapter(Drills drills) {
            this.drills = drills;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            DailyActivity activity = drills.get(position);

            TextView time = holder.findTextView(R.id.date);
            String date = SafetyDrillFragment.this.dateFormat.format(activity.getStartDate());
            time.setText(date);

            TextView title = holder.findTextView(R.id.title);
            title.setText(activity.getName());

            TextView deck = holder.findTextView(R.id.deck);
            deck.setText(activity.getLocation().toShortString());

            GenericIconViewSmall navigator = (GenericIconViewSmall) holder.findView(R.id.navigator);
            navigator.showWithMapFragment(activity.getLocation(), Color.parseColor(activity.getColor()),SafetyDrillFragment.this);

            // Only the first row draws the upper connector line.
            holder.findView(R.id.upperLine).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return drills.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_drills_schedule;
        }
    }
}
