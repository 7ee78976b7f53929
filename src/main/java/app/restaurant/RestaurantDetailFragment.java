/*
 * Shows the card of one restaurant, loaded by the configured strategy and then rendered into the
 * card layout. onViewCreated takes the restaurant from the shared reservation and starts a
 * SpinnerRequestListener whose submit asks for the detail. Its onResponse fills the card and wires
 * the actions: the drinks quick link, the menu, plan-and-book, daily activities and the book
 * button. A null response shows an error dialog that reloads the screen. Booking updates the
 * shared booking state and leads either to the recap screen for an existing reservation or to
 * RestaurantBookingContainerFragment for a new one.
 */
package app.restaurant;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.custom.TimeLayout;
import com.accenture.msc.fragment.postbooking.foodAndBeverage.FoodAndBeverageMasterFragment;
import com.accenture.msc.fragment.postbooking.passCode.VerifyPassCodeFragment;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.foodAndBeverage.Drinks;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.msccruises.mscforme.R;

import app.adapters.DailyActivityPagerAdapter;
import app.adapters.MediaPagerAdapter;
import app.cruise.ui.ToolbarHelper;
import app.features.QrCodeLinkHandler;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

public class RestaurantDetailFragment extends RestaurantMenuFragment2 implements ParamsProvider {
    /**
     * Never set by a factory here; onViewCreated fills it from the shared reservation, and the
     * listener's submit sends this field, not the loaded result, to the detail request.
     */
    private Restaurant restaurant;

    public static RestaurantDetailFragment newInstance() {
        return new RestaurantDetailFragment();
    }

    @Override
    public void addParams(List<Object> params) {
        // Both values are read from shared booking state with no null checks;
        // RestaurantListFragment sets the restaurant type and, on item click, the reservation
        // restaurant before this screen opens.
        params.add(getBookingViewModel().getRestaurantType().getTag());
        params.add(getBookingViewModel().getReservation().getRestaurant().getId());
    }

