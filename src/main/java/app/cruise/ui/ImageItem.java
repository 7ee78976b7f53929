/*
 * A list row that shows one image, optionally tinted and clickable, with an optional bottom
 * spacer. The image view may be a plain ImageView, which gets both the drawable and the tint, or a
 * GenericIconView, which gets only the color.
 */
package app.cruise.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.accenture.base.util.BitmapUtils;
import com.accenture.msc.custom.GenericIconView;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ListItem;

public class ImageItem implements ListItem {

    private View.OnClickListener clickListener;
    /**
     * -1 means no drawable was set, so the bound view keeps whatever its layout provides.
     */
    @DrawableRes
    int iconRes = -1;
    @ColorInt
    int iconColor = -1;
    /**
     * -1 is also the ARGB value of opaque white (0xFFFFFFFF). This flag is what lets setIconColor
     * with white still apply a tint, because the bind checks accept either the flag or a value
     * other than -1.
     */
    private boolean iconColorSet = false;
    @LayoutRes
    int layoutRes;

    private boolean bottomSpaceVisible = false;

    public ImageItem setIconColor(@ColorInt int iconColor) {
        this.iconColor = iconColor;
        this.iconColorSet = true;
        return this;
    }

    public ImageItem() {
        this(R.layout.component_item_imageview);

    }

    public ImageItem(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }


    public ImageItem setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {

        View view = holder.findView(R.id.imageView);
        if (view != null) {
            if(view instanceof ImageView) {
                if (iconRes != -1)
                    ((ImageView) view).setImageDrawable(BitmapUtils.loadDrawable(holder.getItemView().getContext(), iconRes));

                if (iconColorSet || iconColor != -1)
                    ((ImageView) view).setColorFilter(iconColor);
            } else if(view instanceof GenericIconView) {
                if (iconColorSet || iconColor != -1)
                    ((GenericIconView) view).setColor(iconColor);
            }

            // Assigned on every bind, null included, so a row bound without a listener drops any
            // listener left from an earlier item.
            view.setOnClickListener(clickListener==null?null:clickListener);

        }

        // The spacer is optional in the layout and stays GONE unless setBottomSpaceVisible(true)
        // was called.
        if(holder.findView(R.id.spacing_bottom)!=null)
            holder.findView(R.id.spacing_bottom).setVisibility(bottomSpaceVisible?View.VISIBLE:View.GONE);

    }

    @Override
    public void onItemClicked(ClickableViewHolder holder, View v) {

    }

    public ImageItem setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }


    public ImageItem setBottomSpaceVisible(boolean bottomSpaceVisible) {
        this.bottomSpaceVisible = bottomSpaceVisible;
        return this;
    }
}
