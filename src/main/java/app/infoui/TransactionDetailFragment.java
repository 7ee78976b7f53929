/*
 * Fills a header of title, time, total, date and buyer picture from the transaction held in a
 * field, then gives the transaction's line items to a recycler view adapter. All of this happens
 * in the initRecyclerView override. The toolbar is set up on resume, and its setup differs between
 * smartphones and larger devices.
 */
package app.infoui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.SmallUserView;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.personalinfo.billing.Transaction;
import com.accenture.msc.model.personalinfo.billing.TransactionDetail;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseScreenFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

import java.util.List;

/**
 * Shows one transaction's header and its line items. It must be created through newInstance;
 * when the system recreates it without a transaction, the details are left empty.
 */
public class TransactionDetailFragment extends BaseScreenFragment {

    private Transaction transaction;

    public static TransactionDetailFragment newInstance(Transaction transaction) {
        TransactionDetailFragment fragment = new TransactionDetailFragment();
        fragment.transaction = transaction;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transactions_detail_fragment, container, false);
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, @Nullable Bundle savedInstanceState) {
        if (transaction == null) {
            return;
        }
        // These lookups use getView(), so this method depends on the fragment view already being
        // inflated from the transactions detail layout.
        TextView description = (TextView) getView().findViewById(R.id.description);
        TextView time = (TextView) getView().findViewById(R.id.time);
        TextView total = (TextView) getView().findViewById(R.id.total);
        TextView date = (TextView) getView().findViewById(R.id.date);

        description.setText(transaction.getTitle());
        time.setText(DateUtils.formatAmPm(transaction.getDate(), DateUtils.loadDateFormat()));
        // The localized total string carries a "{euro}" placeholder, which is replaced with the
        // formatted price. Any other text in the string stays as it is.
        total.setText(getString(R.string.personal_info_tot).replace("{euro}", transaction.getPrice().format()));
        // The date formatter is chosen from the transaction date itself and then applied to that
        // same date, so the label style can differ depending on the date.
        date.setText(DateUtils.getTodayLabelFormat(transaction.getDate()).format(transaction.getDate()));

        // The buyer is optional. Without one, the passenger icon keeps whatever the layout gives
        // it.
        if (transaction.getBuyer() != null) {
            UserView userView =  (SmallUserView) getView().findViewById(R.id.passengerIcon);
            userView.setImageUrl(transaction.getBuyer().getPassenger().getPicture());
            // The user view is reset to zero progress with the default progress color, so it shows
            // only the picture.
            userView.setProgress(0);
            userView.setDefaultProgressColor();
        }

        recyclerView.setAdapter(new TransactionDetailAdapter(transaction));
    }

    @Override
    public void onResume() {
        super.onResume();
        // On smartphones only the list flag is set. Other devices clear the flag and configure a
        // toolbar with the billing title and the purple information color.
        if (MscApplication.isSmartphone()) {
            FragmentHelper.setListFlag(true, this);
        } else {
            FragmentHelper.setListFlag(false, this);
            FragmentHelper.configureToolbarWithColor(false, null, null, getString(R.string.profile_onboard_payment_billing), this, R.color.purple_information);
        }
    }

    private class TransactionDetailAdapter extends InflatingAdapter {
        private final List<TransactionDetail> details;

        public TransactionDetailAdapter(Transaction transaction) {
            // The detail list is read once, when the adapter is built, and each bind indexes into
            // that same reference.
            details = transaction.getTransactionDetails();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.item_transaction_detail;
        }

        @Override
        public int getItemCount() {
            return details.size();
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            TransactionDetail transactionDetail = details.get(position);
            holder.findTextView(R.id.title).setText(transactionDetail.getTitle());
            TextView subtitle = holder.findTextView(R.id.subtitle);
            // Visibility is set in both branches because recycled holders keep their previous
            // state, so a subtitle hidden for one row would otherwise stay hidden for the next row
            // that has one. A null subtitle hides the view, while an empty string keeps it
            // visible.
            if (transactionDetail.getSubtitle() == null) {
                subtitle.setVisibility(View.GONE);
            }
            else {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(transactionDetail.getSubtitle());
            }
            holder.findTextView(R.id.price).setText(transactionDetail.getPrice().format());
        }
    }
}
