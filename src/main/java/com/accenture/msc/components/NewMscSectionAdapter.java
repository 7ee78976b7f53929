/*
 * Binds each section item into a row with its title, short description, thumbnail and a "new"
 * badge, and opens the item's link when its row is tapped. The fragment passed in does two jobs:
 * its presenter supplies the image loader used while binding, and it is handed to
 * QrCodeLinkHandler as the context for opening links. Every row uses one layout, which also serves
 * as the single view type.
 */
package com.accenture.msc.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accenture.msc.model.NewMscSection.NewMscSectionItem;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.features.QrCodeLinkHandler;
import app.fragment.FormFragment;

import java.util.List;

public class NewMscSectionAdapter extends InflatingAdapter {
    private final List<NewMscSectionItem> items;
    private final FormFragment imageLoader;

    public NewMscSectionAdapter(List<NewMscSectionItem> items, FormFragment flickrItemLoader) {
        this.items = items;
        this.imageLoader = flickrItemLoader;
    }

    @Override
    public void onBindViewHolder(InflatingAdapter.InflatingHolder vh, int position) {
        super.onBindViewHolder(vh, position);
        final NewMscSectionItem bean = items.get(position);

        TextView text = vh.findTextView(R.id.title);
        text.setText(bean.getTitle());
        text = vh.findTextView(com.msccruises.mscforme.R.id.description);
        text.setText(bean.getShortDescription());

        ImageView imageView = vh.findImageView(com.msccruises.mscforme.R.id.imageItem);

        // The thumbnail is built from the item's media gallery through the fragment's presenter,
        // so the adapter holds no image loader of its own.
        imageLoader.getPresenter().getImageLoader().loadThumbnail(imageView, bean.getMediaGallery());

        //set the icon new
        View imageNew = vh.findView(com.msccruises.mscforme.R.id.icon_new);
        // The badge view is optional: a row layout without it simply skips this step, and when
        // present it is shown only for items flagged as new.
        if (imageNew != null) {
            imageNew.setVisibility(bean.isNewShip() ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected void onItemClick(InflatingAdapter.InflatingHolder vh, View v, int position) {
        super.onItemClick(vh, v, position);
        final NewMscSectionItem bean = items.get(position);
        // Items without a link ignore the tap after the base handling has run.
        if (bean.getLink() == null)
            return;
        QrCodeLinkHandler.open(bean.getLink(), imageLoader);
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id is returned as the view type for every position.
        return com.msccruises.mscforme.R.layout.adapter_kids_family_menu;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
