/*
 * One expandable day in a billing list. The header is a BillHeaderItem for the day, and the body
 * holds one BillItem per transaction. It follows ExpandableItem's row-border scheme in gray and
 * replaces the header binding, so a day without transactions shows no arrow. Tapping a transaction
 * opens its detail screen through the hosting fragment.
 */
package app.cruise.ui;

import android.view.View;

import com.accenture.base.util.BitmapUtils;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.fragment.postbooking.personalinfo.BillingFragment;
import com.accenture.msc.model.personalinfo.billing.DayTransaction;
import com.accenture.msc.model.personalinfo.billing.Transaction;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.common.BaseFragment;
import app.infoui.TransactionDetailFragment;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class TransactionDayItem extends ExpandableItem {

    private List<Transaction> transactions;

    public TransactionDayItem(DayTransaction dt, BaseFragment fragment) {

        // The list must be stored before the loop below, which iterates this field, and before
        // getSectionItemCount is called.
        setTransactions(dt.getChildren());

        // One date format is created and shared by all rows of the day.
        SimpleDateFormat format = DateUtils.loadDateFormat();

        setChildItem(new BillHeaderItem(dt));
        int i = 0;
        for (Transaction transaction : transactions) {
            // i == 0 tells only the first bill row that it comes first; with three transactions
            // the flags are true, false, false.
            addItem(new BillItem(transaction, i == 0, format) {
                @Override
                public void onItemClicked(ClickableViewHolder holder, View v) {
                    super.onItemClicked(holder, v);

                    // Details open only when the transaction has detail lines and its buyer is the
                    // logged-in account. A BillingFragment host first records the day's date
                    // through setPendingDate, then navigation starts.
                    if (!transaction.getTransactionDetails().isEmpty() && transaction.getBuyer().isLoggedAccount()) {
                        if (fragment instanceof BillingFragment)
                            ((BillingFragment) fragment).setPendingDate(dt.getDate());
                        FragmentUtils.navigateWithResultSimple(fragment, TransactionDetailFragment.newInstance(transaction));

                    }
                }
            });
            ++i;
        }

    }

    private TransactionDayItem setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
        return this;
    }

    @Override
    protected int getSectionItemCount() {
        // Counted from the transaction list, so it is 0 for a day with no children.
        return transactions.size();
    }

    @Override
    protected void onBindHeader(ClickableViewHolder holder) {
        getChildItem().bindViewHolder(holder);


        // An empty day hides the arrow with INVISIBLE, which keeps its space so headers stay
        // aligned, and always gets the closed frame. Unlike the parent, this header binding never
        // touches the shadow view.
        if (getSectionItemCount() > 0) {
            holder.findImageView(R.id.arrow).setVisibility(View.VISIBLE);

            holder.findImageView(R.id.arrow).setImageDrawable(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.msc_icon_arrow_right));
            holder.findImageView(R.id.arrow).setColorFilter(holder.getItemView().getResources().getColor(R.color.institutional));

            if (isExpanded()) {

                holder.findImageView(R.id.arrow).setRotation(270);
                holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_left_right_top_gray));
            } else {
                holder.findImageView(R.id.arrow).setRotation(90);

                holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_gray_no_padding));
            }

        } else {
            holder.findImageView(R.id.arrow).setVisibility(View.INVISIBLE);
            holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_gray_no_padding));
        }

    }

    @Override
    protected void bindItemAt(ClickableViewHolder holder, int position) {
        super.bindItemAt(holder, position);
        // Applies the parent's last-row rule with gray borders; the super call runs first, so
        // these backgrounds replace the ones it set.
        if (position == getSectionItemCount() - 1) {
            holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_left_right_bottom_gray));
        } else
            holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_left_right_gray));

    }
}
