/*
 * List row that shows a thumbnail described by a GraphicContext, loaded through the image loader
 * of the fragment passed to setImage. Each view lookup is null-checked, so a layout may leave out
 * the spacer or the image view.
 */
package app.cruise.ui;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.accenture.msc.model.GraphicContext;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;
import app.common.BaseFragment;

public class NetImageItem extends ItemSection {

    private GraphicContext graphicContext;
    private boolean spacingBottomVisible = false;
    private View.OnClickListener clickListener;
    /**
     * Fragment whose presenter supplies the image loader; it is used only while binding.
     */
    private BaseFragment<ShipApiClient> imageLoader;

    @LayoutRes
    private final int layoutRes;

    public NetImageItem() {
        this(R.layout.component_item_netimageview);
    }

    public NetImageItem(@LayoutRes final int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Both arguments are needed, because binding loads nothing if either one is null.
     */
    public NetImageItem setImage(GraphicContext context, BaseFragment<ShipApiClient> imageLoader) {
        this.graphicContext = context;
        this.imageLoader = imageLoader;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        if (holder.findView(R.id.spacing_bottom) != null)
            holder.findView(R.id.spacing_bottom).setVisibility(spacingBottomVisible ? View.VISIBLE : View.GONE);

        if (holder.findView(R.id.imageView) != null) {
            // The listener is assigned on every bind, so a recycled view does not keep a listener
            // from an earlier item.
            holder.findImageView(R.id.imageView).setOnClickListener(clickListener != null ? clickListener : null);
            if (graphicContext != null && imageLoader != null)
                imageLoader.getPresenter().getImageLoader().loadThumbnail(holder.findImageView(R.id.imageView), graphicContext);
        }
    }

    @Override
    public void onItemClicked(ClickableViewHolder holder, View view) {

    }
}
