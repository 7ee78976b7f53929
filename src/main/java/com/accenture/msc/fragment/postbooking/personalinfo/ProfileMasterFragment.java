/*
 * Hosts the profile section as a master fragment: onViewCreated creates one ProfileContentBuilder
 * and pushes a root child page chosen by the ProfileStep, or the profile overview when there is no
 * step. Child pages reach that builder through getProfileContent, which walks up the parent
 * fragments. They use it as shared state for booking, passenger and club data, to build list
 * sections for FAQs and club points, and to bind the tablet header bar. On a smartphone the header
 * bar stays unbound, and an overlay instead shows the passenger's QR code. onStateChanged opens
 * that overlay, and a tap or a back press closes it.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.adapter.ListSection;
import app.common.BaseFragment;

import com.accenture.base.util.BitmapUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.faq.FaqCategory;
import com.accenture.msc.model.faq.Faqs;
import com.accenture.msc.model.faq.Question;
import com.accenture.msc.model.login.MyCruisesInfo;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerInformation;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.fragment.StateCallback;

import java.io.Serializable;
import java.util.List;

import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import app.postbooking.PostBookingMainFragment;

import app.settings.LanguageFragment;
import app.profile.SettingsFragment;

import app.cruise.ui.FourTextItem;
import app.cruise.ui.ImageItem;
import app.cruise.ui.InformationItem;
import app.cruise.ui.TextItem;
import app.cruise.ui.TitleComponent;

/**
 * Master fragment hosting the navigation for the 'profile' section.
 *
 */
public class ProfileMasterFragment extends BaseMasterFragment implements StateCallback {

    /**
     * Bundle key under which onViewCreated looks for a serialized ProfileStep in the fragment
     * arguments.
     */
    private static final String ARGS_PROFILE_STEP = "ARGS_PROFILE_STEP";
    /**
     * Step set by the factories. onViewCreated replaces it with the argument value whenever an
     * arguments bundle exists, even when that bundle lacks the key and the value read is null.
     */
    private ProfileStep profileStep;

    /**
     * Walks from the given fragment up through getParentFragment until it meets a
     * ProfileMasterFragment and returns that fragment's builder. It returns null when no ancestor
     * is one. It also returns null when onViewCreated has not yet created the builder, because the
     * field stays unset until then.
     */
    public static ProfileContentBuilder getProfileContent(Fragment fragment) {
        while (!(fragment instanceof ProfileMasterFragment)) {
            fragment = fragment.getParentFragment();

            if (fragment == null) {
                return null;
            }
        }

        return ((ProfileMasterFragment) fragment).contentBuilder;
    }

    /**
     * Uses the same upward walk as getProfileContent and does nothing when no
     * ProfileMasterFragment ancestor exists.
     */
    public static void hideHeader(BaseFragment baseFragment) {
        Fragment fragment = baseFragment;
        while (!(fragment instanceof ProfileMasterFragment)) {
            fragment = fragment.getParentFragment();

            if (fragment == null) {
                return;
            }
        }

        ((ProfileMasterFragment)fragment).setProfileHeaderVisible (false);
    }

    /**
     * set header visibility
     */
    public void setProfileHeaderVisible (boolean visible) {
        // headerView is null on a smartphone, and before onViewCreated, so the call is then a
        // no-op.
        if (headerView == null) {
            return;
        }

        headerView.setVisibility ( (visible? View.VISIBLE: View.GONE) );
    }

    /**
     * Bound only on a smartphone in onViewCreated; onStateChanged fills it with the passenger's QR
     * bitmap.
     */
    private ImageView qrCodeView;
    /**
     * Full-screen overlay found only in the smartphone layout; its visibility is the overlay state
     * that isOverlayVisible and handleBackPress read.
     */
    private View overlayView;

    /**
     * Single shared builder created in onViewCreated; child pages reach it through
     * getProfileContent and read and write the data it holds.
     */
    private ProfileContentBuilder contentBuilder;
    private View headerView;

