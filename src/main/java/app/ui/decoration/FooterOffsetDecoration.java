/*
 * Pushes a RecyclerView's last item down so it sits at the bottom of the visible area when the
 * content is shorter than the list. It does this by giving the last item a top offset.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FooterOffsetDecoration extends RecyclerView.ItemDecoration {
    private int getViewBottom(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Bottom edge in parent coordinates, including translation and bottom margin; RecyclerView
        // layout params are margin params, so the cast holds for its children.
        return (int) view.getY() + view.getHeight() + layoutParams.bottomMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();

        if (parent.getChildLayoutPosition(view) != itemCount - 1) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // The item just before the footer; it is null if it is not laid out.
        View lastChild = layoutManager.findViewByPosition(itemCount - 2);
        // No previous item laid out (e.g. the footer is the only item)
        int lastViewBottom = lastChild == null ? 0 : getViewBottom(lastChild);
        // The footer is measured at full width with unbounded height to know its natural height
        // before placement.
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: parent 1000, previous bottom 600, footer 150 gives a top offset of 250; taller
        // content gives a negative value, clamped to 0.
        int newTop = parent.getHeight() - lastViewBottom - view.getMeasuredHeight();
        outRect.set(0, newTop < 0 ? 0 : newTop, 0, 0);
    }
}
