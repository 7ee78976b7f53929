/*
 * Builds the onboard home screen in one of two layouts, chosen by the newHomePage configuration
 * flag. The screen holds an itinerary widget, a daily program widget, a weather overlay (old
 * layout only) and a stack of cards. Each listener caches its response in a field, and
 * onViewCreated replays any cached value before sending a fresh request. Cards are built only
 * after a TaskAggregator gets both the home page port (slot 0) and the dining info (slot 1),
 * either of which may be null. onResume updates toolbar flags, reloads the logged account and may
 * ask for notification permission on Android 13 and later.
 */
package app.onboard;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.TaskAggregator;
import com.accenture.msc.MscApplication;
import com.accenture.msc.components.ObservableScrollView;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.personalinfo.DiningInfo;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.securityOnboard.DrillInfo;
import com.accenture.msc.model.velbelia.HomePagePort;
import com.accenture.msc.model.velbelia.NavigationInfo;
import com.accenture.msc.model.weather.WeatherTodayInformation;
import com.msccruises.mscforme.R;

import app.adapters.DailyProgramWidget;
import app.adapters.ItineraryWidget;
import app.adapters.QuickLinksController;
import app.adapters.WeatherTodayView;
import app.cruise.ui.ActivityCardView;
import app.cruise.ui.DiningInfoView;
import app.cruise.ui.ValdatroCardView;
import app.cruise.ui.WelcomeCardView;
import app.valdatro.CruiseProcedureFragment;
import app.features.WeatherUtils;
import app.fragment.ScrollAwareFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import com.android.volley.VolleyError;
import app.onboard2.OnboardRequests;
import app.beldevo.SafetyDrillMasterFragment;
import app.postbooking.PostBookingMainFragment;
import app.weather.WeatherFragment;

