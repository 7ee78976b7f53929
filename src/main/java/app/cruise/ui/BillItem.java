/*
 * Binds one billing transaction row: the buyer's picture, a description with an optional time, the
 * formatted total, and a divider or shadow depending on whether the row is last. The description
 * depends on the buyer. A missing buyer, or an adult buyer who is not the logged account, gets the
 * nickname (or empty text) and no time. Any other buyer gets the transaction title and its time,
 * formatted with the supplied SimpleDateFormat.
 */
package app.cruise.ui;

import android.view.View;

import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.SmallUserView;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.accenture.msc.model.personalinfo.billing.Transaction;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;

import app.adapter.ClickableViewHolder;
import app.adapter.ListItem;
import app.navigation.DateUtils;

public class BillItem implements ListItem {

    private final Transaction transaction;
    /**
     * True for the final row of a group; it swaps the separator line for a shadow.
     */
    private final boolean isLast;
    /**
     * Passed to DateUtils.formatAmPm to produce the time label.
     */
    private final SimpleDateFormat dateFormat;

    public BillItem(Transaction transaction, boolean isLast, SimpleDateFormat dateFormat) {
        this.transaction = transaction;
        this.isLast = isLast;
        this.dateFormat = dateFormat;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_bill_item;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        // The found view is cast to SmallUserView, so the layout's passengerIcon must be that type
        // or the cast throws.
        UserView passengerIcon = (SmallUserView) holder.findView(R.id.passengerIcon);
        // The progress ring is filled only when the configured strategy asks for full progress.
        if (MscApplication.getConfiguration().getStrategy().hasFullProgress()) {
            passengerIcon.setProgress(100);
            passengerIcon.setDefaultProgressColor();
        }
        BasePassengerWrapper buyer = transaction.getBuyer();
        // Stays false when buyer is null, so a missing buyer always takes the nickname branch
        // below.
        boolean isLoggedAccount = false;
        if (buyer == null)
            passengerIcon.setImageUrl("default");


        else {
            passengerIcon.setImageUrl(buyer.getPassenger().getPicture());
            isLoggedAccount = buyer.isLoggedAccount();
        }


        // Example: a child buyer who is not the logged account fails the adult test, so the row
        // shows the title and time.
        if (!isLoggedAccount && (buyer == null || buyer.isAdult())) {
            holder.findTextView(R.id.description).setText(buyer == null ? "" : buyer.getPassenger().getNickName());
            holder.findTextView(R.id.time).setVisibility(View.GONE);
        } else {
            holder.findTextView(R.id.description).setText(transaction.getTitle());
            holder.findTextView(R.id.time).setVisibility(View.VISIBLE);
            holder.findTextView(R.id.time).setText(DateUtils.formatAmPm(transaction.getDate(), dateFormat));
        }
        // The localized string holds a "{euro}" placeholder, which is replaced by the formatted
        // price.
        holder.findTextView(R.id.total).setText(MscApplication.getInstance().getString(R.string.personal_info_tot).replace("{euro}", transaction.getPrice().format()));
        // INVISIBLE rather than GONE keeps the arrow's space. It appears only for the logged
        // account's transactions that have details.
        holder.findView(R.id.arrow).setVisibility(!transaction.getTransactionDetails().isEmpty() && isLoggedAccount ? View.VISIBLE : View.INVISIBLE);
        holder.findView(R.id.line).setVisibility(isLast ? View.GONE : View.VISIBLE);
        holder.findView(R.id.shadow).setVisibility(isLast ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClicked(ClickableViewHolder holder, View view) {
    }

}
