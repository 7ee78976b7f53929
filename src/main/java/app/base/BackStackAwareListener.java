package app.base;

import androidx.fragment.app.FragmentManager;

/**
 * Back-stack change listener that can also claim a back press by returning true.
 */
public interface BackStackAwareListener extends FragmentManager.OnBackStackChangedListener {

    /**
     * Lets the implementer handle a back interaction.
     * @return true if the back interaction was consumed, false otherwise.
     */
    boolean consumeBackPress();
}
