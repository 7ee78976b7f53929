/*
 * Static helpers that let a nested fragment reach the container fragment that owns the screen
 * chrome, and pass UI requests on to it. Many methods walk up the getParentFragment chain to the
 * nearest PostBookingMainFragment, BaseMasterFragment, ChatMasterFragment, CrewFragment or
 * callback interface, then call one method on it. When no such ancestor exists, these calls
 * usually do nothing or return false or null. Other helpers do the following: register back-press
 * callbacks tied to a fragment's view lifecycle, search child-fragment trees depth-first for a
 * visible section provider, pick a navigation routine by the parent's type, and broadcast a
 * launcher badge count.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;

import app.base.BaseContainerFragment;
import app.chat.ui.ChatMasterFragment;
import app.common.BaseFragment;
import app.fragment.BaseMasterFragment;
import app.fragment.StateCallback;
import app.crew.GuestContainerFragment;
import app.aldatro.AldaTroMapFragment;
import app.main.BaseMainActivity;
import app.notification.NotificationCenter;
import app.passcode.KidsPassCodeFragment;
import app.postbooking.PostBookingMainFragment;
import app.widget.FocusFrameLayout;

import co.weldania.core.dao.Thread;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.crewFragment.LanguageSelectionFragment;
import com.accenture.msc.model.notifications.MscNotification;
import com.msccruises.mscforme.R;

import java.util.List;

import zalreria.ToolkitFragment;

/**
 * Extends FragmentUtils so that inherited statics such as requestFocusOnUiThread and
 * navigateSimpleSafely sit beside these helpers. It declares no fields of its own, so each method
 * works only on the fragments passed in.
 */
public class FragmentHelper extends FragmentUtils {

    /**
     * Returns the fragment itself when it is a PostBookingMainFragment, otherwise the nearest such
     * ancestor. It returns null for a null argument or when the chain ends without a match. Most
     * toolkit-facing helpers below start from this lookup.
     */
    public static PostBookingMainFragment findToolkitHost(Fragment fragment) {
        if (fragment == null) {
            return null;
        } else if (fragment instanceof PostBookingMainFragment) {
            return (PostBookingMainFragment) fragment;
        } else {
            Fragment parent = fragment.getParentFragment();
            while (parent != null) {
                if (parent instanceof PostBookingMainFragment) {
                    return (PostBookingMainFragment) parent;
                }
                parent = parent.getParentFragment();
            }
            return null;
        }
    }

    /**
     * Delegates to popParentFragment, so the pop happens one level above base, not at base itself.
     */
    public static void popToParent(BaseFragment base) {
        popParentFragment(base);
    }