    public RestaurantMasterFragment.BookingState getBookingViewModel() {
        return RestaurantMasterFragment.getState(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(true, this);
        FragmentHelper.setBackStatus(false, this);
        FragmentHelper.setAllFlags(true, this);

        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Filled only when still null, so a value kept on this instance survives a recreated view.
        if (restaurant == null)
            restaurant = getBookingViewModel().getReservation().getRestaurant();

        final LinearLayout cardLayout = v.findViewById(R.id.contCard);
        Button button = v.findViewById(R.id.restaurant_card_button_book);

        v.findViewById(R.id.text_telephone).setVisibility(View.GONE);

        // The response parameter named restaurant shadows the field, so every lambda inside
        // onResponse captures the freshly loaded restaurant.
        SpinnerRequestListener<Restaurant> spinnerRequestListener = new SpinnerRequestListener<Restaurant>(this) {
            @Override
            public void onResponse(final Restaurant restaurant) {
                super.onResponse(restaurant);
                // A null detail shows an error whose positive button dismisses and reloads via
                // onErrorDismiss.
                if (restaurant == null) {
                    DialogHelper.createBuilder(getContext()).setMessage(R.string.error_any_other)
                            .setPositiveListener((dialogInterface, i) -> onErrorDismiss(dialogInterface, i))
                            .show();
                } else {
                    NoBookableReason.showNoBookableReason(restaurant.isBookable(), restaurant.getNoBookableReason(), -1, -1, getContext());
                    ToolbarHelper.setupToolbar(v, restaurant.getTitle());

                    // Subtitle
                    TextView subTitle = v.findViewById(R.id.text_subtitle);
                    subTitle.setText(restaurant.getLocation().toLongString());

                    // Title
                    TextView title50 = v.findViewById(R.id.text_title50);
                    title50.setText(restaurant.getTitle());

                    // Opening times
                    TimeLayout timeLayout = v.findViewById(R.id.time_layout);
                    timeLayout.showRanges(restaurant.getListTime(), true);

                    // Description
                    TextView descrTitle = v.findViewById(R.id.text_descrtitle);
                    descrTitle.setText(restaurant.getBriefDescription());
                    TextView descriptionButton = v.findViewById(R.id.text_description);
                    descriptionButton.setText(restaurant.getDescription());

                    // Navigon
                    GenericIconView imageNavigon = v.findViewById(R.id.imageNavigon);
                    imageNavigon.showWithMapFragment(restaurant.getLocation(), getResources().getColor(R.color.food_beverage), RestaurantDetailFragment.this);

                    // Images gallery
                    ViewPager carousel = v.findViewById(R.id.carousel);
                    carousel.setAdapter(MediaPagerAdapter.createWithPlaceholder(RestaurantDetailFragment.this, restaurant.getMediaGallery(), R.drawable.placeholder_restaurant));

                    // QUICK LINK
                    if (restaurant.getDrinkQuickLink() != null && MscApplication.getConfiguration().getStrategy().isDrinkQuickLinkEnabled()) {
                        v.findViewById(R.id.layout_quick_link).setVisibility(View.VISIBLE);

                        GenericIconView linkIcon = v.findViewById(R.id.link_icon);
                        TextView linktext = v.findViewById(R.id.link_text);
                        linktext.setText(restaurant.getDrinkQuickLink().getTitle());
                        linkIcon.setColor(getResources().getColor(R.color.food_beverage));
                        linkIcon.setIconFont(restaurant.getDrinkQuickLink().getIcon());

                        // A SpinnerRequestListener doubles as the click listener, so each tap runs
                        // submit and requests the drink category by its code.
                        v.findViewById(R.id.layout_quick_link).setOnClickListener(new SpinnerRequestListener<Drinks>(RestaurantDetailFragment.this) {
                            @Override
                            protected boolean submit() {
                                RestaurantDetailFragment.this.getPresenter().getDrinksApi().requestDrinkCategoryById(restaurant.getDrinkQuickLink().getCategoryCode(), this);
                                return true;
                            }

                            @Override
                            public void onResponse(Drinks result) {
                                super.onResponse(result);
                                // Only the first category is opened; an empty result leaves the
                                // user on this card.
                                if (!result.isEmpty()) {
                                    FragmentUtils.navigateWithResultSimple(RestaurantDetailFragment.this, FoodAndBeverageMasterFragment.newInstanceForCategory(result.get(0)));
                                }
                            }
                        });
                    } else {
                        v.findViewById(R.id.layout_quick_link).setVisibility(View.GONE);
                        v.findViewById(R.id.menuLine).setVisibility(View.GONE);
                    }
                    // MENU
                    if (restaurant.getMenuDateList().isEmpty()) {
                        v.findViewById(R.id.layout_menu).setVisibility(View.GONE);
                        v.findViewById(R.id.menuLine).setVisibility(View.GONE);
                    } else {
                        GenericIconView imageMenu = v.findViewById(R.id.imageMenu);
                        imageMenu.setIcon(R.drawable.msc_icon_restaurant_menu);
                        imageMenu.setColor(getResources().getColor(R.color.food_beverage));

                        v.findViewById(R.id.layout_menu).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.layout_menu).setOnClickListener((view) -> onMenuClick(restaurant, view));
                    }

                    View layoutPlanBook = v.findViewById(R.id.layout_plan_book);

                    // Null-checked because the layout inflated here may have no plan-and-book
                    // view.
                    if (layoutPlanBook != null) {
                        if (restaurant.isCanShowPlanAndBookButton()) {
                            layoutPlanBook.setVisibility(View.VISIBLE);

                            GenericIconView imagePlanBook = v.findViewById(R.id.image_plan_book);
                            imagePlanBook.setColor(getResources().getColor(R.color.food_beverage));
                            imagePlanBook.setIcon(R.drawable.msc_icon_food_beverage);
                            // this refers to the anonymous listener, whose onPlanBookClick opens
                            // the restaurant QR link.
                            layoutPlanBook.setOnClickListener(this::onPlanBookClick);

                        } else {
                            layoutPlanBook.setVisibility(View.GONE);
                        }
                    }

                    // DAILY ACTIVITIES
                    ArrayList<DailyActivity> list = restaurant.getEventElementList();

                    ViewPager viewPagerEvents = cardLayout.findViewById(R.id.carousel_dark);
                    viewPagerEvents.setAdapter(new DailyActivityPagerAdapter(RestaurantDetailFragment.this, list));
                    // The pager adapter is always set, but its container is hidden for an empty
                    // list.
                    v.findViewById(R.id.viewPagerEvents).setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                    if (MscApplication.isSmartphone())
                        v.findViewById(R.id.event_line).setVisibility(list.isEmpty() ? View.INVISIBLE : View.VISIBLE);

                    // BUTTON
                    button.setVisibility(restaurant.isBookable() ? View.VISIBLE : View.GONE);
                    button.setOnClickListener((view) -> onBookClick(restaurant, view));
                }
            }

            private void onErrorDismiss(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The reload is posted 250 ms later, after the dialog has been dismissed, rather
                // than run inside the dismiss callback.
                new Handler().postDelayed(
                        this::retry
                        , 250);
            }

            private void retry() {
                RestaurantDetailFragment.this.reload();
            }

            private void onMenuClick(Restaurant restaurant, View view) {
                // A single menu entry without a date is shown directly, e.g. a list of one entry
                // with date null goes to showMenuDate. One dated entry or three entries of any
                // kind open RestaurantMenuDatesFragment to pick a date.
                if (restaurant.getMenuDateList().size() == 1 && restaurant.getMenuDateList().get(0).getDate() == null) {
                    showMenuDate(restaurant, restaurant.getMenuDateList().get(0));
                } else {
                    FragmentUtils.navigateWithResultSimple(RestaurantDetailFragment.this, RestaurantMenuDatesFragment.newInstance(restaurant));
                }
            }

            private void onPlanBookClick(View view) {
                QrCodeLinkHandler.open(new QrCodeLink("speciality", QrCodeLink.QrCodeEnum.RESTAURANT), RestaurantDetailFragment.this);
            }

            private void onBookClick(Restaurant restaurant, View view) {
                // Stored first so that the branches below, and RestaurantBookingContainerFragment,
                // which keeps an existing reservation restaurant, see the loaded restaurant.
                getBookingViewModel().getReservation().setRestaurant(restaurant);

                // Editing
                if (getBookingViewModel().getReservation().getReservationId() != null) {
                    // with password
                    if (getBookingViewModel().getReservation().getRestaurant().getPin() != null) {
                        // Marked modified only on the pin path; the no-pin edit path below leaves
                        // the flag as it is.
                        getBookingViewModel().setModified(true);

                        FragmentUtils.navigateWithResultSimple(RestaurantDetailFragment.this, MscApplication.getConfiguration().getStrategy().wrapFragment(VerifyPassCodeFragment.newInstance(RestaurantRecapFragment.newInstance(), restaurant.getPin()), true));
                    } else {
                        FragmentUtils.navigateWithResultSimple(RestaurantDetailFragment.this, MscApplication.getConfiguration().getStrategy().wrapFragment(RestaurantRecapFragment.newInstance(), true));
                    }
                } else { // New, not editing
                    // A new booking starts with fresh travel mates, no day-time or time slot, and
                    // a filter bound to this restaurant.
                    getBookingViewModel().setWrappers(new TravelMates());
                    getBookingViewModel().setDayTime(null);
                    getBookingViewModel().setTimeSlot(null);
                    getBookingViewModel().setFilter(new RestaurantsFilter(restaurant));
                    // The container receives the restaurant, but since it is already on the
                    // reservation, the container goes on to the booking or pass-code step rather
                    // than the availability search.
                    FragmentUtils.navigateWithResultSimple(RestaurantDetailFragment.this, MscApplication.getConfiguration().getStrategy().wrapFragment(RestaurantBookingContainerFragment.newInstanceWithRestaurant(restaurant), true));
                }
            }

            @Override
            protected boolean submit() {
                // Runs when start is called below and again on reload; it passes the fragment
                // field, not the shadowing response parameter.
                MscApplication.getConfiguration().getStrategy().loadRestaurantDetail(RestaurantDetailFragment.this.getPresenter(), RestaurantDetailFragment.this.restaurant, this);
                return true;
            }
        };
        spinnerRequestListener.start();
    }
}
