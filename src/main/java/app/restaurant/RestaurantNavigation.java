package app.restaurant;

import androidx.fragment.app.Fragment;

import app.base.BaseContainerFragment;

/**
 * Finds where a restaurant screen pushes the next screen.
 */
final class RestaurantNavigation {

    private RestaurantNavigation() {
    }

    /**
     * The nearest ancestor of the fragment that is a container, or null when there is none.
     */
    static BaseContainerFragment findContainer(Fragment fragment) {
        Fragment parent = fragment == null ? null : fragment.getParentFragment();
        while (parent != null && !(parent instanceof BaseContainerFragment)) {
            parent = parent.getParentFragment();
        }
        return (BaseContainerFragment) parent;
    }
}
