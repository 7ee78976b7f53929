/*
 * Welcome screen whose button and greeting texts follow the on-board status last stored by the
 * push helper. onViewCreated applies that status once. While the fragment is resumed, it keeps a
 * delayed polling chain alive: schedulePoll posts pollRunnable, pollOnBoardStatus requests the
 * home page with a HomePageCallback, and that callback's onResponse calls schedulePoll again.
 * onPause clears the resumed flag and drops any pending post, which ends the chain. On every
 * resume after the first, one extra home page request is also made with a spinner.
 */
package ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.velbelia.HomePagePort;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.main.BaseMainActivity;
import app.navigation.FragmentHelper;
import app.session.OceanCayController;

public class WelcomeOceanCayFragment extends FormFragment {


    /**
     * These views are set in onViewCreated, and applyOceanCayState dereferences them, so a state
     * refresh must come after view creation.
     */
    private TextView guestWelcome, guestWelcomeSecond;

    private TextView ctaButton;
    /**
     * Makes only resumes after the first one send the extra spinner request.
     */
    private boolean firstResume = true;
    /**
     * The poll reads this flag, so a post that fires after a pause makes no request.
     */
    private boolean resumed = false;

    private final Handler pollHandler = new Handler();
    /**
     * The same Runnable instance is used for posting and for removeCallbacks. A fresh lambda at
     * each call could not be removed.
     */
    private final Runnable pollRunnable = this::pollOnBoardStatus;

    /**
     * Created once per fragment, so applyOceanCayState reuses the same listener objects each time
     * it switches the button.
     */
    private View.OnClickListener wifiClickListener = view -> openWifiSettings(view);
    private View.OnClickListener continueClickListener = view -> onContinueClick(view);

    private void openWifiSettings(View view) {
        Logger2.info("apertura wifi in Ocean Cay Welcome Fragment");
        // Coming back from the system Wi-Fi settings resumes the fragment. Because firstResume is
        // false by then, onResume sends the spinner home page request.
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 654);
    }

    private void onContinueClick(View view) {
        // When the host is not a BaseMainActivity, the click does nothing.
        if (getActivity() instanceof BaseMainActivity) {
            ((BaseMainActivity) (getActivity())).showWelcomeFragment();
        }
    }


    //State check
    private static boolean isOceanCayEnabled() {
        // Always returns false. It is the check that onResume registers with FragmentHelper.
        return false;
    }


    /**
     * Returning here without scheduling ends the polling chain until onResume calls schedulePoll
     * again.
     */
    private void pollOnBoardStatus() {
        if (!isAdded()) {
            return;
        }
        if (!resumed) {
            return;
        }

        // The next poll is scheduled only from HomePageCallback.onResponse, so the delay counts
        // from the reply, not from the request.
        getPresenter().getOnboardRequests().getHomePage(new HomePageCallback(this, this));

    }


    public static WelcomeOceanCayFragment newInstance() {
        return new WelcomeOceanCayFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome_ocean_cay, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // A reply that arrives after this point still calls schedulePoll, but the resulting run
        // stops at the resumed check.
        pollHandler.removeCallbacks(pollRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The first poll of each resume waits the full configured polling time rather than running
        // at once.
        schedulePoll();

        FragmentHelper.registerCallback(this, WelcomeOceanCayFragment::isOceanCayEnabled);

        Logger2.info("on Resume in Ocean Cay Welcome Fragment");

        // On a later resume the screen sends one home page request under a spinner. submit returns
        // true after sending it.
        if (!firstResume) {
            new SpinnerRequestListener<HomePagePort>(this) {
                @Override
                protected boolean submit() {
                    Logger2.info("effettuo il controllo della getHomePage in on Resume in Ocean Cay Welcome Fragment");
                    WelcomeOceanCayFragment.this.getPresenter().getOnboardRequests().getHomePage(this);
                    return true;
                }
            }.start();
        }else{
            Logger2.info("non effettuo il controllo della getHomePage in on Resume in Ocean Cay Welcome Fragment");
        }

        firstResume = false;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ctaButton = view.findViewById(R.id.cta_button);
        guestWelcome = view.findViewById(R.id.guest_welcome);
        guestWelcomeSecond = view.findViewById(R.id.guest_welcome2);
        // Runs after all three views are found, because applyOceanCayState writes to them.
        refreshOceanCayState();
    }

    final void schedulePoll() {
        // pollHandler is bound to the looper of the thread that created the fragment, so the poll
        // runs on that thread. A poll already pending is dropped, so a reply in flight across a
        // pause and resume does not start a second chain.
        pollHandler.removeCallbacks(pollRunnable);
        pollHandler.postDelayed(
                pollRunnable,
                MscApplication.getConfiguration().getOnBoardStatusPollingTime()
        );
    }


    /**
     * A null state would throw at state.name(). Any state other than the two listed is only logged
     * and leaves the screen unchanged.
     */
    private void applyOceanCayState(OceanCayController.OnBoardStatus state) {
        Logger2.info("Switch state in Ocean Cay Welcome Fragment. il nuovo stato è: " + state.name());
        switch (state) {
            case SUGGEST_OCEAN_CAY:
                ctaButton.setText(getString(R.string.go_to_wifi));
                ctaButton.setOnClickListener(wifiClickListener);

                // The "viewed" flag picks between the first-visit texts and the return texts. The
                // {name} placeholder is replaced with the logged-in account's first name or other
                // name.
                guestWelcome.setText(
                        getString(
                                !OceanCayController.isOceanCayViewed()
                                        ? R.string.welcome_ocean_cay_hi_name
                                        : R.string.welcome_back)
                                .replace("{name}", MscApplication.getLoggedAccount().getIdentity().getFirstNameOrOtherName()));

                guestWelcomeSecond.setText(
                        getString(
                                !OceanCayController.isOceanCayViewed()
                                        ? R.string.welcome_ocean_cay
                                        : R.string.welcome_ocean_cay_name)
                                .replace("{name}", MscApplication.getLoggedAccount().getIdentity().getFirstNameOrOtherName()));

                // In this state the suggestion flag is set, while the viewed flag, which picks the
                // greeting texts, is left untouched.
                OceanCayController.markOceanCaySuggested();

                break;
            case OCEAN_CAY:
                ctaButton.setText(getString(R.string.start_exploring));
                ctaButton.setOnClickListener(continueClickListener);

                guestWelcome.setText(
                        getString(
                                !OceanCayController.isOceanCayViewed()
                                        ? R.string.welcome_ocean_cay_hi_name
                                        : R.string.welcome_back)
                                .replace("{name}", MscApplication.getLoggedAccount().getIdentity().getFirstNameOrOtherName()));

                guestWelcomeSecond.setText(
                        getString(
                                !OceanCayController.isOceanCayViewed()
                                        ? R.string.welcome_ocean_cay
                                        : R.string.welcome_ocean_cay_name)
                                .replace("{name}", MscApplication.getLoggedAccount().getIdentity().getFirstNameOrOtherName()));

                // The flag is updated after the texts are set, so this display's texts come from
                // the flag's earlier value.
                OceanCayController.markOceanCayViewed();
                break;
        }
    }

    /**
     * Re-applies the last on-board status stored by the push helper. It needs the views, so it
     * must only run after onViewCreated.
     */
    public void refreshOceanCayState() {
        applyOceanCayState(MscApplication.getPushHelper().getLastOnBoardStatus());
    }

}