import permissions.PermissionCallback;
import permissions.Permissions;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends ScrollAwareFragment implements PostBookingMainFragment.SectionProvider, CrewFragment.SectionHolder {

    /**
     * Captured when the fragment is constructed and read again in every onResume.
     */
    private LoggedAccount account = MscApplication.getLoggedAccount();

    /**
     * Cached home page data. While it is set, loadHomeData fills aggregator slot 0 with it
     * straight away instead of waiting for the network.
     */
    private HomePagePort homePort;

    /**
     * Cached dining info. Once set, it is reused instead of being requested again.
     */
    private DiningInfo diningInfo;

    private final DailyProgramWidget dailyProgramsHandler = new DailyProgramWidget();

    private final WeatherTodayView weatherHandler = new WeatherTodayView();

    private ViewGroup blurOverlay;

    private ViewGroup blurOverlayTop;

    private DailyPrograms dailyPrograms;

    private NavigationInfo navigationInfo;

    private WeatherTodayInformation weatherInfo;

    private LinearLayout cardContainer;

    /**
     * Read once per instance. It picks the layout and several branches in the lifecycle methods.
     */
    private final boolean newHomePage = MscApplication.getConfiguration().isNewHomePage();

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.HOME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.HOME;
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Passed to QuickLinksController when cards are added, and only in the new layout.
     */
    private String quickLinkTitle = null, quickLinkSubtitle = null;

    // true when the view content was set up in onViewCreated
    private boolean needsRefresh = false;

    /**
     * Only takes effect the next time addHomeCards runs.
     */
    public void setQuickLinkArgs(String title, String subtitle) {
        this.quickLinkTitle = title;
        this.quickLinkSubtitle = subtitle;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The two layouts must both contain the view ids looked up below.
        final View rootView = inflater.inflate(newHomePage ? R.layout.fragment_home_on_board_new : R.layout.fragment_home_on_board, container, false);

        if(!newHomePage) {
            //resize image, to fit landscape/portrait screens
            WindowManager wm = (WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE);
            // getSystemService may return null, in which case the background keeps its layout
            // size.
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                final View image = rootView.findViewById(R.id.on_board_home_bk);
                // Tablets stretch the image to the screen width. Phones set its height to the
                // screen height minus 80 px, for example 1920 gives 1840.
                if (MscApplication.isTablet()) {
                    image.getLayoutParams().width = size.x;
                } else {
                    image.getLayoutParams().height = size.y - 80;
                }
            }
        }
        return rootView;
    }

    /**
     * Card order: home cards, welcome card, valdatro card, dining card, then daily program
     * activities. The middle group needs a saved account and a booking.
     */
    private void addHomeCards() {
        // The aggregator can complete after the view is gone, so this returns without doing
        // anything.
        if (getView() == null)
            return;

        if(newHomePage && homePort != null){
            QuickLinksController.create(getView().findViewById(R.id.icon_list), this, quickLinkTitle, quickLinkSubtitle, homePort.getQuickLinks());
        }

        List<View> cards = new ArrayList<>();
        if(homePort != null) {
            // Home cards use CARD display mode. The daily program cards below use the default
            // mode.
            for (DailyActivity activity : homePort.getCards().getChildren()) {
                var card = ActivityCardView.create(requireContext(), activity, this, ActivityCardView.DisplayMode.CARD);
                cards.add(card);
            }
        }
        if(MscApplication.getSavedMscAccount() != null && account.getBooking() != null) {
            if(MscApplication.getConfiguration().isWelcomeMeetingCardEnabled()) {
                // Embarkation day is compared against the strategy's current date, while the
                // valdatro check below uses DateUtils.getToday().
                boolean welcomeMeeting = DateUtils.isSameDay(account.getBooking().getEmbarkationDate(), MscApplication.getConfiguration().getStrategy().getCurrentDate());
                if (welcomeMeeting) {
                    var card = WelcomeCardView.create(requireContext(), this);
                    cards.add(card);
                }
            }
            // Stays true when there is no home port, so the dining card can still show.
            boolean showDiningInfo = true;
            if (homePort != null) {
                var valdatroDate = account.getBooking().getValdatroDate();
                var valdatroPort = homePort.getValdatroPort();
                // On valdatro day the dining card is hidden, whether or not a valdatro port
                // exists.
                showDiningInfo = !DateUtils.isSameDay(valdatroDate, DateUtils.getToday());
                if (valdatroPort != null) {
                    // Without an arrival time the card title is the port name alone.
                    String name = valdatroPort.getArrivalTime() != null
                            ? valdatroPort.getName().concat(" ").concat(DateUtils.loadDateFormat().format(valdatroPort.getArrivalTime()))
                            : valdatroPort.getName();
                    // An anonymous subclass, so a click opens the cruise procedure screen from
                    // this fragment.
                    ValdatroCardView disembark = new ValdatroCardView(requireContext(), name) {
                        @Override
                        public void onClick() {
                            FragmentUtils.navigateWithResultSimple(HomeFragment.this, CruiseProcedureFragment.newInstance());
                        }
                    };
                    cards.add(disembark);
                }
            }
            //if today is the valdatro day we need to hide the dining card
            if (diningInfo != null && !diningInfo.isDisabled() && showDiningInfo) {
                cards.add(DiningInfoView.create(requireContext(), diningInfo, this));
            }
        }
        if(homePort != null) {
            for (DailyActivity activity : homePort.getDailyPrograms().getChildren()) {
                View card = ActivityCardView.create(requireContext(), activity, this);
                cards.add(card);
            }
        }
        // addView at index i inserts each card before the container's existing children, keeping
        // list order. For example, cards A and B in a container holding X give A, B, X.
        for (int i = 0; i < cards.size(); i++) {
            View card = cards.get(i);
            cardContainer.addView(card, i);
        }
    }

    @Override
    public void onPause() {
        // Pairs with the animateBottomBar call in onResume.
        if(newHomePage)
            FragmentHelper.animateBottomBar(false, this);
        // Removes the bottom bar animation before the base pause logic runs.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setBackStatus(false, this);
        // The second flag is true only for the old layout.
        FragmentHelper.setFlagsBoth(false, !newHomePage,this);

        if(newHomePage) {
            FragmentHelper.setContainerBottomMargin(this, true);
            FragmentHelper.setBusy(true, this);
            FragmentHelper.setNotificationsVisible(true, this);
            PostBookingMainFragment.updateNotificationBadge(this);
            // The bottom bar is animated only if this view loaded its own content, following the
            // current swipe direction.
            if(needsRefresh) {
                FragmentHelper.animateBottomBar(isSwipeUp(), this);
            }
        }

        // Refreshed here because the logged account may change while the fragment is in the
        // background.
        account = MscApplication.getLoggedAccount();
        getPresenter().getOnboardRequests().logOnboardStatus();

        if (ShipConfiguration.checkNotificationPermission() && MscApplication.getConfiguration().getStrategy().shouldAskNotificationPermission()) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip
            // the request.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                Permissions.requestFromFragment(this, Manifest.permission.POST_NOTIFICATIONS, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // Each of the three outcomes clears the check flag, so the prompt comes
                        // from here at most once per flag reset.
                        ShipConfiguration.setCheckNotificationPermission(false);
                    }

                    @Override
                    public void onPermissionDenied() {
                        ShipConfiguration.setCheckNotificationPermission(false);
                    }

                    @Override
                    public void onPermissionNeverShowAgain() {
                        ShipConfiguration.setCheckNotificationPermission(false);
                    }
                });
            }
        }
    }


    /**
     * No super call and no writes, so nothing is saved into outState here.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // disable persistence
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // When the section fragment is already shown, nothing is loaded and needsRefresh stays
        // false.
        if (FragmentHelper.isSectionFragmentShown(this)) {
            needsRefresh = false;
        } else {
            needsRefresh = true;

            this.blurOverlay = rootView.findViewById(R.id.blur_deve3);
            if(newHomePage) {
                // initialise scroll view
                setScrollView((ObservableScrollView) rootView.findViewById(R.id.homescroll));
            } else {
                // In the old layout the overlay stays hidden until loadHomeData shows it. A click
                // on it may open the weather screen.
                this.blurOverlay.setVisibility(View.GONE);
                this.blurOverlay.setOnClickListener(this::onBlurClicked);
                getPresenter().getImageLoader().loadTiadBackground((ImageView) rootView.findViewById(R.id.background));
            }

            this.blurOverlayTop = rootView.findViewById(R.id.blur_deve2);
            this.blurOverlayTop.setVisibility(View.GONE);
            this.cardContainer = rootView.findViewById(R.id.container_card);

            // The video view is hidden in both layouts.
            var video = rootView.findViewById(R.id.video_home);
            if(newHomePage) {
                video.setVisibility(View.GONE);
            } else {
                video.setVisibility(View.GONE);
            }

            // Cached navigation info is drawn at once, then replaced when the fresh response
            // arrives.
            if(navigationInfo != null)
                navigationCallback.onResponse(navigationInfo);
            //load data
            MscApplication.getConfiguration().getStrategy().getNavigationInfo(getPresenter(), this.navigationCallback);

            loadHomeData();

            // The safety drill check runs only on smartphones with the digital drill feature
            // enabled.
            if(MscApplication.getConfiguration().isDigitalSafetyDrillEnabled() && MscApplication.isSmartphone() ) {
                getPresenter().getOnboardRequests().getDrillInfo(drillCallback);
            }
        }

        // Loading is cleared on both paths, including when nothing was loaded.
        FragmentHelper.setLoading(false, this);
    }

    private void onBlurClicked(View v) {
        // Clicks do nothing unless the strategy enables weather detail.
        if (MscApplication.getConfiguration().getStrategy().isWeatherDetailEnabled()) {
            FragmentUtils.navigateWithResultSimple(HomeFragment.this, WeatherFragment.newInstance());
        }
    }

    private void loadHomeData() {
        if(MscApplication.getConfiguration().getStrategy().isDailyProgramEnabled()) {
            // The widget is shown before any data arrives, then shown again from the callback with
            // programs set.
            dailyProgramsHandler.showWidget(blurOverlayTop, HomeFragment.this);
            if (dailyPrograms != null)
                dailyProgramsCallback.onResponse(dailyPrograms);
            getPresenter().getDailyProgramRequests().getDailyPrograms(dailyProgramsCallback);
        }

        // Weather is used only by the old layout, which binds it to the blur overlay.
        if(!newHomePage) {
            blurOverlay.setVisibility(View.VISIBLE);
            weatherHandler.bind(blurOverlay);
            if (weatherInfo != null)
                weatherCallback.onResponse(weatherInfo);
            getPresenter().getWeatherRequests().getWeather(weatherCallback);
        }

        // Two slots: 0 for the home port and 1 for the dining info. onAllCompleted fires once both
        // are set, and cards are skipped if the fragment is no longer added.
        TaskAggregator aggregator = new TaskAggregator(2) {
            @Override
            protected void onAllCompleted() {
                if(isAdded()) {
                    addHomeCards();
                }
            }
        };
        OnboardRequests requests;
        ErrorAwareListener<HomePagePort> portListener;
        // With no cached port, either the response or the error fills slot 0. On error, slot 0 is
        // null and only account-based cards can appear.
        if (homePort == null) {
            requests = getPresenter().getOnboardRequests();
            portListener = new ErrorAwareListener<HomePagePort>(HomePagePort.class) {
                @Override
                public void onResponse(HomePagePort response) {
                    homePort = response;
                    (MscApplication.getLocationManager()).setToReadInboxCount(response.getToReadInbox());
                    PostBookingMainFragment.updateNotificationBadge(HomeFragment.this);
                    aggregator.setResult(0, homePort);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    aggregator.setResult(0, null);
                }
            };
        } else {
            // Slot 0 is filled at once from the cache. This listener only updates the cache and
            // the badge, so the cards built now use the earlier port.
            aggregator.setResult(0, homePort);
            requests = getPresenter().getOnboardRequests();
            portListener = new ErrorAwareListener<HomePagePort>(HomePagePort.class) {
                @Override
                public void onResponse(HomePagePort response) {
                    homePort = response;
                    (MscApplication.getLocationManager()).setToReadInboxCount(response.getToReadInbox());
                    PostBookingMainFragment.updateNotificationBadge(HomeFragment.this);
                }
            };
        }
        requests.getHomePage(portListener);
        DiningInfo existingInfo = null;
        // Dining info is fetched only with a saved account and outside valdatro day.
        if(MscApplication.getSavedMscAccount() != null && !account.isValdatroDay()) {
            if (diningInfo == null) {
                MscApplication.getConfiguration().getStrategy().getDiningInfo(getPresenter(), new ErrorAwareListener<DiningInfo>(DiningInfo.class) {
                    @Override
                    public void onResponse(DiningInfo response) {
                        diningInfo = response;
                        aggregator.setResult(1, diningInfo);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        aggregator.setResult(1, null);
                    }
                });
                // Returns early, so slot 1 is filled only by this listener and not by the line
                // below.
                return;
            }
            else {
                existingInfo = diningInfo;
            }
        }
        // Slot 1 gets the cached info, or null when there is no saved account or it is valdatro
        // day. In both null cases no dining card is shown.
        aggregator.setResult(1, existingInfo);
    }

    /**
     * Caches the programs and re-shows the widget on blurOverlayTop with them.
     */
    private final ErrorAwareListener<DailyPrograms> dailyProgramsCallback
            = new ErrorAwareListener<DailyPrograms>(DailyPrograms.class) {
        @Override
        public void onResponse(DailyPrograms response) {
            dailyPrograms = response;
            dailyProgramsHandler.setPrograms(response);
            dailyProgramsHandler.showWidget(blurOverlayTop, HomeFragment.this);
        }
    };

    private final ErrorAwareListener<WeatherTodayInformation> weatherCallback
            = new ErrorAwareListener<WeatherTodayInformation>(WeatherTodayInformation.class) {
        @Override
        public void onResponse(WeatherTodayInformation response) {
            // Cached before the view check, so a later onViewCreated can replay it.
            weatherInfo = response;
            if (getView() == null || !isAdded()) {
                return;
            }
            weatherHandler.setWeather(response);
            weatherHandler.bind(blurOverlay);
            // The icon is updated only when the response carries a weather code.
            if (response != null && response.getCode() != null) {
                TextView weatherFont = getView().findViewById(R.id.weather_icon_font);
                ImageView weatherImage = getView().findViewById(R.id.weather_icon);
                WeatherUtils.bindWeatherInfo(weatherFont, weatherImage, response.getWeatherInfo());
            }
        }
    };

    /**
     * Caches the navigation info first, then builds the itinerary widget only if the view still
     * exists.
     */
    private final ErrorAwareListener<NavigationInfo> navigationCallback = new ErrorAwareListener<NavigationInfo>(NavigationInfo.class) {

        @Override
        public void onResponse(NavigationInfo response) {
            navigationInfo = response;
            if (getView() == null)
                return;

            ViewGroup container = getView().findViewById(R.id.container);
            ItineraryWidget.create(response, container, HomeFragment.this);
        }
    };

    private final ErrorAwareListener<DrillInfo> drillCallback = new ErrorAwareListener<DrillInfo>(DrillInfo.class) {
        @Override
        public void onResponse(DrillInfo response) {
            // The drill screen opens as a child only when the drill is not completed and
            // ShipConfiguration says it must open.
            if(!response.isCompleted() && ShipConfiguration.mustOpenDigitalSafetyDrill()) {
                FragmentHelper.openChild(HomeFragment.this, MscApplication.getConfiguration().getStrategy()
                        .wrapFragment(SafetyDrillMasterFragment.createWithInfo(true, response)));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only the base error handling runs, and the home screen is left as it is.
            super.onErrorResponse(error);
        }
    };

}