    /**
     * Works one level above goBack. With C inside B inside A, popParentFragment(C) calls
     * goBack(B), which pops the top entry of A's child back stack. Nothing happens when fragment
     * is null or its parent is missing or is not a BaseFragment.
     */
    public static void popParentFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof BaseFragment) {
            goBack((BaseFragment) parent);
        }
    }

    /**
     * Maps the TOOLKIT section to null, so callers get a section only when a non-toolkit section
     * is active. Null is also returned when there is no host or no visible provider.
     */
    @Nullable
    public static PostBookingMainFragment.Section getToolkitMode(Fragment fragment) {
        PostBookingMainFragment.Section section = getCurrentMode(findToolkitHost(fragment));
        // Calling equals on the constant keeps a null section from throwing. A null section then
        // falls to the else branch and is returned as is.
        if (PostBookingMainFragment.Section.TOOLKIT.equals(section)) {
            return null;
        } else {
            return section;
        }
    }

    /**
     * The callback belongs to the fragment's view lifecycle, so the dispatcher drops it when the
     * view is destroyed. It must be registered while the view exists, because
     * getViewLifecycleOwner throws otherwise, and requireActivity throws if the fragment is
     * detached.
     */
    public static void registerBackHandler(final Fragment fragment) {
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                Logger2.warnWithTag("FragmentHelper", "handleOnBackPressed [" + fragment + "]");
                // Only a BaseMainActivity can block the pop through canNavigateBack; any other
                // activity lets it proceed.
                boolean canGoBack = fragment.getActivity() instanceof BaseMainActivity
                        ? ((BaseMainActivity) fragment.getActivity()).canNavigateBack()
                        : true;
                if (canGoBack) {
                    // The callback stays enabled and consumes the event, so the activity's default
                    // back behaviour does not run while it is registered, even when the pop is
                    // blocked. This pops the Navigation component stack found from the fragment's
                    // view.
                    Navigation.findNavController(fragment.requireView()).popBackStack();
                }
            }
        };

        fragment.requireActivity().getOnBackPressedDispatcher().addCallback(fragment.getViewLifecycleOwner(),
                callback);
    }

    /**
     * Registered the same way as registerBackHandler but with no blocking check. Back pops the
     * parent FragmentManager's stack instead of a NavController.
     */
    public static void registerBackPopHandler(final Fragment fragment) {
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                fragment.getParentFragmentManager().popBackStack();
            }
        };

        fragment.requireActivity().getOnBackPressedDispatcher().addCallback(fragment.getViewLifecycleOwner(),
                callback);
    }

    /**
     * The notification goes to the toolkit host only when NotificationCenter reports notifications
     * enabled for this context. Without a host it is dropped without any message.
     */
    public static void showNotification(Fragment f, MscNotification notification) {
        //check if user disabled notifications
        boolean state = NotificationCenter.areNotificationsEnabled(f.getContext());

        Logger2.warnWithTag("NotificationCenter", "isNotificationChannelEnabled: " + state);

        //show notification if notifications and channel are enabled
        if (state) {
            PostBookingMainFragment host = findToolkitHost(f);
            if (host != null) {
                host.showNotification(notification);
            }
        }
    }

    /**
     * With a parent, this pops the parent's child back stack and then refocuses the parent on the
     * UI thread. A fragment with no parent goes to popBackStackSafely instead, which works on the
     * fragment's own child manager.
     */
    public static void goBack(BaseFragment baseFragment) {
        Fragment parent = baseFragment.getParentFragment();
        if (parent != null) {
            parent.getChildFragmentManager().popBackStack();
            FragmentUtils.requestFocusOnUiThread(parent);
        } else {
            popBackStackSafely(baseFragment);
        }
    }

    /**
     * When no launcher activity of this package is found, it returns before the broadcast.
     * NotificationCenter.setCounter is then also skipped, so the stored count keeps its old value.
     */
    public static void updateBadgeCount(Context context, int count) {
        String launcherClassName = getLauncherActivityName(context);

        // without a launcher class name the badge count can not be updated
        if (launcherClassName == null) {
            return;
        }

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        // The broadcast is implicit and names no receiver. The package and launcher class extras
        // let a receiver tell which icon the count belongs to.
        context.sendBroadcast(intent);

        //set counter
        NotificationCenter.setCounter(count);
    }

    /**
     * Delegates to the recursive search under fragment. It returns null for a null fragment, or
     * when no visible provider with a non-null section exists.
     */
    @Nullable
    public static PostBookingMainFragment.Section getCurrentMode(Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        PostBookingMainFragment.SectionProvider provider = findSectionProvider(fragment);
        return provider != null ? provider.getSection() : null;
    }

    /**
     * host must be non-null because its child manager is read directly. Only fragments below host
     * are searched, never host itself.
     */
    @Nullable
    public static PostBookingMainFragment.SectionProvider findSectionProvider(Fragment host) {
        List<Fragment> fragments = host.getChildFragmentManager().getFragments();
        return findVisibleToolkit(fragments);
    }

    /**
     * Opens the toolkit host's notifications; outside a toolkit host nothing happens.
     */
    public static void showLoader(Fragment fragment) {
        PostBookingMainFragment host = findToolkitHost(fragment);
        if (host != null) {
            host.openNotifications();
        }
    }

    /**
     * Switches the toolkit host to its default section.
     */
    public static void showProgress(Fragment f) {
        PostBookingMainFragment host = findToolkitHost(f);
        if (host != null) {
            host.openDefaultSection();
        }
    }

    /**
     * The title goes to the host's showChatSection; clearTitle passes null through this path.
     */
    public static void setTitle(Fragment f, String title) {
        PostBookingMainFragment host = findToolkitHost(f);
        if (host != null) {
            host.showChatSection(title);
        }
    }

    // a visible TOOLKIT provider wins over the first visible provider found
    public static PostBookingMainFragment.SectionProvider findVisibleToolkit(List<Fragment> fragmentList) {
        // Within one list, a non-null result from a fragment's subtree overwrites provider. A
        // fragment's own match is stored only while provider is still null, unless its section is
        // TOOLKIT, which returns at once. Example: [A visible with a non-TOOLKIT section, B
        // visible with TOOLKIT] gives B. [A visible with a non-TOOLKIT section, B whose child C is
        // a visible provider] gives C. A TOOLKIT match that comes while provider is null is only
        // stored, so a later sibling's subtree can still replace it.
        PostBookingMainFragment.SectionProvider provider = null;
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (Fragment f : fragmentList) {
                if (f != null) {
                    List<Fragment> innerList = f.getChildFragmentManager().getFragments();
                    // A non-null recursive result replaces whatever earlier siblings produced.
                    if (!innerList.isEmpty()) {
                        PostBookingMainFragment.SectionProvider inner = findVisibleToolkit(innerList);
                        if (inner != null) {
                            provider = inner;
                        }
                    }

                    // A provider whose getSection returns null never counts, even when visible.
                    if (f.isVisible() && f instanceof PostBookingMainFragment.SectionProvider) {
                        PostBookingMainFragment.SectionProvider found = (PostBookingMainFragment.SectionProvider) f;
                        if (found.getSection() != null) {
                            if (provider == null) {
                                provider = found;
                            } else if (found.getSection().equals(PostBookingMainFragment.Section.TOOLKIT)) {
                                return found;
                            }

                        }
                    }
                }
            }
        }

        return provider;
    }

    /**
     * Tells the toolkit host to open its toolkit section.
     */
    public static void dismissProgress(BaseFragment fragment) {
        PostBookingMainFragment host = findToolkitHost(fragment);
        if (host != null) {
            host.openToolkit();
        }
    }

    /**
     * Tells the toolkit host to open its chat home.
     */
    public static void hideLoader(Fragment fragment) {
        PostBookingMainFragment host = findToolkitHost(fragment);
        if (host != null) {
            host.openChatHome();
        }
    }

    /**
     * Tells the toolkit host to open its strategy home.
     */
    public static void hideFooter(BaseFragment baseFragment) {
        PostBookingMainFragment host = findToolkitHost(baseFragment);
        if (host != null) {
            host.openStrategyHome();
        }
    }

    public static void clearTitle(Fragment fragment) {
        setTitle(fragment, null);
    }

    public static void showChatAfterLogin(Fragment fragment) {
        clearTitle(fragment);
    }

    /**
     * Tells the toolkit host to open its chat info.
     */
    public static void hideProgress(Fragment f) {
        PostBookingMainFragment host = findToolkitHost(f);
        if (host != null) {
            host.openChatInfo();
        }
    }

    /**
     * The flag is passed straight to the host's setChatVisible.
     */
    public static void setBusy(boolean animateBusy, BaseFragment fragment) {
        PostBookingMainFragment host = findToolkitHost(fragment);
        if (host != null) {
            host.setChatVisible(animateBusy);
        }
    }

    /**
     * ToolkitFragment parents use navigateSimpleSafely. Every other parent, null included since
     * instanceof is false for null, goes to navigateWithResultSimple.
     */
    public static void startFragment(Fragment parent, Fragment target, Bundle... withArgs) {
        if (parent instanceof ToolkitFragment) {
            FragmentUtils.navigateSimpleSafely(parent, target, withArgs);
        } else {
            FragmentUtils.navigateWithResultSimple(parent, target, withArgs);
        }
    }

    /**
     * A PostBookingMainFragment parent shows target itself, without the withArgs bundles.
     * BackPressable parents use the safe simple navigation, and all others use
     * navigateWithResultSimple.
     */
    public static void openChild(Fragment parent, Fragment target, Bundle... withArgs) {
        if (parent instanceof PostBookingMainFragment) {
            ((PostBookingMainFragment) parent).showFragment(target);
        } else if (parent instanceof FragmentUtils.BackPressable) {
            FragmentUtils.navigateSimpleSafely(parent, target, withArgs);
        } else {
            FragmentUtils.navigateWithResultSimple(parent, target, withArgs);
        }
    }

    /**
     * Sets the title on the nearest BaseMasterFragment ancestor, not on baseFragment itself.
     */
    public static void setSubtitle(String title, BaseFragment baseFragment) {
        BaseMasterFragment host = findListHost(baseFragment);
        if (host != null) {
            host.setTitle(title);
        }
    }

    /**
     * Prefers the nearest BaseMasterFragment ancestor: it updates that host's header and sets the
     * title colour to one fixed colour resource. Only when there is no such ancestor does visible
     * drive the toolkit host's bottom bar. In that case the buttons and title are ignored.
     */
    public static void showHeader(boolean visible,
                                  @Nullable BaseMasterFragment.HeaderButton primaryButton,
                                  @Nullable BaseMasterFragment.HeaderButton secondaryButton,
                                  @Nullable String title,
                                  BaseFragment baseFragment) {
        BaseMasterFragment host = findListHost(baseFragment);
        if (host != null) {
            host.updateHeader(visible, primaryButton, secondaryButton, title);
            host.setTitleColor(R.color.msc_blue);
        } else {
            animateBottomBar(visible, baseFragment);
        }
    }

    /**
     * Works like showHeader, but the caller chooses the title colour resource.
     */
    public static void showHeaderWithColor(boolean visible,
                                           @Nullable BaseMasterFragment.HeaderButton primaryButton,
                                           @Nullable BaseMasterFragment.HeaderButton secondaryButton,
                                           @Nullable String title,
                                           BaseFragment baseFragment,
                                           @ColorRes int colorId) {
        BaseMasterFragment host = findListHost(baseFragment);
        if (host != null) {
            host.updateHeader(visible, primaryButton, secondaryButton, title);
            host.setTitleColor(colorId);
        } else {
            animateBottomBar(visible, baseFragment);
        }
    }

    /**
     * Alias for showHeader with the same arguments.
     */
    public static void configureToolbar(boolean visible,
                                        @Nullable BaseMasterFragment.HeaderButton primaryButton,
                                        @Nullable BaseMasterFragment.HeaderButton secondaryButton,
                                        @Nullable String title,
                                        BaseFragment baseFragment) {
        showHeader(visible, primaryButton, secondaryButton, title, baseFragment);
    }

    /**
     * Alias for showHeaderWithColor.
     */
    public static void configureToolbarWithColor(boolean visible,
                                                 @Nullable BaseMasterFragment.HeaderButton primaryButton,
                                                 @Nullable BaseMasterFragment.HeaderButton secondaryButton,
                                                 @Nullable String title,
                                                 BaseFragment baseFragment,
                                                 @ColorRes int colorId) {
        showHeaderWithColor(visible, primaryButton, secondaryButton, title, baseFragment, colorId);
    }

    /**
     * The toolkit host takes precedence. When one exists, a list host is not touched even if
     * present, and progress uses the host's delayed variant.
     */
    public static void setVisibleState(BaseFragment baseFragment, boolean flag) {
        if (baseFragment == null) {
            return;
        }

        PostBookingMainFragment host = findToolkitHost(baseFragment);
        if (host != null) {
            host.setProgressVisibleDelayed(flag);
        } else {
            BaseMasterFragment listHost = findListHost(baseFragment);
            if (listHost != null) {
                listHost.setProgressVisible(flag);
            }
        }
    }

    /**
     * Only the direct parent is checked for BaseContainerFragment. Otherwise the handler becomes
     * the back guard of a BaseMainActivity. If neither matches, the callback is not registered
     * anywhere.
     */
    public static void registerCallback(BaseFragment fragment, FocusFrameLayout.BackHandler callback) {
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof BaseContainerFragment) {
            ((BaseContainerFragment) parent).propagateListener(callback);
        } else {
            FragmentActivity activity = fragment.getActivity();
            if (activity instanceof BaseMainActivity) {
                ((BaseMainActivity) activity).setBackGuard(callback);
            }
        }
    }

    /**
     * Each openScreen and openThreadScreen overload ends in openScreenFull, filling the header
     * pieces it omits with null.
     */
    public static void openScreen(BaseFragment hostFragment, boolean showMenu, String title) {
        openScreenWithCallback(hostFragment, showMenu, title, null);
    }

    public static void openScreenWithCallback(BaseFragment hostFragment, boolean showMenu, String
            title, ChatMasterFragment.HeaderMode headerMode) {
        openScreenFull(hostFragment, showMenu, title, headerMode, null, null);
    }

    public static void openScreenWithListener(BaseFragment hostFragment,
                                              boolean showMenu,
                                              String title,
                                              ChatMasterFragment.HeaderMode headerMode,
                                              View.OnClickListener listener) {
        openScreenFull(hostFragment, showMenu, title, headerMode, null, listener);
    }

    public static void openThreadScreen(BaseFragment f, boolean menuVisible, String title, ChatMasterFragment
            .HeaderMode headerMode, Thread pvtThread) {
        openScreenFull(f, menuVisible, title, headerMode, pvtThread, null);
    }

    public static void openThreadScreenWithListener(BaseFragment f,
                                                    boolean menuVisible,
                                                    ChatMasterFragment.HeaderMode headerMode,
                                                    Thread pvtThread,
                                                    View.OnClickListener listener) {
        openScreenFull(f, menuVisible, null, headerMode, pvtThread, listener);
    }

    public static void openThreadScreenNoTitle(BaseFragment f, boolean menuVisible, ChatMasterFragment
            .HeaderMode headerMode, Thread pvtThread) {
        // Passes a null title through openThreadScreen to openScreenFull.
        openThreadScreen(f, menuVisible, null, headerMode, pvtThread);
    }

    /**
     * Returns the class name of the first launcher activity returned whose package matches this
     * app's, comparing without case. It returns null when this package exposes no launcher entry.
     */
    public static String getLauncherActivityName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, 0);
        String packageName = context.getPackageName();

        for (ResolveInfo info : appList) {
            if (info.activityInfo.applicationInfo.packageName.equalsIgnoreCase(packageName)) {
                return info.activityInfo.name;
            }
        }

        return null;
    }

    /**
     * Asks the toolkit host to resync its selected section from its back stack.
     */
    public static void refreshHost(BaseFragment host) {
        PostBookingMainFragment tool = findToolkitHost(host);
        if (tool != null) {
            tool.syncSectionFromBackStack();
        }
    }

    /**
     * The search starts at the parent, so the fragment itself is never returned. baseFragment must
     * be non-null. The same applies to findParentFlow.
     */
    public static BaseMasterFragment findListHost(BaseFragment baseFragment) {
        Fragment current = baseFragment;
        while ((current = current.getParentFragment()) != null) {
            if (current instanceof BaseMasterFragment) {
                return (BaseMasterFragment) current;
            }
        }

        return null;
    }

    public static GuestContainerFragment findParentFlow(BaseFragment baseFragment) {
        Fragment current = baseFragment;
        while ((current = current.getParentFragment()) != null) {
            if (current instanceof GuestContainerFragment) {
                return (GuestContainerFragment) current;
            }
        }

        return null;
    }

    /**
     * Unlike findListHost, this checks baseFragment itself first, so a fragment that implements
     * StateCallback handles its own calls. baseFragment must be non-null, or the parent walk
     * throws.
     */
    public static StateCallback findFormHost(BaseFragment baseFragment) {
        Fragment current = baseFragment;
        if (baseFragment instanceof StateCallback) {
            return (StateCallback) baseFragment;
        }

        while ((current = current.getParentFragment()) != null) {
            if (current instanceof StateCallback) {
                return (StateCallback) current;
            }
        }

        return null;
    }

    /**
     * Follows the same pattern as findFormHost: baseFragment itself counts, then its ancestors,
     * and it must be non-null.
     */
    public static CrewFragment.SectionHolder findCrewDetailHost(BaseFragment baseFragment) {
        Fragment current = baseFragment;
        if (baseFragment instanceof CrewFragment.SectionHolder) {
            return (CrewFragment.SectionHolder) baseFragment;
        }

        while ((current = current.getParentFragment()) != null) {
            if (current instanceof CrewFragment.SectionHolder) {
                return (CrewFragment.SectionHolder) current;
            }
        }

        return null;
    }

    /**
     * Finds the nearest ChatMasterFragment, hostFragment itself included. It updates that host's
     * header with title, mode, thread and listener, then sets its menu visibility. With no host,
     * nothing changes.
     */
    public static void openScreenFull(BaseFragment hostFragment,
                                      boolean showMenu,
                                      String title,
                                      ChatMasterFragment.HeaderMode headerMode,
                                      Thread pvtThread,
                                      View.OnClickListener listener) {
        ChatMasterFragment host = findHostFragment(hostFragment);
        if (host != null) {
            host.updateHeader(title, headerMode, pvtThread, listener);
            host.setMenuVisible(showMenu);
        }
    }

    /**
     * Inverts the flag, so a non-interactive fragment hides the chat host's header.
     */
    public static void setNonInteractive(BaseFragment fragment, boolean isNonInteractive) {
        ChatMasterFragment host = findHostFragment(fragment);
        if (host != null) {
            host.setHeaderVisible(!isNonInteractive);
        }
    }

    /**
     * The refreshing flag is passed to the list host's setNavigationVisible.
     */
    public static void setSwipeRefreshing(boolean refreshing, BaseFragment fragment) {
        BaseMasterFragment host = findListHost(fragment);
        if (host != null) {
            host.setNavigationVisible(refreshing);
        }
    }

    /**
     * findListHost returns a BaseMasterFragment, which is assigned to BaseContainerFragment here,
     * so BaseMasterFragment must extend it for this to compile. The child is shown with the flag
     * false, and frag must be non-null.
     */
    public static void attachChild(BaseFragment frag, BaseFragment child) {
        BaseContainerFragment container = findListHost(frag);
        if (container == null) {
            return;
        }
        container.showFragmentWithFlag(child, false);
    }

    /**
     * fragment itself counts as the host. A null argument passes the instanceof check as false and
     * then throws at getParentFragment.
     */
    public static ChatMasterFragment findHostFragment(Fragment fragment) {
        if (fragment instanceof ChatMasterFragment) {
            return (ChatMasterFragment) fragment;
        }

        Fragment current = fragment;
        while ((current = current.getParentFragment()) != null) {
            if (current instanceof ChatMasterFragment) {
                return (ChatMasterFragment) current;
            }
        }

        return null;
    }

    /**
     * The animating flag turns the toolkit host's overlay on or off.
     */
    public static void setAnimating(boolean animating, BaseFragment fragment) {
        PostBookingMainFragment post = findToolkitHost(fragment);
        if (post != null) {
            post.setOverlayEnabled(animating);
        }
    }

    /**
     * The visible flag sets whether the toolkit host's radio group is shown.
     */
    public static void setBackStatus(boolean visible, BaseFragment fragment) {
        PostBookingMainFragment tool = findToolkitHost(fragment);
        if (tool != null) {
            tool.setRadioGroupVisible(visible);
        }
    }

    /**
     * Changes only the chat host's menu visibility and leaves its header as it is.
     */
    public static void setChromeVisible(BaseFragment host, boolean visible) {
        ChatMasterFragment f = findHostFragment(host);
        if (f != null) {
            f.setMenuVisible(visible);
        }
    }

    public static void setNotificationsVisible(boolean visible, BaseFragment fragment) {
        PostBookingMainFragment post = findToolkitHost(fragment);
        if (post != null) {
            post.setNotificationsVisible(visible);
        }
    }

    /**
     * The flag sets the list host's header visibility.
     */
    public static void setListFlag(boolean visible, BaseFragment fragment) {
        BaseMasterFragment master = findListHost(fragment);
        if (master != null) {
            master.setHeaderVisible(visible);
        }
    }

    /**
     * Lets the toolkit host adjust its container's bottom margin for an overlay.
     */
    public static void setContainerBottomMargin(BaseFragment f, boolean isOverlayShown) {
        PostBookingMainFragment host = findToolkitHost(f);
        if (host != null) {
            host.setContainerBottomMargin(isOverlayShown);
        }
    }

    // falls back to toggling the given view when no host handles the visibility
    public static void setViewVisible(BaseFragment baseFragment, boolean viewVisible, View v) {
        if (baseFragment == null) {
            return;
        }

        // handled records whether any host took the request. The toolkit host goes first, then
        // baseFragment itself if it is a BaseMasterFragment, then its nearest BaseMasterFragment
        // ancestor.
        boolean handled = false;
        PostBookingMainFragment host = findToolkitHost(baseFragment);
        if (host != null) {
            handled = true;
            host.setProgressVisibleDelayed(viewVisible);
        } else {
            BaseMasterFragment listHost;
            if (baseFragment instanceof BaseMasterFragment) {
                listHost = (BaseMasterFragment) baseFragment;
            } else {
                listHost = findListHost(baseFragment);
            }

            if (listHost != null) {
                handled = true;
                listHost.setProgressVisible(viewVisible);
            }
        }

        if (!handled && v != null) {
            // View.post queues the change on the UI thread, so it is applied after current work
            // even when called off that thread.
            v.post(() -> setViewVisibility(v, viewVisible));
        }
    }

    /**
     * Passes no fallback view, so without a toolkit or list host nothing changes.
     */
    public static void setLoading(boolean loading, BaseFragment fragment) {
        setViewVisible(fragment, loading, null);
    }

    private static void setViewVisibility(View v, boolean viewVisible) {
        v.setVisibility(viewVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the same value for both the header visibility and the top-margin flag.
     */
    public static void setAllFlags(boolean flags, BaseFragment fragment) {
        setFlagsBoth(flags, flags, fragment);
    }

    /**
     * Whenever a toolkit host exists, this also turns its chat and notifications off. It then sets
     * the header first and the top margin last.
     */
    public static void setFlagsBoth(boolean headerVisible, boolean positionBelowHeader, BaseFragment
            fragment) {

        PostBookingMainFragment host = findToolkitHost(fragment);
        if (host != null) {
            host.setHeaderVisible(headerVisible);
            host.setChatVisible(false);
            host.setNotificationsVisible(false);

            host.setContainerTopMargin(positionBelowHeader);
        }
    }

    /**
     * Only the toolkit host's bottom bar is animated; showHeader also falls back here.
     */
    public static void animateBottomBar(boolean show, BaseFragment fragment) {
        PostBookingMainFragment host = findToolkitHost(fragment);
        if (host != null) {
            host.animateBottomBar(show);
        }
    }

    /**
     * Records on the toolkit host whether a section fragment is shown.
     */
    public static void setHostFlag(boolean flag, BaseFragment fragment) {
        PostBookingMainFragment host = findToolkitHost(fragment);
        if (host != null) {
            host.setSectionFragmentShown(flag);
        }
    }

    /**
     * Sets only the title colour, on the nearest BaseMasterFragment ancestor.
     */
    public static void setToolbarColor(BaseFragment hostFragment, @ColorRes int colorId) {
        BaseMasterFragment master = findListHost(hostFragment);
        if (master != null) {
            master.setTitleColor(colorId);
        }
    }

    /**
     * Returns the chat host's overlay visibility, or false when no ChatMasterFragment is found.
     */
    public static boolean isChildActive(BaseFragment fragment) {
        ChatMasterFragment host = findHostFragment(fragment);
        return host != null ? host.isOverlayVisible() : false;
    }

    /**
     * Each of these queries returns false when no toolkit host is found, so false cannot tell
     * "hidden" apart from "no host".
     */
    public static boolean isRadioGroupVisible(BaseFragment fragment) {
        PostBookingMainFragment tool = findToolkitHost(fragment);
        return tool == null ? false : tool.isRadioGroupVisible();
    }

    public static boolean isChatVisible(BaseFragment fragment) {
        PostBookingMainFragment tool = findToolkitHost(fragment);
        return tool == null ? false : tool.isChatVisible();
    }

    public static boolean isContainerTopMarginSet(BaseFragment fragment) {
        PostBookingMainFragment tool = findToolkitHost(fragment);
        return tool == null ? false : tool.isContainerTopMarginSet();
    }

    public static boolean isHeaderVisible(BaseFragment fragment) {
        PostBookingMainFragment tool = findToolkitHost(fragment);
        return tool == null ? false : tool.isHeaderVisible();
    }

    public static boolean isNotificationsVisible(BaseFragment fragment) {
        PostBookingMainFragment tool = findToolkitHost(fragment);
        return tool == null ? false : tool.isNotificationsVisible();
    }

    public static boolean isSectionFragmentShown(BaseFragment fragment) {
        PostBookingMainFragment tool = findToolkitHost(fragment);
        return tool == null ? false : tool.isSectionFragmentShown();
    }

    /**
     * Reports the scroll state to the nearest StateCallback, baseFragment itself included.
     */
    public static void setScrolling(BaseFragment fragment, boolean isScrolling) {
        StateCallback callback = findFormHost(fragment);
        if (callback != null) {
            callback.onStateChanged(isScrolling);
        }
    }

    /**
     * Unlike findVisibleToolkit, the first non-null fragment that has any children returns the
     * search of those children, even when that search is null. Later siblings and that fragment
     * itself are then never checked. Example: [A with children, none matching, then B a visible
     * provider] returns null. Without children in the way, the first visible provider with a
     * non-null section wins.
     */
    public static ChatMasterFragment.SectionProvider findVisibleChild(List<Fragment> fragmentList) {
        ChatMasterFragment.SectionProvider provider = null;
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (Fragment f : fragmentList) {
                if (f != null) {
                    List<Fragment> innerList = f.getChildFragmentManager().getFragments();
                    if (innerList != null && !innerList.isEmpty()) {
                        return findVisibleChild(innerList);
                    }

                    if (f.isVisible() && f instanceof ChatMasterFragment.SectionProvider) {
                        ChatMasterFragment.SectionProvider found = (ChatMasterFragment
                                .SectionProvider) f;
                        if (found.getSection() != null) {
                            return found;
                        }
                    }

                    if (f.isVisible() && f instanceof ChatMasterFragment.SectionProvider) {
                        ChatMasterFragment.SectionProvider found = (ChatMasterFragment
                                .SectionProvider) f;
                        if (found.getSection() != null) {
                            return found;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Wraps the passcode fragment with AldaTroMapFragment.newInstance and shows the result in the
     * container, which must be non-null.
     */
    public static void setData(BaseContainerFragment containerFragment, KidsPassCodeFragment
            fragment) {
        containerFragment.showFragment(AldaTroMapFragment.newInstance(fragment));
    }

    /**
     * Moves focus to the fragment's view, pops through FragmentUtils.popAll on its own child
     * manager, then focuses the top visible child and hides its keyboard. An IllegalStateException
     * from any step is logged at debug level and swallowed, for example getChildFragmentManager on
     * a detached fragment. The remaining steps are then skipped.
     */
    public static void popBackStackSafely(@Nullable Fragment fragment) {
        if (fragment != null) {
            try {
                View view = fragment.getView();
                if (view != null) {
                    view.requestFocus();
                }

                FragmentManager fm = fragment.getChildFragmentManager();

                FragmentUtils.popAll(fm);

                Fragment current = FragmentUtils.findTopVisibleChild(fragment);
                if (current instanceof BaseFragment) {
                    FragmentUtils.requestFocusOnUiThread(current);
                    ((BaseFragment) current).hideKeyboard();
                }
            } catch (IllegalStateException ex) {
                Logger2.debugWithTag("FragmentHelper:", "IllegalStateException ->" + ex.getLocalizedMessage());
            }
        }
    }

    /**
     * Passes the listener to the nearest CrewFragment, fragment itself included.
     */
    public static void setCrewCallback(Fragment fragment, LanguageSelectionFragment
            .LanguageSelectionListener l) {
        CrewFragment host = findCrewHost(fragment);
        if (host != null) {
            host.showSectionFragment(l);
        }
    }

    /**
     * host itself counts and must be non-null; otherwise the nearest CrewFragment ancestor is
     * returned.
     */
    public static CrewFragment findCrewHost(Fragment host) {
        if (host instanceof CrewFragment) {
            return (CrewFragment) host;
        }

        Fragment parent = host;
        while ((parent = parent.getParentFragment()) != null) {
            if (parent instanceof CrewFragment) {
                return (CrewFragment) parent;
            }
        }

        return null;
    }

    /**
     * Makes the toolkit host act as if its first child was clicked.
     */
    public static void resetHost(BaseFragment host) {
        PostBookingMainFragment tool = findToolkitHost(host);
        if (tool != null) {
            tool.clickFirstChild();
        }
    }

    /**
     * Uses findVisibleChild's rules on host's direct children; host must be non-null.
     */
    @Nullable
    public static ChatMasterFragment.SectionProvider findCrewChild(Fragment host) {
        List<Fragment> fragments = host.getChildFragmentManager().getFragments();
        return findVisibleChild(fragments);
    }

    /**
     * Needs both a SectionHolder and a CrewFragment on the chain, and they may be the same object
     * or fragment itself. The crew fragment then takes its title from the holder and shows its
     * upper menu.
     */
    public static void refreshCrewDetail(BaseFragment fragment) {
        CrewFragment.SectionHolder crewDetail = findCrewDetailHost(fragment);
        if (crewDetail != null) {
            CrewFragment crewFragment = findCrewHost(fragment);
            if (crewFragment != null) {
                crewFragment.updateTitle(crewDetail);
                crewFragment.showUpperMenu();
            }
        }
    }

    /**
     * A PostBookingMainFragment parent uses the tagged replace only when both title and
     * description are non-null; otherwise it does a plain show with the arguments. BackPressable
     * parents use the safe result navigation, and all other parents use the plain one.
     */
    public static void openFragment(Fragment parent, Fragment child, String title, String
            description, Bundle... withArgs) {
        if (parent instanceof PostBookingMainFragment) {
            if (title != null && description != null) {
                ((PostBookingMainFragment) parent).replaceFragmentWithTag(child, title, description, withArgs);
            } else {
                ((PostBookingMainFragment) parent).showFragment(child, withArgs);
            }
        } else if (parent instanceof FragmentUtils.BackPressable) {
            FragmentUtils.navigateWithResultSafely(parent, child, title, description, withArgs);
        } else {
            FragmentUtils.navigateWithResult(parent, child, title, description, withArgs);
        }
    }
}
