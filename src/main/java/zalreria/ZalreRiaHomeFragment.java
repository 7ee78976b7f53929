/*
 * Home screen with three parts: a widget area, a ticket or check-in card, and a bottom drawer of
 * links, filled from a HomePageValretia fetched from the booking service. onViewCreated shows a
 * loading view, or renders a page kept from an earlier load, and then loads the bootstrap config
 * if stale. On success it starts HomePageListener, which stores the response and updates all three
 * parts. On an error that is not a session error, the listener falls back to locally stored
 * tickets for the card. The update methods choose what each part shows from the page's flags.
 */
package zalreria;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.common.BaseFragment;

import app.adapters.DepartureCardView;
import app.adapters.EmbarkationDrawer;
import app.dialog.SessionExpiredHandler;
import app.features.QrCodeLinkHandler;
import app.fragment.FormFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import app.onboard2.CheckinRequests;
import com.android.volley.VolleyError;
import app.postbooking.PostBookingMainFragment;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.checkin.Tickets;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.homePage.DrawerLink;
import com.accenture.msc.model.homePage.HomePageValretia;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.qrCode.QrCodeLink.QrCodeEnum;
import com.msccruises.mscforme.R;

public class ZalreRiaHomeFragment extends FormFragment implements PostBookingMainFragment.SectionProvider {

    /**
     * Lives on the fragment rather than its view, so when the view is recreated onViewCreated can
     * render the last loaded page at once.
     */
    private HomePageValretia homePage;
    private ViewGroup widgetContainer;
    private ViewGroup ticketContainer;
    private EmbarkationDrawer bottomSheet;
    /**
     * Created on first use and reattached to the widget container on each update.
     */
    private DepartureCardView widgetHelper;

