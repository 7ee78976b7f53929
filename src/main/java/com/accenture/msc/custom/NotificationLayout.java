/*
 * An in-app notification banner that slides down to show a notification and slides back up on
 * timeout, tap or scroll. showNotification either displays at once or appends to a FIFO queue, and
 * a one-second queue timer pulls the head of the queue and displays it, rearming while items
 * remain. Displaying binds the title, message and category icon and colour, attaches a click
 * handler, and either posts the slide-in or restarts the hide timer if the banner is already down.
 * The queue timer displays through the fragment saved by the last showNotification call. A gesture
 * detector handles the tap and scroll dismissals.
 */
package com.accenture.msc.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.PeriodicRefreshTask;
import com.accenture.msc.model.notifications.MscNotification;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.features.QrCodeLinkHandler;
import app.navigation.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationLayout extends FrameLayout {

	private BaseFragment<ShipApiClient> callback;
	private TextView iconView;
	/**
	 * isHidden follows the last requested slide direction; isShowing is set by bind and cleared
	 * only by a dismiss slide. showNotification uses isShowing to decide between display and
	 * queueing.
	 */
	private boolean isHidden = true;
	private boolean isShowing = false;

	private View lineView;
	private TextView messageView;
	/**
	 * The timer that manage the display of notification on screen.
	 * Timer active for the amount of time configured as notification timeout in the application configuration.
	 */
	private final PeriodicRefreshTask hideTimer = new PeriodicRefreshTask(MscApplication.getConfiguration().getNotificationTimeOutExpired()) {
		@Override
		protected void onExpired() {
			// Pausing after the slide-up stops repeated dismissals until bind or show starts the
			// timer again.
			slideAnimator(true).start();
			hideTimer.pause();
		}
	};
	/**
	 * The timer that check for available notifications stored in {@link NotificationLayout#queue} every second.
	 * If there are notification ready, sends them to {@link NotificationLayout#display(BaseFragment,MscNotification)}
	 */
	private final PeriodicRefreshTask queueTimer = new PeriodicRefreshTask(1000L) {
		@Override
		protected void onExpired() {
			// Pauses itself first, shows one queued notification, then removes it from the head.
			// Each queued notification replaces the current content, and the timer is restarted
			// only while more remain, so a backlog drains one item per tick.
			queueTimer.pause();
			// If the timer expired we check among the notification queue if we have events fot display.
			if(!queue.isEmpty()){
				MscNotification nextNotification = queue.get(0);
				display(callback,nextNotification);
				queue.remove(0);
				if(!queue.isEmpty()){
					queueTimer.markRefreshed();
					queueTimer.start();
				}
			}
		}
	};
	/**
	 * Ordered oldest first; new items are appended at the end and consumed from index 0.
	 */
	private List<MscNotification> queue = new ArrayList<>();
	private TextView titleView;

	public NotificationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Returns the detector's result, so events it does not consume still reach the view's own
	 * click handling.
	 */
	private static boolean onTouch(GestureDetector detector, View view, MotionEvent touchEvent){
		return detector.onTouchEvent(touchEvent);
	}
	/**
	 * While the notification is displayed we can click on it.
	 * If you tap on a notification:
	 * <ul>
	 *     <li>If the notification is about Chat, redirect the user to chat section</li>
	 *     <li>If is has a Deep link, send the campaign information to Dorderia and open the deep link</li>
	 *     <li>Otherwise show loader</li>
	 * </ul>
	 */
	private void onNotificationClick(MscNotification notification, BaseFragment baseFragment, View view) {
		// Both timers stop so neither hides the banner nor advances the queue while the click is
		// being handled.
		hideTimer.pause();
		queueTimer.pause();
		if(notification.isChatNotification()) {
			FragmentHelper.setTitle(baseFragment,notification.getId());
		} else if (notification.getLink() != null) {
			MscApplication.getDorderiaTracker().trackCampaignTapped(notification.getCampaignId());
			QrCodeLinkHandler.open(notification.getLink(), baseFragment);
		} else {
			FragmentHelper.showLoader(baseFragment);
		}
	}

	private void show() {
		slideAnimator(false).start();
		setVisibility(VISIBLE);
		hideTimer.markRefreshed();
		hideTimer.start();

	}

	private void display(BaseFragment<ShipApiClient> baseFragment, MscNotification notification) {
		bind(notification, view -> onNotificationClick(notification,baseFragment,view));
	}

	public ObjectAnimator slideAnimator(boolean dismiss) {
		// Reads the pixel size from the height layout param: a banner 200 px high slides to
		// translationY -200 to hide and back to 0 to show.
		int size = MeasureSpec.getSize(getLayoutParams().height);
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", dismiss ? -1 * size : 0);
		objectAnimator.setDuration(500);
		// The flags change when the animator is created, not when the animation ends.
		isHidden = dismiss;
		if(dismiss){
			isShowing = false;
		}
		return objectAnimator;
	}

	void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.notification_layout, this, true);
		titleView = findViewById(R.id.notification_title);
		messageView = findViewById(R.id.notification_message);
		iconView = findViewById(R.id.notification_icon);
		lineView = findViewById(R.id.notification_line);

		GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onContextClick(MotionEvent e) {
				Logger2.warnWithTag("NotificationGesture","contextClick");
				return super.onContextClick(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				Logger2.warnWithTag("NotificationGesture","doubleTap");
				return super.onDoubleTap(e);
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				Logger2.warnWithTag("NotificationGesture","doubleevent");
				return super.onDoubleTapEvent(e);
			}

			@Override
			public boolean onDown(MotionEvent e) {
				Logger2.warnWithTag("NotificationGesture","down");
				return super.onDown(e);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				Logger2.warnWithTag("NotificationGesture","fling");
				Logger2.warnWithTag("NotificationGesture","gesture fling speed " + velocityY);
				return super.onFling(e1, e2, velocityX, velocityY);
			}

			@Override
			public void onLongPress(MotionEvent e) {
				Logger2.warnWithTag("NotificationGesture","longpress");
				super.onLongPress(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				Logger2.warnWithTag("NotificationGesture","scroll distance: "+ distanceY);
				// Any scroll dismisses the banner and pauses both timers.
				slideAnimator(true).start();
				hideTimer.pause();
				queueTimer.pause();
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

			@Override
			public void onShowPress(MotionEvent e) {
				Logger2.warnWithTag("NotificationGesture","showPress");
				super.onShowPress(e);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Logger2.warnWithTag("NotificationGesture","single tap conf");
				return super.onSingleTapConfirmed(e);
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Logger2.warnWithTag("NotificationGesture","tap");
				// A single tap also dismisses and pauses both timers; the click listener set in
				// bind handles what the tap opens.
				slideAnimator(true).start();
				hideTimer.pause();
				queueTimer.pause();
				return super.onSingleTapUp(e);

			}
		};

		final GestureDetector gestureDetector = new GestureDetector(getContext(),gestureListener);

		setOnTouchListener((view,touchEvent) -> onTouch(gestureDetector, view, touchEvent));
	}

	public void bind(MscNotification notification, OnClickListener onClickListener) {
		isShowing = true;

		// An empty or null title hides the title view so the message moves up.
		if (TextUtils.isEmpty(notification.getTitle())) {
			titleView.setVisibility(GONE);
		} else {
			titleView.setVisibility(VISIBLE);
			titleView.setText(notification.getTitle());
		}

		messageView.setText(notification.getMessage());
		iconView.setText(notification.getNotificationCategory().getImage());

		// Uses the category colour when a colour is present and the category code is non-empty;
		// otherwise it falls back to the institutional colour resource.
		iconView.setTextColor(notification.getNotificationCategory().getColor() != null && !notification.getNotificationCategory().getCode().isEmpty() ? Color.parseColor(notification.getNotificationCategory().getColor()) : this.getResources().getColor(R.color.institutional));
		lineView.setBackgroundColor(notification.getNotificationCategory().getColor() != null && !notification.getNotificationCategory().getCode().isEmpty() ? Color.parseColor(notification.getNotificationCategory().getColor()) : this.getResources().getColor(R.color.institutional));

		setOnClickListener(onClickListener);
		// A hidden banner is shown through post, which queues show on the view's message queue; a
		// banner already down only restarts its hide countdown.
		if (this.isHidden) {
			post(this::show);
		} else {
			hideTimer.markRefreshed();
			hideTimer.start();
		}
	}

	public void showNotification(BaseFragment<ShipApiClient> baseFragment, MscNotification notification) {
		callback = baseFragment;
		Logger2.warn("showNotification and showInProgress ["+isShowing+"]");
		// A new notification is queued whenever something is showing or the queue is non-empty, so
		// older queued items keep their order.
		if(!isShowing && queue.isEmpty()){
			// if we aren't showing anything and nothing is queued, show this notification
			display(baseFragment,notification);
		}
		else{
			// otherwise we add this notification to the queue
			queue.add(notification);
			queueTimer.markRefreshed();
			queueTimer.start();
		}
	}
}
