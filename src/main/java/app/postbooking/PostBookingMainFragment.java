/*
 * Hosts the post-booking screen: a bottom row of section buttons, a header with chat and
 * notification buttons, and child containers where section, toolkit, chat and notification
 * fragments are stacked on the child fragment manager's back stack. Taps on the bottom row go
 * through the nested Section enum, whose entries push, pop or reset child fragments. Back-stack
 * changes feed back into currentSection through syncSectionFromBackStack, so the highlighted
 * button follows whichever fragment reports its section. Unread badges are refreshed from
 * ChatManager events and the inbox count, and a pair of slide animators moves the bottom bar,
 * queueing at most one request while one is running.
 */
package app.postbooking;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.weldania.core.events.NetworkEvent;
import co.weldania.xmpp.XMPPMUCManager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.NotificationLayout;
import com.accenture.msc.fragment.postbooking.personalinfo.ProfileMasterFragment;
import com.accenture.msc.model.notifications.MscNotification;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.base.BaseContainerFragment;
import app.session.ChatManager;
import app.chat.ui.ChatErrorMessageFragment;
import app.chat.ui.ChatFragment;
import app.chat.ui.ChatMasterFragment;
import app.common.BaseFragment;
import app.aldatro.AldaTroMessageFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.postbooking.fragments.MainFragments;
import zalreria.ToolkitFragment;
import tutorial.HomeFragment;
import thingstodo.ThingsToDoFragment;
import app.ui.notifications.NotificationOverlayFragment;

/**
 * The root {@link Fragment} of the post-booking area.
 * It hosts the bottom section bar, the header with the chat and notification buttons
 * and the {@link NotificationLayout} used to show notifications over the UI.
 */
public final class PostBookingMainFragment extends BaseContainerFragment<ShipApiClient> implements ChatManager.MessageListener {

    /**
     * Used both as the child fragment tag and as the back-stack entry name of the chat section, so
     * it can be found by tag and popped by name.
     */
    private static final String CHAT_SECTION_TAG = "com.accenture.msc.fragment.postbooking.instantMessaging.CHAT_SECTION_TAG";
    private static final String NOTIFICATION_TAG = "com.accenture.msc.fragment.postbooking.instantMessaging.NOTIFICATION_TAG";
    private static final String TOOLKIT_TAG = "com.accenture.msc.fragment.postbooking.instantMessaging.TOOLKIT";
    private static final String CHAT_INFO_TAG = "com.accenture.msc.fragment.postbooking.instantMessaging.CHAT_INFO_TAG";
    private static final String THINGS_TO_DO_TAG = "com.accenture.msc.fragment.postbooking.instantMessaging.THINGS_TO_DO";
    private static final String CRUISE_INFO_TAG = "com.accenture.msc.fragment.postbooking.instantMessaging.CRUISE_INFO";
    private static final String PROFILE_TAG = "com.accenture.msc.fragment.postbooking.instantMessaging.PROFILE";
    /**
     * Key under which this fragment registers as a ChatManager listener in onStart and unregisters
     * in onStop.
     */
    private static final String MAIN_FRAGMENT_TAG = "com.accenture.msc.fragment.postbooking.instantMessaging.POST_BOOKING_MAIN_FRAGMENT_TAG";

    private ViewGroup radioGroup;
    private View container;
    private View header;
    private View progressBar;
    private View chatButton;
    private View chatBadge;
    private TextView chatUnreadView;
    private View notificationsButton;
    private TextView notificationsUnreadView;
    private NotificationLayout notificationLayout;

    /**
     * Set by Section handlers: true after a section fragment is pushed, false after HOME pops
     * everything.
     */
    private boolean sectionFragmentShown;


    /**
     * Both animators are built in onViewCreated, so animateBottomBar and startSlideAnimation must
     * not run before it.
     */
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    /**
     * Starts false, so a request to run showAnimator is ignored until setOverlayEnabled(true) is
     * called.
     */
    private boolean overlayEnabled;

