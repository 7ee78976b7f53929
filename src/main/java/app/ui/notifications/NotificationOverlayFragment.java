/*
 * Hosts the notifications list as its content fragment and lays an overlay over it that shows one
 * notification in full. onViewCreated wires up the overlay and inflates a single notification item
 * view into the overlay's scroller. The list fragment later calls showNotification with the
 * clicked row; that call fills the item, places it at the row's vertical position and makes the
 * overlay visible. onCreate records three shell states from FragmentHelper, onResume overrides
 * them while this screen is shown, and onDestroy writes values derived from the recorded ones
 * back.
 */
package app.ui.notifications;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.accenture.base.util.Logger2;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.notifications.MscNotification;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

import app.fragment.BaseMasterFragment;

import app.postbooking.PostBookingMainFragment;

import java.text.SimpleDateFormat;

public class NotificationOverlayFragment extends BaseMasterFragment {

    /**
     * Full-screen overlay from the layout, assigned in onViewCreated; GONE hides the expanded
     * notification and VISIBLE shows it.
     */
    private ConstraintLayout overlayLayout;
    /**
     * Single item view that each showNotification call refills instead of inflating a new one. It
     * stays null until onViewCreated runs with a context, so showNotification must not be called
     * before that.
     */
    private View notificationView;

    /**
     * These three are read in onCreate, before this fragment's onResume forces the flags, so they
     * hold the states from before it opened; onDestroy consumes them.
     */
    private boolean savedTopBarState = false;
    private boolean savedBottomBarState = false;
    private boolean savedFullscreenState = false;

    /**
     * Formats the date shown in the item's time label.
     */
    private final SimpleDateFormat dateFormat = DateUtils.getLocalDateFormat4();

    // Moves the expanded notification up so it does not overflow the scroller.
    private void keepNotificationInView(float yPosRequested) {
        final int notificationHeight = notificationView.getHeight();
        // Example: scroller height 1000, notification height 300, requested y 800 gives 1100 >
        // 1000, so y becomes 700. When the item fits, the y set by showNotification stays.
        if(notificationHeight + yPosRequested > getView().findViewById(R.id.scroller).getHeight()) {
            final float yPos = getView().findViewById(R.id.scroller).getHeight() - notificationHeight;
            notificationView.setY(yPos);
        }
    }

    public static NotificationOverlayFragment newInstance() {
        return new NotificationOverlayFragment();
    }

    public void showNotifications() {
        showContentFragment(NotificationsFragment.newInstance());
    }

    /**
     * The overlay tap and the close button both just hide the overlay. The list underneath stays,
     * and the item view is kept for the next showNotification.
     */
    private void onOverlayClicked(View view) {
        overlayLayout.setVisibility(View.GONE);
    }

    private void onCloseClicked(View view) {
        overlayLayout.setVisibility(View.GONE);
    }

    public void showNotification(MscNotification notification, View clickedView) {
        float yPos = clickedView.getY();
        // A negative row y (a row partly scrolled above the top) is clamped to 0. Rows too low are
        // corrected afterwards by keepNotificationInView.
        notificationView.setY(yPos >= 0 ? yPos : 0);
        overlayLayout.setVisibility(View.VISIBLE);
        final TextView message = notificationView.findViewById(R.id.message);
        // Lifting the line limit and the ellipsis lets the full message show, whatever the item
        // layout sets.
        message.setMaxLines(Integer.MAX_VALUE);
        message.setEllipsize(null);
        message.setText(notification.getMessage());

        if(notification.getNotificationDate() == null) {
            // INVISIBLE, unlike GONE, keeps the time label's space, so the item's layout does not
            // shift when there is no date.
            notificationView.findViewById(R.id.time).setVisibility(View.INVISIBLE);
        } else {
            TextView time = notificationView.findViewById(R.id.time);
            time.setVisibility(View.VISIBLE);
            time.setText(dateFormat.format(notification.getNotificationDate()));
        }
        ((TextView) notificationView.findViewById(R.id.title)).setText(notification.getTitle());
        // With no category, the icon text and colours are left as they were on the reused view.
        if (notification.getNotificationCategory() != null) {
            String colorString = notification.getNotificationCategory().getColor();
            TextView icon = notificationView.findViewById(R.id.notification_icon);
            icon.setText(notification.getNotificationCategory().getImage());

            try {
                ((ImageView)notificationView.findViewById(R.id.topper)).setColorFilter((colorString==null || colorString.isEmpty()) ? (getResources().getColor(R.color.institutional)) : (Color.parseColor(colorString)));
                icon.setTextColor((colorString==null || colorString.isEmpty()) ? (getResources().getColor(R.color.institutional)) : (Color.parseColor(colorString)));
            } catch (Exception e) {
                ((ImageView)notificationView.findViewById(R.id.topper)).setColorFilter(getResources().getColor(R.color.institutional));
                icon.setTextColor(getResources().getColor(R.color.institutional));
                Logger2.debugWithTag("NOTIFICATIONS", e.getLocalizedMessage());
            }
        }

        // Posted so it runs after layout with the new text, when getHeight returns the expanded
        // height rather than the previous one.
        notificationView.post(() -> keepNotificationInView(yPos));
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return null;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return  inflater.inflate(R.layout.fragment_overlay_master, container, false);
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        savedTopBarState = FragmentHelper.isHeaderVisible(this);
        savedBottomBarState = FragmentHelper.isContainerTopMarginSet(this);
        savedFullscreenState = FragmentHelper.isChatVisible(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        FragmentHelper.setFlagsBoth(!savedTopBarState, !savedBottomBarState, this);
        FragmentHelper.setBusy(savedFullscreenState, this);
        FragmentHelper.setNotificationsVisible(true, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, including a return from a screen opened over this one, so the
        // shell is set for the overlay each time.
        FragmentHelper.setFlagsBoth(true, true, this);
        FragmentHelper.setBusy(false, this);
        FragmentHelper.setNotificationsVisible(false, this);

    }

    @Override
    public void onDismiss() {
        // The keyboard is hidden before navigating back so it does not remain over the previous
        // screen.
        hideKeyboard();
        FragmentHelper.goBack(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A clickable root consumes touches, so they do not fall through to views behind this
        // fragment.
        view.setClickable(true);
        view.setFocusable(true);

        overlayLayout = view.findViewById(R.id.overlay);
        view.findViewById(R.id.close_overlay).setOnClickListener(this::onCloseClicked);

        if(isStopped()) {
            showNotifications();
        }

        if(getContext() != null) {
            // Created only when a context exists. Passing the scroller as parent with attachToRoot
            // false gives the view the scroller's layout params, and addView then attaches it.
            notificationView = this.getLayoutInflater().inflate(R.layout.notifications_item, overlayLayout.findViewById(R.id.scroller), false);
            // A clickable overlay swallows taps, so the list underneath cannot be tapped while a
            // notification is expanded.
            overlayLayout.setClickable(true);
            overlayLayout.setFocusable(true);
            ((FrameLayout) overlayLayout.findViewById(R.id.scroller)).addView(notificationView);

            overlayLayout.setOnClickListener(this::onOverlayClicked);

        }
    }
}
