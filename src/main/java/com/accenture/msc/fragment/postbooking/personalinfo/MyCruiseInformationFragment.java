/*
 * Builds the passenger's booking screen: the itinerary with transfers, flights and port details,
 * cruise information such as cabin, cruise mates, experience, dining and included packages, and
 * purchased add-ons. initRecyclerView fetches a BookingInfoWrapper once through a
 * SpinnerRequestListener and caches it. bindBookingInfo then turns it into rows: non-tablet
 * devices get one long list from populateList, and tablets get tabs (the services tab only on
 * board) that setupTab and onServicesTabClick rebuild on each click. Before navigating away, click
 * handlers store a ProfileStep in the shared ProfileMasterFragment content builder, and
 * bindBookingInfo reads it back to pick the tab or scroll position. Rows are added in a fixed
 * order, and that order decides both the adapter positions recorded while building and which
 * transport header reads as the first flight.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.postbooking.foodAndBeverage.FoodAndBeverageMasterFragment;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.changeDining.TimeSlots;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.passenger.Cabin;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.accenture.msc.model.personalinfo.Cruise;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.accenture.msc.model.personalinfo.PortInfo;
import com.accenture.msc.model.personalinfo.TransportInformation;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.InflatingAdapter;
import app.adapter.ItemSection;
import app.adapter.ListSection;
import app.adapters.TravelMatesAdapter;
import app.cruise.ui.ButtonItem;
import app.cruise.ui.CabinPassengerItem;
import app.cruise.ui.DetailItem;
import app.cruise.ui.FourTextItem;
import app.cruise.ui.HyperlinkTextItem;
import app.cruise.ui.TitleComponent;
import app.cruise.ui.TitleWithHyperlinkComponent;
import app.cruise.ui.TransportIconsItem;
import app.fragment.BaseScreenFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import app.postbooking.PostBookingMainFragment;
import itinerary.ItineraryFragment;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyCruiseInformationFragment extends BaseScreenFragment implements PostBookingMainFragment.SectionProvider {

    /**
     * Both formatters belong to this fragment instance and are reused by every row builder.
     * dateFormat formats calendar days such as embarkation and transfer dates, and timeFormat
     * formats hours such as flight, meeting and dining times.
     */
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat9();
    private final SimpleDateFormat timeFormat = DateUtils.loadDateFormat();
    /**
     * Cached result of the booking request. It is null until the first onResponse, after which
     * initRecyclerView binds this copy instead of requesting again.
     */
    private BookingInfoWrapper bookingInfo;
    /**
     * Adapter position of the add-on title row, set by addAddOnItems. It stays -1 until an add-on
     * section has been built, and it is the scroll target for the ADDON step in the single-list
     * layout.
     */
    private int tempTab = -1;
    /**
     * Adapter position of the cruise information title, set only in the smartphone branch of
     * addCruiseItems. The DININGINFO and CRUISEINFO steps scroll here in the single-list layout.
     */
    private int cruiseTabPosition = -1;
    /**
     * Scroll target for every other step in the single-list layout: the first row, which
     * addItineraryItems fills when the booking has a cruise.
     */
    private int infoTabPosition = 0;
    /**
     * Read once when the fragment is constructed. A non-null guardianAngel hides the internet id,
     * and its booking supplies the booking number shown on non-smartphone layouts.
     */
    private final LoggedAccount loggedAccount = MscApplication.getLoggedAccount();

    /**
     * Looked up on every call rather than stored. The builder is shared with the parent profile
     * screens and carries the profile step, the travel mates, the included packages and, on board,
     * the booking info that the services tab reads.
     */
    private ProfileMasterFragment.ProfileContentBuilder getMasterController() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    /**
     * Both flags start true, and addItineraryItems sets them back to true before each itinerary
     * build. titleTransport clears them after the first air arrival header and the first air
     * departure header.
     */
    private boolean arrivalTurn = true;
    private boolean departureTurn = true;

    /**
     * Picks the header for one transport leg, and the result depends on call order. The first air
     * arrival since addItineraryItems last reset the turns gets the flight-in title and clears arrivalTurn, so every later
     * air arrival gets the stepover title. Departures work the same way with departureTurn. Each
     * call uses up the turn, so call it once per header row.
     */
    private String titleTransport(TransportInformation transport, boolean isAir) {
        int titleTrans;
        // Switching on a String throws NullPointerException when the value is null, so every
        // transport needs a type code. "A" selects the arrival titles and "D" the departure
        // titles.
        switch (transport.getTypeCode()) {
            case "A":
                // Non-air arrivals always get the transfer-in title and leave arrivalTurn
                // untouched, so transfers, which are listed before flights, never use up the
                // flight-in title.
                if (isAir) {
                    if (arrivalTurn) {
                        arrivalTurn = false;
                        titleTrans = R.string.personal_info_flight_in;
                    } else {
                        titleTrans = R.string.personal_info_flight_stepover_in;
                    }
                } else {
                    titleTrans = R.string.transfer_in;
                }
                return getString(titleTrans);

            case "D":
                if (isAir) {
                    if (departureTurn) {
                        departureTurn = false;
                        titleTrans = R.string.personal_info_flight_out;
                    } else {
                        titleTrans = R.string.personal_info_flight_stepover_out;
                    }
                } else {
                    titleTrans = R.string.transfer_out;
                }
                return getString(titleTrans);

            // Any other code gets the transfer-in title, whether or not the leg is air, and
            // neither turn flag changes.
            default:
                return getString(R.string.transfer_in);
        }
    }

    /**
     * Tells PostBookingMainFragment which section this screen belongs to; the answer is always
     * USER.
     */
    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.USER;
    }

    /**
     * Adds the cruise summary rows in order: ship, itinerary, embarkation date and origin, arrival
     * date and port, and a duration row last that closes the block with bottom space and no
     * divider.
     */
    private void addCruiseInfoItems(final ListSection section, Cruise cruise) {
        boolean isSmartphone = MscApplication.isSmartphone();
        // Smartphones use the default DetailItem layout, while other devices show the ship and
        // itinerary rows in the adapter_four_txt layout.
        section.addItem((MscApplication.isSmartphone() ?
                new DetailItem() :
                new DetailItem(R.layout.adapter_four_txt)).setTitleRes(R.string.personal_info_ship).setValue(cruise.getShipName()));
        section.addItem((MscApplication.isSmartphone() ?
                new DetailItem() :
                new DetailItem(R.layout.adapter_four_txt)).setTitleRes(R.string.toolkit_itinerary).setValue(cruise.getItineraryDescription()).setLineVisible(isSmartphone));
        // The embarkation date and origin rows appear together, and only when embarkation info
        // exists; a missing arrival date becomes an empty value instead of reaching the formatter.
        if (cruise.getEmbarkationInfo() != null) {
            section.addItem(new DetailItem().setTitleRes(R.string.departure_date).setValue(cruise.getEmbarkationInfo().getArrivalDate() != null ? dateFormat.format(cruise.getEmbarkationInfo().getArrivalDate()) : "").setTopSpaceVisible(true).setBottomSpaceVisible(isSmartphone).setLineVisible(isSmartphone));
            section.addItem(new DetailItem().setTitleRes(R.string.departure_from).setValue(cruise.getEmbarkationInfo().getDepartureFrom()).setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone).setLineVisible(isSmartphone));
        }
        // The arrival date row needs only valdatro info; the arrival port row also needs a
        // non-null port.
        if (cruise.getValdatroInfo() != null)
            section.addItem(new DetailItem().setTitleRes(R.string.arrival_date).setValue(cruise.getValdatroInfo().getArrivalDate() != null ? dateFormat.format(cruise.getValdatroInfo().getArrivalDate()) : "").setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone).setLineVisible(isSmartphone));
        // The country is appended after ", " only when it exists: port "Port A" with country
        // "Country B" shows "Port A, Country B", and without a country it shows just "Port A".
        if (cruise.getValdatroInfo() != null && cruise.getValdatroInfo().getPort() != null)
            section.addItem(new DetailItem().setTitleRes(R.string.arrival_at).setValue(cruise.getValdatroInfo().getPort() + (cruise.getValdatroInfo().getCountry() != null ? ", " + cruise.getValdatroInfo().getCountry() : "")).setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone).setLineVisible(isSmartphone));
        // Nights are derived as days minus one: getNumberDay() of 8 shows 8 with the days label
        // and 7 with the nights label, joined by ", ".
        long days = cruise.getNumberDay();
        section.addItem(new DetailItem().setTitleRes(R.string.wellness_duration).
                setValue(String.valueOf(days) + " " + getString(R.string.days) + ", " + String.valueOf((days - 1)) + " " + getString(R.string.nights)).setLineVisible(false).setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(true));
    }

    /**
     * Takes no arguments; all data comes from the booking request made in initRecyclerView.
     */
    public static MyCruiseInformationFragment newInstance() {
        return new MyCruiseInformationFragment();
    }

    /**
     * Adds the add-on block only when the activity booking list or the drink pack list is
     * non-empty. Either list may be null.
     */
    private void addAddOnItems(final ListSection itemList, final BookingInfoWrapper info) {
        if ((info.getActivityBookingList() != null && !info.getActivityBookingList().isEmpty()) || (info.getfAndBPack() != null && !info.getfAndBPack().isEmpty())) {
            itemList.addItem(new TitleComponent(R.layout.component_title_bold).setTitleRes(R.string.personal_info_add_on).setBottomSpaceVisible(false).setUpperSpaceVisible(false).setTopLineVisible(true));
            // Recorded right after the title is added, so it is the title's own position and the
            // ADDON step scrolls there.
            tempTab = itemList.getItemCount() - 1;
            if (info.getActivityBookingList() != null) {
                // An activity row responds to clicks only when the activity reports details. A
                // click first stores the ADDON step, so that the next bindBookingInfo scrolls back
                // to this block, and then opens the activity detail.
                for (final DailyActivity activity : info.getActivityBookingList().getChildren()) {
                    itemList.addItem(new DetailItem(R.layout.component_item_list_information_wrap_first_no_padding) {

                        @Override
                        public void onClick(ClickableViewHolder holder, View view) {
                            super.onClick(holder, view);
                            if (activity.isAAddOnWithDetails()) {
                                getMasterController().setProfileStep(ProfileMasterFragment.ProfileStep.ADDON);
                                activity.goToDetail(MyCruiseInformationFragment.this, true);
                            }
                        }
                    }.setTitle(activity.getName()).setClickable(activity.isAAddOnWithDetails()).setIcon(getDrawable(R.drawable.msc_icon_arrow_right)).setIconColor(R.color.institutional));
                }
            }
            if (info.getfAndBPack() != null) {
                // A drink row holds only what the booking list carries. Clicking a drink that has
                // details requests the full drink by id and opens the food-and-beverage screen
                // only when the response is non-null.
                for (final Drink drink : info.getfAndBPack()) {
                    itemList.addItem(new DetailItem(R.layout.component_item_list_information_wrap_first_no_padding) {

                        @Override
                        public void onClick(ClickableViewHolder holder, View view) {
                            super.onClick(holder, view);
                            if (drink.isHasDetail()) {
                                new SpinnerRequestListener<Drink>(MyCruiseInformationFragment.this) {
                                    @Override
                                    public void onResponse(Drink object) {
                                        super.onResponse(object);
                                        if (object != null) {
                                            FragmentUtils.navigateWithResultSimple(MyCruiseInformationFragment.this,
                                                    FoodAndBeverageMasterFragment.newInstanceForDrink(object, true));
                                        }
                                    }

                                    @Override
                                    protected boolean submit() {
                                        // The request is handed this listener, so its result
                                        // arrives in onResponse above.
                                        MyCruiseInformationFragment.this.getPresenter().getFoodAndBeverageService().requestDrinkById(drink, this);
                                        return true;
                                    }
                                }.start();
                            }
                        }
                    }).setTitle(drink.getName()).setClickable(drink.isHasDetail()).setIcon(getDrawable(R.drawable.msc_icon_arrow_right)).setIconColor(R.color.institutional);
                }
            }

        }


    }

    /**
     * Used only on tablets, where included packages are listed inline: a header row with its value
     * hidden, then one row per package with its name as heading and its description as value.
     * Nothing is added when the list is null or empty.
     */
    private void addIncludedItems(final ListSection itemList, final BookingInfoWrapper info) {
        if (info.getIncludedItems() != null && !info.getIncludedItems().isEmpty()) {
            itemList.addItem(new DetailItem(R.layout.adapter_four_txt).setTitleRes(R.string.personal_info_items_included).setLineVisible(false).setValueVisible(false));
            for (PackageIncluded pack : info.getIncludedItems()) {
                itemList.addItem(new DetailItem(R.layout.component_item_list_information_big).setHeading(pack.getName()).setValue(pack.getDescription()));
            }
        }
    }

    /**
     * This method populates {@param itemList} with {@link ItemSection} objects that will
     * represent {@param info}
     */
    private void addCruiseItems(final ListSection itemList, final BookingInfoWrapper info) {
        boolean isSmartphone = MscApplication.isSmartphone();
        // The smartphone branch lists compact rows that open other screens. The other branch shows
        // the booking number, the cabins and their mates inline.
        if (isSmartphone) {

            itemList.addItem(new TitleComponent(R.layout.component_title_bold).setTitleRes(R.string.personal_info_my_cruise_info).setTopLineVisible(true).setUpperSpaceVisible(false).setBottomSpaceVisible(false));
            // Position of the title just added. The DININGINFO and CRUISEINFO steps scroll here in
            // the single-list layout.
            cruiseTabPosition = itemList.getItemCount() - 1;
            // The internet id row needs all three conditions: the info is a
            // ClientRecognitionOnBoard, its passenger information has a non-null internet id, and
            // the logged account has no guardianAngel.
            if (info instanceof ClientRecognitionOnBoard && info.getPassengerInformation().getInternetId()!=null && loggedAccount.guardianAngel == null)
                itemList.addItem(new DetailItem().setTitleRes(R.string.personal_info_my_internet_id).setValue(info.getPassengerInformation().getInternetId()));
            // A null cabin number still gets a row, flagged with setValueMissing.
            itemList.addItem(new DetailItem().setTitleRes(R.string.personal_info_my_cabin_number).setValue(info.getCabinNumber()).setValueMissing(info.getCabinNumber() == null));
            itemList.addItem(new DetailItem(R.layout.component_item_list_information_wrap_first_no_padding) {

                @Override
                public void onClick(ClickableViewHolder holder, View view) {
                    // The CRUISEINFO step is stored first, so the next bindBookingInfo lands on
                    // the cruise information section.
                    getMasterController().setProfileStep(ProfileMasterFragment.ProfileStep.CRUISEINFO);
                    // On board, the mates come with the booking info and are stored in the master
                    // controller. Off board, they are fetched once through getTravelMatesOther,
                    // stored, and reused from the master controller on later clicks, so every path
                    // fills the master controller before opening CruiseMatesFragment.
                    if (MscApplication.getConfiguration().getStrategy().isOnBoard()) {
                        getMasterController().setTravelMates(info.getTravelMates());
                        FragmentUtils.navigateWithResultSimple(MyCruiseInformationFragment.this, CruiseMatesFragment.newInstance());
                    } else {
                        if (getMasterController().getTravelMates() != null)
                            FragmentUtils.navigateWithResultSimple(MyCruiseInformationFragment.this, CruiseMatesFragment.newInstance());
                        else {
                            new SpinnerRequestListener<TravelMates>(MyCruiseInformationFragment.this) {
                                @Override
                                public void onResponse(TravelMates object) {
                                    super.onResponse(object);
                                    getMasterController().setTravelMates(object);
                                    FragmentUtils.navigateWithResultSimple(MyCruiseInformationFragment.this, CruiseMatesFragment.newInstance());
                                }

                                @Override
                                protected boolean submit() {
                                    MyCruiseInformationFragment.this.getPresenter().getMenuInfo().getTravelMatesOther(this);
                                    return true;
                                }
                            }.start();
                        }
                    }
                }
            }.setTitleRes(R.string.personal_info_my_cruise_mates).setClickable(true).setIcon(getDrawable(R.drawable.msc_icon_arrow_right)).setIconColor(R.color.institutional));

        } else {

            // This layout needs getTravelMates() to be non-null, because its cabin list is read
            // without a check.
            TravelMates travelMates = info.getTravelMates();

            // When there is no internet id or a guardianAngel is set, the first pair of texts is
            // blank and only the cabin pair shows. A missing cabin number shows the cabin label
            // itself in the line_light color in place of the value color.
            itemList.addItem(info.getInternetId() == null || loggedAccount.guardianAngel != null ?
                    new FourTextItem().
                            setFirstText("").
                            setSecondText("").
                            setThirdText(getString(R.string.personal_info_my_cabin_number)).
                            setFourthText(info.getCabinNumber() != null ? info.getCabinNumber() : getString(R.string.personal_info_my_cabin_number)).
                            setTextColorRes(info.getCabinNumber() != null ? R.color.msc_blue : R.color.line_light)
                    :

                    new FourTextItem().
                            setFirstText(getString(R.string.personal_info_my_internet_id)).
                            setSecondText(info.getInternetId()).
                            setThirdText(getString(R.string.personal_info_my_cabin_number)).
                            setFourthText(info.getCabinNumber() != null ? info.getCabinNumber() : getString(R.string.personal_info_my_cabin_number)).
                            setTextColorRes(info.getCabinNumber() != null ? R.color.msc_blue : R.color.line_light));

            itemList.addItem(new DetailItem(R.layout.adapter_four_txt).setTitleRes(R.string.personal_info_my_cruise_mates).setLineVisible(false).setValueVisible(false));

            // The booking number comes from the logged account rather than the booking info, and
            // it is empty when the account has no booking.
            itemList.addItem(new DetailItem(R.layout.component_item_list_information_near).setTitle(getString(R.string.personal_info_booking_number).concat(": ")).setValue(loggedAccount.getBooking() != null ? loggedAccount.getBooking().getNumber() : "").setTopSpaceVisible(true).setLineVisible(false));
            List<Cabin> cabinList = travelMates.getCabinList();
            // Each cabin adds its number row and then a CabinPassengerItem holding a non-activated
            // TravelMatesAdapter of that cabin's mates. Only the last cabin's item shows a line:
            // with three cabins, only the item for i = 2 has one.
            for (int i = 0; i < cabinList.size(); i++) {
                itemList.addItem(new DetailItem(R.layout.component_item_list_information_near).setTitle(getString(R.string.personal_info_my_cabin_number).concat(": ")).setValue(cabinList.get(i).getCabinNumber()).setLineVisible(false).setTopSpaceVisible(false));
                final TravelMatesAdapter adapter = new TravelMatesAdapter(cabinList.get(i).getCabinMates());
                adapter.setActivated(false);
                adapter.notifyDataSetChanged();
                itemList.addItem(new CabinPassengerItem().setAdapter(adapter).setFullWidth(false).setShowLine(i == cabinList.size() - 1));
            }
        }
        // The experience row appears in both layouts, with a divider only on smartphones.
        itemList.addItem((MscApplication.isSmartphone() ? new DetailItem() : new DetailItem(R.layout.adapter_four_txt)).setTitleRes(R.string.personal_info_my_experience).setValue(info.getExperience()).setLineVisible(isSmartphone));
        // Smartphones open PackageIncludedFragment instead of listing packages inline. The
        // packages are handed over through the master controller, and the CRUISEINFO step brings
        // the user back to this section.
        if (isSmartphone)
            itemList.addItem(new DetailItem(R.layout.component_item_list_information_wrap_first_no_padding) {

                @Override
                public void onClick(ClickableViewHolder holder, View view) {
                    getMasterController().setProfileStep(ProfileMasterFragment.ProfileStep.CRUISEINFO);
                    getMasterController().setPackagesIncluded(info.getIncludedItems());
                    FragmentUtils.navigateWithResultSimple(MyCruiseInformationFragment.this, PackageIncludedFragment.create());
                }
            }.setTitleRes(R.string.personal_info_items_included).setClickable(true).setIcon(getDrawable(R.drawable.msc_icon_arrow_right)).setIconColor(R.color.institutional));
        // Dining rows follow the experience row in both layouts. Tablets then append the included
        // packages, so on a tablet the last row is a dining row only when there are no included
        // items.
        addDiningItems(itemList, info);
        if (MscApplication.isTablet())
            addIncludedItems(itemList, info);
    }

    /**
     * Builds the itinerary part. Nothing is added when the booking has no cruise, not even the
     * transport icons.
     */
    private void addItineraryItems(final ListSection itemList, final BookingInfoWrapper info) {
        if (info.getCruise() != null) {
            Cruise cruise = info.getCruise();
            // Reset on every build, because tab clicks and rebinding rebuild the list. With two
            // air arrivals followed by one air departure, the headers read flight-in, stepover-in
            // and flight-out on every build.
            arrivalTurn = true;
            departureTurn = true;
            // The transport icons row receives the whole booking info, not just the cruise.
            itemList.addItem(new TransportIconsItem(info));
            if (MscApplication.isSmartphone())
                itemList.addItem(new TitleComponent(R.layout.component_title_bold).setTitleRes(R.string.itinerary_travel_information)
                        .setBottomSpaceVisible(false).setUpperSpaceVisible(false).setTopLineVisible(true));

            addCruiseInfoItems(itemList, cruise);
            itemList.addItem(new HyperlinkTextItem().
                    setText(getString(R.string.personal_info_more_itinerary)).
                    setSpaceEndVisible(true).
                    setLineVisible(false).
                    setClickListener(v -> onItineraryMoreClick(v)));

            // Transfers come before flights and are iterated without a null check, so
            // getTransferList() must not return null. The air booking list is checked first.
            for (TransportInformation transfer : info.getTransferList()) {
                addTransferItems(itemList, transfer);
            }
            if (info.getAirBooking() != null)
                for (TransportInformation air : info.getAirBooking()) {
                    addAirBookingItems(itemList, air);
                }
            // Embarkation details appear only off board and valdatro details only on board,
            // so at most one of these two blocks is added.
            if (cruise.getEmbarkationInfo() != null && !MscApplication.getConfiguration().getStrategy().isOnBoard()) {
                addEmbarkationItems(itemList, cruise.getEmbarkationInfo());
            }
            if (cruise.getValdatroInfo() != null && MscApplication.getConfiguration().getStrategy().isOnBoard()) {
                addValdatroItems(itemList, cruise.getValdatroInfo());
            }

        }
    }

    /**
     * Rebuilds the list into a fresh ListSection for tab 0 (itinerary) or tab 1 (cruise
     * information). Any other tab value leaves the list empty but still sets the adapter and
     * whitens the services tab.
     */
    private void setupTab(int tab, RecyclerView rv, TextView cruise, TextView info, TextView services, BookingInfoWrapper bookingInfo) {
        // onServicesTabClick hides these two views, so every list tab shows them again.
        getView().findViewById(R.id.view1).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.view2).setVisibility(View.VISIBLE);
        // A new vertical layout manager is needed because the services tab switches the same
        // RecyclerView to horizontal.
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ListSection itemList = new ListSection();
        if (tab == 0) {
            addItineraryItems(itemList, bookingInfo);
            // The selected tab gets the outer tab background and the other list tab a white
            // background. Services is always reset to white here.
            cruise.setBackground(getDrawable(R.drawable.background_tab_view_outer));
            info.setBackgroundColor(getResources().getColor(R.color.msc_white));
        } else if (tab == 1) {
            addCruiseItems(itemList, bookingInfo);
            cruise.setBackgroundColor(getResources().getColor(R.color.msc_white));
            info.setBackground(getDrawable(R.drawable.background_tab_view_outer));
        }

        rv.setAdapter(itemList);
        services.setBackgroundColor(getResources().getColor(R.color.msc_white));

        // Arriving with the DININGINFO step on the cruise information tab scrolls to the last row
        // and then sets the step to null. Otherwise the list starts at the top.
        if (tab == 1 && getMasterController().getProfileStep().equals(ProfileMasterFragment.ProfileStep.DININGINFO)) {
            RecyclerViewUtils.scrollToPositionSafely(rv, itemList.getItemCount() - 1);
            getMasterController().setProfileStep(null);
        } else {
            RecyclerViewUtils.scrollToPositionSafely(rv, 0);
        }
    }

    /**
     * Both tab handlers ignore the clicked view. They rebuild into the fragment's current
     * RecyclerView from the booking info captured when the listeners were set.
     */
    private void onCruiseTabClick(TextView cruise, TextView info, TextView services, BookingInfoWrapper bookingInfo, View v) {
        setupTab(0, getRecyclerView(), cruise, info, services, bookingInfo);
    }

    private void onInfoTabClick(TextView cruise, TextView info, TextView services, BookingInfoWrapper bookingInfo, View v) {
        setupTab(1, getRecyclerView(), cruise, info, services, bookingInfo);
    }

    /**
     * Stores TRAVELINFO, which bindBookingInfo handles like any unlisted step: the itinerary tab
     * on tablets, the first row otherwise. Navigation goes through the parent fragment rather than
     * this one.
     */
    private void onItineraryMoreClick(View v) {
        getMasterController().setProfileStep(ProfileMasterFragment.ProfileStep.TRAVELINFO);
        FragmentUtils.navigateWithResultSimple(getParentFragment(), ItineraryFragment.newInstance());
    }

    private static void onWeekScheduleClick(View v) {
        // The week schedule link has no action.
    }

    /**
     * Asks for confirmation before switching dining to open seating. The positive button is routed
     * to ignoreDialogClick, and the negative button gets a null listener.
     */
    private void onChangeToOpenSeatClick(View v) {
        DialogHelper.createBuilder(getContext()).
                setTitle(R.string.change_to_open_seated).
                setMessage(R.string.change_dining_to_open_seat_confirm_msg).
                setPositiveListener((dialog, which) -> ignoreDialogClick(dialog, which)).
                setNegativeListener(null).
                show();
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * Information-only dialog: a message with a single positive button whose listener is null.
     */
    private void onChangeTurnInfoClick(View v) {
        DialogHelper.createBuilder(getContext()).
                setMessage(R.string.my_cruise_change_turn_info).
                setPositiveListener(null).
                show();
    }

    /**
     * Same single-button information dialog, with the open-seat explanation text.
     */
    private void onOpenSeatInfoClick(View v) {
        DialogHelper.createBuilder(getContext()).
                setMessage(R.string.my_cruise_change_open_seat_type_info).
                setPositiveListener(null).
                show();
    }

    /**
     * Shows purchased add-ons as a horizontal strip of cards, so the two views that the list tabs
     * show are hidden. The third parameter receives the itinerary tab.
     */
    private void onServicesTabClick(TextView services, TextView info, TextView itinerary, View v) {
        getView().findViewById(R.id.view1).setVisibility(View.GONE);
        getView().findViewById(R.id.view2).setVisibility(View.GONE);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Deferred with post so the adapter is created on a later pass of the UI thread, where
        // loadAddOnList reads the RecyclerView's height to size each card.
        getRecyclerView().post(() -> loadAddOnList());
        services.setBackground(getDrawable(R.drawable.background_tab_view_outer));
        info.setBackgroundColor(getResources().getColor(R.color.msc_white));
        itinerary.setBackgroundColor(getResources().getColor(R.color.msc_white));
        // Stored so that the next bindBookingInfo, for example after returning from a detail
        // screen, reopens this tab.
        getMasterController().setProfileStep(ProfileMasterFragment.ProfileStep.ADDON);
    }

    /**
     * Reads the add-on list from the master controller's booking info, which initRecyclerView
     * stores there only on board. The services tab is likewise visible only on board.
     */
    private void loadAddOnList() {
        getRecyclerView().setAdapter(new AddOnAdapter(getMasterController().getBookingInfo().getAddOnList(), getRecyclerView().getHeight()));
    }

    /**
     * This method populates {@param itemList} with {@link ItemSection} objects that will
     * represent {@param transport}
     */
    private void addTransportHeader(final ListSection itemList, final TransportInformation transport, boolean topLine, boolean isAir) {
        // Only one branch is evaluated, so titleTransport runs once per header and uses up at most
        // one turn. With a top line the header is a bold title with a divider above; otherwise it
        // is a plain adapter_text40 row.
        itemList.addItem(topLine ?
                new TitleComponent(R.layout.component_title_bold).
                        setText(titleTransport(transport, isAir)).
                        setBottomSpaceVisible(false).
                        setUpperSpaceVisible(false).
                        setTopLineVisible(true) :

                new DetailItem(R.layout.adapter_text40).
                        setTitle(titleTransport(transport, isAir)).
                        setLineVisible(false)
        );
    }

    /**
     * This method populates {@param itemList} with {@link ItemSection} objects that will
     * represent {@param transport}
     */
    private void addTransferItems(ListSection itemList, final TransportInformation transport) {
        boolean isSmartphone = MscApplication.isSmartphone();
        // Transfers use a top-line header only on smartphones and are never treated as air legs.
        addTransportHeader(itemList, transport, isSmartphone, false);
        // The departure, arrival and date rows are added even when their values are null, unlike
        // the optional rows for flights.
        itemList.addItem(new DetailItem()
                .setTitle(getString(R.string.itinerary_departure))
                .setValue(transport.getDepartureLocation())
                .setTopSpaceVisible(MscApplication.isSmartphone())
                .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                .setLineVisible(isSmartphone)
        );
        itemList.addItem(
                new DetailItem()
                        .setTitle(getString(R.string.itinerary_arrival))
                        .setValue(transport.getArrivalLocation())
                        .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                        .setLineVisible(isSmartphone)
        );
        // A transfer shows only its departure date, formatted with the day format; no hours are
        // shown.
        itemList.addItem(
                new DetailItem()
                        .setTitle(getString(R.string.departure_date))
                        .setValue(DateUtils.formatAmPm(transport.getDepartureDate(), dateFormat))
                        .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                        .setLineVisible(isSmartphone)
        );
        // Passengers are added without checking, so an empty list simply adds no rows.
        addPassengerItems(itemList, transport);
    }

    /**
     * This method populates {@param itemList} with {@link ItemSection} objects that will
     * represent {@param transport}
     */
    private void addAirBookingItems(final ListSection itemList, final TransportInformation transport) {
        boolean isSmartphone = MscApplication.isSmartphone();
        // The leg is marked as air, so this header takes the flight-in or flight-out title while
        // that turn is still open.
        addTransportHeader(itemList, transport, isSmartphone, true);

        // Each airport row is skipped when its location is null.
        if (transport.getDepartureLocation() != null)
            itemList.addItem(new DetailItem()
                    .setTitle(getString(R.string.personal_info_departure_airport))
                    .setValue(transport.getDepartureLocation())
                    .setTopSpaceVisible(MscApplication.isSmartphone())
                    .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                    .setLineVisible(isSmartphone)
            );

        if (transport.getArrivalLocation() != null)
            itemList.addItem(
                    new DetailItem()
                            .setTitle(getString(R.string.personal_info_arrival_airport))
                            .setValue(transport.getArrivalLocation())
                            .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                            .setLineVisible(isSmartphone)
            );

        itemList.addItem(new DetailItem()
                .setTitle(getString(R.string.personal_info_date))
                .setValue(DateUtils.formatAmPm(transport.getDepartureDate(), dateFormat))
                .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                .setLineVisible(isSmartphone)
        );

        // Uses the same departure date as the date row, formatted with the hour format instead.
        // The arrival hour below uses the arrival date.
        itemList.addItem(new DetailItem()
                .setTitle(getString(R.string.personal_info_departure_hour))
                .setValue(DateUtils.formatAmPm(transport.getDepartureDate(), this.timeFormat))
                .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                .setLineVisible(isSmartphone)
        );

        itemList.addItem(
                new DetailItem()
                        .setTitle(getString(R.string.personal_info_arrival_hour))
                        .setValue(DateUtils.formatAmPm(transport.getArrivalDate(), this.timeFormat))
                        .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                        .setLineVisible(isSmartphone)
        );

        // These flags tell which optional rows follow the airline row, so each row draws a divider
        // only when another row comes after it. Example: with a flight number but no PNR and no
        // passengers, the airline row has a divider and the flight number row, now last, has none.
        // getPassengers() must be non-null because it is read directly.
        boolean flighNumberNotNull = transport.getFlightNumber() != null;
        // A PNR counts only when it is non-null and non-empty; an empty string hides the row.
        boolean pnrNotEmpty = transport.getPnr() != null && !transport.getPnr().isEmpty();
        boolean passengerNotEmpty = !transport.getPassengers().isEmpty();

        itemList.addItem(new DetailItem()
                .setTitle(getString(R.string.personal_info_air_line))
                .setValue(transport.getCompany())
                .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                .setLineVisible(isSmartphone && (flighNumberNotNull || pnrNotEmpty || passengerNotEmpty))
        );
        if (flighNumberNotNull) {
            itemList.addItem(
                    new DetailItem()
                            .setTitle(getString(R.string.personal_info_flight_number))
                            .setValue(transport.getFlightNumber())
                            .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                            .setLineVisible(isSmartphone && (pnrNotEmpty || passengerNotEmpty))
            );
        }
        if (pnrNotEmpty) {
            itemList.addItem(
                    new DetailItem()
                            .setTitle(getString(R.string.personal_info_pnr))
                            .setValue(transport.getPnr())
                            .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                            .setLineVisible(isSmartphone && passengerNotEmpty)
            );
        }

        // Passengers close the block when present.
        if (passengerNotEmpty) {
            addPassengerItems(itemList, transport);
        }

    }

    /**
     * Single-list layout: itinerary, cruise information and add-ons in that order. The positions
     * recorded while building therefore match the adapter handed to the RecyclerView.
     */
    private void populateList(RecyclerView rv, BookingInfoWrapper bookingInfo) {
        ListSection itemList = new ListSection();
        addItineraryItems(itemList, bookingInfo);
        addCruiseItems(itemList, bookingInfo);
        addAddOnItems(itemList, bookingInfo);
        rv.setAdapter(itemList);
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        if (bookingInfo == null)
            new SpinnerRequestListener<BookingInfoWrapper>(this) {
                @Override
                public void onResponse(BookingInfoWrapper object) {
                    super.onResponse(object);
                    // The response can arrive after the fragment has been removed from its
                    // activity. Binding needs the view and resources, so the callback returns
                    // early in that case.
                    if (!MyCruiseInformationFragment.this.isAdded()) return;
                    FragmentHelper.setVisibleState(MyCruiseInformationFragment.this, false);
                    MyCruiseInformationFragment.this.bookingInfo = object;
                    // On board, the booking info is shared with the master controller, which the
                    // services tab reads, and the passenger is refreshed.
                    if (MscApplication.getConfiguration().getStrategy().isOnBoard()) {
                        getMasterController().setBookingInfo(object);
                        getMasterController().refreshPassenger();
                    }
                    bindBookingInfo(object);
                }

                @Override
                protected boolean submit() {
                    // The configuration strategy decides which presenter call loads the booking
                    // info, and it passes this listener to that call for the response.
                    MscApplication.getConfiguration()
                            .getStrategy()
                            .showBookingInfo(MyCruiseInformationFragment.this.getPresenter(), this);
                    return false;
                }
            }.start();
        else {
            bindBookingInfo(bookingInfo);
        }
    }

    /**
     * On tablets the three header TextViews become tabs. Their listeners capture this booking
     * info, so tab clicks rebuild from it without a new request.
     */
    private void bindBookingInfo(BookingInfoWrapper bookingInfo) {
        if (MscApplication.isTablet()) {
            TextView cruise = getView().findViewById(R.id.text1);
            TextView info = getView().findViewById(R.id.text2);
            TextView services = getView().findViewById(R.id.text3);

            // The purchased services tab is shown only on board.
            services.setVisibility(MscApplication.getConfiguration().getStrategy().isOnBoard() ? View.VISIBLE : View.GONE);
            cruise.setText(R.string.itinerary_travel_information);
            info.setText(R.string.personal_info_my_cruise_info);
            services.setText(R.string.personal_info_purchased_services);

            cruise.setOnClickListener(cr -> onCruiseTabClick(cruise, info, services, bookingInfo, cr));
            info.setOnClickListener(in -> onInfoTabClick(cruise, info, services, bookingInfo, in));
            services.setOnClickListener(ine -> onServicesTabClick(services, info, cruise, ine));

            // callOnClick runs the chosen tab's listener at once, so it both selects and builds
            // the first tab. DININGINFO and CRUISEINFO open cruise information, ADDON opens
            // services, and any other step opens the itinerary.
            switch (getMasterController().getProfileStep()) {
                case DININGINFO:
                case CRUISEINFO:
                    info.callOnClick();
                    break;
                case ADDON:
                    services.callOnClick();
                    break;
                default:
                    cruise.callOnClick();
                    break;
            }

        } else {
            // Non-tablet devices build everything into one list and scroll to the position
            // recorded for the current step. cruiseTabPosition is still -1 if the smartphone
            // branch never ran, and tempTab is -1 if no add-on block was ever built.
            populateList(getRecyclerView(), bookingInfo);
            switch (getMasterController().getProfileStep()) {
                case DININGINFO:
                case CRUISEINFO:
                    RecyclerViewUtils.scrollToPositionSafely(getRecyclerView(), cruiseTabPosition);
                    break;
                case ADDON:
                    RecyclerViewUtils.scrollToPositionSafely(getRecyclerView(), tempTab);
                    break;
                default:
                    RecyclerViewUtils.scrollToPositionSafely(getRecyclerView(), infoTabPosition);
                    break;
            }
        }
    }

    /**
     * This method populates {@param itemList} with {@link ItemSection} objects that will
     * represent {@param transport}
     */
    private void addPassengerItems(final ListSection itemList, final TransportInformation transport) {
        int n = transport.getPassengers().size();
        for (int i = 0; i < n; i++) {
            DetailItem item;
            if (i == 0) {
                item = new DetailItem(R.layout.component_item_list_information_no_margin)
                        .setTitle(getString(R.string.passengers))
                        .setValue(transport.getPassengers().get(i).getNickName()).setLineVisible(false).setTopSpaceVisible(true);
            } else {
                item = new DetailItem(R.layout.component_item_list_information_no_margin)
                        .setValue(transport.getPassengers().get(i).getNickName()).setLineVisible(false).setTopSpaceVisible(false);
            }
            itemList.addItem(item.setBottomSpaceVisible(false));
        }
    }

    /**
     * Adds the valdatro block, shown only on board, under the personal_info_disimbarkation_info
     * title: day, port and terminal, then the meeting point and hour when they are known.
     */
    private void addValdatroItems(final ListSection itemList, final PortInfo valdatroInfo) {
        String meetingTime;
        boolean isSmartphone = MscApplication.isSmartphone();
        itemList.addItem(isSmartphone ?
                new TitleComponent(R.layout.component_title_bold)
                        .setTitleRes(R.string.personal_info_disimbarkation_info)
                        .setBottomSpaceVisible(false)
                        .setUpperSpaceVisible(false)
                        .setTopLineVisible(true) :
                new DetailItem(R.layout.adapter_text40)
                        .setTitleRes(R.string.personal_info_disimbarkation_info)
                        .setLineVisible(false)
        );
        itemList.addItem(new DetailItem()
                .setTitleRes(R.string.day)
                .setValue(valdatroInfo.getArrivalDate() != null ? dateFormat.format(valdatroInfo.getArrivalDate()) : "")
                .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                .setLineVisible(isSmartphone)
        );
        itemList.addItem(new DetailItem()
                .setTitleRes(R.string.port)
                .setValue(valdatroInfo.getPort())
                .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                .setLineVisible(isSmartphone)
        );
        // A Date meeting time is formatted with the hour format. Otherwise the raw
        // getMeetingTimeStr() value is used, and the hour row is hidden when that value is null or
        // empty.
        if (valdatroInfo.getMeetingTime() != null) {
            meetingTime = DateUtils.formatAmPm(valdatroInfo.getMeetingTime(), timeFormat);
        } else {
            meetingTime = valdatroInfo.getMeetingTimeStr();
        }

        boolean meetingPointNotEmpty = !TextUtils.isEmpty(valdatroInfo.getMeetingPoint());
        boolean meetingTimeNotEmpty = !TextUtils.isEmpty(meetingTime);

        // The terminal row gets a divider only when both a meeting point and a meeting hour
        // follow. With a point but no hour, neither the terminal row nor the point row has a
        // divider.
        itemList.addItem(new DetailItem()
                .setTitleRes(R.string.personal_info_terminal)
                .setValue(valdatroInfo.getTerminal())
                .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                .setLineVisible(isSmartphone && meetingPointNotEmpty && meetingTimeNotEmpty)
        );

        if (meetingPointNotEmpty) {
            itemList.addItem(new DetailItem()
                    .setTitleRes(R.string.personal_info_meeting_point)
                    .setValue(valdatroInfo.getMeetingPoint())
                    .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                    .setLineVisible(isSmartphone && meetingTimeNotEmpty)
            );
        }
        if (meetingTimeNotEmpty) {
            // The last row always has bottom space, and its divider shows only off smartphones,
            // the reverse of the rows above.
            itemList.addItem(new DetailItem()
                    .setTitleRes(R.string.meeting_hour)
                    .setValue(meetingTime)
                    .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(true)
                    .setLineVisible(!isSmartphone)
            );
        }

    }

    /**
     * Adds the embarkation block, shown only off board. The port row joins the port, the
     * profile_from text and the arrival time formatted as an hour, separated by single spaces, for
     * example "Port A", then the from text, then the hour.
     */
    private void addEmbarkationItems(ListSection itemList, PortInfo embarkationInfo) {
        boolean isSmartphone = MscApplication.isSmartphone();
        itemList.addItem(isSmartphone ?
                new TitleComponent(R.layout.component_title_bold)
                        .setTitleRes(R.string.onboard_embarkation_info)
                        .setBottomSpaceVisible(false)
                        .setUpperSpaceVisible(false)
                        .setTopLineVisible(true) :
                new DetailItem(R.layout.adapter_text40)
                        .setTitleRes(R.string.onboard_embarkation_info)
                        .setLineVisible(false)
        );
        itemList.addItem(new DetailItem()
                .setTitleRes(R.string.day)
                .setValue(embarkationInfo.getArrivalDate() != null ? dateFormat.format(embarkationInfo.getArrivalDate()) : "")
                .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                .setLineVisible(isSmartphone)
        );
        itemList.addItem(new DetailItem()
                .setTitleRes(R.string.port)
                .setValue(embarkationInfo.getPort() +
                        " " +
                        getString(R.string.profile_from) +
                        " " +
                        DateUtils.formatAmPm(embarkationInfo.getArrivalDate(), timeFormat))
                .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                .setLineVisible(isSmartphone)
        );
        // The terminal row does not set its divider and keeps the DetailItem default.
        itemList.addItem(new DetailItem()
                .setTitleRes(R.string.personal_info_terminal)
                .setValue(embarkationInfo.getTerminal())
                .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
        );
        // PortInfo builds the check-in time text from the context. The block ends without a
        // divider.
        itemList.addItem(new DetailItem()
                .setTitleRes(R.string.my_cruise_embarkation_info_check_in_time)
                .setValue(embarkationInfo.getCheckinTime(getContext()))
                .setTopSpaceVisible(isSmartphone).setBottomSpaceVisible(isSmartphone)
                .setLineVisible(false)
        );
    }

    /**
     * This method populates {@param itemList} with {@link ItemSection} objects that will
     * represent {@param bookingInfoWrapper}
     */
    public void addDiningItems(final ListSection itemList, final BookingInfoWrapper bookingInfoWrapper) {
        if (MscApplication.getConfiguration().getStrategy().isOnBoard()) {
            if (bookingInfoWrapper.getDiningInfo() != null) {
                // When scheduling cannot be shown, the header is a plain title. Otherwise it
                // carries a week schedule link wired to onWeekScheduleClick, and on
                // non-smartphones it uses the profile dining title.
                itemList.addItem(!bookingInfoWrapper.getDiningInfo().isCanShowScheduling() ?
                        (MscApplication.isSmartphone() ?
                                new DetailItem().
                                        setTitleRes(R.string.personal_info_current_dining_info).setTopSpaceVisible(true).setLineVisible(false)
                                :
                                new TitleComponent(R.layout.component_title).
                                        setTitleRes(R.string.personal_info_current_dining_info).
                                        setLineVisible(false).
                                        setBottomSpaceVisible(true).
                                        setUpperSpaceVisible(true).
                                        setLineVisible(false).
                                        setStartSpaceVisible(false)) :
                        new TitleWithHyperlinkComponent(R.layout.component_title_30_dual_txt).
                                setSubtitle(getString(R.string.dining_week_schedule)).
                                setArrowColor(getResources().getColor(R.color.text_hyperlink_28)).
                                setSubtitleVisible(true).setClickListener(v -> onWeekScheduleClick(v)).
                                setTitleRes(MscApplication.isSmartphone() ? R.string.personal_info_current_dining_info :
                                        R.string.profile_dining_info).
                                setLineVisible(MscApplication.isSmartphone()).
                                setBottomSpaceVisible(true).
                                setUpperSpaceVisible(true).
                                setLineVisible(false).
                                setStartSpaceVisible(false));
                // On board, the type row is added even when the type is null.
                itemList.addItem(new DetailItem(R.layout.component_item_list_information_near_little).
                        setTitle(getString(R.string.personal_info_type).concat(": ")).
                        setValue(bookingInfoWrapper.getDiningInfo().getType()).
                        setTopSpaceVisible(false).
                        setLineVisible(false).setBottomSpaceVisible(false).setTopSpaceVisible(false));
                // Disabled dining shows only the header and type rows.
                if (!bookingInfoWrapper.getDiningInfo().isDisabled()) {
                    // A restaurant name takes precedence; the any-restaurant text shows only when
                    // there is no name and the flag is set.
                    if (bookingInfoWrapper.getDiningInfo().getRestaurantName() != null) {
                        itemList.addItem(new DetailItem(R.layout.component_item_list_information_near_little).
                                setTitle(getString(R.string.personal_info_restaurant).concat(": ")).
                                setValue(bookingInfoWrapper.getDiningInfo().getCompleteRestaurantName()).
                                setTopSpaceVisible(false).setLineVisible(false).setBottomSpaceVisible(false).setTopSpaceVisible(false));
                    } else if (bookingInfoWrapper.getDiningInfo().isAnyRestaurant()) {
                        itemList.addItem(new DetailItem(R.layout.component_item_list_information_near_little).
                                setTitle(getString(R.string.personal_info_restaurant).concat(": ")).
                                setValue(getString(R.string.dining_any_restaurant)).
                                setTopSpaceVisible(false).setLineVisible(false).setBottomSpaceVisible(false).setTopSpaceVisible(false));
                    }
                    // The table number is inserted by replacing the literal {numTable} in the
                    // localized text: a template "Table {numTable}" with table "12" gives "Table
                    // 12".
                    if (bookingInfoWrapper.getDiningInfo().getTable() != null) {
                        itemList.addItem(new DetailItem(R.layout.component_item_list_information_near_little).
                                setTitle(getString(R.string.personal_info_table).concat(": ")).
                                setValue(getString(R.string.personal_info_dining_number_table)
                                        .replace("{numTable}", bookingInfoWrapper.getDiningInfo().getTable())).
                                setTopSpaceVisible(false).
                                setLineVisible(false).setBottomSpaceVisible(false).setTopSpaceVisible(false));
                    }
                    // When the time is not flagged as any time, a fixed time row shows only if an
                    // hour exists. The any-time case shows its text and needs no hour.
                    if (!bookingInfoWrapper.getDiningInfo().isAnyTime()) {
                        if (bookingInfoWrapper.getDiningInfo().getHour() != null) {
                            itemList.addItem(new DetailItem(R.layout.component_item_list_information_near_little).
                                    setTitle(getString(R.string.personal_info_time).concat(": ")).
                                    setValue(DateUtils.formatAmPm(bookingInfoWrapper.getDiningInfo().getHour(), timeFormat)).
                                    setTopSpaceVisible(false).
                                    setLineVisible(false).setBottomSpaceVisible(false).setTopSpaceVisible(false));
                        }
                    } else {

                        itemList.addItem(new DetailItem(R.layout.component_item_list_information_near_little).
                                setTitle(getString(R.string.personal_info_time).concat(": ")).
                                setValue(getString(R.string.at_any_time)).
                                setTopSpaceVisible(false).
                                setLineVisible(false).setBottomSpaceVisible(false).setTopSpaceVisible(false));
                    }
                }
            }
        } else {
            // Off board, only the header, the type when it is non-null and the any-restaurant text
            // appear. Restaurant names, tables and times are not shown.
            if (bookingInfoWrapper.getDiningInfo() != null) {
                itemList.addItem(new TitleComponent(MscApplication.isSmartphone() ? R.layout.component_title_bold : R.layout.component_title).
                        setTitleRes(MscApplication.isSmartphone() ? R.string.personal_info_current_dining_info : R.string.profile_dining_info).
                        setLineVisible(MscApplication.isSmartphone()).setBottomSpaceVisible(true).
                        setUpperSpaceVisible(true).setLineVisible(false).
                        setStartSpaceVisible(false));
                if (bookingInfoWrapper.getDiningInfo().getType() != null) {
                    itemList.addItem(new DetailItem(R.layout.component_item_list_information_near_little).
                            setTitle(getString(R.string.personal_info_type).concat(": ")).setValue(bookingInfoWrapper.getDiningInfo().getType()).setTopSpaceVisible(false).setLineVisible(false).setBottomSpaceVisible(false).setTopSpaceVisible(false));
                }
                if (bookingInfoWrapper.getDiningInfo().isAnyRestaurant()) {
                    itemList.addItem(new DetailItem(R.layout.component_item_list_information_near_little).
                            setTitle(getString(R.string.personal_info_restaurant).concat(": ")).
                            setValue(getString(R.string.dining_any_restaurant)).
                            setTopSpaceVisible(false).setLineVisible(false).setBottomSpaceVisible(false).setTopSpaceVisible(false));
                }
            }
        }

        // Change controls need both on-board mode and isCanChange(). A seat-based booking gets the
        // open-seat button and its info link, an open-seat booking gets the time slot button and
        // its info link, and a booking flagged as both gets both pairs.
        if (MscApplication.getConfiguration().getStrategy().isOnBoard()) {
            if (bookingInfoWrapper.getDiningInfo() != null && bookingInfoWrapper.getDiningInfo().isCanChange()) {
                if (bookingInfoWrapper.getDiningInfo() != null) {
                    if (bookingInfoWrapper.getDiningInfo().isSeatBased()) {
                        itemList.addItem(new ButtonItem().
                                setText(getString(R.string.change_to_open_seated)).
                                setClickListener(v -> onChangeToOpenSeatClick(v)).setUpperSpaceVisible(true));
                        // setLineVisible receives isOnBoard(), which is always true inside this
                        // branch.
                        itemList.addItem(new HyperlinkTextItem().
                                setClickListener(v -> onOpenSeatInfoClick(v)).setText(getString(R.string.view_information)).
                                setLineVisible(MscApplication.getConfiguration().getStrategy().isOnBoard()));
                    }
                    if (bookingInfoWrapper.getDiningInfo().isOpenSeat()) {
                        // The SpinnerRequestListener object itself is passed as the button's click
                        // listener. It requests the dining time slots and shows the not-available
                        // dialog when the returned slots are empty.
                        itemList.addItem(new ButtonItem().
                                setText(getString(R.string.change_time_slot)).
                                setClickListener(new SpinnerRequestListener<TimeSlots>(this) {
                                    @Override
                                    public void onResponse(TimeSlots object) {
                                        super.onResponse(object);
                                        if (object.isEmpty()) {
                                            DialogHelper.createBuilder(MyCruiseInformationFragment.this.getContext()).
                                                    setMessage(R.string.change_dining_slots_not_available).
                                                    setPositiveListener(null).
                                                    show();
                                        }
                                    }

                                    @Override
                                    protected boolean submit() {
                                        MyCruiseInformationFragment.this.getPresenter().getMenuInfo().getDiningTimeSlots(this);
                                        return true;
                                    }
                                }).setUpperSpaceVisible(true));
                        itemList.addItem(new HyperlinkTextItem().
                                setClickListener(v -> onChangeTurnInfoClick(v)).setText(getString(R.string.view_information)).
                                setLineVisible(MscApplication.getConfiguration().getStrategy().isOnBoard()));
                    }
                }

            }
        }
    }

    /**
     * inner adapter for the RecyclerView of the tab Services
     */
    private class AddOnAdapter extends InflatingAdapter {

        /**
         * Holds DailyActivity and Drink objects typed as Object. An item of any other type shows
         * an empty title and no image, and a click on it only stores the ADDON step.
         */
        private List<Object> items;
        /**
         * The RecyclerView's height at the time the adapter was created. Every card is forced to
         * this height, so the horizontal strip is exactly one card tall.
         */
        private final int itemHeight;

        private AddOnAdapter(List<Object> items, int itemHeight) {
            super();
            this.items = items;
            this.itemHeight = itemHeight;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position uses the same layout resource id as its view type.
            return R.layout.adapter_food_beverages_categories;
        }

        /**
         * Changes only the height in the inflated view's layout params and leaves the width as
         * inflated.
         */
        @Override
        protected void onHolderCreated(InflatingHolder holder, int position) {
            super.onHolderCreated(holder, position);
            ViewGroup.LayoutParams layoutParams = holder.getItemView().getLayoutParams();
            layoutParams.height = this.itemHeight;
            holder.getItemView().setLayoutParams(layoutParams);
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Object item = items.get(position);
            // Tablets keep the arrow's space but hide it; other devices tint it with the
            // institutional color.
            if (MscApplication.isTablet()) {
                holder.findView(R.id.arrow).setVisibility(View.INVISIBLE);
            } else {
                holder.findImageView(R.id.arrow).setColorFilter(MyCruiseInformationFragment.this.getResources().getColor(R.color.institutional));
            }
            String title = null;
            GraphicContext graphicContext = null;
            if (item instanceof DailyActivity) {
                title = ((DailyActivity) item).getName();
                graphicContext = ((DailyActivity) item).getGraphicContext();
            } else if (item instanceof Drink) {
                title = ((Drink) item).getName();
                graphicContext = ((Drink) item).getGraphicContext();
            }
            holder.findTextView(R.id.text_item).setText(title);
            // The thumbnail is loaded only when the item has a graphic context.
            if (graphicContext != null)
                MyCruiseInformationFragment.this.getPresenter().getImageLoader().loadThumbnail(holder.findImageView(R.id.category_image), graphicContext);
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View v, int position) {
            super.onItemClick(holder, v, position);
            Object item = items.get(position);
            // The ADDON step is stored on every click, including drinks without details, for which
            // nothing else happens.
            getMasterController().setProfileStep(ProfileMasterFragment.ProfileStep.ADDON);
            if (item instanceof DailyActivity) {
                // The profile header is hidden before opening an activity detail. For drinks it is
                // hidden only after a non-null drink arrives.
                ProfileMasterFragment.hideHeader(MyCruiseInformationFragment.this);
                ((DailyActivity) item).goToDetail(MyCruiseInformationFragment.this, true);
            } else if (item instanceof Drink && ((Drink) item).isHasDetail()) {
                new SpinnerRequestListener<Drink>(MyCruiseInformationFragment.this) {
                    @Override
                    public void onResponse(Drink object) {
                        super.onResponse(object);
                        if (object != null) {
                            ProfileMasterFragment.hideHeader(MyCruiseInformationFragment.this);
                            FragmentUtils.navigateWithResultSimple(MyCruiseInformationFragment.this,
                                    FoodAndBeverageMasterFragment.newInstanceForDrink(object, true));
                        }
                    }

                    @Override
                    protected boolean submit() {
                        MyCruiseInformationFragment.this.getPresenter().getFoodAndBeverageService().requestDrinkById((Drink) item, this);
                        return true;
                    }
                }.start();
            }
        }
    }

    /**
     * The inflated layout must provide text1, text2, text3, view1 and view2, which the tablet tabs
     * look up by id.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_cruise_information, container, false);
    }

    /**
     * Runs on every resume, including returns from detail screens. It resets the list flag, sets
     * the toolbar title and color, refreshes the passenger through the master controller and
     * requests focus.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbarWithColor(false, null, null, this.getString(R.string.profile_mycruise), this, R.color.brown_information);
        getMasterController().refreshPassenger();
        FragmentUtils.requestFocusOnUiThread(this);
    }

}
