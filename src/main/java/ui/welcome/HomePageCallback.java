package ui.welcome;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.model.velbelia.HomePagePort;

import app.common.BaseFragment;

/**
 * Schedules the next on-board status poll once the home page has been received.
 */
class HomePageCallback extends ErrorAwareListener<HomePagePort> {

    /**
     * Keeps the fragment so each successful response can schedule the next poll.
     */
    HomePageCallback(WelcomeOceanCayFragment welcomeOceanCayFragment, BaseFragment fragment) {
        super(fragment);
        this.outer = welcomeOceanCayFragment;
    }

    final WelcomeOceanCayFragment outer;

    @Override
    public void onResponse(HomePagePort port) {
        // Rescheduling only here keeps the loop going. pollOnBoardStatus ends it once the fragment
        // is paused or detached.
        outer.schedulePoll();
    }

}
