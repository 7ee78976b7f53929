/*
 * A list row that shows a title, an optional subtitle and detail line, a selection check icon and
 * a tinted category icon, with its layout chosen at construction. The setters return this, so a
 * row can be built in one chained expression. bindViewHolder copies the stored values into
 * whichever of the standard views the chosen layout contains.
 */
package app.cruise.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ListItem;

public class CategoryItem implements ListItem {
    @LayoutRes
    private final int layoutRes;

    /**
     * Drawable id passed to the icon view's setImageResource on every bind, when the layout has
     * that view.
     */
    @DrawableRes
    @StringRes
    private int titleRes;
    private String title, subtitle, detail;
    private boolean selected;


    public CategoryItem() {
        this(R.layout.adapter_item_category_list1);
    }

    public CategoryItem(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        final TextView text1 = holder.findTextView(android.R.id.text1);
        text1.setText(title);
        // The subtitle, icon and detail views are optional, and each is looked up first so layouts
        // that lack them still bind; text1, however, must exist in every layout used.
        if (holder.findView(android.R.id.text2) != null)
            holder.findTextView(android.R.id.text2).setText(subtitle);

        if (holder.findView(android.R.id.icon1) != null) {
            // The check icon is shown only for a selected row and is tinted with the institutional
            // color; GONE removes its space from the row.
            holder.findView(android.R.id.icon1).setVisibility(isSelected()?View.VISIBLE:View.GONE);
            holder.findImageView(android.R.id.icon1).setColorFilter(MscApplication.getInstance().getResources().
                    getColor(R.color.institutional));
        }
        if (holder.findView(android.R.id.icon) != null) {
            holder.findImageView(android.R.id.icon).setImageResource(titleRes);
            holder.findImageView(android.R.id.icon).setColorFilter(MscApplication.getInstance().getResources().
                    getColor(R.color.institutional));
        }

        if (holder.findView(R.id.text3) != null) {
            holder.findTextView(R.id.text3).setText(detail);
       }

    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void onItemClicked(ClickableViewHolder holder, View v) {


    }


    public boolean isSelected() {
        return selected;
    }

    public CategoryItem setTitleRes(int titleRes) {
        // Resolves the string resource into the title text right away through the application
        // instance, so binding needs no context to look it up.
        this.title = MscApplication.getInstance().getString(titleRes);

        return this;
    }

    public CategoryItem setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public CategoryItem setDetail(String detail) {
        this.detail = detail;
        return this;
    }
}
