/*
 * Static helpers for navigating, popping back stacks and handling the back key in a tree of nested
 * fragments. The navigate methods walk up getParentFragment to the nearest BaseContainerFragment
 * and let it show the next fragment, falling back to the hosting BaseActivity when no such
 * ancestor exists. getChildManager picks the manager to inspect, preferring a NavHostProvider's
 * nav host, and is shared by the lookup, back-check and key-handling code. attachBackHandler
 * installs handleBackKey on a fragment's view; it asks the optional BackHandler first, then the
 * visible children, then the fragment's own child back stack.
 */
package com.accenture.base.util;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.base.BackStackAwareListener;
import app.base.BaseContainerFragment;
import app.base.NavHostProvider;
import app.ui.base.BaseActivity;
import app.widget.FocusFrameLayout;

public class FragmentUtils {

    /**
     * Does nothing if the fragment has no view yet, so it must be called once the view exists. The
     * view is made focusable and focused so that key events reach the OnKeyListener set on it.
     */
    public static void attachBackHandler(Fragment fragment, FocusFrameLayout.BackHandler backHandler) {
        View view = fragment.getView();
        if (view == null) return;
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, k, e) -> handleBackKey(backHandler, fragment, v, k, e));
    }


    /**
     * The first BaseContainerFragment found going upward handles the swap; ancestors above it are
     * never consulted.
     */
    public static void navigateWithResult(Fragment _fragment, Fragment _next, String transition, String fragmentName, Bundle... args) {
        Fragment parent = _fragment.getParentFragment();
        while (true) {
            if (parent == null) {
                // With no container ancestor and no attached activity, the navigation is silently
                // dropped.
                if (_fragment.getActivity() != null) {
                    ((BaseActivity) _fragment.getActivity()).replaceFragment(_next, args);
                }
                break;
            }
            if (parent instanceof BaseContainerFragment) {
                // The tagged replace is used only when both transition and fragmentName are
                // non-null; if either is null the untagged replace runs.
                if (transition != null && fragmentName != null) {
                    ((BaseContainerFragment) parent).replaceFragmentWithTag(_next, transition, fragmentName, args);
                } else {
                    ((BaseContainerFragment) parent).replaceFragmentWithoutTag(_next, args);
                }
                break;
            }
            parent = parent.getParentFragment();
        }
    }

    public static void navigateWithResultSimple(Fragment _fragment, Fragment _next, Bundle... args) {
        navigateWithResult(_fragment, _next, null, null, args);
    }


    public static void popAll(FragmentManager manager) {
        // Entry 0 means every back stack entry is popped, each one immediately.
        popTo(manager, 0);
    }

    public static void popTo(FragmentManager manager, int entry) {
        popStackTo(manager, entry, true);
    }

    public static void popStackTo(FragmentManager manager, int entry, boolean immediate) {
        // The count is read once, so the loop always pops count minus entry times: with 5 entries
        // and entry 2 it pops 3 and leaves 2. An entry at or above the count pops nothing.
        int stackEntry = manager.getBackStackEntryCount();
        for (int i = entry; i < stackEntry; i++) {
            if (immediate) {
                // immediate selects popBackStackImmediate for every step, otherwise popBackStack.
                manager.popBackStackImmediate();
            } else {
                manager.popBackStack();
            }
        }
    }

    @Nullable
    public static Fragment findTopVisibleChild(Fragment fragment) {
        // Scans from the end of the child list toward the front and returns the first non-null
        // visible child, or null when none is visible.
        List<Fragment> fragments = getChildManager(fragment).getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment candidate = fragments.get(i);
            if (candidate != null && candidate.isVisible()) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Descends through the last visible child that itself has children until it reaches a level
     * with none. Example: A holds visible B, which holds visible C with no children; the call on A
     * recurses into B, finds no deeper parent there, and returns C via findTopVisibleChild(B).
     */
    public static Fragment findDeepestVisible(Fragment fragment) {

        List<Fragment> fragments = getChildManager(fragment).getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment candidate = fragments.get(i);
            if (candidate != null && candidate.isVisible() && !getChildManager(candidate).getFragments().isEmpty()) {
                return findDeepestVisible(candidate);
            }
        }
        // A fragment with no children yields null; with children but none visible,
        // findTopVisibleChild also yields null.
        return fragments.isEmpty() ? null : findTopVisibleChild(fragment);
    }

    /**
     * Any exception while resolving the manager is logged and null is returned instead, so callers
     * receive null rather than the exception.
     */
    public static FragmentManager getChildManager(Fragment fragment) {
        try {
            if (fragment instanceof NavHostProvider) {
                Fragment navHost = ((NavHostProvider) fragment).getNavHost();
                if (navHost != null) {
                    return navHost.getChildFragmentManager();
                }
            }
            return fragment.getChildFragmentManager();
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }

    public static boolean hasPendingBack(Fragment fragment) {

        FragmentManager manager = getChildManager(fragment);

        // A non-empty child back stack counts only while the fragment itself is visible.
        if (manager.getBackStackEntryCount() > 0 && fragment.isVisible()) {
            return true;
        }

        //Check BackStackAware listeners
        List<Fragment> fragments = manager.getFragments();
        for (Fragment current : fragments) {
            if (current instanceof BackStackAwareListener) {
                // consumeBackPress is invoked during the check itself, and scanning stops at the
                // first child that returns true.
                if (((BackStackAwareListener) current).consumeBackPress()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same test as hasPendingBack but on the activity's support manager, with no visibility
     * condition on the back stack.
     */
    public static boolean hasPendingBackStack(FragmentActivity activity) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        //Check backstack
        if (fragmentManager.getBackStackEntryCount() > 0) {
            return true;
        }

        //Check BackStackAware listeners
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment current : fragments) {
            if (current instanceof BackStackAwareListener) {
                if (((BackStackAwareListener) current).consumeBackPress()) {
                    return true;
                }
            }
        }

        return false;
    }


    private static boolean handleBackKey(FocusFrameLayout.BackHandler backHandler, Fragment fragment, View v, int k, KeyEvent e) {
        // Only the ACTION_DOWN of the back key is handled; the matching up event and every other
        // key fall through to false.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_DOWN) {
            // A BackHandler that returns false from onBack claims the key, and no fragment popping
            // takes place.
            if (backHandler != null && !backHandler.onBack()) {
                return true;
            }
            List<Fragment> fragments = getChildManager(fragment).getFragments();
            Logger2.warn("On back press fragment [" + fragment + "]");
            boolean noChild = true;
            for (Fragment childFragment : fragments) {
                Logger2.warn("On back press child [" + childFragment + "]");
                if (childFragment != null) {
                    // A visible BackPressable child makes this fragment pop its own child stack
                    // and consume the key when that stack has entries; with an empty stack the
                    // loop moves on to the next child.
                    if (childFragment instanceof BackPressable && childFragment.isVisible()) {
                        if (getChildManager(fragment).getBackStackEntryCount() > 0) {
                            //There were entries on the stack.
                            getChildManager(fragment).popBackStack();
                            return true;
                        }
                    } else if (hasPendingBack(childFragment)) {
                        // The key goes down the focus path only: with the focus on this fragment's
                        // own views (a header's search bar), the child is handed the key itself.
                        if (!childFragment.getView().hasFocus()) return childFragment.getView().dispatchKeyEvent(e);
                        noChild = false;
                    }
                }
            }
            // A child that has pending back and already holds focus is left to the normal key
            // path, so the key is reported unhandled here.
            if (!noChild) {
                return false;
            }
            try {
                if (getChildManager(fragment).getBackStackEntryCount() > 0) {
                    //There were entries on the stack.
                    getChildManager(fragment).popBackStack();
                    // Focus is taken back after the pop so the next back press reaches this
                    // listener again.
                    v.requestFocus();
                    return true;
                }
            } catch (IllegalStateException ex) {
                Logger2.debugWithTag("FragmentUtils:", "IllegalStateException ->" + ex.getLocalizedMessage());
            }
        }
        return false;
    }

    private static void requestViewFocus(Fragment fragment) {
        if (fragment.getView() != null) {
            fragment.getView().requestFocus();
        }
    }

    public static void logStack(Fragment fragment) {
        // Recurses to the root before logging, so lines appear from the top-level fragment down;
        // the root line shows the activity and its fragment manager's entry count.
        if (fragment.getParentFragment() == null) {
            Logger2.warn("stack: " + fragment.getActivity() + " (" + fragment.getFragmentManager().getBackStackEntryCount() + ")");
        } else {
            logStack(fragment.getParentFragment());
        }
        Logger2.warn("stack: " + fragment + " (" + getChildManager(fragment).getBackStackEntryCount() + ")");
    }

    public static void detachKeyListener(Fragment fragment) {
        // Clears the listener installed by attachBackHandler; the fragment must still have a view.
        fragment.getView().setOnKeyListener(null);
    }

    /**
     * Uses the same lookup as navigateWithResult, but calls popBackStack on the container's child manager
     * first. Any exception from either step is logged and swallowed, and the method still returns.
     */
    public static void navigateWithResultSafely(Fragment _fragment, Fragment _next, String transition, String fragmentName, Bundle... args) {
        Fragment parent = _fragment.getParentFragment();
        while (parent != null) {
            if (parent instanceof BaseContainerFragment) {
                try {
                    // One entry is popped from the manager getChildManager picks for the container
                    // before the replace, so the fragment being left is not kept beneath the next
                    // one.
                    getChildManager(parent).popBackStack();
                    if (transition != null && fragmentName != null) {
                        ((BaseContainerFragment) parent).replaceFragmentWithTag(_next, transition, fragmentName, args);
                    } else {
                        ((BaseContainerFragment) parent).replaceFragmentWithoutTag(_next, args);
                    }
                } catch (Exception e) {
                    Logger2.errorWithTag("FragmentHelper", "Error", e);
                }
                return;
            }
            // With no container ancestor the activity replacement below runs outside the try, so
            // its exceptions reach the caller.
            parent = parent.getParentFragment();
        }
        ((BaseActivity) _fragment.getActivity()).replaceFragment(_next, args);
    }

    public static void navigateSimpleSafely(Fragment _fragment, Fragment _next, Bundle... args) {
        navigateWithResultSafely(_fragment, _next, null, null, args);
    }

    /**
     * Climbs the parent chain to the first BaseContainerFragment attached to an activity and
     * requests focus on its view from the UI thread; a detached container is skipped in favour of
     * its parent, and a null fragment ends the climb.
     */
    public static void requestFocusOnUiThread(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        try {
            if (fragment instanceof BaseContainerFragment && fragment.getActivity() != null) {
                fragment.requireActivity().runOnUiThread(() -> requestViewFocus(fragment));
            } else {
                requestFocusOnUiThread(fragment.getParentFragment());
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Same upward search as navigateWithResult, but passes the replace flag to
     * showFragmentWithFlag, or to the activity's showFragment when no container ancestor exists; a
     * null fragment is ignored.
     */
    public static void navigateWithOption(Fragment fragment, Fragment next, boolean replace, Bundle... args) {
        if (fragment == null) {
            return;
        }
        Fragment parent = fragment.getParentFragment();
        while (parent != null) {
            if (parent instanceof BaseContainerFragment) {
                ((BaseContainerFragment) parent).showFragmentWithFlag(next, replace, args);
                return;
            }
            parent = parent.getParentFragment();
        }
        ((BaseActivity) fragment.getActivity()).showFragment(next, replace, args);
    }

    public static void navigateAnimated(Fragment fragment, Fragment next, Bundle... args) {
        // Always passes replace as true.
        navigateWithOption(fragment, next, true, args);
    }

    //region Contracts
    public interface BackPressable {
    }
    //endregion
}
