/*
 * Describes settings for a list: paging, scrolling, layout direction, nesting and two layout
 * variants, plus a factory for its LinearLayoutManager.
 */
package recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public interface RecyclerConfig {

    boolean isPagingEnabled();

    boolean isSmoothScroll();

    boolean isReverseLayout();

    LinearLayoutManager createLayoutManager(Context c);

    boolean isScrolling();

    boolean isNested();

    boolean isPersonalAgendaLayoutEnabled();

    boolean isSearchPassengerLayoutEnabled();
}
