/*
 * Holds one bootstrap response for a subtree of child fragments and chooses the first screen of
 * that subtree. newInstance wraps the bootstrap in a BootstrapState kept only in a field, so
 * onViewCreated relies on an instance built by that factory. Descendant fragments reach the same
 * state object through findBootstrapState, which walks up the parent chain. When the view is
 * ready, the fragment shows the pair screen if the bootstrap carries a valid tutorial, and the
 * tutorial landing screen otherwise.
 */
package app.ixralor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.IxraLor.FriendsFamiltyBootstrap;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.postbooking.PostBookingMainFragment;
import app.navigation.FragmentHelper;

public class BootstrapFragment extends BaseMasterFragment {

    private BootstrapState state;

    public static BootstrapFragment newInstance(FriendsFamiltyBootstrap bootstrap) {
        BootstrapFragment fragment = new BootstrapFragment();
        fragment.state = new BootstrapState(bootstrap);
        return fragment;
    }

    /**
     * Returns the state of the nearest BootstrapFragment, starting with the given fragment itself
     * and then checking each of its ancestors. Returns null when no fragment in the chain is a
     * BootstrapFragment.
     */
    public static BootstrapState findBootstrapState(Fragment fragment) {
        if (!(fragment instanceof BootstrapFragment)) {
            for (; ; ) {
                fragment = fragment.getParentFragment();
                if (fragment == null) {
                    return null;
                }
                if (fragment instanceof BootstrapFragment) {
                    break;
                }
            }
        }

        // The cast always holds here, because the loop leaves only by returning null or by
        // breaking on a BootstrapFragment.
        BootstrapFragment bootstrapFragment = (BootstrapFragment) fragment;
        return bootstrapFragment.state;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return null;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_friends_master, container, false);
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isViewReady()) {
            // A tutorial counts only when it is both present and reports itself valid. A null
            // tutorial or an invalid one sends the user to the landing screen instead.
            if (state.hasValidTutorial()) {
                showChildFragment(IxraLorPairFragment.newInstance(state.getTutorial()));
            } else {
                showChildFragment(TutorialLandingFragment.newInstance());
            }
        }
    }

    @Override
    public void onCancel() {
        FragmentHelper.goBack(this);
    }

    /**
     * Captures the tutorial once, at construction. Setting a different tutorial on the bootstrap
     * later does not change what getTutorial returns, so the tutorial must be in place before the
     * state is built.
     */
    public static final class BootstrapState {
        private FriendsFamiltyBootstrap bootstrap;
        private final Tutorial tutorial;

        public BootstrapState(FriendsFamiltyBootstrap bootstrap) {
            this.bootstrap = bootstrap;
            // The bootstrap must be non-null, since it is dereferenced here.
            tutorial = bootstrap.getFamilyFriendsTutorial();
        }

        public FriendsFamiltyBootstrap getBootstrap() {
            return bootstrap;
        }

        public Tutorial getTutorial() {
            return tutorial;
        }

        public boolean hasValidTutorial() {
            return tutorial != null && tutorial.isValid();
        }
    }
}
