/*
 * Draws an availability indicator made of three icons plus a label pair that shows a count and a
 * caption. The row view holds the three ImageViews as children 0 to 2 and the label group as child
 * 3, whose children 0 and 1 are the number and the caption. setOccupancy first colours the labels
 * by Style and writes the texts. It then either switches to the sold-out look or fills each icon
 * from its third of maxCapacity. Later colour calls overwrite earlier ones, so this order decides
 * the final colours.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

public class OccupancyViewHolder {

    /**
     * Selects the label colour in setOccupancy and the icon tint used when lotsLeft is false.
     */
    public enum Style {
        THEATRE_SHOWS,
        RESTAURANT
    }

    private final ViewGroup iconRow;
    private final ViewGroup labelRow;
    private final Context context;
    /**
     * The three drawables are loaded once at construction and reused by every updateIcon call.
     */
    private final Drawable iconFull;
    private final Drawable iconMiddle;
    private final Drawable iconEmpty;

    private final OccupancyViewHolder.Style style;

    public OccupancyViewHolder(View view, @IdRes int occupancyRowId, Context context, OccupancyViewHolder.Style style) {
        this((ViewGroup)view.findViewById(occupancyRowId), context, style);
    }

    public OccupancyViewHolder(ViewGroup occupancyRow, Context context, OccupancyViewHolder.Style style) {
        this.iconRow = occupancyRow;
        this.context = context;
        this.labelRow = (ViewGroup)occupancyRow.getChildAt(3);
        this.style = style;
        this.iconFull = ContextCompat.getDrawable(context, R.drawable.msc_icon_occupancy_full);
        this.iconMiddle = ContextCompat.getDrawable(context, R.drawable.msc_icon_occupancy_middle);
        this.iconEmpty = ContextCompat.getDrawable(context, R.drawable.msc_icon_occupancy_empty);
    }

    /**
     * Picks the icon from how much of this icon's third is covered: a ratio of at least 1 gives
     * full, at least 0.5 gives middle, and anything lower, including negative leftovers, gives
     * empty. When lotsLeft is true, the icon and both labels take the few_seat_left colour;
     * otherwise only the icon is tinted by style.
     */
    private void updateIcon(int index, double threshold, double occupancy, boolean lotsLeft) {
        ImageView image = (ImageView)iconRow.getChildAt(index);
        // With threshold 0 (maxCapacity 0), a positive occupancy divides to infinity and shows
        // full, while 0/0 gives NaN, which fails both comparisons and shows empty.
        double ratio = occupancy / threshold;
        image.setImageDrawable(ratio >= 1 ? iconFull : (ratio >= 0.5 ? iconMiddle : iconEmpty));
        if (lotsLeft) {
            image.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.few_seat_left));
            TextView availabilityNumber = (TextView)labelRow.getChildAt(0);
            TextView availabilityText = (TextView)labelRow.getChildAt(1);
            availabilityNumber.setTextColor(availabilityNumber.getResources().getColor(R.color.few_seat_left));
            availabilityText.setTextColor(availabilityNumber.getResources().getColor(R.color.few_seat_left));

        } else {
            // THEATRE_SHOWS takes the default branch.
            switch (style) {
                case RESTAURANT: {
                    image.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.restaurant_button));
                    break;
                }
                default: {
                    image.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.institutional));
                    break;
                }
            }
        }
    }

    public static OccupancyViewHolder create(View view, @IdRes int occupancyRowId, Context context, OccupancyViewHolder.Style style) {
        return new OccupancyViewHolder(view, occupancyRowId, context, style);
    }

    /**
     * Shows all occupancy icons as full and colours icons and labels in the sold-out colour.
     */
    public void showSoldOut() {
        // Tints each of the three icons and both labels red, whatever the style or the counts.
        for (int i = 0; i < 3; ++i) {
            ImageView image = (ImageView)iconRow.getChildAt(i);
            image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.msc_icon_occupancy_full));
            image.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.sold_out_red));
        }
        TextView availabilityNumber = (TextView)labelRow.getChildAt(0);
        TextView availabilityText = (TextView)labelRow.getChildAt(1);
        availabilityNumber.setTextColor(ContextCompat.getColor(context, R.color.sold_out_red));
        availabilityText.setTextColor(ContextCompat.getColor(context, R.color.sold_out_red));
    }

    /**
     * Shows the available quantity with its label. When the quantity is below 1 the sold-out state is
     * shown, otherwise the three icons are filled by splitting maxCapacity into equal thirds.
     */
    public OccupancyViewHolder setOccupancy(double totalCapacity, double maxCapacity, int availableQuantity,
                                final @StringRes int availabilityLabel) {
        TextView availabilityNumber = (TextView)labelRow.getChildAt(0);
        TextView availabilityText = (TextView)labelRow.getChildAt(1);
        // The style colour is applied first so that the sold-out or few_seat_left paths below can
        // overwrite it.
        switch (style) {
            case THEATRE_SHOWS: {
                availabilityNumber.setTextColor(availabilityNumber.getResources().getColor(R.color.msc_blue));
                availabilityText.setTextColor(availabilityNumber.getResources().getColor(R.color.msc_blue));
                break;
            }
            case RESTAURANT: {
                availabilityNumber.setTextColor(availabilityNumber.getResources().getColor(R.color.icon_button));
                availabilityText.setTextColor(availabilityNumber.getResources().getColor(R.color.icon_button));
                break;
            }
        }
        availabilityNumber.setText(String.valueOf(availableQuantity));
        availabilityText.setText(availabilityLabel);
        // Zero or negative availability switches to the sold-out look, which replaces the style
        // colour with red.
        if (availableQuantity < 1) {
            this.showSoldOut();
        } else {
            // Each icon covers one third of maxCapacity, and the remaining occupancy is passed on:
            // with maxCapacity 90 and totalCapacity 50, the threshold is 30, so the ratios are
            // 50/30 (full), 20/30 (middle) and -10/30 (empty).
            double threshold = maxCapacity / 3;
            double occupancy = totalCapacity;
            for (int i = 0; i < 3; ++i) {
                // The lotsLeft flag comes from totalCapacity being above 4, so all three icons
                // share the same value.
                updateIcon(i, threshold, occupancy, totalCapacity > 4);
                occupancy -= threshold;
            }
        }
        return this;
    }
}
