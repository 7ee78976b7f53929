/*
 * Hosts child fragments in one content container and runs their transactions through the child
 * fragment manager. The replace methods put a fragment on top of the current content and add a
 * back-stack entry. The show and push methods first call FragmentUtils.popStackTo and then replace
 * the content, adding an entry only when a stack name is given; the many alias methods all lead to
 * pushRootFragment. The empty-container checks let screens add a first child only when none was
 * restored. The final onCreateView wraps whatever createContentView returns in a FocusFrameLayout.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;

import app.common.BaseFragment;
import app.common.ContainerIds;
import app.common.ViewTypes;
import app.network.Presenter;
import app.widget.FocusFrameLayout;

/**
 * A fragment that contains one child fragment
 * or back stack of fragments.
 */
public class BaseContainerFragment<T extends Presenter> extends BaseFragment<T> implements PageIndexProvider {

    /**
     * isRetained is called from the constructor, so an override runs before the subclass's own
     * fields are initialized and should not depend on them.
     */
    public BaseContainerFragment() {
        setVisible(isRetained());
    }

    protected boolean isRetained() {
        return true;
    }

    @Override
    public int getPageIndex() {
        // Delegates to whichever child currently fills the content container. The result is -1
        // when the container is empty or that child is not a PageIndexProvider.
        final Fragment fragment = getChildFragmentManager().findFragmentById(ContainerIds.CONTENT_CONTAINER);
        return fragment instanceof PageIndexProvider
                ? ((PageIndexProvider) fragment).getPageIndex()
                : -1;
    }

    public void replaceFragmentWithTag(Fragment newFragment, String stackName, String tag,
                                       Bundle... bundle) {
        // A null fragment is ignored silently, so no transaction is started and nothing is logged.
        if (newFragment == null) {
            return;
        }
        try {
            // Only the first bundle is used, and any further bundles are ignored. With none, the
            // fragment keeps the arguments it already had.
            if (bundle.length != 0) {
                newFragment.setArguments(bundle[0]);
            }
            final FragmentTransaction trx = getChildFragmentManager().beginTransaction()
                    .setReorderingAllowed(false);
            if (tag == null) {
                trx.replace(ContainerIds.CONTENT_CONTAINER, newFragment);
            } else {
                trx.replace(ContainerIds.CONTENT_CONTAINER, newFragment, tag);
            }
            // For example, replaceFragment(f, "details", args) gets here with a null tag, so it
            // does a plain replace and adds a back-stack entry named "details".
            trx.addToBackStack(stackName).commit();
        } catch (Exception e) {
            // commit throws once the host's state has been saved, so the same transaction is
            // rebuilt and committed with commitAllowingStateLoss. That commit can be lost if the
            // activity is later restored.
            Logger2.errorWithTag("Fragment", "replace failed: ", e);
            try {
                if (bundle.length != 0) {
                    newFragment.setArguments(bundle[0]);
                }
                final FragmentTransaction trx = getChildFragmentManager().beginTransaction()
                        .setReorderingAllowed(false);
                if (tag == null) {
                    trx.replace(ContainerIds.CONTENT_CONTAINER, newFragment);
                } else {
                    trx.replace(ContainerIds.CONTENT_CONTAINER, newFragment, tag);
                }
                trx.addToBackStack(stackName).commitAllowingStateLoss();
            } catch (Exception e1) {
                // A second failure is only logged, and the container keeps its previous child.
                Logger2.errorWithTag("Fragment", "replace failed: ", e1);
            }
        }
    }

    public void replaceFragment(Fragment newFragment, String stackName, Bundle... bundle) {
        replaceFragmentWithTag(newFragment, stackName, null, bundle);
    }

    public final void replaceFragmentWithoutTag(Fragment newFragment, Bundle... bundle) {
        // Adds a back-stack entry with a null name and no tag.
        replaceFragment(newFragment, null, bundle);
    }

