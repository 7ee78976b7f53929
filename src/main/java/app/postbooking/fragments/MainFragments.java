package app.postbooking.fragments;

import androidx.fragment.app.Fragment;

import com.accenture.msc.MscApplication;

import app.onboard.HomeFragment;
import zalreria.ZalreRiaHomeFragment;

/**
 * The hub's dedicated main fragment, pushed as root when the strategy has one: the new home page
 * (widgets, tickets, Wi-Fi) when the configuration turns it on, the classic home otherwise.
 */
public final class MainFragments {

    private MainFragments() {
    }

    public static Fragment createMainFragment() {
        return MscApplication.getConfiguration().isNewHomePage()
                ? ZalreRiaHomeFragment.newInstance()
                : HomeFragment.newInstance();
    }
}