    /**
     * Only stored and returned by ProfileContentBuilder.setInfoType and getInfoType; nothing in
     * this class branches on it.
     */
    public enum InfoPageType {
        FAQ,
        TANDC,
        COLLECTPOINT,
        INFO
    }

    public static ProfileMasterFragment newInstance() {
        return new ProfileMasterFragment();
    }


    /**
     * Sets the step field directly rather than through arguments, so a later arguments bundle read
     * in onViewCreated takes precedence over it.
     */
    public static ProfileMasterFragment newInstanceForStep(ProfileStep step) {
        ProfileMasterFragment mscProfileMasterFragment = new ProfileMasterFragment();
        mscProfileMasterFragment.profileStep = step;
        return mscProfileMasterFragment;
    }

 /**
  * The wrapper is held only in the field. onViewCreated copies it into the builder, and also
  * copies its passenger information when it is a ClientRecognitionOnBoard, which is where
  * onStateChanged looks for the QR code.
  */
 public static ProfileMasterFragment newInstanceForBooking(ProfileStep step, BookingInfoWrapper wrapper) {
        ProfileMasterFragment mscProfileMasterFragment = new ProfileMasterFragment();
        mscProfileMasterFragment.profileStep = step;
        mscProfileMasterFragment.bookingInfo = wrapper;
        return mscProfileMasterFragment;
    }
    private BookingInfoWrapper bookingInfo;

    @Override
    public void onClose() {
        hideKeyboard();
        // The header's Close (the shipboard credits' and payment methods' pages) leaves the page, as Back does.
        requireActivity().onBackPressed();
    }

    /**
     * Returns false when the overlay was never bound, which is the tablet case.
     */
    public boolean isOverlayVisible() {
        if (overlayView == null) {
            return false;
        }

        return overlayView.getVisibility() == View.VISIBLE;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.USER;
    }