    /**
     * Subclasses override this to supply their own layout. The view is inflated without attaching,
     * because onCreateView adds it to the FocusFrameLayout itself.
     */
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(ViewTypes.CONTAINER_LAYOUT, container, false);
    }

    public void showFragment(Fragment newFragment, String stackName, boolean removeRoot,
                             Bundle... bundle) {
        try {
            // Clears the child stack before replacing. removeRoot is passed through to
            // FragmentUtils, and pushFragment always passes true.
            FragmentUtils.popStackTo(getChildFragmentManager(), 0, removeRoot);

            if (bundle.length != 0) {
                newFragment.setArguments(bundle[0]);
            }
            try {
                FragmentTransaction trx = getChildFragmentManager().beginTransaction()
                        .replace(ContainerIds.CONTENT_CONTAINER, newFragment);
                // With a null stack name no entry is recorded, so back cannot undo this replace
                // and the fragment becomes the container's root.
                if (stackName != null) {
                    trx.addToBackStack(stackName);
                }
                // Unlike replaceFragmentWithTag, there is no retry with state loss here, and
                // failures are only logged.
                trx.commit();
            } catch (Exception e) {
                Logger2.errorWithTag("Fragment", "replace failed: ", e);
            }
        } catch (Exception e) {
            Logger2.errorWithTag("Fragment", "replace failed: ", e);
        }

    }

    /**
     * True while the content container holds no child, that is when the view is created for the
     * first time: a recreated fragment gets its children back from the saved state.
     */
    public boolean isContainerEmpty() {
        return getChildFragmentManager().findFragmentById(ContainerIds.CONTENT_CONTAINER) == null;
    }

    // Names screens use for "nothing shown yet, show the first child".
    public boolean isFirstCreation() {
        return isContainerEmpty();
    }

    public boolean isFirstLoad() {
        return isContainerEmpty();
    }

    public boolean isFreshStart() {
        return isContainerEmpty();
    }

    public boolean isStackEmpty() {
        return isContainerEmpty();
    }

    public boolean canShowContent() {
        return isContainerEmpty();
    }

    public boolean shouldAddChild() {
        return isContainerEmpty();
    }

    public boolean shouldAddFragment() {
        return isContainerEmpty();
    }

    public boolean shouldAddRootFragment() {
        return isContainerEmpty();
    }

    // Names screens use for showing a fragment as the container's content (its root).
    public void showChildFragment(Fragment fragment, Bundle... bundle) {
        pushRootFragment(fragment, bundle);
    }

    public void showChild(Fragment fragment, Bundle... bundle) {
        pushRootFragment(fragment, bundle);
    }

    public void addChildFragment(Fragment fragment, Bundle... bundle) {
        pushRootFragment(fragment, bundle);
    }

    public void showRootFragment(Fragment fragment, Bundle... bundle) {
        pushRootFragment(fragment, bundle);
    }

    public void showContentFragment(Fragment fragment, Bundle... bundle) {
        pushRootFragment(fragment, bundle);
    }

    public void setContentFragment(Fragment fragment, Bundle... bundle) {
        pushRootFragment(fragment, bundle);
    }

    public void showContent(Fragment fragment, Bundle... bundle) {
        pushRootFragment(fragment, bundle);
    }

    /**
     * Shows the fragment on top of the container's stack (a back-stack entry, no name or tag).
     */
    public void showFragment(Fragment newFragment, Bundle... bundle) {
        replaceFragmentWithoutTag(newFragment, bundle);
    }

    public void pushFragment(Fragment newFragment, String stackName, Bundle... bundle) {
        // Always clears the stack including its root, as removeRoot is true.
        showFragment(newFragment, stackName, true, bundle);
    }

    public void showFragmentWithFlag(Fragment newFragment, boolean removeRoot, Bundle... bundle) {
        showFragment(newFragment, null, removeRoot, bundle);
    }

    public void pushRootFragment(Fragment fragment, Bundle... bundle) {
        // A null stack name means the fragment replaces the content without a back-stack entry.
        // That is what the root-showing aliases above rely on.
        pushFragment(fragment, null, bundle);
    }

    public void propagateListener(FocusFrameLayout.BackHandler backHandler) {
        // Walks up the chain of parent containers, so only the outermost BaseContainerFragment
        // receives the back handler. For example, container A holds B: B hands it to A, whose
        // parent is not a container, so A calls setVisibleWithCallback.
        if (getParentFragment() != null && getParentFragment() instanceof BaseContainerFragment) {
            ((BaseContainerFragment) getParentFragment()).propagateListener(backHandler);
        } else {
            setVisibleWithCallback(true, backHandler);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new FocusFrameLayout is built for each view creation and registered with the helper
        // before the content is added into it.
        final FocusFrameLayout frameLayout = new FocusFrameLayout(inflater.getContext());
        getHelper().addListener(frameLayout);
        frameLayout.addView(createContentView(inflater, frameLayout));
        return frameLayout;
    }
}
