/*
 * Positions and lays out RecyclerViews. scrollToCenter measures the list and an item to get an
 * offset that centers the item; the safe scroll methods act only on positions inside the adapter's
 * range. The grid setups make a lone last item take all spans, reading the adapter's count at
 * layout time, so an adapter must be set before the grid lays out.
 */
package app.navigation;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.Logger2;

public class RecyclerViewUtils {

    public static void scrollToCenter(RecyclerView recyclerView, int position) {

        if (recyclerView != null) {

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager) {

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                int dimension = 0;
                if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    dimension = recyclerView.getWidth();
                } else {
                    dimension = recyclerView.getHeight();
                }

                int center = 0;
                // getChildAt takes an index among attached children, so the adapter position is
                // shifted by the first visible position; position 7 with first visible 5 reads
                // child 2.
                View view = linearLayoutManager.getChildAt(position - linearLayoutManager.findFirstVisibleItemPosition());
                // If the target is not laid out, the first completely visible child's size is used
                // instead.
                if (view == null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
                    view = linearLayoutManager.getChildAt(linearLayoutManager.findFirstCompletelyVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition());
                }
                if (view != null) {
                    center = (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) ? view.getWidth() : view.getHeight();
                }

                // A 1000 px wide horizontal list and a 200 px item give offset 400, centering the
                // item; with no child found the size stays 0 and the offset is half the list.
                int offset = (dimension - center) / 2;

                linearLayoutManager.scrollToPositionWithOffset(position, offset);
            }
        }
    }

    public static void scrollToPositionSafely(RecyclerView recyclerView, int position) {
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Negative or out-of-range positions, a missing adapter or a non-linear manager make
            // this a no-op; exceptions are logged.
            if (layoutManager instanceof LinearLayoutManager && position >= 0 && recyclerView.getAdapter() != null && position < recyclerView.getAdapter().getItemCount()) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public static void setupLinearLayout(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public static void setupGridWithFullLastRow(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2, GridLayoutManager.HORIZONTAL, false);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanIndex(int position, int spanCount) {
                return position % spanCount;
            }

            @Override
            public int getSpanSize(int position) {
                // With 2 spans, the last item takes both only when it sits at an even position: 5
                // items put position 4 alone, spanning both.
                boolean lastItem = (position + 1) % 2 == 1 && position == recyclerView.getAdapter().getItemCount() - 1;
                return lastItem ? 2 : 1;
            }
        });


        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public static void setupGridWithSpan(RecyclerView recyclerView, int spanCount) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount, GridLayoutManager.VERTICAL, false);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanIndex(int position, int spanCount) {
                return position % spanCount;
            }

            @Override
            public int getSpanSize(int position) {
                // The last item spans the whole row only when it starts a row: spanCount 3 with 7
                // items gives (6+1)%3 == 1, so position 6 takes 3 spans; with 8 items position 7
                // stays single.
                boolean lastItem = (position + 1) % spanCount == 1 && (position == recyclerView.getAdapter().getItemCount() - 1);
                return lastItem ? spanCount : 1;
            }
        });


        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public static void smoothScrollSafely(RecyclerView recyclerView, int position) {
        if(position >= 0 && position < recyclerView.getAdapter().getItemCount()) {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