    /**
     * Does nothing if a visible ProfileFragment is already among the child fragments, so repeated
     * calls do not stack a second overview page.
     */
    public void showDefaultPage() {
        List<androidx.fragment.app.Fragment> fragments = getChildFragmentManager().getFragments();
        for (androidx.fragment.app.Fragment fragment : fragments) {
            if ((fragment instanceof ProfileFragment) && fragment.isVisible()) {
                return;
            }
        }

        pushRootFragment(MscApplication.getInstance().getStrategy().adaptFragment(ProfileFragment.newInstance()));
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.USER;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back callback is registered only where the QR overlay exists, since handleBackPress
        // is only about closing it.
        if (MscApplication.isSmartphone()) {
            FragmentHelper.registerCallback(this, this::handleBackPress);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        FragmentHelper.setAllFlags(true, ProfileMasterFragment.this);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_profile_master, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentHelper.setLoading(false, this);

        // The header bar is the tablet's: on a smartphone ProfileFragment shows the guest in its own
        // collapsing header, so the bar stays gone and unbound there.
        headerView = MscApplication.isSmartphone() ? null : view.findViewById(R.id.header_profile_bar);

        if (MscApplication.isSmartphone()) {
            overlayView = view.findViewById(R.id.overlay);
            qrCodeView = view.findViewById(R.id.qr_code_big);
            overlayView.setOnClickListener(this::onOverlayClicked);
            qrCodeView.setOnClickListener(this::onQrCodeClicked);
        }
        // The setup below, including creating the builder and pushing the root page, runs only
        // when isStopped() reports true; otherwise the view is bound but no page is pushed.
        if (!isStopped()) {
            return;
        }

        Bundle bundle = getArguments ();
        if (bundle != null) {
            profileStep = (ProfileStep) bundle.getSerializable (ARGS_PROFILE_STEP);
        }

        contentBuilder = new ProfileContentBuilder();
        FragmentHelper.setBackStatus(false, this);

        // With a step, the step and any booking data go into the builder before the root page is
        // pushed, so the new page can read them from getProfileContent.
        if (profileStep != null) {
            contentBuilder.setProfileStep(profileStep);

            if (bookingInfo != null) {
                contentBuilder.setBookingInfo(bookingInfo);
                if (bookingInfo instanceof ClientRecognitionOnBoard) {
                    contentBuilder.setPassengerInformation(((ClientRecognitionOnBoard)bookingInfo).getPassengerInformation());
                }
            }
            switch (profileStep) {
                // These four steps share one page; it can tell them apart through
                // contentBuilder.getProfileStep().
                case CRUISEINFO:
                case ADDON:
                case TRAVELINFO:
                case DININGINFO:
                    pushRootFragment(MscApplication.getInstance().getStrategy().adaptFragment(MyCruiseInformationFragment.newInstance()));
                    break;
                case LANGUAGE:
                    pushRootFragment(MscApplication.getInstance().getStrategy().adaptFragment(LanguageFragment.newInstance()));
                    break;
                case SETTINGS:
                    pushRootFragment(SettingsFragment.newInstance());
                    break;
                case PAYMENT:
                    pushRootFragment(MscApplication.getInstance().getStrategy().adaptFragment(BillingFragment.create()));
                    break;
                case VOYAGERCLUB:
                    // A member number on the booking's passenger information selects the club
                    // detail page and first stores an MscVoyagerClub for it. Without booking data
                    // or without a number, the edit page opens instead.
                    if (bookingInfo != null && bookingInfo.getPassengerInformation().getVoyagerClubNumber() != null) {
                        contentBuilder.setVoyagerClub(new MscVoyagerClub(bookingInfo.getPassengerInformation(), bookingInfo.getPassengerInformation().getClubPoints()));
                        pushRootFragment(MscApplication.getInstance().getStrategy().adaptFragment(VoyagerClubFragment2.newInstance()));
                    } else {
                        pushRootFragment(MscApplication.getInstance().getStrategy().adaptFragment(VoyagerClubEditFragment.newInstance()));
                    }
                    break;
            }
        } else {
            pushRootFragment(MscApplication.getInstance().getStrategy().adaptFragment(ProfileFragment.newInstance()));
        }
    }


    /**
     * Bound once per instance and handed to the header's settings button by bindHeader whenever
     * the icon is to be shown.
     */
    private View.OnClickListener settingsClickListener = this::onSettingsClicked;

    public ProfileMasterFragment () {
        super();
    }

    private void onSettingsClicked (View btnSettings) {
        showFragment(SettingsFragment.newInstance());
    }

    /**
     * With the overlay open, it closes it and returns false; otherwise it returns true. The result
     * is handed to FragmentHelper through the callback registered in onResume.
     */
    private boolean handleBackPress() {
        if (isOverlayVisible()) {
            onStateChanged(false);
            return false;
        }

        return true;
    }

    private void onOverlayClicked (View view) {
        onStateChanged(false);
    }

    private void onQrCodeClicked (View view) {
        onStateChanged(false);
    }

    /**
     * Shows the overlay only when state is true and the builder holds passenger information with a
     * QR bitmap; every other case hides it. It expects the overlay views bound in onViewCreated
     * and a created contentBuilder.
     */
    @Override
    public void onStateChanged(boolean state) {
        if (!state || contentBuilder.getPassengerInformation() == null || contentBuilder.getPassengerInformation().getPersonalQrCode() == null) {
            overlayView.setVisibility(View.GONE);
            return;
        }
        qrCodeView.setImageBitmap(contentBuilder.getPassengerInformation().getPersonalQrCode());
        overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * Inner, non-static class: it reads the outer fragment's headerView, strings and resources,
     * and hands settingsClickListener to the header. Its own bookingInfo, passengerInformation and
     * profileStep fields shadow the outer ones of the same name, so methods here use the builder's
     * copies.
     */
    public class ProfileContentBuilder {
        private MscVoyagerClub voyagerClub;
        private InfoPageType infoType;
        private List<PackageIncluded> packagesIncluded;
        private MyCruisesInfo myCruisesInfo;
        private PassengerInformation passengerInformation;
        private ProfileStep profileStep;
        private TravelMates travelMates;
        private BookingInfoWrapper bookingInfo;

        public void setProfileStep(ProfileStep step) {
            this.profileStep = step;
        }

        public void setTravelMates(TravelMates travelMates) {
            this.travelMates = travelMates;
        }

        public void setInfoType(InfoPageType type) {
            this.infoType = type;
        }

        /**
         * Unlike buildFaqCategories, the top-level categories' own names get no title; only their
         * subcategories do. For a category A holding subcategory B with question q1, and question
         * q2 directly, this yields title B, q1, q2.
         */
        public ListSection buildFaqList(Faqs faqs) {
            ListSection section = new ListSection();
            List<FaqCategory> categories = faqs.getFaqList();
            for(FaqCategory category: categories) {
                addFaqItems(section, category);
            }
            return section;
        }

        /**
         * Subcategories are added before the category's own questions, so nested content appears
         * above the direct questions.
         */
        private void addFaqItems(ListSection section, FaqCategory category) {
            List<FaqCategory> categories = category.getFaqsList();
            for(FaqCategory cat: categories) {
                addFaqCategory(section, cat);
            }

            List<Question> questions = category.getQuestionList();
            for(Question question: questions) {
                addQuestion(section, question);
            }
        }

        /**
         * Depth-first recursion: the category's title, then each subcategory in full, then its
         * questions. Nesting depth is bounded only by the data.
         */
        private void addFaqCategory(ListSection section, FaqCategory category) {
            section.addItem(new TitleComponent(R.layout.component_title_30).setText(category.getName()));

            List<FaqCategory> categories = category.getFaqsList();
            for(FaqCategory cat: categories) {
                addFaqCategory(section, cat);
            }

            List<Question> questions = category.getQuestionList();
            for(Question question: questions) {
                addQuestion(section, question);
            }
        }


        private void addQuestion(ListSection section, Question question) {
            section.addItem((new InformationItem(R.layout.component_item_list_information_big)
                    .setTitle(question.getQuestion()).setDescription(question.getAnswer())));
        }

        /**
         * Layout: a header image when onboard, else an attention card about real-time points. Then
         * intro text and a column header row, followed by one row per point collection. Only the
         * last row gets bottom space; with three collections, only i = 2 sets it, and with none no
         * data row is added.
         */
        public ListSection buildPointsList(boolean isExperienceOnboard, MscVoyagerClub.ClubPointCollections pointCollections) {
            ListSection section = new ListSection();


            if (isExperienceOnboard) {
                section.addItem(new ImageItem().setIconRes(R.drawable.how_to_collect_points_header).setBottomSpaceVisible(true));
            } else {
                InformationItem informationItem = new InformationItem(R.layout.adapter_card_title_text)
                        .setTitleRes(R.string.attention)
                        .setDescription(getString(R.string.personal_info_points_real_time));
                section.addItem(informationItem);

            }

            section.addItem(new TextItem().setText(getString(R.string.msc_club_earn_points)));
            section.addItem(new TitleComponent(R.layout.component_title_light).setStartSpaceVisible(false).setTitleRes(R.string.experience_purchased_points));

            section.addItem(new FourTextItem(R.layout.component_four_text_grid_bold)
                    .setFirstText(getString(R.string.experience)).setSecondText(getString(R.string.under6)).setThirdText(getString(R.string.six_to_nine_days)).setFourthText(getString(R.string.over_9))
                    .setShowUpperSpace(true));

            for (int i = 0; i < pointCollections.size(); i++) {
                MscVoyagerClub.ClubPointCollection collection = pointCollections.get(i);
                section.addItem(new FourTextItem(R.layout.component_four_text_grid).setFirstText(collection.getName()).setSecondText(collection.getValue1() + " " + getString(R.string.points)).setThirdText(collection.getValue2() + " " + getString(R.string.points)).setFourthText(collection.getValue3() + " " + getString(R.string.points)).setShowBottomSpace(i == pointCollections.size() - 1));
            }

            section.addItem(new TitleComponent(R.layout.component_title_light).setStartSpaceVisible(false).setTitleRes(R.string.prepaid_services_points));
            section.addItem(new TextItem().setText(getString(R.string.voyager_info_1)));

            return section;
        }

        /**
         * Same walk as buildFaqList but each top-level category also gets its title. For A holding
         * B (q1) and q2 this yields title A, title B, q1, q2.
         */
        public ListSection buildFaqCategories(Faqs faqs) {
            ListSection section = new ListSection();
            List<FaqCategory> categories = faqs.getFaqList();
            for(FaqCategory category: categories) {
                addFaqCategory(section, category);
            }
            return section;
        }

        public BookingInfoWrapper getBookingInfo() {
            return bookingInfo;
        }

        public PassengerInformation getPassengerInformation() {
            return passengerInformation;
        }

        public MscVoyagerClub getVoyagerClub() {
            return voyagerClub;
        }

        public MyCruisesInfo getMyCruisesInfo() {
            return myCruisesInfo;
        }
        public List<PackageIncluded> getPackagesIncluded() {
            return packagesIncluded;
        }

        /**
         * Returns the same field as getBookingInfo.
         */
        public BookingInfoWrapper getBookingData() {
            return bookingInfo;
        }

        /**
         * Falls back to TRAVELINFO and stores it, so a builder with no step reports TRAVELINFO
         * from the first call on.
         */
        public ProfileStep getProfileStep() {
            if (profileStep == null) {
                profileStep = ProfileStep.TRAVELINFO;
            }

            return profileStep;
        }

        public TravelMates getTravelMates() {
            return travelMates;
        }

        public InfoPageType getInfoType() {
            return infoType;
        }

        public void addClubLevel(ListSection section, MscVoyagerClub.CardMscClub cardClub, boolean isTitleAdded) {
            if(isTitleAdded) {
                // The level title is built by replacing the literal placeholder {level_name} in
                // the string resource with the card's name.
                section.addItem(new TitleComponent(R.layout.adapter_title_background_blue).setText(getString(R.string.profile_membership_level).replace("{level_name}", cardClub.getName())));
            }
            InformationItem info = new InformationItem(R.layout.adapter_item_label40_value).setLabelVisible(false).setDescription(cardClub.getDescription()).setSeparatorVisible(true);
            section.addItem(info);
        }

       /**
        * With a title, the section gets the heading and both intro texts; without one, only the
        * second intro text. Both then end with the membership reasons heading and two more texts.
        */
       public void addVoyagerClubInfo(ListSection section, boolean isTitleAdded) {
            if(isTitleAdded) {
                section.addItem(new TitleComponent(R.layout.component_title_50).setTitleRes(R.string.what_is_voyager_club).setLineVisible(false).setStartSpaceVisible(true));
                section.addItem(new TextItem(R.layout.adapter_three_text_30).setHtmlText(Html.fromHtml(getString(R.string.voyager_info_1))).setSpaceVisible(true).setLineVisible(false));
                section.addItem(new TextItem(R.layout.adapter_three_text_30_space_line).setHtmlText(Html.fromHtml(getString(R.string.voyager_info_2))).setSpaceVisible(true).setLineVisible(true));

            } else {
                section.addItem(new TextItem(R.layout.adapter_three_text_30_space_line).setHtmlText(Html.fromHtml(getString(R.string.voyager_info_2))).setSpaceVisible(true).setLineVisible(true));
            }
            section.addItem(new InformationItem(R.layout.component_item_list_information_wrap_first).setTitleRes(R.string.reason_for_membership).setArrowVisible(false));
            section.addItem(new TextItem(R.layout.adapter_three_text_26).setText(getString(R.string.voyager_info_3)).setLineVisible(false));

            // getText keeps any styling in the string resource, whereas the line above uses
            // getString, which returns plain text.
            section.addItem(new TextItem(R.layout.adapter_three_text_26).setText(getText(R.string.voyager_info_4)).setSpaceVisible(true));

        }

        public void setBookingInfo(BookingInfoWrapper info) {
            this.bookingInfo = info;
        }

        public void setPassengerInformation(PassengerInformation passengerInfo) {
            this.passengerInformation = passengerInfo;
        }

        public void setVoyagerClub(MscVoyagerClub club) {
            this.voyagerClub = club;
        }

        public void setMyCruisesInfo(MyCruisesInfo myCruisesInfo) {
            this.myCruisesInfo = myCruisesInfo;
        }

        public void setPackagesIncluded(List<PackageIncluded> packages) {
            this.packagesIncluded = packages;
        }

        /**
         * Re-binds the header for the logged-in account's identity with the settings icon shown;
         * with no logged account it does nothing.
         */
        public void refreshPassenger() {
            if (MscApplication.getLoggedAccount() != null) {
                bindPassenger(MscApplication.getLoggedAccount().identity, Boolean.TRUE);
            }
        }

        /**
         * Takes the experience from the passenger's own booking and passes a null dining value so
         * bindHeader derives it. It returns early without a passenger or a header bar, the latter
         * being the smartphone case.
         */
        public void bindPassenger(Passenger passenger, Boolean showSettingIcon) {
            if (passenger == null || headerView == null) {
                return;
            }
            bindHeader(passenger, showSettingIcon, passenger.getBooking().getExperienceValue(), null);
        }

        public void bindPassengerInfo(Passenger passenger, Boolean showSettingIcon, PassengerInformation passengerInfo) {
            // The booking of the given passenger information wins over the passenger's own booking
            String newEnry = (passengerInfo != null && passengerInfo.getPassenger() != null && passengerInfo.getPassenger().getBooking() != null
                    ? passengerInfo.getPassenger().getBooking()
                    : passenger.getBooking()).getExperienceValue();
            // Dining is passed as null so bindHeader derives it; the header-bar check also happens
            // there.
            bindHeader(passenger, showSettingIcon, newEnry, null);
        }

        /**
         * When disabled, the icon is tinted with the accent colour and its click listener removed.
         * Otherwise it is tinted blue and keeps the listener set by bindPassenger. A null
         * passenger still gets the icon shown.
         */
        public void bindSettingsIcon(Passenger passenger, Boolean showSettingIcon, Boolean disable) {
            // No-op on a smartphone. The styling below must follow bindPassenger, because
            // bindHeader ends by making the icon visible and tinting it blue, which would undo the
            // disabled tint.
            if (headerView == null) {
                return;
            }
            bindPassenger(passenger, showSettingIcon);
            ImageView btnSettings = headerView.findViewById(R.id.settings);
            btnSettings.setVisibility(View.VISIBLE);

            if (disable) {
                btnSettings.setImageDrawable(BitmapUtils.loadDrawable(getContext(), R.drawable.msc_icon_settings));
                btnSettings.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
                btnSettings.setOnClickListener(null);
            } else {
                btnSettings.setImageDrawable(BitmapUtils.loadDrawable(getContext(), R.drawable.msc_icon_settings));
                btnSettings.setColorFilter(getResources().getColor(R.color.msc_blue), PorterDuff.Mode.SRC_IN);
            }
        }

        public void bindHeader(Passenger passenger, Boolean showSettingIcon, String experience, String dining) {
            if (headerView == null) {
                return;
            }
            // A caller-supplied dining text is used as is; otherwise the booking's dining info
            // supplies the tablet text, falling back to the passenger's dinner code.
            if (dining == null) {
                if (bookingInfo != null && bookingInfo.getDiningInfo() != null) {
                    dining = bookingInfo.getDiningInfo().getTabletHeaderInfo();
                } else {
                    dining = passenger.getBooking().getDinnerCode();
                }
            }

            // Builds the club line from the booking's passenger information. With points "1200"
            // and membership "Gold" it reads "1200 points - Gold". With only points the separator
            // is left out, and with neither the string stays empty.
            StringBuilder clubBuilder = new StringBuilder();
            if (bookingInfo != null) {
                if (bookingInfo.getPassengerInformation().getClubPoints() != null) {
                    clubBuilder.append(bookingInfo.getPassengerInformation().getClubPoints().concat(" ").concat(getString(R.string.points)));
                }

                if (bookingInfo.getPassengerInformation().getClubPoints() != null && bookingInfo.getPassengerInformation().getMembership() != null) {
                    clubBuilder.append(" - ");
                }

                if (bookingInfo.getPassengerInformation().getMembership() != null) {
                    clubBuilder.append(bookingInfo.getPassengerInformation().getMembership());
                }

            }
            String club = clubBuilder.toString();

            // Binding data into the header also makes the bar visible, undoing any earlier
            // hideHeader.
            setProfileHeaderVisible (true);
            final TextView name = headerView.findViewById(R.id.name_header);
            // Both names go into one view on two lines, which is why the separate surname view is
            // hidden next.
            name.setText(passenger.getFirstNameOrOtherName()+ "\n" + passenger.getLastNameOrNull());
            headerView.findViewById(R.id.surname_header).setVisibility (View.GONE);

            TextViewUtils.setXLargeAutoSize(headerView.findViewById(R.id.name_header));
            TextViewUtils.setXLargeAutoSize(headerView.findViewById(R.id.surname_header));

            // An empty club line hides the club block and its separator as INVISIBLE, which keeps
            // their space so the header layout does not shift. Each labelled block holds its value
            // in its second child, index 1, which the casts below rely on.
            ViewGroup clubLayout = headerView.findViewById(R.id.club_layout);
            if(club.isEmpty()) {
                clubLayout.setVisibility(View.INVISIBLE);
                headerView.findViewById(R.id.club_separator_line).setVisibility(View.INVISIBLE);
            } else {
                clubLayout.setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.club_separator_line).setVisibility(View.VISIBLE);
                ((TextView)clubLayout.getChildAt(1)).setText(club);
            }
            ((TextView)((ViewGroup)headerView.findViewById(R.id.experience_layout)).getChildAt(1)).setText(experience);
            ((TextView)((ViewGroup)headerView.findViewById(R.id.cabin_layout)).getChildAt(1)).setText(passenger.getCabinNumber());
            ((TextView)((ViewGroup)headerView.findViewById(R.id.dining_layout)).getChildAt(1)).setText(dining);

            final ImageView btnSettings = headerView.findViewById(R.id.settings);

            // A hidden icon gets a null listener, clearing any listener set by an earlier bind.
            View.OnClickListener settingsListener = null;
            if (showSettingIcon) {
                btnSettings.setVisibility(View.VISIBLE);

                settingsListener = settingsClickListener;
            } else {
                btnSettings.setVisibility(View.INVISIBLE);
            }

            btnSettings.setOnClickListener(settingsListener);

            UserView iconView = headerView.findViewById(R.id.passengerIcon);
            // Remote pictures load from the passenger's URL with the progress ring filled.
            // Otherwise the local passenger photo is used when the builder holds passenger
            // information, and the icon is left unchanged when it does not.
            if (MscApplication.getInstance().getStrategy().usesRemotePicture()) {
                iconView.setImageUrl(passenger.getPicture());
                iconView.setProgress(100);
                iconView.setDefaultProgressColor();
            } else if (passengerInformation != null) {
               iconView.setImage(passengerInformation.getPhotoPax());
            }

            // Whatever was chosen above, the icon ends up visible with the blue tint and the
            // default drawable.
            btnSettings.setVisibility(View.VISIBLE);
            btnSettings.setImageDrawable(BitmapUtils.loadDrawable(getContext(), R.drawable.msc_icon_settings));
            btnSettings.setColorFilter(getResources().getColor(R.color.msc_blue), PorterDuff.Mode.SRC_IN);
        }

        /**
         * Does the same as setBookingInfo; the header shows the new data only after the next
         * bindHeader call.
         */
        public void updateBookingInfo(BookingInfoWrapper bookingInfo) {
            setBookingInfo(bookingInfo);
        }
    }

    /**
     * Read back from the arguments bundle with getSerializable in onViewCreated; Java enums are
     * serializable in any case.
     */
    public enum ProfileStep implements Serializable {
        CRUISEINFO,
        DININGINFO,
        PAYMENT,
        ADDON,
        TRAVELINFO,
        VOYAGERCLUB,
        SETTINGS,
        LANGUAGE
    }
}