    /**
     * Builds an animator that moves radioGroup's translationY to the bar's max height when show is
     * true, or back to 0 when false, over 500 ms; both animators share the listener that tracks
     * idleness and runs the queued action.
     */
    private ObjectAnimator createSlideAnimator(boolean show) {
        int height = MscApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.post_booking_bottom_bar_max_height);
        if (!show) {
            height = 0;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(radioGroup, "translationY", height);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationIdle = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationIdle = true;
                // Runs the single queued request once the current slide ends; starting another
                // animator here sets animationIdle back to false through onAnimationStart.
                if (pendingAction != null) {
                    pendingAction.execute();
                    pendingAction = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }


    /**
     * Executes a queued request: the overlayEnabled check is made now, at run time, not when the
     * request was queued, and bottomBarState is not compared again before starting.
     */
    private void startSlideAnimation(boolean show, int bottomState) {
        if(show) {
            if(!overlayEnabled) {
                return;
            }
            showAnimator.start();
        } else {
            hideAnimator.start();
        }
        bottomBarState = bottomState;
    }

    /**
     * Writes the location manager's to-read inbox count into the given badge view.
     */
    public static void updateChatBadge(TextView view) {
        setBadgeCount(view, MscApplication.getLocationManager().getToReadInboxCount());
    }

    /**
     * Shows the count as text when above zero, e.g. 3 gives "3"; zero or a negative count hides
     * the view with GONE.
     */
    public static void setBadgeCount(TextView view, int totalUnreadCount) {
        if (totalUnreadCount > 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(String.valueOf(totalUnreadCount));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * One entry per bottom-bar button, bound by position in onViewCreated, so declaration order
     * must match the order of radioGroup's children.
     */
    public enum Section {
        HOME {
            @Override
            protected void onSelected(PostBookingMainFragment fragment) {
                try {
                    // Clears the whole child back stack; an IllegalStateException, such as one
                    // thrown after state is saved, is only logged.
                    FragmentUtils.popAll(fragment.getChildFragmentManager());
                    fragment.setSectionFragmentShown(false);
                } catch (IllegalStateException e) {
                    Logger2.debugWithTag("PostBookingMainFrag:", "IllegalStateException ->" + e.getLocalizedMessage());
                }
                fragment.setChatBadgeVisible(false);
            }
        },
        TIME {
            @Override
            protected void onSelected(PostBookingMainFragment fragment) {
                try {
                    // currentSection is not set by the handlers themselves but by
                    // syncSectionFromBackStack, so "already on this section" means a section
                    // provider last reported TIME.
                    if (fragment.currentSection == this && fragment.getChildFragmentManager().findFragmentByTag(THINGS_TO_DO_TAG) != null) {
                        // Flag 0 pops entries above the things-to-do entry but keeps that entry,
                        // returning the section to its first page.
                        fragment.getChildFragmentManager().popBackStack(THINGS_TO_DO_TAG, 0);
                    } else {
                        fragment.setSectionFragmentShown(true);
                        // animateBottomBar(false) returns the bar's translation to 0 if it was
                        // moved.
                        fragment.animateBottomBar(false);
                        fragment.showFragment(ThingsToDoFragment.newInstance(ThingsToDoFragment.PageType.THINGS_TO_DO), THINGS_TO_DO_TAG, false);
                    }
                } catch (IllegalStateException e) {
                    Logger2.debugWithTag("PostBookingMainFrag:", "IllegalStateException ->" + e.getLocalizedMessage());
                }
            }
        },
        TOOLKIT {
            @Override
            protected void onSelected(PostBookingMainFragment fragment) {
                try {
                    // A second tap while the toolkit is current and the main container holds a
                    // fragment pops the toolkit entry instead of adding another.
                    if (fragment.currentSection == this && fragment.getChildFragmentManager().findFragmentById(R.id.container) != null) {
                        fragment.closeToolkit();
                    } else {
                        // Disabling the overlay also animates the bar back to translation 0
                        // through setOverlayEnabled.
                        fragment.setOverlayEnabled(false);
                        // add rather than replace keeps the fragment already in the main container
                        // beneath the toolkit; the entry is named TOOLKIT_TAG so closeToolkit can
                        // pop it.
                        fragment.getChildFragmentManager().beginTransaction()
                                .setReorderingAllowed(false)
                                .add(R.id.container, ToolkitFragment.newInstance())
                                .addToBackStack(TOOLKIT_TAG)
                                .commit();
                    }
                    fragment.setChatBadgeVisible(false);
                } catch (IllegalStateException e) {
                    Logger2.debugWithTag("PostBookingMainFrag:", "IllegalStateException ->" + e.getLocalizedMessage());
                }
            }
        },
        COMPASS {
            @Override
            protected void onSelected(PostBookingMainFragment fragment) {
                try {
                    if (fragment.currentSection == this && fragment.getChildFragmentManager().findFragmentByTag(CRUISE_INFO_TAG) != null) {
                        fragment.getChildFragmentManager().popBackStack(CRUISE_INFO_TAG, 0);
                    } else {
                        fragment.setSectionFragmentShown(true);
                        fragment.animateBottomBar(false);
                        fragment.showFragment(ThingsToDoFragment.newInstance(ThingsToDoFragment.PageType.CRUISE_INFO), CRUISE_INFO_TAG, false);
                    }
                } catch (IllegalStateException e) {
                    Logger2.debugWithTag("PostBookingMainFrag:", "IllegalStateException ->" + e.getLocalizedMessage());
                }
            }
        },
        USER {
            @Override
            protected void onSelected(PostBookingMainFragment fragment) {
                try {
                    if (fragment.currentSection == this && fragment.getChildFragmentManager().findFragmentByTag(PROFILE_TAG) != null) {
                        // Uses the first ProfileMasterFragment among the child fragments and
                        // resets it to its default page instead of pushing a new one.
                        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
                            if (f instanceof ProfileMasterFragment) {
                                ProfileMasterFragment pmfragment = (ProfileMasterFragment) f;
                                pmfragment.showDefaultPage();
                                break;
                            }
                        }
                    } else {
                        fragment.setSectionFragmentShown(true);
                        fragment.animateBottomBar(false);
                        fragment.showFragment(ProfileMasterFragment.newInstance(), PROFILE_TAG, false);
                    }
                } catch (IllegalStateException e) {
                    Logger2.debugWithTag("PostBookingMainFrag:", "IllegalStateException ->" + e.getLocalizedMessage());
                } catch (Exception e) {
                    Logger2.debugWithTag("PostBookingMainFrag:", "Exception ->" + e.getLocalizedMessage());
                }
            }
        },
        /**
         * Has no action; taps on a button bound to it change nothing.
         */
        OTHER {
            @Override
            protected void onSelected(PostBookingMainFragment fragment) {
            }
        };

        /**
         * The clicked view is not used; only the section and host fragment matter.
         */
        private void onClickSection(PostBookingMainFragment fragment, View view) {
            onSelected(fragment);
        }

        protected abstract void onSelected(PostBookingMainFragment fragment);

        /**
         * The tag is what syncSectionFromBackStack and onViewCreated compare with currentSection
         * to set each button's activated state.
         */
        protected final void bind(final PostBookingMainFragment fragment, View view) {
            view.setTag(this);
            view.setOnClickListener(view1 -> onClickSection(fragment, view1));
        }
    }

    /**
     * Starts at HOME, so HOME's button is activated when the buttons are first bound.
     */
    private Section currentSection = Section.HOME;

    /**
     * Replaces whatever is in the overlay container and names the back-stack entry with tag, so a
     * later popBackStack(tag, ...) can find it.
     */
    public void showFragment(BaseFragment fragment, String tag) {
        getChildFragmentManager().beginTransaction()
                .setReorderingAllowed(false)
                .replace(R.id.container_overlay, fragment)
                .addToBackStack(tag)
                .commit();
    }

    public void closeToolkit() {
        try {
            // Inclusive pop removes the toolkit entry and everything above it; if no entry has
            // this name, nothing is popped.
            getChildFragmentManager().popBackStack(TOOLKIT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception ex) {
            Logger2.error("CLOSE TOOLKIT", ex);
        }
    }

    private void onChatClicked(View view) {
        ChatManager.startChatWithDefault(this);
    }

    /**
     * The same tag is used for the fragment and its back-stack entry so showChatMessage can find
     * it by tag later.
     */
    private void openChatSection(String botID) {
        ChatMasterFragment fragment = ChatMasterFragment.newInstance(botID);
        replaceFragmentWithTag(fragment, CHAT_SECTION_TAG, CHAT_SECTION_TAG);
    }

    private void showChatLoginError() {
        try {
            DialogHelper.createBuilder(getContext())
                    .setIcon(R.string.chat_login_failed)
                    .setCancelButton(null)
                    .showDialog();
        } catch (Exception ex) {
            Logger2.errorWithTag("PostBookingMainFragment", "Error: ", ex);
        }
    }

    /**
     * Reuses an existing notification overlay by asking it to show notifications; only when none
     * exists is a new one pushed.
     */
    private void showNotificationSection() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(NOTIFICATION_TAG);
        if (fragment == null) {
            replaceFragmentWithTag(NotificationOverlayFragment.newInstance(), NOTIFICATION_TAG, NOTIFICATION_TAG);
        } else if (fragment instanceof NotificationOverlayFragment) {
            ((NotificationOverlayFragment) fragment).showNotifications();
        }
    }

    private void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * chatBadge may be absent from the layout, in which case this does nothing.
     */
    private void setChatBadgeVisible(boolean visible) {
        if (chatBadge == null) {
            return;
        }
        chatBadge.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    /**
     * Factory method to create a new instance of this Fragment.
     *
     * @return A new instance of fragment PostBookingMainFragment.
     */
    public static PostBookingMainFragment newInstance() {
        return new PostBookingMainFragment();
    }

    /**
     * Uses the same inbox count as the chat badge helper.
     */
    public static void updateNotificationBadge(BaseFragment fragment) {
        updateNotificationBadge(fragment, MscApplication.getLocationManager().getToReadInboxCount());
    }

    /**
     * Does nothing unless notifications are enabled in the configuration, or when no host is found
     * or the host is not attached.
     */
    public static void updateNotificationBadge(BaseFragment fragment, int unreadCount) {

        boolean notificationActive = MscApplication.getConfiguration().isNotificationAbilitate();

        if (notificationActive) {

            PostBookingMainFragment mainFragment = FragmentHelper.findToolkitHost(fragment);
            if (mainFragment != null && mainFragment.isAdded()) {
                mainFragment.setNotificationBadgeCount(unreadCount);
            }
        }
    }

    /**
     * Created once per instance as method references bound to this, and shared by each button and
     * its unread view.
     */
    private final View.OnClickListener onChatClick = this::onChatClicked;

    private final View.OnClickListener onNotificationsClick = this::onNotificationsClicked;
    private boolean animationIdle = true;
    // 1 while the bottom bar is in its resting position, 0 after it has been slid away
    private int bottomBarState = 1;
    /**
     * Holds one deferred slide; a new request made while a slide runs overwrites the previous one,
     * so only the latest is executed.
     */
    private PendingAction pendingAction = null;

    public interface PendingAction {
        void execute();
    }


    private void onNotificationsClicked(View view) {
        openNotifications();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {

        return inflater.inflate(R.layout.fragment_postbooking_main, container, false);
    }

    /**
     * Triggers the first button's click handler, which is HOME when the layout has at least one
     * child bound in onViewCreated.
     */
    public void clickFirstChild() {
        if (radioGroup != null) {
            if (radioGroup.getChildCount() > 0) {
                radioGroup.getChildAt(0).callOnClick();
            }
        }
    }

    /**
     * true starts showAnimator (translation to the bar's max height) and records state 0; false
     * starts hideAnimator (translation 0) and records state 1. Example: state 1,
     * animateBottomBar(true) starts showAnimator and sets 0; calling animateBottomBar(false)
     * before it ends queues startSlideAnimation(false, 1), which runs on end and sets state back
     * to 1.
     */
    public void animateBottomBar(boolean show) {
        int state = show ? 0 : 1;
        if (state != bottomBarState) {
            if(animationIdle) {
                if(show) {
                    // When the overlay is disabled the request is dropped without updating
                    // bottomBarState.
                    if(!overlayEnabled) {
                        return;
                    }
                    showAnimator.start();
                } else {
                    hideAnimator.start();
                }
                bottomBarState = state;
            }  else {
                pendingAction = () -> startSlideAnimation(show, state);
            }
        }
    }

    /**
     * Disabling also resets the bar to translation 0; enabling only allows later showAnimator
     * runs.
     */
    public void setOverlayEnabled(boolean isOverlayEnabled) {
        this.overlayEnabled = isOverlayEnabled;
        if(!this.overlayEnabled) {
            this.animateBottomBar(false);
        }
    }

    /**
     * Hides the bar while an overlay is shown and zeroes the container's bottom margin to match.
     */
    public void setRadioGroupVisible(boolean isOverlayShown) {
        radioGroup.setVisibility(isOverlayShown ? View.GONE : View.VISIBLE);
        setContainerBottomMargin(isOverlayShown);
    }

    /**
     * Margin is 0 with an overlay, else the bar height; the layout params object is changed in
     * place and the top margin is kept.
     */
    public void setContainerBottomMargin(boolean isOverlayShown) {
        int bottomPadding = isOverlayShown ? 0 : MscApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.post_booking_bottom_bar_height);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        marginLayoutParams.setMargins(0, marginLayoutParams.topMargin, 0, bottomPadding);
    }

    public void setHeaderVisible(boolean isOverlayShown) {
        if (header != null) {
            header.setVisibility(isOverlayShown ? View.GONE : View.VISIBLE);
            setContainerTopMargin(isOverlayShown);
        }
    }

    /**
     * Margin is 0 with an overlay, else spacing_xxlarge; the bottom margin is kept.
     */
    public void setContainerTopMargin(boolean isOverlayShown) {
        int topPadding = isOverlayShown ? 0 : MscApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.spacing_xxlarge);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        marginLayoutParams.setMargins(0, topPadding, 0, marginLayoutParams.bottomMargin);
    }


    public boolean isRadioGroupVisible() {
        return radioGroup != null && radioGroup.getVisibility() == View.VISIBLE;
    }

    public boolean isChatVisible() {
        return chatButton != null && chatButton.getVisibility() == View.VISIBLE;
    }

    public boolean isHeaderVisible() {
        return header != null && header.getVisibility() == View.VISIBLE;
    }

    public boolean isNotificationsVisible() {
        return notificationsButton != null && notificationsButton.getVisibility() == View.VISIBLE;
    }

    public boolean isSectionFragmentShown() {
        return sectionFragmentShown;
    }

    public void setSectionFragmentShown(boolean sectionFragmentShown) {
        this.sectionFragmentShown = sectionFragmentShown;
    }

    /**
     * Reports whether a top margin above zero is currently set, as done by
     * setContainerTopMargin(false).
     */
    public boolean isContainerTopMarginSet() {
        return container != null && ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin > 0;
    }


    /**
     * The button is shown only when both the caller and the configuration allow chat; the badge is
     * refreshed with isOpeningChat true so it updates even if the button stays hidden.
     */
    public void setChatVisible(boolean visible) {
        if (chatButton == null) {
            return;
        }
        chatButton.setVisibility(visible && MscApplication.getConfiguration().isChatActive() ? View.VISIBLE : View.GONE);
        if (visible) {
            updateChatBadgeState(true);
        } else {
            chatUnreadView.setVisibility(View.GONE);
        }
    }

    public void openChatInfo() {
        closeToolkit();
        showFragment(ChatErrorMessageFragment.newInstance(), CHAT_INFO_TAG);
    }

    /**
     * If no chat section exists, ChatManager runs the task and opens it on success or shows the
     * login error dialog on failure; an existing one is filtered to the bot instead.
     */
    private void showChatMessage(String botId) {
        try {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(CHAT_SECTION_TAG);
            if (fragment == null) {
                ChatManager.runChatTask(() -> openChatSection(botId), this::showChatLoginError, this);
            } else if (fragment instanceof ChatMasterFragment) {
                ChatMasterFragment masterFragment = (ChatMasterFragment) fragment;
                masterFragment.filterSearch(botId);
            }
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
    }

    /**
     * Closes the toolkit and any chat info or chat home entry first, then runs the lookup 250 ms
     * later on the header's queue, since popBackStack is asynchronous and the pops are still
     * pending when this returns.
     */
    public void showChatSection(String botId) {
        try {
            closeToolkit();
            getChildFragmentManager().popBackStack(CHAT_INFO_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            header.postDelayed(() -> showChatMessage(botId), 250);
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
    }

    /**
     * Shares CHAT_INFO_TAG with openChatInfo, so showChatSection's inclusive pop removes either
     * screen.
     */
    public void openChatHome() {
        closeToolkit();
        refreshChatBadge();
        showFragment(ChatFragment.newInstance(), CHAT_INFO_TAG);
    }

    /**
     * Uses super.pushRootFragment, so the child back stack is not cleared first as the override
     * here would do.
     */
    public void openDefaultSection() {
        if (MscApplication.getImageLoader().shouldShowTutorial()) {
            super.pushRootFragment(HomeFragment.newInstance());
        } else {
            openStrategyHome();
        }
    }

    /**
     * Always refreshes the chat badge; thread added or updated events stop here when the thread
     * has a value under XMPPMUCManager.f or its last message is read, and removal events stop
     * without changing the bottom badge.
     */
    @Override
    public void onMessageEvent(NetworkEvent event) {
        refreshChatBadge();
        boolean isMUCMessage = false;
        switch (event.type) {
            case ThreadAdded:
            case ThreadLastMessageUpdated:
                co.weldania.core.dao.Thread thread = event.thread;
                if (thread != null) {
                    // Reads the last message through event.thread, the same object as thread, so
                    // it is reached only when thread is not null.
                    isMUCMessage = (thread.metaValueForKey(XMPPMUCManager.f) != null) || event.thread.lastMessage().isRead();
                }
                if (isMUCMessage) {
                    return;
                }
                break;
            case ThreadRemoved:
            case MessageRemoved:
                return;
            default:
                break;
        }

        // The chat badge is not shown on the home and toolkit sections
        setChatBadgeVisible(currentSection != Section.HOME && currentSection != Section.TOOLKIT);
    }

    /**
     * The toolkit pop is queued before this add, so any earlier toolkit entry is removed before
     * the new fragment is added to the main container.
     */
    public void openToolkit() {
        closeToolkit();
        getChildFragmentManager().beginTransaction()
                .add(R.id.container, AldaTroMessageFragment.newInstance())
                .addToBackStack(TOOLKIT_TAG)
                .commit();
    }

    public void openStrategyHome() {
        // After the tutorial, the same home the hub opens when none is due.
        super.pushRootFragment(MscApplication.getConfiguration().getStrategy().hasMainFragment()
                ? MainFragments.createMainFragment() : MscApplication.getConfiguration().getStrategy().getHomeFragment());
    }

    /**
     * With a bottom badge requested, the badge is shown only if the notification asks for it and
     * the current section is neither HOME nor TOOLKIT; otherwise it is hidden.
     */
    public void showNotification(MscNotification notification) {
        if (notificationLayout == null) {
            return;
        }
        notificationLayout.showNotification(this, notification);
        if (notification.isShowBottomBadge()) {
            setChatBadgeVisible(notification.isShowBadge() && currentSection != Section.HOME && currentSection != Section.TOOLKIT);
        }
    }

    /**
     * Unlike the super call, clears the whole child back stack before replacing the root, so
     * earlier sections and overlays are dropped.
     */
    @Override
    public void pushRootFragment(Fragment fragment, Bundle... args) {
        FragmentUtils.popAll(getChildFragmentManager());
        this.replaceFragmentWithoutTag(fragment, args);
    }

    /**
     * Does nothing when notifications are disabled; the 250 ms delay lets the queued toolkit pop
     * run before the overlay is looked up.
     */
    public void openNotifications() {
        if (MscApplication.getConfiguration().isNotificationAbilitate()) {
            closeToolkit();
            header.postDelayed(this::showNotificationSection, 250);
        }
    }

    /**
     * Like setChatVisible, the button needs both the caller's flag and the configuration; the
     * badge then shows only while the button is visible.
     */
    public void setNotificationsVisible(boolean visible) {
        if (notificationsButton == null) {
            return;
        }
        notificationsButton.setVisibility(visible && MscApplication.getConfiguration().isNotificationAbilitate() ? View.VISIBLE : View.GONE);
        if (visible) {
            updateNotificationBadge();
        } else {
            notificationsUnreadView.setVisibility(View.GONE);
        }
    }

    /**
     * Posting to the progress bar's queue runs the change on the UI thread after the current work,
     * and this null check guards setProgressVisible, which has none.
     */
    public void setProgressVisibleDelayed(boolean visible) {
        if (progressBar == null) {
            return;
        }
        progressBar.post(() -> setProgressVisible(visible));
    }

    /**
     * Runs after the base class handles the change so the highlighted button follows the fragment
     * now on top.
     */
    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        syncSectionFromBackStack();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes false, which shows the header while started.
        setHeaderVisible(false);
        ChatManager.addListenerJ(this, MAIN_FRAGMENT_TAG);
    }

    /**
     * Unregisters before the base stop so no chat event reaches this fragment after it stops.
     */
    @Override
    public void onStop() {
        setHeaderVisible(false);
        ChatManager.removeListenerJ(MAIN_FRAGMENT_TAG);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        radioGroup = (ViewGroup) view.findViewById(R.id.radio_group);
        container = view.findViewById(R.id.container);
        header = view.findViewById(R.id.header);
        progressBar = view.findViewById(R.id.progressBar);
        chatButton = view.findViewById(R.id.msc_chat);
        notificationsButton = view.findViewById(R.id.msc_notifications);
        notificationsUnreadView = view.findViewById(R.id.msc_notifications_unread);
        chatUnreadView = view.findViewById(R.id.chat_message_unread);
        chatBadge = view.findViewById(R.id.chat_bottom_badge);
        notificationLayout = view.findViewById(R.id.notification_layout);

        if (chatButton != null) {
            chatButton.setOnClickListener(onChatClick);
            chatUnreadView.setOnClickListener(onChatClick);
        }

        if (notificationsButton != null) {
            notificationsButton.setOnClickListener(onNotificationsClick);
            notificationsUnreadView.setOnClickListener(onNotificationsClick);
        }

        // Binds section i to child i; a missing child is skipped, and each child is activated only
        // if its section is currentSection.
        for (int i = 0; i < Section.values().length; i++) {
            View child = radioGroup.getChildAt(i);
            if (child != null) {
                Section.values()[i].bind(this, child);
                child.setActivated(child.getTag() == currentSection);
            }
        }

        // Created after radioGroup is found, since each animator targets it.
        hideAnimator = createSlideAnimator(false);
        showAnimator = createSlideAnimator(true);

        // The logged account is read without a null check; the event is tracked only for an
        // account with an identity and no guardianAngel.
        LoggedAccount account = MscApplication.getLoggedAccount();
        if (account.guardianAngel == null && account.identity != null) {
            MscApplication.trackPiwikEvent(account.identity.getPassengerId());
        }

        // Chooses the first root fragment: the strategy's main fragment if it has one, else the
        // tutorial or strategy home from openDefaultSection.
        if (MscApplication.getConfiguration().getStrategy().hasMainFragment()) {
            super.pushRootFragment(MainFragments.createMainFragment());
        } else {
            openDefaultSection();
        }
    }

    public void refreshChatBadge() {
        updateChatBadgeState(false);
    }

    /**
     * Returns early without a badge view or with chat disabled; otherwise the unread count is
     * shown when opening chat or when the chat button is visible, and hidden in any other case.
     */
    public void updateChatBadgeState(boolean isOpeningChat) {
        if (chatUnreadView == null || !MscApplication.getConfiguration().isChatActive()) {
            return;
        }

        if (isOpeningChat || isChatVisible()) {
            ChatManager.updateUnreadBadge(chatUnreadView);
        } else {
            chatUnreadView.setVisibility(View.GONE);
        }
    }

    public void updateNotificationBadge() {
        setNotificationBadgeCount(MscApplication.getLocationManager().getToReadInboxCount());
    }

    /**
     * Hides the badge unless the notifications button is visible and notifications are enabled;
     * otherwise setBadgeCount hides it at zero.
     */
    public void setNotificationBadgeCount(int unreadCount) {
        if (notificationsUnreadView == null) {
            return;
        }

        if (isNotificationsVisible() && MscApplication.getConfiguration().isNotificationAbilitate()) {
            setBadgeCount(notificationsUnreadView, unreadCount);
        } else {
            notificationsUnreadView.setVisibility(View.GONE);
        }
    }


    /**
     * Takes the section from the provider FragmentHelper finds; with no provider or a null
     * section, currentSection and the buttons are left unchanged.
     */
    public void syncSectionFromBackStack() {
        SectionProvider sectionProvider = FragmentHelper.findSectionProvider(this);
        if (sectionProvider == null || sectionProvider.getSection() == null) {
            return;
        }
        currentSection = sectionProvider.getSection();
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View radio = radioGroup.getChildAt(i);
            radio.setActivated(radio.getTag() == currentSection);
        }
        // A full-screen new home page removes the container's bottom margin so content extends
        // under the bar.
        if (currentSection == Section.HOME && MscApplication.getConfiguration().isNewHomePage() && MscApplication.getConfiguration().getStrategy().isFullScreenHome()) {
            setContainerBottomMargin(true);
        }
    }

    /**
     * Implemented by fragments that tell this host which bottom-bar section they belong to.
     */
    public interface SectionProvider {

        Section getSection();
    }
}
