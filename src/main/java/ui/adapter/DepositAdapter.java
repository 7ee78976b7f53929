/*
 * Lists the amounts of a Deposit as a single-choice row list, one row per entry, and reports which
 * amount is picked. The constructor puts the base SelectionAdapter into single selection with no
 * empty selection. Each bind styles the amount text by its selection state, and getSelectedPrice
 * scans positions to map the selection back to a Price.
 */
package ui.adapter;

import android.widget.TextView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.personalinfo.billing.Deposit;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;

public class DepositAdapter extends SelectionAdapter {

    private final Deposit deposit;

    public DepositAdapter(Deposit deposit) {
        this.deposit = deposit;
        setActivated(true);
        setMultiSelect(false);
        setAllowEmptySelection(false);
    }

    @Override
    public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
        // The base binding runs first, so the text, colours and padding set below are what the row
        // finally shows.
        super.onBindViewHolder(holder, position);
        TextView depositPrice = (TextView) holder.findView(R.id.amount);
        depositPrice.setText(deposit.get(position).format());

        // Both branches set a text colour and a background, so a recycled row never keeps the look
        // of the row it showed before.
        if (isSelected(position)) {
            depositPrice.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
            depositPrice.setBackgroundColor(MscApplication.getInstance().getResources().getColor(R.color.msc_blue));
        } else {
            depositPrice.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_blue));
            depositPrice.setBackground(MscApplication.getInstance().getResources().getDrawable(R.drawable.border_item_dark_gray));
        }


        // The padding is set again after the background, because a background drawable can carry
        // its own padding and replace the view's.
        int paddingItemDepositBox = depositPrice.getResources().getDimensionPixelSize(R.dimen.margin);
        depositPrice.setPadding(
                paddingItemDepositBox,
                paddingItemDepositBox,
                paddingItemDepositBox,
                paddingItemDepositBox);

    }


    @Override
    public int getItemCount() {
        return deposit.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout id as its view type.
        return R.layout.item_deposit_amount;
    }

    /**
     * Returns the first selected entry in index order. It returns null when no position is
     * selected.
     */
    public Price getSelectedPrice() {
        for (int loop = 0; loop < deposit.size(); loop++) {
            if (isSelected(loop)) {
                return deposit.get(loop);
            }
        }
        return null;

    }


}
