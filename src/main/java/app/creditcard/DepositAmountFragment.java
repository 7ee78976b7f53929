/*
 * Lets the guest pick a deposit amount for the selected payment method from the options in a
 * Deposit, then starts the card gateway. The adapter tracks the choice; the confirm button starts
 * dimmed and is shown enabled after a selection. A tap copies the adapter's selected price onto
 * the payment method and then calls CreditCardFlow.startCreditCardGateway with the shared checkout
 * state.
 */
package app.creditcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.features.CreditCardFlow;
import app.fragment.BaseMasterFragment.HeaderButton;
import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.personalinfo.billing.Deposit;
import com.accenture.msc.model.personalinfo.billing.PaymentMethod;
import com.msccruises.mscforme.R;

import ui.adapter.DepositAdapter;

public class DepositAmountFragment extends NavigationFormFragment
{
	private DepositAdapter adapter;
	private Deposit deposit;

	/**
	 * deposit is kept in a field and handed to the adapter in onViewCreated.
	 */
	public static DepositAmountFragment newInstance(Deposit deposit)
	{
		final DepositAmountFragment depositAmountFragment = new DepositAmountFragment();
		depositAmountFragment.deposit = deposit;
		return depositAmountFragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_deposit_amount, container, false);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		FragmentUtils.requestFocusOnUiThread(this);
		FragmentHelper.configureToolbar(true, HeaderButton.CLOSEALL, null, getString(R.string.alipay_chose_payment), this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		final View confirmButton = view.findViewById(R.id.confirm_button);
		TextViewUtils.setEnabledAlpha(confirmButton, false);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_deposit);
		adapter = new DepositAdapter(deposit)
		{
			@Override
			protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position)
			{
				super.onItemClick(holder, view, position);
				// Only a click that leaves its item selected brightens the button; a later
				// deselection does not dim it again.
				if (isSelected(position))
					TextViewUtils.setEnabledAlpha(confirmButton, true);
			}
		};
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		confirmButton.setOnClickListener(v -> onPayClick(v));
	}

	private void onPayClick(View v)
	{
		if (adapter != null)
		{
			PaymentMethod selectedPaymentMethod = getCheckoutState().getSelectedPaymentMethod();
			Price selectedPrice = adapter.getSelectedPrice();
			// Nothing happens without a selected payment method; the amount is set on the method
			// object held in the checkout state, which is then passed to the gateway flow.
			if (selectedPaymentMethod != null)
			{
				selectedPaymentMethod.setAmount(selectedPrice);

				CreditCardFlow.startCreditCardGateway(getCheckoutState(), this);
			}
		}
	}

	private CreditCardFragment.CreditCardState getCheckoutState()
	{
		return CreditCardFragment.getState(this);
	}
}
