/*
 * Stands in for a helper the app calls in androidx.fragment.app that the served fragment library does not hold:
 * it runs the child fragments' pending transactions.
 */
package androidx.fragment.app;

/**
 * Helper for fragments hosting child fragments (BaseFragment calls it from onActivityCreated): once
 * the parent's activity exists, the child transactions queued while the parent was being created
 * (children added in onCreate / onCreateView) are run, so the children are in place when the
 * parent's view state is restored.
 */
public final class NestedFragmentHelper {

    private NestedFragmentHelper() {
    }

    public static void a(Fragment fragment) {
        FragmentManager children = fragment.getChildFragmentManager();
        if (!children.isDestroyed() && !children.isStateSaved()) {
            children.executePendingTransactions();
        }
    }
}
