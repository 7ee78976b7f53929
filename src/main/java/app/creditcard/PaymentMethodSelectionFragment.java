/*
 * Lets the user pick one payment method from the shared CreditCardState and continue with it. The
 * list uses a single-selection adapter, and the confirm button stays dimmed until a row is
 * clicked. Confirming a card clears the state's selected method, shows the no-change warning and
 * starts the card gateway once the user confirms. Confirming any other method stores it in the
 * state and starts a PaymentMethodDepositListener, which fetches amounts and opens the deposit
 * screen.
 */
package app.creditcard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.personalinfo.billing.PaymentMethod;
import com.msccruises.mscforme.R;

import app.navigation.TextViewUtils;
import app.navigation.RecyclerViewUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import app.fragment.BaseMasterFragment;

import app.features.CreditCardFlow;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;

import app.fragment.FormFragment;

import java.util.List;

public class PaymentMethodSelectionFragment extends FormFragment {

    private CreditCardFragment.CreditCardState getState() {
        return CreditCardFragment.getState(this);
    }

    private void onPaymentMethodClicked(PaymentMethodAdapter adapter, View v) {
        PaymentMethod method = adapter.getSelectedPaymentMethod();
        // With no row selected the click does nothing.
        if (method == null)
            return;
        // For a card the selection in the state is cleared here. Later screens show card
        // wording only while it stays null.
        if (method.isCreditCard()) {
            getState().setSelectedPaymentMethod(null);
            DialogHelper.createBuilder(getContext())
                    .setMessageRes(R.string.credit_card_warning_no_change_guest_selected)
                    .setPositiveButton(getString(R.string.confirm), (dialog, which) -> onConfirmDialog(dialog, which))
                    .setNegativeButton(null)
                    .show();
        } else {
            // Storing the method switches later titles and the final screen to payment method
            // wording.
            getState().setSelectedPaymentMethod(method);
            // This fragment is both the navigation origin and the spinner host of the request.
            new PaymentMethodDepositListener(this, this, method).start();
        }
    }

    private void onConfirmDialog(DialogInterface dialog, int which) {
        // Runs only from the dialog's confirm button, so the card path needs that confirmation.
        CreditCardFlow.startCreditCardGateway(getState(), this);
    }

    public static PaymentMethodSelectionFragment createInstance() {
        return new PaymentMethodSelectionFragment();
    }

    /**
     * Binds the PaymentMethod list to SelectionAdapter rows; which rows are selected is read back
     * through isSelected.
     */
    class PaymentMethodAdapter extends SelectionAdapter {

        private final List<PaymentMethod> paymentMethods;

        public PaymentMethodAdapter(List<PaymentMethod> paymentMethods) {
            this.paymentMethods = paymentMethods;
            // Configured for one selected row at a time with no empty selection.
            setMultiSelect(false);
            setAllowEmptySelection(false);
            setActivated(true);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, whose id doubles as the view type.
            return R.layout.payment_method_selection_card;
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            PaymentMethod method = paymentMethods.get(position);
            LinearLayout layout = holder.findView(R.id.credit_card_layout);
            ImageView icon = holder.findView(R.id.credit_card_icon);
            TextView title = holder.findView(R.id.credit_card_text);
            TextView description = holder.findView(R.id.credit_card_description);
            title.setText(method.getTitle());
            description.setText(method.getSubTitle());
            // Cards get the card icon, every other method the wallet icon.
            icon.setImageDrawable(method.isCreditCard() ?
                    getDrawable(R.drawable.msc_icon_creditcard) : getDrawable(R.drawable.msc_icon_wallet_blue));

            // Selected row: blue fill, white icon and title, subtitle shown; other rows: bordered
            // background, blue icon and title, subtitle hidden.
            if (isSelected(position)) {
                layout.setBackgroundColor(getResources().getColor(R.color.msc_blue));
                icon.getDrawable().setTint(getResources().getColor(R.color.msc_white));
                title.setTextColor(getResources().getColor(R.color.msc_white));
                description.setVisibility(View.VISIBLE);
            } else {
                layout.setBackground(getResources().getDrawable(R.drawable.border_item_dark_gray));

                // Padding is set again right after the background is replaced.
                layout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin),
                            getResources().getDimensionPixelSize(R.dimen.margin),
                            getResources().getDimensionPixelSize(R.dimen.margin),
                            getResources().getDimensionPixelSize(R.dimen.margin));

                icon.getDrawable().setTint(getResources().getColor(R.color.msc_blue));
                title.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_blue));
                description.setVisibility(View.GONE);
            }
            View divider = holder.findView(R.id.line);
            // Only the first row shows its divider line.
            if (position == 0)
                divider.setVisibility(View.VISIBLE);
            else
                divider.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return paymentMethods.size();
        }

        public PaymentMethod getSelectedPaymentMethod() {
            // Scans in list order and gives the first selected method, or null when none is
            // selected.
            for (int i = 0; i < paymentMethods.size(); ++i)
                if (isSelected(i))
                    return paymentMethods.get(i);
            return null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insert_payment_method, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar carries the close-all header button.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSEALL, null, getString(R.string.alipay_chose_payment), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button confirmButton = view.findViewById(R.id.confirm_button);
        TextViewUtils.setEnabledAlpha(confirmButton, false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        RecyclerViewUtils.setupLinearLayout(recyclerView);

        // Enables the confirm button once a payment method has been picked.
        PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter(getState().getPaymentMethods()) {
            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
                // The base click handling runs first; the button is then enabled and nothing on
                // this screen dims it again.
                super.onItemClick(holder, view, position);
                TextViewUtils.setEnabledAlpha(confirmButton, true);
            }
        };

        recyclerView.setAdapter(paymentMethodAdapter);

        // The click reads the adapter's selection at the moment of confirming.
        confirmButton.setOnClickListener(v -> onPaymentMethodClicked(paymentMethodAdapter, v));
    }
}
