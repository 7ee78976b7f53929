/*
 * List item showing a passenger photo in a UserView, taken from a graphic context when one is set
 * and otherwise decoded from raw image bytes. withPhoto sets the graphic context and must be
 * called before the item is bound for a photo to appear. The progress ring is filled to 100 with
 * its default colour whether or not a photo is shown.
 */
package app.cruise.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.GraphicContext;
import com.msccruises.mscforme.R;
import app.account.ShipApiClient;
import app.adapter.ClickableViewHolder;
import app.adapter.ListItem;
import app.common.BaseFragment;

public class PhotoSecurityItem implements ListItem {
    @LayoutRes
    private final int layoutId;
    private GraphicContext graphicContext;
    private byte[] imageBytes;
    private BaseFragment<ShipApiClient> imageLoader;


    public PhotoSecurityItem() {
        this(R.layout.component_item_photo_security);
    }

    /**
     * Lets the item use another layout, which must still contain a UserView with the id
     * passengerIcon.
     */
    public PhotoSecurityItem(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public int getLayoutRes() {
        return layoutId;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        UserView passengerIcon = (UserView) holder.findView(R.id.passengerIcon);
        // The graphic context takes priority over the bytes; with neither, no image is set and the
        // view keeps the one it already had.
        if (graphicContext != null) {
            passengerIcon.setImageGraphicContext(graphicContext);
        } else if (imageBytes != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
            passengerIcon.setImageBitMap(bitmap);
        }
        passengerIcon.setProgress(100);
        passengerIcon.setDefaultProgressColor();
    }

    @Override
    public void onItemClicked(ClickableViewHolder holder, View v) {

    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PhotoSecurityItem withPhoto(GraphicContext graphicContext, BaseFragment<ShipApiClient> imageLoader) {
        this.imageLoader = imageLoader;
        this.graphicContext = graphicContext;
        return this;
    }

}
