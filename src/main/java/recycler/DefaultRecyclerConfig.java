/*
 * Supplies fixed answers for list behaviour. The layout manager is derived from isReverseLayout,
 * so a subclass that overrides that flag also changes the order of the layout.
 */
package recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The guest app's list settings (DefaultAppFlowConfig.getRecyclerConfig): plain vertical lists,
 * scrolled smoothly, no paging, not nested in another scrolling view.
 */
public class DefaultRecyclerConfig implements RecyclerConfig {

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public boolean isSmoothScroll() {
        return true;
    }

    @Override
    public boolean isReverseLayout() {
        return false;
    }

    @Override
    public LinearLayoutManager createLayoutManager(Context c) {
        // Vertical orientation is fixed; only the reverse flag comes from this config.
        return new LinearLayoutManager(c, LinearLayoutManager.VERTICAL, isReverseLayout());
    }

    @Override
    public boolean isScrolling() {
        return true;
    }

    @Override
    public boolean isNested() {
        return false;
    }

    @Override
    public boolean isPersonalAgendaLayoutEnabled() {
        // The personal agenda layout and the passenger search layout are both turned on for every
        // list that uses this config.
        return true;
    }

    @Override
    public boolean isSearchPassengerLayoutEnabled() {
        return true;
    }
}