    public static ZalreRiaHomeFragment newInstance() {
        return new ZalreRiaHomeFragment();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.HOME;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zalreria_home, container, false);
        WindowManager wm = (WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE);
        // When no window manager is available, the drawer keeps its inflated height.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            CoordinatorLayout sheet = view.findViewById(R.id.bottom_sheet_behavior_id);
            // The drawer is made 300 pixels shorter than the screen height; on a 1920-pixel-tall
            // display it becomes 1620 pixels tall.
            sheet.getLayoutParams().height = size.y - 300;
        }
        return view;

    }
    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setFlagsBoth(false, true, this);
        FragmentHelper.setBackStatus(false, this);
        // Runs on every resume, so cabin dependencies are refreshed whenever the home screen
        // returns.
        MscApplication.getCabinManager().refreshDependencies();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) requireActivity()).setToolbarVisible(false);
        getPresenter().getImageLoader().loadZalreRiaBackground(view.findViewById(R.id.background));

        widgetContainer = view.findViewById(R.id.container_widget);
        ticketContainer = view.findViewById(R.id.blur_deve2);
        bottomSheet = new EmbarkationDrawer(view.findViewById(R.id.bottom_sheet_behavior_id));

        // Before the first load, a loading view is put at index 0 and the drawer content is hidden
        // until data arrives.
        if (homePage == null) {
            widgetContainer.removeAllViews();
            View loading = LayoutInflater.from(getContext()).inflate(R.layout.view_widget_loading, widgetContainer, false);
            widgetContainer.addView(loading, 0);
            bottomSheet.setContentVisible(false);
        } else {
            updateWidgetContainer(homePage);
            updateTicketWidget(homePage);
            updateDrawerLink(homePage.getDrawerLink());
        }

        // HomePageListener is started only from the bootstrap response callback, so the home page
        // request waits for the bootstrap to succeed.
        MscApplication.getDialogHelper().loadBootstrapIfStale(MscApplication.getConfiguration(), new ErrorAwareListener<BootstrapConfig>(BootstrapConfig.class) {
            @Override
            public void onResponse(BootstrapConfig bootstrap) {
                HomePageListener listener = new HomePageListener(ZalreRiaHomeFragment.this);
                listener.start();
            }
        });
    }

    private class HomePageListener extends SpinnerRequestListener<HomePageValretia> {

        HomePageListener(BaseFragment context) {
            super(context);
        }

        @Override
        public void onResponse(HomePageValretia response) {
            super.onResponse(response);
            // Stored before the updates because updateDrawerLink reads the homePage field for its
            // document and agency flags.
            homePage = response;
            updateWidgetContainer(homePage);
            updateTicketWidget(homePage);
            updateDrawerLink(homePage.getDrawerLink());

        }

        @Override
        public void onErrorResponse(VolleyError errorResponse) {
            // homePage may still be null here, and then the widget container is cleared, which
            // also removes the loading view.
            updateWidgetContainer(homePage);
            boolean isSessionExpired = SessionExpiredHandler.isSessionError(errorResponse);
            if (isSessionExpired) {
                super.onErrorResponse(errorResponse);
            } else {
                // Fall back to locally stored tickets when the home page could not be loaded
                super.onErrorResponse(null);
                Tickets tickets = CheckinRequests.getTickets();
                // Runs with homePage possibly null, in which case updateTicketWidgetWithTickets
                // shows the boarding pass card because tickets exist.
                if (!tickets.isEmpty()) {
                    updateTicketWidgetWithTickets(homePage, tickets);
                }
            }
        }

        @Override
        protected boolean submit() {
            // Issues the home page request with this listener as its callback.
            ZalreRiaHomeFragment.this.getPresenter().getBookingInfo().getHomePage(this);
            return false;
        }
    };


    private void updateWidgetContainer(HomePageValretia response) {
        // Three outcomes: an empty container with no page, the state manager's rendering when the
        // page asks for wifi, or the departure card otherwise.
        if (response == null) {
            widgetContainer.removeAllViews();
        } else if (response.isShowWifi()) {
            MscApplication.getStateManager().render(widgetContainer, this);
        } else {
            if (widgetHelper == null) {
                widgetHelper = new DepartureCardView();
            }
            widgetHelper.attach(widgetContainer);
            widgetHelper.bind(this, response);
        }
    }

    private void openBoardingPass(View clickedView) {
        QrCodeLinkHandler.open(new QrCodeLink(null, QrCodeEnum.BOARDING_PASS), this);
    }

    /**
     * The dialog's message depends on whether the booking came through a B2C agency.
     */
    private void openDocuments(HomePageValretia pageValretia, View clickedView) {
        DialogHelper.createBuilder(getContext())
                .setMessage(TextViewUtils.getDocumentNotAvailableMessage(pageValretia.isB2CAgency()))
                .setPositiveButton(null)
                .show();
    }

    private void openWciQrCode(View clickedView) {
        QrCodeLinkHandler.open(new QrCodeLink(null, QrCodeEnum.WCI), this);
    }

    private void updateDrawerLink(DrawerLink link) {
        if (getView() == null) {
            return;
        }

        // Reads the homePage field rather than a parameter, so callers must set it first.
        bottomSheet.bindLink(link, this, homePage.isDocAvailable(), homePage.isB2CAgency());


    }

    private void updateTicketWidget(HomePageValretia homePage) {
        updateTicketWidgetWithTickets(homePage, null);
    }

    private void updateTicketWidgetWithTickets(HomePageValretia home, Tickets tickets) {
        if (getView() == null) {
            return;
        }

        // Looks up the button and texts on every call; the auto-size setting is applied again each
        // time.
        Button btn = ticketContainer.findViewById(R.id.button);
        TextView txtTitle = ticketContainer.findViewById(R.id.title);
        TextView txtSubtitle = ticketContainer.findViewById(R.id.subtitle);
        TextViewUtils.setXLargeAutoSize(btn);

        // With no page, the card is shown only when local tickets exist; otherwise its visibility
        // is left as it was. With a page, tickets take priority over check-in, and when neither
        // flag is set the card is hidden.
        if (home == null) {
            if (tickets != null && !tickets.isEmpty()) {
                showTicketWidget(btn, txtTitle, txtSubtitle, null);

            }
        } else if (home.isShowTickets()) {
            showTicketWidget(btn, txtTitle, txtSubtitle, home);
        } else if (home.isShowCheckIn()) {
            ticketContainer.setVisibility(View.VISIBLE);
            // The title shows the end of the check-in window, formatted with the ninth date
            // format.
            txtTitle.setText(DateUtils.formatOrEmpty(DateUtils.getDateFormat9(), home.getEndCheckinDate()));
            txtSubtitle.setText(R.string.home_widget_show_check_in_subtitle);
            btn.setText(R.string.home_check_in_now);
            btn.setOnClickListener(this::openWciQrCode);
        } else {
            ticketContainer.setVisibility(View.GONE);
        }
    }

    private void showTicketWidget(Button btn, TextView txtTitle, TextView txtSubtitle, @Nullable HomePageValretia home) {
        ticketContainer.setVisibility(View.VISIBLE);
        btn.setText(R.string.home_view_ticket);
        txtTitle.setText(R.string.ticket_boarding_pass);
        txtSubtitle.setText(R.string.home_widget_show_tickets_subtitle);
        // With a null page (the local-ticket fallback) or when documents are available, the button
        // opens the boarding pass; otherwise it shows the documents-unavailable dialog.
        btn.setOnClickListener(home == null || home.isDocAvailable() ? this::openBoardingPass : view -> openDocuments(home, view));
    }
}
