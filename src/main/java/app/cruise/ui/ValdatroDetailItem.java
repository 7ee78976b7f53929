/*
 * Binds one valdatro step detail into a row: the title always, the description only when present,
 * and the image only when the detail has a non-empty graphic context. The image is loaded as a
 * thumbnail through the image loader of the given fragment's presenter, so that fragment must have
 * a presenter whenever a detail carries an image.
 */
package app.cruise.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.msccruises.mscforme.R;
import app.account.ShipApiClient;
import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;
import app.common.BaseFragment;

/**
 * Row for one detail of a valdatro step: a title, an optional description and an optional
 * image.
 */
public class ValdatroDetailItem extends ItemSection {
    private final ValdatroProcedure.ValdatroStepInstructionDetail detail;
    /**
     * Used only when the detail has an image to load.
     */
    private final BaseFragment<ShipApiClient> imageLoader;

    public ValdatroDetailItem(ValdatroProcedure.ValdatroStepInstructionDetail detail, BaseFragment<ShipApiClient> imageLoader) {
        this.detail = detail;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getLayoutRes() {
        return com.msccruises.mscforme.R.layout.adapter_valdatro_detail_item;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        holder.findTextView(R.id.title).setText(detail.getTitle());
        final TextView descriptionView = holder.findTextView(com.msccruises.mscforme.R.id.description);
        // Visibility is set in both branches because a reused row keeps the state of its previous
        // binding.
        if (detail.getDescription() == null) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(detail.getDescription());
            descriptionView.setVisibility(View.VISIBLE);
        }
        holder.findTextView(R.id.title).setText(detail.getTitle());
        ImageView imageview = holder.findImageView(com.msccruises.mscforme.R.id.imageview);
        // Null and empty graphic contexts both hide the image.
        if (detail.getGraphicContext() == null || detail.getGraphicContext().isEmpty()) {
            imageview.setVisibility(View.GONE);
        } else {
            imageview.setVisibility(View.VISIBLE);
            imageLoader.getPresenter().getImageLoader().loadThumbnail(imageview, detail.getGraphicContext());
        }
    }

}
