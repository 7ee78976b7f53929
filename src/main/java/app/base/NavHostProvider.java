package app.base;

import androidx.navigation.fragment.NavHostFragment;

/**
 * Interface for retrieving the NavHost of a Fragment
 */

public interface NavHostProvider {
    NavHostFragment getNavHost();
}
