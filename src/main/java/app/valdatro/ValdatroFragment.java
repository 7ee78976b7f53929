/*
 * Shows the disembarkation ("valdatro") procedure as a scrolling list and sends the user on to
 * meeting info, general info, a video or one step's details. initRecyclerView first reads the
 * account's valdatro date to decide whether only the pre-valdatro notice or the full meeting
 * details are shown. It then fetches the procedure with a spinner request, or reuses one already
 * cached on the procedure cursor from CruiseProcedureFragment, and setupList picks one of three
 * builders. On smartphones this is a sectioned adapter; otherwise, with the new-valdatro flag, it
 * is a main list plus a second step list, and without the flag a flat legacy list. Step clicks
 * write the step, section and positions onto the shared cursor before navigating to
 * ValdatroProcedureFragment, so the cursor must be filled before that navigation.
 */
package app.valdatro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.adapter.ItemSection;
import app.adapter.ListSection;
import app.adapter.ClickableViewHolder;
import app.adapter.SectionedAdapter;
import app.cruise.ui.CabinPassengerItem;
import app.cruise.ui.CombinedTextItem;
import app.cruise.ui.ValdatroHeaderItem;
import app.cruise.ui.ValdatroStepAdapter;
import app.cruise.ui.HtmlVideoComponent;
import app.cruise.ui.HyperlinkTextItem;
import app.cruise.ui.InformationItem;
import app.cruise.ui.ButtonItem;
import app.cruise.ui.TitleComponent;
import app.fragment.BaseScreenFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import app.player.VideoHtmlFragment;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.accenture.msc.model.Media;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ValdatroFragment extends BaseScreenFragment {

    /**
     * Used by all three builders to format the valdatro date, or the day before it, through
     * DateUtils.formatEncoded.
     */
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat7();

    /**
     * Both listeners are created once as fields, so every item built with them shares the same
     * instance across rebuilds of the list.
     */
    private final View.OnClickListener onMeetingInfoClickListener = this::onMeetingInfoClick;
    private final View.OnClickListener onGeneralInfoClickListener = this::onGeneralInfoClick;
    /**
     * Read once when the fragment is constructed. When it is null, the builders skip every
     * account-dependent item and initRecyclerView leaves bookingDate unset.
     */
    private final LoggedAccount account = MscApplication.getLoggedAccount();
    /**
     * Defaults to the pre-valdatro layout until initRecyclerView has read the booking date.
     */
    private boolean beforeValdatro = true;
    /**
     * Assigned only in initRecyclerView, and only when both the account and its booking exist;
     * otherwise it stays null while the builders still read it.
     */
    private Date bookingDate;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The double layout is chosen only when the new-valdatro flag is on and the device is a
        // tablet. buildStepsAdapter, used on non-smartphones with that flag, looks up
        // R.id.recyclerview and R.id.general_meeting in the inflated view.
        int layout = MscApplication.getConfiguration().isNewValdatro() && MscApplication.isTablet() ?
                R.layout.fragment_recycler_double : R.layout.fragment_recycler;
        return inflater.inflate(layout, container, false);
    }

    /**
     * The cursor returned here caches the fetched procedure and records which step, instruction
     * and section a click selected, so later visits and the next screen read the same values.
     */
    private CruiseProcedureFragment.ProcedureStepCursor getValdatroState() {
        return CruiseProcedureFragment.getProcedureNavigator(this);
    }

    /**
     * Binds the given URL into a new listener, so the video button opens exactly the URL of the
     * procedure the list was built from.
     */
    private View.OnClickListener videoClickListener(String s) {
        return view -> openVideo(s, view);
    }

    public ValdatroFragment(){}

    private void openVideo(String videoUrl, View v) {
        // The toolbar is given the video title before the video screen is pushed; onResume puts
        // the procedure title back when this screen is shown again.
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.disebarkation_video), ValdatroFragment.this);
        FragmentUtils.navigateWithResultSimple(this,
                VideoHtmlFragment.newInstance(new Media.VideoHtml(videoUrl, null), true));
    }

    private void onMeetingInfoClick(View v) {
        FragmentUtils.navigateWithResultSimple(ValdatroFragment.this, ValdatroInfoFragment.newInstance());
    }

    private void onGeneralInfoClick(View v) {
        // The section is set to GENERAL before navigating, so the cursor already holds it when
        // ValdatroProcedureFragment is created.
        getValdatroState().setSection(CruiseProcedureFragment.ProcedureSection.GENERAL);
        FragmentUtils.navigateWithResultSimple(ValdatroFragment.this, ValdatroProcedureFragment.newInstance());
    }

    public static ValdatroFragment newInstance() {
        return new ValdatroFragment();
    }

    /**
     * On smartphones the stored step position is restored after building. It is the value a step
     * click recorded (headerCount plus the step index), and it is checked against the adapter's
     * item count before that section is expanded; for example, -1 or 12 with 10 items only scrolls
     * and expands nothing.
     */
    private void setupList(RecyclerView list, ValdatroProcedure valdatroProcedure) {
        if (MscApplication.isSmartphone()) {
            list.setAdapter(buildNewAdapter(valdatroProcedure));
            RecyclerViewUtils.scrollToPositionSafely(list, getValdatroState().getStepPosition());
            if (getValdatroState().getStepPosition() >= 0 && getValdatroState().getStepPosition() <
                    list.getAdapter().getItemCount()) {
                ((SectionedAdapter) list.getAdapter()).getSection(getValdatroState().getStepPosition()).setExpanded(true);
            }
        } else {
            // Non-smartphones get a ListSection instead of a SectionedAdapter, so no scroll or
            // expansion is restored on this branch.
            list.setAdapter(MscApplication.getConfiguration().isNewValdatro() ?
                    buildStepsAdapter(valdatroProcedure) : buildLegacyAdapter(valdatroProcedure));
        }
    }


    /**
     * Builds the smartphone list in a fixed order: either the pre-valdatro notice, or a title,
     * meeting details, an assistance title and a link; then the video component or a step title;
     * one expandable section per step; an optional general-info link; and the video button when
     * the new flag is off.
     */
    private SectionedAdapter buildNewAdapter(ValdatroProcedure valdatroProcedure) { //NOSONAR
        SectionedAdapter sectionedAdapter = new SectionedAdapter();
        // With no account, no header and no steps are added. Only the video button remains, and
        // only when the new valdatro flag is off.
        if (null != account) {
            ItemSection lastItem;
            if (beforeValdatro) {
                // The fourth line shows the day before the valdatro date; for a date of the 10th
                // it shows the 9th, formatted with dateFormat.
                lastItem = new CombinedTextItem(
                        MscApplication.getConfiguration().isNewValdatro() ?
                                R.layout.component_item_valdatro_new : R.layout.component_item_valdatro)
                        .setCombined(MscApplication.getConfiguration().isNewValdatro())
                        .setFirstText(getString(R.string.valdatro_procedure_valdatro))
                        .setSecondText(getString(R.string.valdatro_procedure_meeting_information))
                        .setThirdText(getString(R.string.valdatro_procedure_meeting_info_displayed))
                        .setFourthText(DateUtils.formatEncoded(dateFormat,
                                DateUtils.subtractDays(bookingDate, 1)));
            } else {

                // Once the valdatro period has begun, the title is added directly, while the
                // detail item is kept in lastItem and added after the assistance title.
                sectionedAdapter.addSection(new TitleComponent(
                        MscApplication.getConfiguration().isNewValdatro() ?
                                R.layout.adapter_title_valdatro_new : R.layout.adapter_title_valdatro)
                        .setText(getString(R.string.valdatro_procedure_valdatro)));

                ItemSection infoItem;
                // With the new flag, a single header item shows the personal info and opens
                // meeting info on click; without it, separate label/value rows are built.
                if (MscApplication.getConfiguration().isNewValdatro()) {
                    infoItem = new ValdatroHeaderItem()
                            .setPersonalInfo(valdatroProcedure.getPersonalInfo())
                            .setClickListener(onMeetingInfoClickListener);
                } else {
                    // The day row needs the account's identity. Without it, this row is left out
                    // and the meeting point and hour rows still follow.
                    if (account.identity != null) {
                        sectionedAdapter.addSection(new InformationItem(R.layout.adapter_label_value_background_blue)
                                .setLabelRes(R.string.day)
                                .setValue(DateUtils.formatEncoded(dateFormat, account.identity.getBooking().getValdatroDate()))
                                .setValueColor(R.color.msc_white));
                    }
                    // A null personal info gives an empty value, so the row is still shown, just
                    // without text.
                    InformationItem meetingPoint = new InformationItem(R.layout.adapter_label_value_background_blue)
                            .setLabelRes(R.string.personal_info_meeting_point)
                            .setValue(valdatroProcedure.getPersonalInfo() != null ?
                                    valdatroProcedure.getPersonalInfo().getMeetingPoint() : "")
                            .setValueColor(R.color.msc_white);
                    sectionedAdapter.addSection(meetingPoint);

                    infoItem = new InformationItem(R.layout.adapter_label_value_background_blue)
                            .setLabelRes(R.string.meeting_hour)
                            .setValue(valdatroProcedure.getPersonalInfo() != null ?
                                    valdatroProcedure.getPersonalInfo().getTime() : "")
                            .setValueColor(R.color.msc_white);
                }
                sectionedAdapter.addSection(infoItem);

                // The separator line is visible only without the new flag; the flag also picks the
                // title layout.
                sectionedAdapter.addSection(new TitleComponent(MscApplication.getConfiguration().isNewValdatro() ? R.layout.component_title_24 : R.layout.component_title_24blue)
                        .setTitleRes(R.string.valdatro_info_assistance)
                        .setLineVisible(!MscApplication.getConfiguration().isNewValdatro()));

                // Both link variants suppress the upper spacing. With the new flag the link opens
                // general info, without it the link opens meeting info.
                if (MscApplication.getConfiguration().isNewValdatro()) {
                    HyperlinkTextItem hyperlinkTextItem = new HyperlinkTextItem(R.layout.adapeter_hiperlink_text_valdatro)
                            .setText(getString(R.string.valdatro_procedure_see_information));
                    lastItem = hyperlinkTextItem.setClickListener(onGeneralInfoClickListener).setSpacingUpperVisible(false);

                } else {
                    HyperlinkTextItem hyperlinkTextItem = new HyperlinkTextItem(R.layout.adapeter_hiperlink_text_background)
                            .setText(getString(R.string.view_more_details));
                    lastItem = hyperlinkTextItem.setClickListener(onMeetingInfoClickListener).setSpacingUpperVisible(false);
                }
            }
            // Whichever item was built last, the notice or the link, goes here, before the video
            // or step title.
            sectionedAdapter.addSection(lastItem);

            // With the new flag the video is embedded in the list; without it a step title is
            // added here and the video is reached through the button at the end.
            sectionedAdapter.addSection(MscApplication.getConfiguration().isNewValdatro() ?
                    new HtmlVideoComponent(this).setVideo(new Media.VideoHtml(valdatroProcedure.getVideUrl(), null))
                    : new TitleComponent(R.layout.component_title_space_reverse)
                    .setText(getString(R.string.valdatro_step))
                    .setTopLineVisible(true)
                    .setLineVisible(true)
                    .setBottomSpaceVisible(true)
                    .setUpperSpaceVisible(true));
            // adapter position of the first step, used to restore the expanded step
            int headerCount = sectionedAdapter.getItemCount();
            // Each step becomes its own section, added after all header sections, so step i sits
            // at adapter position headerCount + i.
            for (int i = 0; i < valdatroProcedure.getValdatroStepList().size(); i++) {
                ValdatroProcedure.ValdatroStep valdatroStep =
                        valdatroProcedure.getValdatroStepList().get(i);
                // A copy that does not change is needed because the anonymous adapter below reads
                // the loop index after the loop has moved on.
                int finalI = i;

                sectionedAdapter.addSection(new ValdatroStepAdapter(valdatroStep, getPresenter()) {


                    @Override
                    protected void onHeaderClick(ClickableViewHolder h, View view, int position) {
                        // A header tap only scrolls that header into view; expanding is left to
                        // the step adapter.
                        RecyclerViewUtils.scrollToPositionSafely(getRecyclerView(), position);
                    }

                    @Override
                    protected void onItemClick(ClickableViewHolder h, View view, int position) {
                        // Stores the step's adapter position for setupList to restore. With
                        // headerCount 6 and the third step (finalI 2), it stores 8.
                        getValdatroState().setStepPosition(headerCount + finalI);
                        // The position given to onItemClick is stored as the index of the tapped
                        // instruction within the step.
                        getValdatroState().setInstructionIndex(position);
                        getValdatroState().setStep(valdatroStep);
                        getValdatroState().setSection(CruiseProcedureFragment.ProcedureSection.STEP);
                        FragmentUtils.navigateWithResultSimple(ValdatroFragment.this,
                                ValdatroProcedureFragment.newInstance());

                    }
                });
            }
            // Without the new flag, general info is reached through this trailing link. With the
            // flag, the link at lastItem already opens general info.
            if (!beforeValdatro && !MscApplication.getConfiguration().isNewValdatro()) {
                sectionedAdapter.addSection(
                        new HyperlinkTextItem()
                                .setText(getString(R.string.valdatro_procedure_see_information))
                                .setLineVisible(false)
                                .setSpacingUpperVisible(true)
                                .setClickListener(onGeneralInfoClickListener));
            }
        }

        // This is added even without an account, so the button is the only content left when the
        // account is null and the flag is off.
        if (!MscApplication.getConfiguration().isNewValdatro()) {
            sectionedAdapter.addSection(new ButtonItem().setText(getString(R.string.see_disebarkation_video))
                    .setUpperSpaceVisible(true)
                    .setClickListener(videoClickListener(valdatroProcedure.getVideUrl())));
        }

        return sectionedAdapter;
    }

    /**
     * Builds a flat list for non-smartphones without the new flag. All steps sit inside one nested
     * item backed by StepListAdapter, so nothing here tracks per-step positions.
     */
    private ListSection buildLegacyAdapter(ValdatroProcedure valdatroProcedure) { //NOSONAR
        ListSection listSection = new ListSection();

        listSection.addItem(new TitleComponent()
                .setText(getString(R.string.valdatro_procedure_valdatro))
                .setLineVisible(false)
                .setLineVisible(false));

        if (null != account) {
            ItemSection lastItem;
            // Before the valdatro period, three plain title rows show the notice and the day
            // before the valdatro date.
            if (beforeValdatro) {

                listSection.addItem(new TitleComponent()
                        .setText(getString(R.string.valdatro_procedure_meeting_information))
                        .setLineVisible(false));
                listSection.addItem(new TitleComponent()
                        .setText(getString(R.string.valdatro_procedure_meeting_info_displayed))
                        .setLineVisible(false));
                lastItem = new TitleComponent()
                        .setText(DateUtils.formatEncoded(dateFormat, DateUtils.subtractDays(bookingDate, 1)))
                        .setLineVisible(false);
            } else {
                // This uses bookingDate itself, not the day before it as the notice does.
                listSection.addItem(new InformationItem(R.layout.adapter_label_value_text_near)
                        .setLabelRes(R.string.day)
                        .setValue(DateUtils.formatEncoded(dateFormat, bookingDate)));

                // Only the first cabin entry is shown. A null or empty cabin list skips all five
                // rows, but the two links below are still added.
                if (valdatroProcedure.getValdatroCabin() != null && !valdatroProcedure.getValdatroCabin().isEmpty()) {
                    listSection.addItem(new InformationItem(R.layout.adapter_label_value_text_near)
                            .setLabelRes(R.string.port)
                            .setValue(valdatroProcedure.getValdatroCabin().get(0).getPort()));

                    listSection.addItem(new InformationItem(R.layout.adapter_label_value_text_near)
                            .setLabelRes(R.string.general_meeting_info_number)
                            .setValue(valdatroProcedure.getValdatroCabin().get(0).getColor()));

                    listSection.addItem(new InformationItem(R.layout.adapter_label_value_text_near)
                            .setLabelRes(R.string.group)
                            .setValue(valdatroProcedure.getValdatroCabin().get(0).getGroup()));

                    listSection.addItem(new InformationItem(R.layout.adapter_label_value_text_near)
                            .setLabelRes(R.string.personal_info_meeting_point)
                            .setValue(valdatroProcedure.getValdatroCabin().get(0).getMeetingPoint()));

                    listSection.addItem(new InformationItem(R.layout.adapter_label_value_text_near)
                            .setLabelRes(R.string.meeting_hour)
                            .setValue(valdatroProcedure.getValdatroCabin().get(0).getTime()));
                }
                listSection.addItem(new HyperlinkTextItem()
                        .setText(getString(R.string.cabin_number_valdatro_info_link))
                        .setLineVisible(false)
                        .setSpaceStartVisible(false)
                        .setSpaceEndVisible(true)
                        .setClickListener(onMeetingInfoClickListener));

                lastItem = new HyperlinkTextItem()
                        .setText(getString(R.string.valdatro_procedure_see_information))
                        .setLineVisible(false)
                        .setSpaceStartVisible(false)
                        .setSpaceEndVisible(true)
                        .setClickListener(onGeneralInfoClickListener);
            }
            listSection.addItem(lastItem);
        }

        // The step title, the nested step list and the video button are added whether or not there
        // is an account.
        listSection.addItem(new TitleComponent()
                .setText(getString(R.string.valdatro_step))
                .setTopLineVisible(true)
                .setLineVisible(true)
                .setBottomSpaceVisible(false)
                .setUpperSpaceVisible(false));

        listSection.addItem(new CabinPassengerItem()
                .setAdapter(new StepListAdapter(valdatroProcedure.getValdatroStepList())));

        listSection.addItem(new ButtonItem().setText(getString(R.string.see_disebarkation_video))
                .setClickListener(videoClickListener(valdatroProcedure.getVideUrl())));
        return listSection;
    }

    /**
     * Fills two lists for non-smartphones with the new flag. The returned ListSection holds the
     * notice or header and the video, and the steps go into the second RecyclerView found in the
     * view. It needs the fragment's view to exist, as it does when setupList runs.
     */
    private ListSection buildStepsAdapter(ValdatroProcedure valdatroProcedure) { //NOSONAR
        ListSection listSection = new ListSection();

        // This also needs a booking, unlike buildNewAdapter, which checks only the account.
        if (account != null && account.getBooking() != null) {
            ItemSection lastItem;
            if (beforeValdatro) {
                lastItem = new CombinedTextItem(R.layout.component_item_valdatro_new).setCombined(true)
                        .setFirstText(getString(R.string.valdatro_procedure_valdatro))
                        .setSecondText(getString(R.string.valdatro_procedure_meeting_information))
                        .setThirdText(getString(R.string.valdatro_procedure_meeting_info_displayed))
                        .setFourthText(DateUtils.formatEncoded(dateFormat,
                                DateUtils.subtractDays(bookingDate, 1)));
            } else {
                listSection.addItem(new TitleComponent(R.layout.adapter_title_valdatro_new)
                        .setText(getString(R.string.valdatro_procedure_valdatro)));

                lastItem = new ValdatroHeaderItem()
                        .setPersonalInfo(valdatroProcedure.getPersonalInfo())
                        .setClickListener(onMeetingInfoClickListener);
            }

            listSection.addItem(lastItem);
            listSection.addItem(new HtmlVideoComponent(this).setVideo(new Media.VideoHtml(valdatroProcedure.getVideUrl(), null)));

            // General info is reached through a view fixed in the layout rather than a list item.
            // It is wired only when the account and booking exist.
            this.getView().findViewById(R.id.general_meeting).setOnClickListener(onGeneralInfoClickListener);

        }
        // the steps are shown in a second list next to the main one
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerview);
        // The second list gets its own vertical layout manager here, since initRecyclerView only
        // supplies the main list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        SectionedAdapter sectionedAdapter = new SectionedAdapter();
        sectionedAdapter.setClicksLocked(true);

        for (int i = 0; i < valdatroProcedure.getValdatroStepList().size(); i++) {
            ValdatroProcedure.ValdatroStep valdatroStep =
                    valdatroProcedure.getValdatroStepList().get(i);
            int finalI = i;

            sectionedAdapter.addSection(new ValdatroStepAdapter(valdatroStep, getPresenter()) {
                @Override
                protected void onHeaderClick(ClickableViewHolder h, View view, int position) {
                    RecyclerViewUtils.scrollToPositionSafely(getRecyclerView(), position);

                }

                @Override
                protected void onItemClick(ClickableViewHolder h, View view, int position) {
                    // Stores the plain step index here, because this adapter holds nothing but
                    // step sections.
                    getValdatroState().setStepPosition(finalI);
                    getValdatroState().setInstructionIndex(position);
                    getValdatroState().setStep(valdatroStep);
                    getValdatroState().setSection(CruiseProcedureFragment.ProcedureSection.STEP);
                    FragmentUtils.navigateWithResultSimple(ValdatroFragment.this,
                            ValdatroProcedureFragment.newInstance());

                }
            });
            // Index i is the section just added, since this adapter starts empty and gets one
            // section per step. So every step is shown expanded.
            sectionedAdapter.getSection(i).setExpanded(true);
        }
        recyclerView.setAdapter(sectionedAdapter);

        return listSection;
    }

    @Override
    protected void initRecyclerView(RecyclerView list, Bundle savedInstanceState) {

        // Both must exist for the date check. Otherwise beforeValdatro keeps its default and
        // bookingDate stays null.
        if (null != account && account.getBooking() != null) {
            bookingDate = account.getBooking().getValdatroDate();
            // Only a result above 1 keeps the notice: 2 keeps it, while 1, 0 or a negative value
            // shows the details.
            long daysFrom = DateUtils.daysBetween(bookingDate, MscApplication.getConfiguration().getStrategy().getCurrentDate());
            // Stays true, its default, when there is no account or booking, so the list then shows
            // the pre-valdatro notice. Only a gap of more than one day keeps that notice;
            // otherwise the meeting details and step list are shown.
            beforeValdatro = daysFrom > 1;
        }
        // The first visit fetches the procedure; later visits find it cached on the cursor and
        // build the list without a request.
        if (getValdatroState().getProcedure() == null) {
            setCheckable(false);
            new SpinnerRequestListener<ValdatroProcedure>(this) {
                @Override
                public void onResponse(ValdatroProcedure dp) {
                    super.onResponse(dp);
                    try {
                        // The procedure is cached before the list is built, so it stays available
                        // even if building throws. Any such exception is only logged, and the list
                        // keeps whatever adapter it had.
                        getValdatroState().setProcedure(dp);
                        setupList(list, dp);
                    } catch (Exception e) {
                        Logger2.errorWithTag("ValdatroProcedure", "Exception", e);
                    }
                }

                @Override
                protected boolean submit() {
                    // Starts the request with this listener as its callback, so onResponse above
                    // receives the result.
                    getPresenter().getRequestManager().getValdatroProcedure(this);
                    return true;
                }
            }.start();
        } else {
            // Reuses the cached procedure, so the list is rebuilt with no request and no spinner.
            setupList(list, getValdatroState().getProcedure());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the procedure title returns after the video screen has replaced
        // it.
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.valdatro_procedure), ValdatroFragment.this);
        FragmentHelper.setListFlag(false, this);
    }

    /**
     * Adapter for the nested step list in the legacy layout, one large row per step. A tap selects
     * that step for ValdatroProcedureFragment.
     */
    private class StepListAdapter extends InflatingAdapter {

        private final List<ValdatroProcedure.ValdatroStep> steps;

        @Override
        public void onBindViewHolder(@NonNull InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ValdatroProcedure.ValdatroStep item = steps.get(position);
            // Steps are numbered from 1 for display: position 0 shows the step label followed by "
            // 1".
            holder.findTextView(R.id.text_step).setText(getString(R.string.step).concat(" ").concat(String.valueOf(position + 1)));
            holder.findTextView(R.id.title).setText(item.getStep());
            // the first child of the container is not an instruction row
            for (int i = 0; i < item.size(); i++) {
                ((TextView) holder.findLinearLayout(R.id.linear).getChildAt(i + 1)).setText(item.get(i).getStep());
            }

        }

        @Override
        protected void onItemClick(InflatingHolder h, View view, int position) {
            super.onItemClick(h, view, position);
            // Only the step and section are updated here, so the step position and instruction
            // index on the cursor keep whatever values they had before.
            getValdatroState().setStep(steps.get(position));
            getValdatroState().setSection(CruiseProcedureFragment.ProcedureSection.STEP);
            FragmentUtils.navigateWithResultSimple(ValdatroFragment.this,
                    ValdatroProcedureFragment.newInstance());

        }

        @Override
        public int getItemCount() {
            return steps.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A single row type is used, keyed by its layout id.
            return R.layout.adapter_step_valdatro_big;
        }

        /**
         * Keeps the list as passed; binding and the item count read it directly, with no copy.
         */
        public StepListAdapter(List<ValdatroProcedure.ValdatroStep> valdatroSteps) {
            steps = valdatroSteps;
        }

    }

}
