/*
 * Runs the digital safety drill for a group of passengers. It receives or loads a DrillInfo and
 * binds one of three layouts: drill completed, video already opened, or not started. A horizontal
 * passenger carousel sits below, and its selection decides who is counted as having watched. State
 * shared with the other drill screens lives in the DrillData returned by
 * SafetyDrillMasterFragment.findDrillData. openVideo marks that data active and snapshots the
 * selected passengers before opening WebViewDrillFragment, and that screen marks the data loaded
 * when playback ends. When this view is created again with a DrillInfo set and the data loaded,
 * the fragment sends a DrillStatus for the snapshot and rebinds from the reply. While resumed,
 * back presses go to handleBackPressed, which shows a stay-or-leave dialog unless the video counts
 * as watched.
 */
package app.beldevo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.Media;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.securityOnboard.DrillInfo;
import com.accenture.msc.model.securityOnboard.DrillStatus;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.common.BaseFragment;
import com.android.volley.VolleyError;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DigitalSafetyDrillFragment extends FormFragment {

    /**
     * Set by newInstance or by a server reply. When it is null, onViewCreated fetches it before
     * binding anything.
     */
    private DrillInfo drillInfo;

    /**
     * Snapshot of the carousel selection, taken in openVideo. It later feeds both the in-progress
     * carousel and the DrillStatus sent after the video, and stays empty until the video is
     * opened.
     */
    private List<PassengerWrapper> watchedPassengers = new ArrayList<>();

    private TextView selectAllText;
    private TextView videoInfoText;
    private Button videoButton;
    private ImageView videoPlaceholder;
    private PassengerCarouselAdapter passengerAdapter;

    /**
     * Called by the adapter after every toggle and after selectIncomplete, so the label and video
     * controls always match the current selection. Nothing happens until bindViews has assigned
     * the label and the adapter.
     */
    private void updateSelectAllState() {
        if (selectAllText != null && passengerAdapter != null) {
            // Once every incomplete passenger is selected, the label becomes a notice with no
            // click listener; otherwise clicking it selects all incomplete passengers.
            if (passengerAdapter.allSelected()) {
                selectAllText.setTextColor(getResources().getColor(R.color.msc_text_light_blue));
                selectAllText.setText(R.string.digital_safety_drill_carousel_all_selected);
                selectAllText.setOnClickListener(null);
            } else {
                selectAllText.setTextColor(getResources().getColor(R.color.accent));
                selectAllText.setText(R.string.digital_safety_drill_carousel_select_all);
                selectAllText.setOnClickListener(this::onSelectAllClicked);
            }

            if (videoInfoText != null && videoButton != null) {
                // With nobody selected, the video button is dimmed through setEnabledAlpha, the
                // placeholder is disabled and the info text switches to the empty-selection
                // message. videoPlaceholder is assigned together with videoButton in bindViews,
                // which is why it has no null check of its own.
                boolean none = passengerAdapter.isNoneSelected();
                if (none) {
                    videoInfoText.setText(R.string.digital_safety_drill_video_info_empty);
                    TextViewUtils.setEnabledAlpha(videoButton, false);
                } else {
                    videoInfoText.setText(R.string.digital_safety_drill_video_info);
                    TextViewUtils.setEnabledAlpha(videoButton, true);
                }
                videoPlaceholder.setEnabled(!none);
            }
        }
    }

    private SafetyDrillMasterFragment.DrillData getDrillController(){
        return SafetyDrillMasterFragment.findDrillData(this);
    }

    /**
     * Adds only passengers whose drill is incomplete; passengers with a completed drill are never
     * selected by this.
     */
    private void onSelectAllClicked(View view) {
        passengerAdapter.selectIncomplete();
    }

    private static void onStayClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Runs after onLeaveClicked has already called registerCallback(fragment, null), so the
     * callback set in onResume is replaced by null before this back press is issued.
     */
    private static void closeDrillScreen(BaseFragment fragment){
        FragmentUtils.requestFocusOnUiThread(fragment);
        fragment.hideKeyboard();
        fragment.requireActivity().onBackPressed();
    }


    /**
     * If drillInfo is present and allows notification scheduling, it is passed to the location
     * manager's scheduleSafetyDrill, the counterpart of the cancelSafetyDrill call made in
     * onViewCreated. Otherwise a toast is shown and nothing is scheduled, which also covers a null
     * drillInfo.
     */
    private static void onLeaveClicked(DrillInfo drillInfo, BaseFragment fragment, DialogInterface dialog, int which) {
        dialog.dismiss();

        if(drillInfo != null && drillInfo.isNotificationScheduleEnabled()) {
            MscApplication.getLocationManager().scheduleSafetyDrill(drillInfo);
        }else{
            TextViewUtils.showToast(fragment.getContext(), "isNotificationScheduleEnabled è false");
        }


        FragmentHelper.registerCallback(fragment, null);
        try {
            // The close is posted 200 ms later on the fragment's view. If getView() returns null,
            // the resulting exception is caught and logged, and the screen stays open.
            fragment.getView().postDelayed(()->{
                closeDrillScreen(fragment);
            }, 200);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void onPause() {
        // Clears the back callback while the fragment is paused; onResume registers
        // handleBackPressed again, so the pair must stay balanced.
        FragmentHelper.registerCallback(this, null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar shows a close header button and the drill title, and is rebuilt on every
        // resume.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSE, null,
                getString(R.string.digital_safety_drill), this);

        FragmentHelper.registerCallback(this, this::handleBackPressed);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    // Leaving is allowed once the video has been watched; otherwise the user is asked first
    private boolean handleBackPressed() {
        // isLoaded is also set by bindViews for an already completed drill, so that layout closes
        // without the dialog. Returning false consumes the press and leaves the decision to the
        // dialog.
        if(getDrillController().isLoaded())return true;

        showCloseDialog(this, drillInfo);
        return false;
    }

    /**
     * Both handlers open the same video. continue_clicked is bound to the placeholder in the
     * in-progress layout, and start_drill_clicked to the video button in the not-started layout.
     */
    private void continue_clicked(DrillInfo drillInfo, View view) {
        openVideo(drillInfo);
    }

    private void start_drill_clicked(DrillInfo drillInfo, View view) {
        openVideo(drillInfo);
    }

    /**
     * Public and static so any BaseFragment can show it. The positive button ("stay") only
     * dismisses the dialog, while the negative button ("leave") goes through onLeaveClicked. A
     * null drillInfo only skips the scheduling step.
     */
    public static void showCloseDialog(BaseFragment fragment, DrillInfo drillInfo) {
        DialogHelper.createBuilder(fragment.getContext())
                .setTitle(R.string.digital_safety_drill_close_popup_title)
                .setMessage(R.string.digital_safety_drill_close_popup_message)
                .setPositiveButton(fragment.getString(R.string.digital_safety_drill_stay), DigitalSafetyDrillFragment::onStayClicked)
                .setNegativeButton(fragment.getString(R.string.digital_safety_drill_close_popup_leave), (dialog, which) -> {
                    onLeaveClicked(drillInfo, fragment, dialog, which);
                })
                .show();
    }

    /**
     * drillInfo is kept in a field rather than in the arguments. Passing null makes onViewCreated
     * fetch it from the onboard requests.
     */
    public static DigitalSafetyDrillFragment newInstance(DrillInfo drillInfo) {
        DigitalSafetyDrillFragment fragment = new DigitalSafetyDrillFragment();
        fragment.drillInfo = drillInfo;
        return fragment;
    }

    /**
     * Does nothing when the drill has no video media. The steps run in order: set the list flag,
     * snapshot the selection, mark DrillData active, then navigate. Because of the active flag,
     * bindViews shows the in-progress layout built from the snapshot when this view is created
     * again.
     */
    private void openVideo(DrillInfo drillInfo) {
        Media.VideoHtml media = drillInfo.getMediaVideo();
        if (media != null) {

            FragmentHelper.setListFlag(true, this);

            watchedPassengers = passengerAdapter.getSelectedWrappers();
            getDrillController().setActive(true);

            FragmentUtils.navigateWithResultSimple(this, WebViewDrillFragment.newInstance(media, true));
        }
    }

    /**
     * Picks one of three states. A completed drill marks DrillData loaded and shows a read-only
     * carousel of getPassengersComplete. An active drill, meaning the video was opened earlier,
     * shows a read-only carousel of the snapshot. Otherwise a selectable carousel of all
     * passengers appears with a start button. This can run more than once on the same instance, so
     * each call builds a new adapter.
     */
    private void bindViews(View view, DrillInfo drillInfo) {
        selectAllText = view.findViewById(R.id.subtitle_text_3);
        TextView endDisclaimer = view.findViewById(R.id.end_disclaimer);
        View videoText = view.findViewById(R.id.video_text);
        videoButton = view.findViewById(R.id.video_button);
        View infoView = view.findViewById(R.id.info_layout);
        videoInfoText = view.findViewById(R.id.info_text);
        videoPlaceholder = view.findViewById(R.id.video_placeholder);
        RecyclerView passengerCarousel = view.findViewById(R.id.passenger_carousel);
        passengerCarousel.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        if (drillInfo.isCompleted()) {
            // Marking the data loaded here lets handleBackPressed close the completed screen
            // without asking.
            getDrillController().setLoaded(true);
            passengerAdapter = new PassengerCarouselAdapter(drillInfo.getPassengersComplete());

            TextView titleText = view.findViewById(R.id.title_text);
            titleText.setText(R.string.digital_safety_drill_title_complete);

            TextView subtitleText = view.findViewById(R.id.subtitle_text);
            subtitleText.setText(R.string.digital_safety_video_subtitle_complete);

            TextView subTitleText2 = view.findViewById(R.id.subtitle_text_2);
            subTitleText2.setText(R.string.digital_safety_drill_video_subtitle_complete);

            TextView title2Text = view.findViewById(R.id.title_text_3);
            title2Text.setText(R.string.digital_safety_drill_carousel_title_complete);
            selectAllText.setVisibility(View.GONE);
            videoText.setVisibility(View.VISIBLE);
            endDisclaimer.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.GONE);
            infoView.setVisibility(View.GONE);
            passengerAdapter.setActivated(false);
            passengerAdapter.setShowName(false);
            passengerAdapter.setShowCompleted(true);
            passengerAdapter.setShowIcons(false);

            // OPEN and CLOSED each use an assigned-assembly text when getAssemblyAssigned is
            // non-null, replacing the literal {assemblyAssigned} token. For example, an assembly
            // "B" turns "go to {assemblyAssigned}" into "go to B". Any other status gets the
            // "later" reminder.
            switch (drillInfo.getDrillStatus()) {
                case OPEN:
                    if (drillInfo.getAssemblyAssigned() == null) {
                        endDisclaimer.setText(R.string.digital_safety_drill_complete_reminder_open);
                    } else {
                        endDisclaimer.setText(
                                getString(R.string.digital_safety_drill_complete_reminder_assigned_open)
                                        .replace("{assemblyAssigned}", drillInfo.getAssemblyAssigned())
                        );
                    }
                    break;
                case CLOSED:
                    if (drillInfo.getAssemblyAssigned() == null) {
                        endDisclaimer.setText(R.string.digital_safety_drill_complete_reminder_close);
                    } else {
                        endDisclaimer.setText(
                                getString(R.string.digital_safety_drill_complete_reminder_assigned_close)
                                        .replace("{assemblyAssigned}", drillInfo.getAssemblyAssigned())
                        );
                    }
                    break;
                default:
                    endDisclaimer.setText(R.string.digital_safety_drill_complete_reminder_later);
            }
            videoPlaceholder.setOnClickListener(null);
            videoPlaceholder.setImageDrawable(getDrawable(R.drawable.cabin_door_mobile));
        } else {
            TextView titleText = view.findViewById(R.id.title_text);
            titleText.setText(R.string.digital_safety_drill_title);

            TextView subtitleText = view.findViewById(R.id.subtitle_text);
            subtitleText.setText(R.string.digital_safety_drill_subtitle);

            TextView subtitleText2 = view.findViewById(R.id.subtitle_text_2);
            subtitleText2.setText(R.string.digital_safety_drill_video_subtitle);

            videoText.setVisibility(View.GONE);
            endDisclaimer.setVisibility(View.GONE);
            infoView.setVisibility(View.VISIBLE);

            // isActive is true after openVideo. The carousel then holds only the snapshotted
            // passengers, with names, activation and icons off. Tapping the placeholder reopens
            // the video, while the video button is hidden.
            if (getDrillController().isActive()) {
                selectAllText.setVisibility(View.GONE);
                passengerAdapter = new PassengerCarouselAdapter(new TravelMates(watchedPassengers));

                TextView title2Text = view.findViewById(R.id.title_text_3);
                title2Text.setText(R.string.digital_safety_drill_carousel_title_continue);
                passengerAdapter.setShowName(false);
                passengerAdapter.setActivated(false);
                passengerAdapter.setShowIcons(false);
                videoButton.setVisibility(View.GONE);
                videoPlaceholder.setContentDescription(getString(R.string.safety_drill_continue_video));
                videoPlaceholder.setOnClickListener(v -> {
                    continue_clicked(drillInfo, v);
                });
            } else {
                selectAllText.setVisibility(View.VISIBLE);
                passengerAdapter = new PassengerCarouselAdapter(drillInfo.getPassengers());

                TextView title2Text = view.findViewById(R.id.title_text_3);
                title2Text.setText(R.string.digital_safety_drill_carousel_title);
                passengerAdapter.setShowName(true);
                passengerAdapter.setActivated(true);
                passengerAdapter.setShowIcons(true);
                videoButton.setVisibility(View.VISIBLE);
                videoButton.setOnClickListener(v -> {
                    start_drill_clicked(drillInfo, v);
                });
                videoPlaceholder.setOnClickListener(null);
            }
            // With showCompleted off, passengers who are already complete are dimmed and flagged
            // in onBindViewHolder.
            passengerAdapter.setShowCompleted(false);
        }

        passengerCarousel.setAdapter(passengerAdapter);
        // Pre-selects every incomplete passenger and refreshes the label and video state. This
        // runs in every layout, including the read-only ones.
        passengerAdapter.selectIncomplete();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_digital_safety_drill, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, including the return from the video. It clears
        // ShipConfiguration's open-digital-safety-drill flag and cancels any safety drill
        // scheduled through the location manager.
        ShipConfiguration.setOpenDigitalSafetyDrill(false);

        MscApplication.getLocationManager().cancelSafetyDrill();

        final DrillInfo drillInfo = this.drillInfo;
        // Without a DrillInfo, submit asks the onboard requests for one. The reply is stored in
        // the field and in DrillData, and the isAdded check skips binding if the fragment was
        // detached in the meantime.
        if (drillInfo == null) {
            new SpinnerRequestListener<DrillInfo>(this) {
                @Override
                public void onResponse(DrillInfo drillInfo) {
                    super.onResponse(drillInfo);
                    if(!DigitalSafetyDrillFragment.this.isAdded())return;

                    DigitalSafetyDrillFragment.this.drillInfo = drillInfo;
                    DigitalSafetyDrillFragment.this.getDrillController().setDrillInfo(DigitalSafetyDrillFragment.this.drillInfo);

                    DigitalSafetyDrillFragment.this.bindViews(view, drillInfo);
                }

                @Override
                protected boolean submit() {
                    DigitalSafetyDrillFragment.this.getServices().getOnboardRequests().getDrillInfo(this);
                    return true;
                }
            }.start();
        } else{
            // The video counts as watched here. The drill and every snapshotted passenger are
            // marked WATCHED, a DrillStatus built from the snapshot is sent, and the view is
            // rebound from the server reply. On error, the view is bound from the DrillInfo
            // already held instead.
            if(getDrillController().isLoaded()){
                drillInfo.setWatchedStatus(DrillInfo.WatchedStatus.WATCHED);
                for(PassengerWrapper passngerWapper : watchedPassengers){
                    passngerWapper.setWatchedStatus(DrillInfo.WatchedStatus.WATCHED);
                }
                getServices().getOnboardRequests().setDrillStatus(new DrillStatus(watchedPassengers),
                        new ErrorAwareListener<DrillInfo>(this){
                            @Override
                            public void onResponse(DrillInfo drillInfo) {
                                if(!DigitalSafetyDrillFragment.this.isAdded())return;

                                DigitalSafetyDrillFragment.this.drillInfo = drillInfo;
                                DigitalSafetyDrillFragment.this.getDrillController().setDrillInfo(DigitalSafetyDrillFragment.this.drillInfo);

                                DigitalSafetyDrillFragment.this.bindViews(view, DigitalSafetyDrillFragment.this.drillInfo);
                            }

                            @Override
                            public void onErrorResponse(VolleyError errorResponse) {
                                super.onErrorResponse(errorResponse);
                                if(!DigitalSafetyDrillFragment.this.isAdded())return;
                                DigitalSafetyDrillFragment.this.bindViews(view, DigitalSafetyDrillFragment.this.drillInfo);
                            }

                        });

            }else {
                bindViews(view, drillInfo);
            }
        }
    }

    /**
     * Carousel for this flow. Selection uses the base adapter's isSelected/setSelected, and
     * every toggle refreshes the select-all and video state.
     */
    private class PassengerCarouselAdapter extends app.adapters.PassengerCarouselAdapter {
        /**
         * Display flags, all set by bindViews before setAdapter, so the very first bind uses them.
         * showIcons starts false and showName starts true.
         */
        private boolean showName = true;
        private boolean showCompleted = false;
        private boolean showIcons;

        public PassengerCarouselAdapter(TravelMates travelMates) {
            super(travelMates, false, false);
        }

        @Override
        public void onPassengerToggled(PassengerWrapper passengerWrapper, int position) {
            super.onPassengerToggled(passengerWrapper, position);
            updateSelectAllState();
        }

        @Override
        protected void setNameViews(TextView smallText, TextView largeText, Passenger passenger) {
            if(showName) {
                smallText.setVisibility(View.VISIBLE);
                super.setNameViews(smallText, largeText, passenger);
            } else {
                smallText.setVisibility(View.GONE);
            }
        }

        /**
         * True when each passenger is either selected or already complete. For example, with three
         * passengers, one complete and the other two selected, it returns true. An empty carousel
         * also returns true.
         */
        public final boolean allSelected() {
            final int count = getItemCount();
            for (int i = 0; i < count; i++) {
                if (!isSelected(i) && !passengers.get(i).isDrillComplete()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Only ever sets selection, never clears it, so any earlier selection stays in place.
         */
        public void selectIncomplete() {
            for (int i = 0; i < passengers.size(); i++) {
                if (!passengers.get(i).isDrillComplete()) {
                    setSelected(i, true);
                }
            }
            updateSelectAllState();
        }

        public void setShowCompleted(boolean show) {
            this.showCompleted = show;
        }

        public void setShowName(boolean show) {
            this.showName = show;
        }

        public void setShowIcons(boolean showIcons) {
            this.showIcons = showIcons;
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (passengers.get(position).isDrillComplete() && !showCompleted) {
                holder.getItemView().setAlpha(0.5f);
                holder.findImageView(R.id.success_flag).setVisibility(View.VISIBLE);
            } else {
                holder.getItemView().setAlpha(1.0f);
                holder.findImageView(R.id.success_flag).setVisibility(View.GONE);
            }

            UserView userView = (UserView) holder.findView(R.id.passengerIcon);
            if (!showIcons) {
                userView.setProgress(0);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every position uses the same small drill carousel layout.
            return R.layout.view_user_drill_carousel_small;
        }

        @Override
        public boolean canSelect(PassengerWrapper passenger, int position) {
            if (isSelected(position)) {
                return passenger.isCanDeselected();
            }
            return !passenger.isDrillComplete();
        }
    }
}
