/*
 * Renders the header row for one day of billing from a DayTransaction: the date, a transaction
 * count with singular or plural wording, and up to three totals (spent, deposit, shipboard
 * credits). Each total line is shown only when its value is non-null and is set to GONE otherwise,
 * so a recycled row never keeps a total from an earlier binding.
 */
package app.cruise.ui;

import android.view.View;
import android.widget.TextView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.personalinfo.billing.DayTransaction;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;
import app.navigation.DateUtils;

public class BillHeaderItem extends ItemSection {

    /**
     * The day summary whose size, date and totals supply every field of the header.
     */
    private final DayTransaction transaction;

    public BillHeaderItem(DayTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.header_bill_item;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        // Builds, for example, "1 " plus the singular string when size is 1, and "3 " plus the
        // plural string for any other count, including 0.
        String hits = String.valueOf(transaction.size()).concat(" ")
                .concat(MscApplication.getInstance().getString(transaction.size() == 1 ? R.string.personal_info_transaction : R.string.personal_info_transactions));
        // DateUtils picks the formatter from the date itself, and that formatter is then applied
        // to the same date.
        holder.findTextView(R.id.date).setText(DateUtils.getTodayLabelFormat(transaction.getDate()).format(transaction.getDate()));
        holder.findTextView(R.id.number_transaction).setText(hits);

        TextView spent = holder.findTextView(R.id.spent);
        TextView deposit = holder.findTextView(R.id.deposit);
        TextView shipboard = holder.findTextView(R.id.shipboard);

        // VISIBLE is set explicitly because a reused row may have been hidden by an earlier bind
        // where this total was null.
        if (transaction.getTotalSpent() != null) {
            spent.setVisibility(View.VISIBLE);
            spent.setText(MscApplication.getInstance().getString(R.string.personal_info_spent_title).concat(" ")
                    .concat(transaction.getTotalSpent().format()));
        } else
            spent.setVisibility(View.GONE);

        if (transaction.getTotalDeposit() != null) {
            deposit.setVisibility(View.VISIBLE);
            deposit.setText(MscApplication.getInstance().getString(R.string.personal_info_deposit_title).concat(" ")
                    .concat(transaction.getTotalDeposit().format()));
        } else
            deposit.setVisibility(View.GONE);

        if (transaction.getTotalShipBoardCredits() != null) {
            shipboard.setVisibility(View.VISIBLE);
            shipboard.setText(MscApplication.getInstance().getString(R.string.personal_info_shipboard_credits).concat(" ")
                    .concat(transaction.getTotalShipBoardCredits().format()));
        } else
            shipboard.setVisibility(View.GONE);

    }

}
