/*
 * Displays each check-in ticket in a horizontal carousel, with a details panel for the selected
 * passenger and an overlay for an enlarged QR code. onViewCreated loads the tickets from
 * CheckinRequests, moves the logged-in passenger's ticket to the front and builds the pager. It
 * then registers a page callback that rebinds the shared detail views whenever the page changes.
 * The tickets, pager and overlay fields are set in onViewCreated, so the callback and showQrCode
 * rely on it having run first. A wallet button on each ticket requests a wallet pass and opens the
 * returned link.
 */
package com.accenture.msc.fragment.postbooking.zalreria;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.accenture.base.custom.CirclePageIndicator2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.checkin.MscWalletResponse;
import com.accenture.msc.model.checkin.Ticket;
import com.accenture.msc.model.checkin.Tickets;
import com.accenture.msc.model.personalinfo.MyCruiseInformation;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.WebViewUtils;

import app.adapters.TicketAdapter;

import app.fragment.NavigationFormFragment;

import app.onboard2.CheckinRequests;

import java.text.SimpleDateFormat;

public class TicketsViewFragment extends NavigationFormFragment {

    /**
     * The same list object is given to the adapter, so reordering it in onViewCreated before the
     * adapter exists keeps page positions and tickets.get(position) in step.
     */
    private Tickets tickets;
    private ViewPager2 viewPager;
    private View overlay;
    private ImageView qrCodeImage;

    /**
     * One formatter instance is reused for every date on the page: birth, issue, expiry and
     * valdatro.
     */
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat9();

    /**
     * The detail fields sit in the fragment's root view, not in each page, so every page change
     * rewrites them; position indexes the same list the adapter shows.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            bindTicket(tickets.get(position), getView());
        }
    };

    private void onCloseClicked(View view) {
        showQrCode(false, null);
    }

    /**
     * Shifts each page against its offset so neighbours move toward the centre and peek in at the
     * edges. With a distance of 40px, the page at position 1 moves by -40px, the page at -1 by
     * +40px, and the current page at 0 stays put.
     */
    private static void applyPageTransform(float distance, View page, float position) {
        page.setTranslationX(-distance * position);
    }

    public static TicketsViewFragment newInstance() {
        return new TicketsViewFragment();
    }

