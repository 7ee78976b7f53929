/*
 * Binds a list of ThingsToDo to rows that all use one of two layouts, chosen by the adapter's
 * viewType. In image mode the thumbnail is loaded through the ShipApiClient's cruise info. In icon
 * mode a text icon is shown, and a vertical connector view is hidden on the last row. On
 * smartphones, icon rows can be given a fixed width when their holders are created.
 */
package com.accenture.msc;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.accenture.msc.model.thingstodo.ThingsToDo;
import com.accenture.msc.model.thingstodo.ThingsToDoCategory;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.adapter.InflatingAdapter;

import java.util.List;

/**
 * {@link InflatingAdapter} that shows ThingsToDo items
 */
public class ThingsToDoAdapter extends InflatingAdapter {

    protected List<ThingsToDo> items;
    private ThingsToDoCategory.ViewType viewType;
    private int iconWidth;
    private ShipApiClient imageLoader;

    public ThingsToDoAdapter(List<ThingsToDo> thingsToDoList,
                             ThingsToDoCategory.ViewType viewType,
                             int iconWidth, ShipApiClient imageLoader) {
        super();
        // The caller's list is stored by reference, not copied.
        this.items = thingsToDoList;
        this.viewType = viewType;
        this.iconWidth = iconWidth;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ThingsToDo thingsToDo = items.get(position);

        holder.findTextView(R.id.tv_adapter_item_things_to_do_title).setText(thingsToDo.getName());

        // A null viewType throws here. Every value other than IMAGE takes the icon branch.
        if (viewType.equals(ThingsToDoCategory.ViewType.IMAGE))
            imageLoader
                .getCruiseInfo()
                .loadThumbnail(
                    holder.findImageView(R.id.iv_adapter_item_things_to_do_image),
                    thingsToDo.getMediaGallery());
        else {
            // The same id as the image view in the image layout, but here it is a TextView.
            TextView icon = holder.findTextView(R.id.iv_adapter_item_things_to_do_image);

            if (thingsToDo.getIcon() == null) {
                // INVISIBLE rather than GONE keeps the icon's space in the row.
                icon.setVisibility(View.INVISIBLE);
            } else {
                icon.setVisibility(View.VISIBLE);
                icon.setText(thingsToDo.getIcon());
            }

            // For example, with three items position 2 hides the connector, while positions 0 and
            // 1 show it.
            holder
                .findView(R.id.view_vertical_adapter_item_icon_things_to_do)
                .setVisibility(
                    position == (getItemCount() - 1) ? View.INVISIBLE : View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type.
        if (this.viewType.equals(ThingsToDoCategory.ViewType.ICON))
            return R.layout.adapter_item_icon_things_to_do;
        else
            return R.layout.adapter_item_image_things_to_do;
    }

    @Override
    public void onHolderCreated(InflatingHolder holder, int position) {

        // The width override applies only to icon rows on smartphones with a positive iconWidth.
        // Otherwise the layout's own params stay in place.
        if (this.viewType.equals(ThingsToDoCategory.ViewType.ICON)
                && iconWidth > 0 && MscApplication.isSmartphone()) {
            LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(iconWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            holder
                .findView(R.id.root_layout)
                .setLayoutParams(params);
        }

    }
}
