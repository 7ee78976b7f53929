/*
 * Shows the signed-in guest's profile home as a RecyclerView of section cards, with a header row
 * on smartphones and a grid on tablets. initRecyclerView sets up the list and binds the passenger,
 * then requests the on-board client data. Its callback hands that data to the parent
 * ProfileMasterFragment controller and builds the sections through either the legacy widget-flag
 * path or the new-layout path. Sections are ProfileSection objects kept in one shared list that
 * the inner ProfileAdapter reads by position, shifted by one on smartphones for the header.
 * Clicking a section stores its position and opens a detail screen; on return, the list is rebound
 * and scrolled back to that position.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerInformation;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.accenture.msc.model.personalinfo.ClientRecognitionWidgetsFlag;
import com.accenture.msc.model.personalinfo.Information;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.accenture.msc.model.personalinfo.ProfileSection;
import com.accenture.msc.model.personalinfo.QrCodeProfileSection;
import com.accenture.msc.model.personalinfo.billing.Billing;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.security.LoggedAccount;
import com.google.android.material.appbar.AppBarLayout;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.cruise.ui.ToolbarHelper;
import app.features.QrCodeLinkHandler;
import app.fragment.BaseScreenFragment;
import app.infoui.VoyagerClubInfoFragment;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import app.navigation.TextViewUtils;
import app.profile.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends BaseScreenFragment {

    private LoggedAccount loggedAccount;
    private TextView titleView;
    /**
     * Shared by the section builders and ProfileAdapter. The adapter indexes it directly, so every
     * section must be in the list before the adapter is notified.
     */
    private List<ProfileSection> sections = new ArrayList<>();
    /**
     * -1 means no section has been opened. Click handlers set it to a stored section position so
     * the list can scroll back and collapse the app bar after navigation.
     */
    private int selectedPosition = -1;

    /**
     * Each field holds sections.size() read right after its section is appended, so the value is
     * one past the section's index. On smartphones this equals the section's adapter position,
     * because the header takes position 0. Example: about me appended as the second section gives
     * 2, which is its adapter row.
     */
    private int aboutMePosition;
    private int voyagerClubPosition;
    private int myCruisePosition;
    private int billingPosition;

    /**
     * Read once when the fragment is constructed, and for the whole fragment lifetime picks
     * between populateNewLayout and populateLegacyBoard. bindFields reads the same flag again on
     * each bind.
     */
    private final boolean useNewLayout = MscApplication.getConfiguration().getStrategy().isNewProfileEnabled();

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setBackStatus(false, this);
        if (MscApplication.isSmartphone()) {
            FragmentHelper.setListFlag(true, this);
            FragmentHelper.setAllFlags(true, this);
        } else {
            FragmentHelper.configureToolbar(false, null, null, getString(R.string.personal_info_home), this);
        }
        getParentController().refreshPassenger();
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // Tablets use a grid whose last row can span full width; this pairs with getItemViewType
        // choosing a big card for an odd last item.
        if (MscApplication.isSmartphone()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        } else {
            RecyclerViewUtils.setupGridWithFullLastRow(recyclerView);
        }

        // Without a root view none of the lookups below can run, so setup stops after the layout
        // manager is set.
        if (getView() == null) {
            return;
        }

        titleView = getView().findViewById(R.id.title);
        loggedAccount = MscApplication.getLoggedAccount();

        if (MscApplication.isSmartphone()) {
            getView().findViewById(R.id.settings).setOnClickListener(settingsListener);
            getView().findViewById(R.id.layout_setting).setOnClickListener(settingsListener);
        }

        // With no signed-in identity the screen keeps only the settings entry points: no adapter,
        // no sections and no data request.
        if(loggedAccount == null || loggedAccount.identity == null) return;
        if (MscApplication.isSmartphone()) {
            getView().findViewById(R.id.settings2).setOnClickListener(settingsListener);
            ToolbarHelper.setupToolbar(getView(),loggedAccount.identity.getNickName()!=null?loggedAccount.identity.getNickName():"");
            // Only smartphones get the adapter here, before bindPassenger casts it to
            // ProfileAdapter; on tablets populateNewLayout installs one.
            recyclerView.setAdapter(new ProfileAdapter());
        }
        // Starts from an empty list each time the recycler is initialised, so sections from an
        // earlier setup are not repeated.
        sections = new ArrayList<>();

        // With preload on, the header shows the stored identity at once, with no booking info,
        // before the request returns.
        if (MscApplication.getConfiguration().getStrategy().isPassengerPreloadEnabled()) {
            bindPassenger(loggedAccount.identity, null);
        }

        // Visible state is switched on here and switched off when the response arrives.
        FragmentHelper.setVisibleState(this, true);
        // Rows are checkable only on devices that are not tablets.
        setCheckable(!MscApplication.isTablet());

        MscApplication.getConfiguration().getStrategy().loadClientRecognitionOnBoard(this, new ErrorAwareListener<ClientRecognitionOnBoard>(this) {
            @Override
            public void onResponse(ClientRecognitionOnBoard clientRecognitionOnBoard) {

                // The response can arrive after the fragment is detached; in that case nothing is
                // touched.
                if (!isAdded()) return;

                FragmentHelper.setVisibleState(ProfileFragment.this, false);

                if (getRecyclerView() == null) return;

                // The parent receives the booking info and refreshes before the passenger is
                // rebound with it, so the header or parent panel shows the loaded data.
                getParentController().setBookingInfo(clientRecognitionOnBoard);
                getParentController().refreshPassenger();
                bindPassenger(loggedAccount.identity, clientRecognitionOnBoard);

                // A null response leaves the section list empty.
                if (clientRecognitionOnBoard != null) {
                    if(useNewLayout) {
                        populateNewLayout(clientRecognitionOnBoard);
                    }
                    else {
                        populateLegacyBoard(clientRecognitionOnBoard);
                    }
                }
            }


        });

    }

    /**
     * Builds sections from the server widget flags in a fixed order: check-in, about me, my
     * cruise, voyager club. Check-in records no position, so tapping it leaves selectedPosition
     * unchanged. The passenger from the board's information is rebound over the identity shown
     * earlier. After the adapter is notified, the list scrolls to the last opened section, and the
     * smartphone app bar collapses so that section stays in view.
     */
    private void populateLegacyBoard(ClientRecognitionOnBoard board) {
        ClientRecognitionWidgetsFlag widgets = board.getWidgets();

        if (widgets.isShowCheckIn()) {
            sections.add(createCheckInSection(board));
        }

        PassengerInformation information = board.getPassengerInformation();
        getParentController().setPassengerInformation(information);

        if(information != null) bindPassenger(information.getPassenger(), board);

        if (widgets.isShowAboutMe()) {
            sections.add(createAboutMeSection(information));
            aboutMePosition = sections.size();
        }
        if (widgets.isShowMyCruise()) {
            sections.add(createMyCruiseSection(board));
            myCruisePosition = sections.size();
        }

        if (widgets.isShowMSCVoyagerClub()) {
            sections.add(createVoyagerClubSection(information));
            voyagerClubPosition = sections.size();
        }

        if (getRecyclerView().getAdapter() != null) {
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }

        if (selectedPosition > -1 && MscApplication.isSmartphone()) {
            AppBarLayout appBarLayout = requireView().findViewById(R.id.app_bar_layout);
            appBarLayout.setExpanded(false);
        }

        RecyclerViewUtils.scrollToPositionSafely(getRecyclerView(), selectedPosition);
    }

    /**
     * Adapter over the shared sections list. On smartphones, adapter position 0 is a header built
     * from bookingInfo and section i sits at position i + 1; on tablets, positions map one to one.
     */
    private class ProfileAdapter extends InflatingAdapter {
        private BookingInfoWrapper bookingInfo;

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (MscApplication.isSmartphone() && position == 0) {
                bindFields(holder);
            } else {
                final int correctedPosition = MscApplication.isSmartphone() ? position - 1 : position;
                sections.get(correctedPosition).populateSection(holder);
            }
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);
            // The smartphone header maps to -1 and is ignored; a section without a listener does
            // nothing when clicked.
            position = MscApplication.isSmartphone() ? position - 1 : position;
            if (position >= 0) {
                ProfileSection section = sections.get(position);
                if (section.getOnClickListener() != null) {
                    section.getOnClickListener().onClick(view);
                }
            }
        }

        /**
         * Fills the header's membership, cabin, experience and dining rows. Nothing is bound until
         * bindPassenger has passed non-null booking info.
         */
        private void bindFields(InflatingHolder holder) {
            if (bookingInfo == null)
                return;
            TextView membershipLabel = holder.findView(R.id.fields_1).findViewById(R.id.text1);
            TextView membershipText = holder.findView(R.id.fields_1).findViewById(R.id.text2);

            // The membership label and value are hidden together when there is no passenger
            // information or no membership.
            if (bookingInfo.getPassengerInformation() != null && bookingInfo.getPassengerInformation().getMembership() != null) {
                membershipLabel.setText(getString(R.string.profile_voyager_club).concat(": "));
                membershipText.setText(bookingInfo.getPassengerInformation().getMembership());
                membershipLabel.setVisibility(View.VISIBLE);
                membershipText.setVisibility(View.VISIBLE);
            } else {
                membershipLabel.setVisibility(View.GONE);
                membershipText.setVisibility(View.GONE);
            }

            ((TextView) holder.findView(R.id.fields_2).findViewById(R.id.text1)).setText(getString(R.string.profile_cabin_number).concat(": "));
            ((TextView) holder.findView(R.id.fields_2).findViewById(R.id.text2)).setText(bookingInfo.getPassengerInformation() != null ? bookingInfo.getPassengerInformation().getPassenger().getCabinNumber() : null);

            TextView experienceLabel = holder.findView(R.id.fields_3).findViewById(R.id.text1);
            TextView experienceText = holder.findView(R.id.fields_3).findViewById(R.id.text2);
            // TextUtils.isEmpty covers both null and empty, so either case hides the experience
            // row.
            if (!TextUtils.isEmpty(bookingInfo.getExperience())) {
                experienceLabel.setText(getString(R.string.experience).concat(": "));
                experienceText.setText(bookingInfo.getExperience());
                experienceLabel.setVisibility(View.VISIBLE);
                experienceText.setVisibility(View.VISIBLE);
            } else {
                experienceLabel.setVisibility(View.GONE);
                experienceText.setVisibility(View.GONE);
            }

            TextView tv = holder.findTextView(R.id.fields_5);
            // Builds the dining text from restaurant and time, joined with " -". Example: with a
            // restaurant name set, not any-time, and hour H, the text is " R - H", where R is the
            // complete restaurant name. Any-restaurant and any-time are joined the same way.
            if (bookingInfo.getDiningInfo() != null) {
                String title = getString(R.string.profile_dining_info) + (":");
                String diningInfo = "";
                if(MscApplication.getConfiguration().getStrategy().isNewProfileEnabled()){
                    if (!TextUtils.isEmpty(bookingInfo.getDiningInfo().getRestaurantName())) {
                        diningInfo += ' ' + bookingInfo.getDiningInfo().getCompleteRestaurantName();
                    }else if(bookingInfo.getDiningInfo().isAnyRestaurant()){
                        diningInfo += ' ' + getString(R.string.dining_any_restaurant);
                    }

                    if (bookingInfo.getDiningInfo().isAnyTime()) {
                        if(!diningInfo.isEmpty()){
                            diningInfo += " -";
                        }
                        diningInfo += ' '+getString(R.string.at_any_time);
                    } else {
                        String hour = bookingInfo.getDiningInfo().getLongInfo();
                        if(hour != null){
                            if(!diningInfo.isEmpty()){
                                diningInfo += " -";
                            }
                            diningInfo += ' '+hour;
                        }
                    }
                }
                // The dining type is used only as a fallback when nothing else was appended, which
                // is always the case when the new profile is off.
                if(bookingInfo.getDiningInfo().getType() != null && diningInfo.isEmpty()) {
                    diningInfo += ' ' + bookingInfo.getDiningInfo().getType();
                }

                // The title and value are rendered with different fonts. An empty result falls
                // through to hiding the row, and the return skips that hide.
                if(!diningInfo.isEmpty()){
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(TextViewUtils.concatFontSpans(getContext(), title, R.font.open_sans_normal, diningInfo, R.font.open_sans_light));
                    return;
                }
            }

            tv.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // size + (smartphone ? headerCount : 0)
            return sections.size() + (MscApplication.isSmartphone() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Layout resource ids serve as view types; on smartphones the position is shifted past
            // the header before the section lookup.
            if (MscApplication.isSmartphone()) {
                if (position == 0)
                    return R.layout.profile_header_view;
                position = position - 1;
            } else {
                // An even position gives remainder 1, so an odd last item gets the full-width
                // layout. Example: with 5 sections, position 4 gives (4 + 1) % 2 = 1 and is the
                // last item, so it uses view_client_recognition_big.
                int remainder = (position + 1) % 2;
                if (remainder == 1 && position == getItemCount() - 1) {
                    return R.layout.view_client_recognition_big;
                }
            }
            return sections.get(position).getLayoutRes();
        }

        /**
         * Set by bindPassenger, which then notifies position 0 so the header rebinds with this
         * data.
         */
        void setBookingInfo(BookingInfoWrapper bookingInfo) {
            this.bookingInfo = bookingInfo;
        }
    }



    /**
     * Appends the food-and-beverage package name, then one row per child activity whose functional
     * category section is WELLNESS (spa treatment) or VELBELIA (excursions). The continue in the
     * default branch moves on to the next activity. A null activity or a null section is skipped.
     */
    private void addActivityInfo(List<Information> informationList, Drink fbPackage, PackageIncluded.AddOnAggregation aggregation) {
        if (fbPackage != null) {
            informationList.add(new Information(getString(R.string.profile_fbpackages), fbPackage.getName()));
        }
        if (aggregation != null) {
            for (DailyActivity activity : aggregation.getChildren()) {
                if (activity != null && activity.getFunctionalCategory().getSection() != null) {
                    Information activityInformation;
                    switch (activity.getFunctionalCategory().getSection()) {
                        case WELLNESS:
                            activityInformation = new Information(getString(R.string.spa_treatment), activity.getName());
                            break;
                        case VELBELIA:
                            activityInformation = new Information(getString(R.string.excursions), activity.getName());
                            break;
                        default:
                            continue;
                    }
                    informationList.add(activityInformation);
                }
            }
        }
    }

    private ProfileSection createAboutMeSection(PassengerInformation information) {
        List<Information> informationList = new ArrayList<>();
        // Always two rows; with null information both values are null, but the section is still
        // shown.
        informationList.add(new Information(getString(R.string.profile_emergency_contact), information != null ? information.getEmergencyContactNumber() : null));
        informationList.add(new Information(getString(R.string.personal_information_document_number), information != null ? information.getDocumentNumber() : null));
        return new ProfileSection(R.string.profile_aboutme, R.color.orange_information)
                .setInformationList(informationList)
                .setClick(aboutMeListener);
    }

    /**
     * The message tells either that web check-in is open now or when it becomes available; the tap
     * opens web check-in through QrCodeLinkHandler.
     */
    private ProfileSection createCheckInSection(ClientRecognitionOnBoard board) {
        return new ProfileSection(R.string.profile_checkin, R.color.institutional)
                .setMessage(getString(board.isWebCheckinOpen() ? R.string.profile_msg : R.string.checkin_available_between_90_days_and_48h))
                .setClick(checkInListener)
                .setArrowShow(true);
    }

    /**
     * Parent controller shared with ProfileMasterFragment; this screen pushes booking, passenger
     * and voyager club data into it.
     */
    private ProfileMasterFragment.ProfileContentBuilder getParentController() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    private ProfileSection createVoyagerClubSection(PassengerInformation information) {
        ProfileSection ret;
        View.OnClickListener listener;

        // Without information or a club number, the card invites the guest to join. Otherwise the
        // club data is registered with the parent and the card lists membership and club number.
        // Each case has its own click target.
        if (information == null || information.getVoyagerClubNumber() == null) {

            // Non-members get a start-aligned message and a visible arrow
            ret = new ProfileSection(R.string.profile_voyager_club, R.color.sand_information) {
                @Override
                public void populateSection(InflatingAdapter.InflatingHolder holder) {
                    super.populateSection(holder);
                    ((TextView) holder.findView(R.id.client_message)).setGravity(Gravity.START);
                    holder.findView(R.id.arrow).setVisibility(View.VISIBLE);
                }
            }.setMessage(getString(R.string.personal_info_discover_become_member));

            listener = this.voyagerJoinListener;
        } else {
            getParentController().setVoyagerClub(new MscVoyagerClub(information, information.getClubPoints()));
            List<Information> informationList = new ArrayList<>();
            informationList.add(new Information(getString(R.string.profile_membership), information.getMembership()));
            informationList.add(new Information(getString(R.string.profile_voyager_club_number), information.getVoyagerClubNumber()));

            ret = new ProfileSection(R.string.profile_voyager_club, R.color.sand_information)
                    .setInformationList(informationList);

            listener = this.voyagerListener;
        }

        return ret.setClick(listener);
    }

    /**
     * Callers pass a ClientRecognitionOnBoard, which is a BookingInfoWrapper. Rows are filled only
     * when the account also has a booking; otherwise the section is empty but still clickable.
     * Smartphones open travel info, tablets dining info.
     */
    private ProfileSection createMyCruiseSection(BookingInfoWrapper bookingInfo) {
        List<Information> informationList = new ArrayList<>();
        if (bookingInfo != null && loggedAccount != null && loggedAccount.getBooking() != null) {
            if (bookingInfo.getDiningInfo() != null) {
                informationList.add(new Information(getString(R.string.profile_dining_info), bookingInfo.getDiningInfo().getType()));
            }
            addActivityInfo(informationList, bookingInfo.getFoodAndBeveragePackage(), bookingInfo.getActivityBookingList());
        }
        View.OnClickListener listener = MscApplication.isSmartphone() ? travelListener : diningListener;

        return new ProfileSection(R.string.profile_mycruise, R.color.brown_information)
                .setInformationList(informationList)
                .setClick(listener);
    }

    /**
     * Payers see who the card is associated with; adults can also tap through to transactions,
     * while minors get an explanatory message and no click. Non-payers who are not adults get
     * null, which populateNewLayout skips.
     */
    private ProfileSection createBillingSection(BillingCompact billingInfo) {

        if (billingInfo.getBillingStatus() == Billing.BillingStatus.PAYER) {
            List<Information> informationList = new ArrayList<>();
            informationList.add(new Information(
                    getString(R.string.credit_card_billing_associated_with),
                    billingInfo.getOnBoardCardPayer().getNickName())
            );

            ProfileSection section = new ProfileSection(R.string.profile_onboard_payment_billing, R.color.purple_information).setInformationList(informationList).setLayoutRes(R.layout.view_client_recognition_three_row);

            if (this.loggedAccount.identity.isAdult()) {
                return section.setMessage(getString(R.string.profile_onboard_payment_billing_buyer_see_transactions))
                        .setArrowShow(true)
                        .setClick(billingListener);
            } else {
                return section.setMessage(getString(R.string.credit_card_billing_associated_message))
                        .setClick(null);
            }

        } else {
            if (!this.loggedAccount.identity.isAdult()) {
                return null;
            }
            List<Information> informationList = new ArrayList<>();
            Price total = billingInfo.getTotal();
            // A total of zero falls to the debit branch and prints as its absolute value. Example:
            // a total of -25 shows overall debit 25, and a total of 10 shows overall credit 10.
            if (total.getValue() > 0) {
                informationList.add(new Information(getString(R.string.personal_info_overall_credit), total.format()));
            } else {
                informationList.add(new Information(getString(R.string.personal_info_overall_debit), total.getAbs().format()));
            }
            informationList.add(new Information(getString(R.string.personal_info_total_spent), billingInfo.getDebit().format()));

            // Smartphones can reach five rows, but populateSection has four info views, so its
            // loop leaves out any fifth row.
            if (MscApplication.isSmartphone())
                informationList.add(new Information(getString(R.string.personal_info_total_deposit), billingInfo.getCredit().format()));

            if (MscApplication.isSmartphone() && billingInfo.getShipCredit() != null)
                informationList.add(new Information(getString(R.string.personal_info_shipboard_credits), billingInfo.getShipCredit().format()));
            // Replaces the default binding: the title is tinted with the section colour, rows go
            // into four fixed info views with unused views hidden, and card and report text are
            // shown on smartphones.
            ProfileSection section = new ProfileSection(R.string.profile_onboard_payment_billing, R.color.purple_information) {

                @Override
                public void populateSection(InflatingAdapter.InflatingHolder holder) {

                    TextView textView = holder.findTextView(R.id.title);
                    textView.setText(getTitle());
                    textView.setTextColor(getResources().getColor(getColor()));

                    List<View> viewList = new ArrayList<>();
                    viewList.add(holder.findView(R.id.info_1));
                    viewList.add(holder.findView(R.id.info_2));
                    viewList.add(holder.findView(R.id.info_3));
                    viewList.add(holder.findView(R.id.info_4));

                    if (getInformationList() != null) {
                        for (int i = 0; i < getInformationList().size() && i < viewList.size(); i++) {
                            View currentView = viewList.get(i);
                            Information information1 = getInformationList().get(i);
                            ((TextView) currentView.findViewById(R.id.text1)).setText(information1.getText());
                            ((TextView) currentView.findViewById(R.id.text2)).setText(information1.getValue());
                        }
                        // Hides the info views beyond the row count. Example: three rows hide only
                        // info_4.
                        for (int i = getInformationList().size(); i < viewList.size(); i++) {
                            viewList.get(i).setVisibility(View.GONE);
                        }
                    }

                    final TextView reportButton = holder.findTextView(R.id.central_end_row);

                    if (MscApplication.isSmartphone()) {

                        TextView cardData = holder.findTextView(R.id.end_row);

                        cardData.setVisibility(View.GONE);
                        reportButton.setVisibility(View.GONE);
                        // Both texts start hidden and are shown below only when a condition
                        // applies, so a recycled holder does not keep stale text visible.
                        reportButton.setGravity(Gravity.LEFT);

                        // Both checks can set the report text. When both apply, the not-registered
                        // message, written second, is the one shown.
                        if (BillingCompact.NoCardRegReason.DEBIT_EXCEED.equals(billingInfo.getNoCardRegReason())) {
                            reportButton.setVisibility(View.VISIBLE);
                            reportButton.setText(getString(R.string.credit_card_pre_authorization_amount_exceeded));
                        }

                        if (billingInfo.isCanRegister()) {
                            reportButton.setVisibility(View.VISIBLE);
                            reportButton.setText(getString(R.string.credit_card_not_registered));
                        }

                        if (billingInfo.getCreditCard() != null) {
                            cardData.setVisibility(View.VISIBLE);
                            String cardSummary = billingInfo.getCreditCard().getName().concat(" ").concat(billingInfo.getCreditCard().getSerialN());
                            // The routed-guests string has a {creditCardInfo} placeholder that
                            // receives the card name and serial.
                            if (billingInfo.isHasRoutedGuests()) {
                                cardSummary = getString(R.string.profile_onboard_payment_billing_routed_guests).replace("{creditCardInfo}", cardSummary);
                            }
                            cardData.setText(cardSummary);
                        } else if (billingInfo.isHasRoutedGuests()) {
                            cardData.setVisibility(View.VISIBLE);
                            cardData.setText(R.string.profile_onboard_payment_billing_routed_guests_others);
                        }

                    } else {
                        reportButton.setVisibility(View.GONE);
                    }

                    holder.findImageView(R.id.arrow).setColorFilter(getResources().getColor(getColor()));
                }
            };
            return section.setInformationList(informationList)
                    .setLayoutRes(R.layout.card_billing_profile)
                    .setClick(billingListener);
        }
    }

    private QrCodeProfileSection createQrCodeSection(PassengerInformation passengerInformation) {
        // Called only when the personal QR code is non-null; tapping the card turns on scrolling
        // in the host.
        Bitmap qrCode = passengerInformation.getPersonalQrCode();
        return new QrCodeProfileSection(R.string.guests_personal_qr_code, R.color.blue_information)
                .setQrCode(qrCode)
                .setClick(this::onPersonalQrCodeClick);
    }

    /**
     * On smartphones, fills the collapsing header title and avatar and gives booking info to the
     * adapter header. On tablets, the parent controller binds the passenger, together with the
     * passenger information when booking info is present. Any exception is logged, and binding
     * stops at that point.
     */
    private void bindPassenger(Passenger passenger, BookingInfoWrapper bookingInfo) {
        try {
            if (MscApplication.isSmartphone()) {
                titleView.setText(passenger.getNickName());
                UserView userView = requireView().findViewById(R.id.passengerIcon);
                userView.setImageUrl(passenger.getPicture());
                userView.setProgress(0);
                ProfileAdapter profileAdapter = (ProfileAdapter) getRecyclerView().getAdapter();
                profileAdapter.setBookingInfo(bookingInfo);
                getRecyclerView().getAdapter().notifyItemChanged(0);
            } else {

                if (bookingInfo != null) {
                    getParentController().bindPassengerInfo(passenger, Boolean.TRUE, bookingInfo.getPassengerInformation());
                } else {
                    getParentController().bindPassenger(passenger, Boolean.TRUE);
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    private void onPersonalQrCodeClick(View view) {
        FragmentHelper.setScrolling(this, true);
    }

    private void onAboutMeClick(View view) {
        // The position is saved before navigating so that refreshList can scroll back to it on
        // return.
        selectedPosition = aboutMePosition;
        FragmentUtils.navigateWithResultSimple(this, AboutMeFragment.create());
    }

    private void onWebCheckinClick(View view) {
        QrCodeLinkHandler.open(new QrCodeLink(null, QrCodeLink.QrCodeEnum.WCI), this);
    }

    private void onBillingClick(View view) {
        selectedPosition = billingPosition;
        FragmentUtils.navigateWithResultSimple(this, BillingFragment.create());
    }

    private void onTravelInfoClick(View view) {
        selectedPosition = myCruisePosition;
        // Travel and dining open the same fragment and differ only in the profile step set on the
        // parent beforehand.
        getParentController().setProfileStep(ProfileMasterFragment.ProfileStep.TRAVELINFO);
        FragmentUtils.navigateWithResultSimple(this, MyCruiseInformationFragment.newInstance());
    }

    private void onDiningInfoClick(View view) {
        selectedPosition = myCruisePosition;
        getParentController().setProfileStep(ProfileMasterFragment.ProfileStep.DININGINFO);
        FragmentUtils.navigateWithResultSimple(this, MyCruiseInformationFragment.newInstance());
    }

    private void onVoyagerClubClick(View view) {
        selectedPosition = voyagerClubPosition;
        FragmentUtils.navigateWithResultSimple(this, VoyagerClubFragment2.newInstance());
    }

    private void onVoyagerJoinClick(View view) {
        selectedPosition = voyagerClubPosition;
        // The new layout opens the edit screen; the legacy one opens an info page loaded from the
        // configured voyager club URL.
        if (useNewLayout) {
            FragmentUtils.navigateWithResultSimple(this, VoyagerClubEditFragment.newInstance());
        } else {
            FragmentUtils.navigateWithResultSimple(this, VoyagerClubInfoFragment.newInstance(MscApplication.getConfiguration().getUrl("valretia_get_voyager_club_info")));
        }
    }

    private void onSettingsClick(View view) {
        FragmentUtils.navigateWithResultSimple(this, SettingsFragment.newInstance());
    }

    /**
     * Listeners are fields so that builders and views share one instance per handler. Field
     * initialisers run at construction, before any section is built, so they are never null when
     * used.
     */
    private final View.OnClickListener aboutMeListener = this::onAboutMeClick;
    private final View.OnClickListener checkInListener = this::onWebCheckinClick;
    private final View.OnClickListener billingListener = this::onBillingClick;
    private final View.OnClickListener travelListener = this::onTravelInfoClick;
    private final View.OnClickListener diningListener = this::onDiningInfoClick;
    private final View.OnClickListener voyagerJoinListener = this::onVoyagerJoinClick;
    private final View.OnClickListener voyagerListener = this::onVoyagerClubClick;
    private final View.OnClickListener settingsListener = this::onSettingsClick;

    /**
     * Rebinds the list, collapses the smartphone app bar when a section was opened earlier, and
     * scrolls back to it. The stored position is -1 when nothing was opened.
     */
    private void refreshList() {
        if (getRecyclerView() != null && getRecyclerView().getAdapter() != null) {
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
        if (getView() != null) {
            if (selectedPosition > -1 && MscApplication.isSmartphone()) {
                AppBarLayout appBarLayout = getView().findViewById(R.id.app_bar_layout);
                appBarLayout.setExpanded(false);
            }
        }
        RecyclerViewUtils.scrollToPositionSafely(getRecyclerView(), selectedPosition);
    }

    /**
     * New-layout order is QR code (smartphone), about me (when enabled), billing and my cruise
     * (smartphone), voyager club, then my cruise last on tablets. Passenger information is stored
     * on the parent first, because the QR check reads it back from there.
     */
    private void populateNewLayout(@NonNull ClientRecognitionOnBoard board) {
        if(getRecyclerView() == null) return;

        if(getView() == null) return;

        // Tablets get a fresh adapter here, because initRecyclerView installs one only on
        // smartphones.
        if(MscApplication.isTablet()) {
            getRecyclerView().setAdapter(new ProfileAdapter());
        }

        getParentController().setPassengerInformation(board.getPassengerInformation());

        if(MscApplication.isSmartphone() && getParentController().getPassengerInformation() != null && getParentController().getPassengerInformation().getPersonalQrCode() != null) {
            sections.add(createQrCodeSection(getParentController().getPassengerInformation()));
        }

        if(MscApplication.getConfiguration().getStrategy().isAboutMeEnabled()) {
            sections.add(createAboutMeSection(board.getPassengerInformation()));
            aboutMePosition = sections.size();
        }

        if(MscApplication.isSmartphone()){
            final BillingCompact billingInfo = board.getBillingCompact();
            // Billing needs both a compact record and the has-billing flag, and
            // createBillingSection may still return null for non-adult non-payers.
            if (billingInfo != null && board.isHasBillingInfo()) {
                ProfileSection billingElement = createBillingSection(billingInfo);
                if(billingElement != null) {
                    sections.add(billingElement);
                }
            }
            billingPosition = sections.size();

            sections.add(createMyCruiseSection(board));
            myCruisePosition = sections.size();
        }

        sections.add(createVoyagerClubSection(board.getPassengerInformation()));
        voyagerClubPosition = sections.size();

        if(MscApplication.isTablet()) {
            sections.add(createMyCruiseSection(board));
            myCruisePosition = sections.size();
        }

        // Posting defers the refresh until after the current callback, so the adapter is notified
        // once all sections are in the list.
        getView().post(this::refreshList);
    }

}