    /**
     * Fills every detail label from the ticket, passing dates through formatOrEmpty with the
     * shared format. All lookups run on the given view, so it must be the fragment root that holds
     * these IDs.
     */
    private void bindTicket(Ticket ticket, View view) {

        final Ticket passenger = ticket;
        TextView passengerNameTextView = (TextView) view.findViewById(R.id.name_user_show_to_member);
        passengerNameTextView.setText(passenger.getName());

        TextView documentNumberTextView = (TextView)view.findViewById(R.id.document_number_show_to_member);
        final String documentId = passenger.getDocumentId();
        documentNumberTextView.setText(documentId);

        TextView surnameTextView = (TextView)view.findViewById(R.id.passenger_surname);
        surnameTextView.setText(passenger.getSurname());

        TextView dateOfBirthTextView = (TextView)view.findViewById(R.id.passenger_date_of_birth);
        dateOfBirthTextView.setText(DateUtils.formatOrEmpty(dateFormat, passenger.getBirthDate()));

        TextView issueDateTextView = (TextView)view.findViewById(R.id.document_date_of_issue);
        issueDateTextView.setText(DateUtils.formatOrEmpty(dateFormat, passenger.getIssueDate()));

        // INVISIBLE rather than GONE keeps the space of the issue date and issue place rows, so
        // the layout does not shift between ID cards and other documents. Both branches set both
        // rows because the same views are reused for every page.
        if(ticket.isIdCard()) {
            view.findViewById(R.id.date_of_issue).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.issue_place_layout).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.date_of_issue).setVisibility(View.VISIBLE);
            view.findViewById(R.id.issue_place_layout).setVisibility(View.VISIBLE);
        }

        TextView expireDateTextView = (TextView)view.findViewById(R.id.expire_date_of_document);
        expireDateTextView.setText(DateUtils.formatOrEmpty(dateFormat, passenger.getExpireDate()));

        TextView placeOfBirthTextView = (TextView)view.findViewById(R.id.passenger_place_of_birth);
        placeOfBirthTextView.setText(passenger.getPlaceOfBirth());

        TextView issuePlaceTextView = (TextView)view.findViewById(R.id.place_of_issue_of_document);
        issuePlaceTextView.setText(passenger.getIssuePlace());

        TextView nationalityTextView = (TextView)view.findViewById(R.id.passenger_nationality);
        nationalityTextView.setText(passenger.getNationality());

        TextView genderTextView = (TextView)view.findViewById(R.id.passenger_gender);
        genderTextView.setText(passenger.getGender());

        TextView experienceTextView = (TextView)view.findViewById(R.id.passenger_experience);
        experienceTextView.setText(MyCruiseInformation.getExperience(passenger.getExperience()));

        TextView bookingNumberTextView = (TextView)view.findViewById(R.id.booking_number);
        bookingNumberTextView.setText(ticket.getBookingNumber());

        TextView voyagerClubTextView = (TextView)view.findViewById(R.id.voyager_club);
        voyagerClubTextView.setText(ticket.getVoyagersClub());

        TextView valdatroDateTextView = (TextView)view.findViewById(R.id.valdatro_date);
        valdatroDateTextView.setText(DateUtils.formatOrEmpty(dateFormat, ticket.getValdatroDate()));

        UserView userView = (UserView) view.findViewById(R.id.item_user_progress_bar);
        // An empty or null photo string shows the default check-in icon with progress at 100;
        // otherwise progress is reset to 0 and the string is passed to setImageUrl.
        String photoPax64 = passenger.getPhotoPax64();
        if (TextUtils.isEmpty(photoPax64)){
            userView.setProgress(100);
            userView.setImageDrawable(R.drawable.icon_user_check_in);
        } else {
            userView.setProgress(0);
            userView.setImageUrl(photoPax64);
        }

        final View walletButton = view.findViewById(R.id.addToGoogleWalletButton);

        // Visibility is set in both branches because the button is shared and a previous ticket
        // may have shown it. Each bind installs a new listener that captures the current ticket.
        if (ticket.isShowWallet()) {
            walletButton.setVisibility(View.VISIBLE);

            walletButton.setOnClickListener(new SpinnerRequestListener<MscWalletResponse>(this) {

                @Override
                public void onResponse(MscWalletResponse response) {
                    super.onResponse(response);
                    // The response can arrive after the user has left, and requireContext throws
                    // once the fragment is detached, so the link is opened only while the fragment
                    // is still added.
                    if (TicketsViewFragment.this.isAdded()) {
                        WebViewUtils.openUrl(TicketsViewFragment.this.requireContext(), response.getSaveURI());
                    }
                }

                @Override
                protected boolean submit() {
                    // Starts the wallet request with this listener as its callback, so onResponse
                    // above receives the result.
                    TicketsViewFragment.this.getPresenter().getCheckinService().generateWalletTicket(ticket, this);
                    return true;
                }
            });
        } else {
            walletButton.setVisibility(View.GONE);
        }
    }

    /**
     * Unregistering first keeps the callback from being added twice if this runs again. The direct
     * call binds the current page right away instead of waiting for a page change.
     */
    private void registerPageCallback() {
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            viewPager.registerOnPageChangeCallback(pageChangeCallback);
            pageChangeCallback.onPageSelected(viewPager.getCurrentItem());
        }
    }


    /**
     * Returns without touching the pager when there is no view or no ticket. An adapter is created
     * only when none is set, so a later call keeps the existing one.
     */
    private void setupCarousel(Tickets tickets, View view) {

        if (view == null) {
            return;
        }

        if (tickets == null || tickets.size() <= 0) {
            return;
        }

        //INITIALIZE VIEW PAGER
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new TicketAdapter(tickets, this));
        }

        CirclePageIndicator2 indicator = (CirclePageIndicator2) view.findViewById(R.id.pagerIndicator);
        indicator.setViewPager(viewPager);

        // Keeps one page on each side laid out, so the neighbours moved in by the transformer are
        // actually drawn.
        viewPager.setOffscreenPageLimit(1);

        // The shift distance is the sum of two dimensions: if margin were 16px and the
        // current-item margin 24px, pages would move by 40px per unit of position.
        final float currentItemHorizontalMarginPx = getResources().getDimension(R.dimen.margin) + getResources().getDimension(R.dimen.viewpager_current_item_horizontal_margin);

        ViewPager2.PageTransformer pageTransformer = (page, position) -> applyPageTransform(currentItemHorizontalMarginPx, page, position);
        viewPager.setPageTransformer(pageTransformer);

        // Adds the current-item margin as an equal left and right gap around every page.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(getContext(), R.dimen.viewpager_current_item_horizontal_margin);
        viewPager.addItemDecoration(spacingItemDecoration);
    }

    /**
     * The overlay appears only when show is true and a bitmap is given. Any other call, including
     * the close button's (false, null), hides it and leaves the previous image set.
     */
    public void showQrCode(boolean show, Bitmap bitmap) {
        if (show && bitmap != null) {
            qrCodeImage.setImageBitmap(bitmap);
            overlay.setVisibility(View.VISIBLE);
        } else {
            overlay.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tickets_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentHelper.setAllFlags(true, this);
        FragmentHelper.setListFlag(true, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager is looked up inside the viewPagerTickets container, where it carries the id
        // carousel_dark.
        viewPager = view.findViewById(R.id.viewPagerTickets).findViewById(R.id.carousel_dark);
        overlay = view.findViewById(R.id.overlay);
        qrCodeImage = view.findViewById(R.id.qr_code_big);

        tickets = CheckinRequests.getTickets();

        // With no tickets the method stops here, so the carousel, the close button and the page
        // callback are never set up.
        if(tickets.isEmpty()) {
            return;
        }

        Ticket primaryUser = null;

        // When identity is null no ticket is promoted and the list keeps its order.
        final LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if (loggedAccount.identity != null){
            for (Ticket ticket : tickets.getChildren()) {
                if (ticket.getPassengerId().equals(loggedAccount.identity.getPassengerId())){
                    primaryUser = ticket;
                    break;
                }
            }
        }

        // The logged-in passenger's ticket is shown first
        if (primaryUser != null) {
            // Removing and then inserting at 0 moves the match to the front without duplicating
            // it, and does so before setupCarousel so the adapter sees the new order.
            tickets.getChildren().remove(primaryUser);
            tickets.getChildren().add(0, primaryUser);
        }

        setupCarousel(tickets, view);

        view.findViewById(R.id.close).setOnClickListener(v -> onCloseClicked(v));

        // Registered last, after the adapter is set, so the first bind runs against a populated
        // pager.
        registerPageCallback();
    }

    /**
     * Gives every page the same fixed horizontal gap on both sides.
     */
    static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        public SpacingItemDecoration(final Context context, @DimenRes final int spacingDimen) {
            // The dimension is read in pixels and truncated to int, so a value such as 12.75px
            // becomes 12.
            this.spacing = (int) context.getResources().getDimension(spacingDimen);
        }

        @Override
        public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
            // Only left and right are set; top and bottom keep whatever values outRect already
            // holds.
            outRect.left = outRect.right = spacing;
        }
    }
}
