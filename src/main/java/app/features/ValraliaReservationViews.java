/*
 * Binds reservation details for a show booking into views: a detail row with date, guest count,
 * price and time, plus a message about show-only guests. It also renders a compact summary row and
 * a total-price line. Each method reads from a ValraliaReservations and writes straight to the
 * given views.
 */
package app.features;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.msccruises.mscforme.R;

import app.adapters.DetailColumns;
import app.navigation.DateUtils;
import app.navigation.TextViewUtils;

public class ValraliaReservationViews {

    /**
     * Paying people are counted for the booking's own mode, and whoever remains is treated as
     * show-only. Their sum is simply size(). Example: size 5 with 3 paying gives 2 show-only: the
     * row shows 5 guests and the message reports 2. An empty booking hides the row.
     */
    public static void bindReservations(View root, @IdRes int rowId, @IdRes int messageId, ValraliaReservations reservations) {
        int withDinnerSize = reservations.getPayingPeople(!reservations.isShowOnly());
        int showOnlySize = reservations.size() - withDinnerSize;
        int createdSize =  withDinnerSize +  showOnlySize;
        if(createdSize > 0) {
            root.findViewById(rowId).setVisibility(View.VISIBLE);
            DetailColumns.ofId(root, rowId)
                    .column1Text(DateUtils.formatUpperDate(reservations.getDate()))
                    .setValue(DateUtils.getDateFormat2().format(reservations.getDate()))
                    .column2(TextViewUtils.getGuestsLabel(createdSize))
                    .setValue(Integer.toString(createdSize))
                    .column3(R.string.price_for_guests)
                    .setValue(reservations.isShowOnly() ? reservations.getSelectedShow().getPrices().getMinFormat() : reservations.getSelectedShow().getPrices().getMaxFormat())
                    .column4(reservations.isShowOnly() ? R.string.valralia_show_only : R.string.valralia_show_and_dinner)
                    .setValue(reservations.getTime());
        }else {
            root.findViewById(rowId).setVisibility(View.GONE);
        }

        TextView messageView = root.findViewById(messageId);
        // The message substitutes {numberPassenger} with the show-only count and is hidden when
        // that count is 0.
        if(showOnlySize > 0) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(MscApplication.getInstance().getString(R.string.valralia_obs_message).replace("{numberPassenger}",String.valueOf(showOnlySize)));
        } else {
            messageView.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike bindReservations, this never changes visibility, has no price column and puts the
     * mode in column 3.
     */
    public static void bindShowSummary(View root, @IdRes int rowId, ValraliaReservations reservations) {
        int createdSize =  reservations.size();
        DetailColumns.ofId(root, rowId)
                .column1Text(DateUtils.formatUpperDate(reservations.getDate()))
                .setValue(DateUtils.getDateFormat2().format(reservations.getDate()))
                .column2(TextViewUtils.getGuestsLabel(createdSize))
                .setValue(Integer.toString(createdSize))
                .column3(reservations.isShowOnly() ? R.string.valralia_show_only : R.string.valralia_show_and_dinner)
                .setValue(reservations.getTime());
    }

    /**
     * Show-only uses the minimum price times getPayingPeople(false); otherwise the maximum price
     * times getPayingPeople(true). Example: minimum 20 with 3 paying fills {price} with the
     * formatted 60. A missing price returns early and leaves the existing text untouched.
     */
    public static void showTotalPrice(TextView totalPriceText, ValraliaReservations reservations) {
        String totalPriceFmt= null;
        Price totalPrice = null;
        if(reservations.isShowOnly()) {
            if(reservations.getSelectedShow().getPrices() !=null && reservations.getSelectedShow().getPrices().getMin() != null) {
                totalPriceFmt = MscApplication.getInstance().getString(R.string.total_price_with_service_charge);
                totalPrice = reservations.getSelectedShow().getPrices().getMin();
                totalPriceFmt = totalPriceFmt.replace("{price}", totalPrice.multiply(reservations.getPayingPeople(false)).format());
            } else {
                return;
            }
        } else {
            if(reservations.getSelectedShow().getPrices() == null || reservations.getSelectedShow().getPrices().getMax() == null) {
                return;
            }
            totalPriceFmt = MscApplication.getInstance().getString(R.string.total_price_with_service_charge);
            totalPrice = reservations.getSelectedShow().getPrices().getMax();
            totalPriceFmt = totalPriceFmt.replace("{price}", totalPrice.multiply(reservations.getPayingPeople(true)).format());
        }

        totalPriceText.setText(totalPriceFmt);
    }
}
