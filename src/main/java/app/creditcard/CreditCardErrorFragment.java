/*
 * Shows the result of a failed card registration or deposit payment: a message chosen from the
 * error code and the selected payment method, and one button that either restarts the card gateway
 * or goes back. onViewCreated decides whether a retry is offered and stores it in retryable, which
 * onResume and the button handler then read. The checkout state always comes from the enclosing
 * CreditCardFragment.
 */
package app.creditcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.features.CreditCardFlow;
import app.fragment.FormFragment;
import app.fragment.BaseMasterFragment.HeaderButton;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.personalinfo.billing.PaymentMethod;
import com.msccruises.mscforme.R;

public class CreditCardErrorFragment extends FormFragment
{
	private String errorCode;
	private boolean retryable;

	/**
	 * The error code is kept only in a field of this instance, not in arguments; the current call
	 * stack is logged each time the screen is created.
	 */
	public static CreditCardErrorFragment newInstance(String errorCode)
	{
        Logger2.logStackTrace("CreditCardRegisterErrorFragment stack: ");
		final CreditCardErrorFragment creditCardErrorFragment = new CreditCardErrorFragment();
		creditCardErrorFragment.errorCode = errorCode;
		return creditCardErrorFragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_credit_card_register_error, container, false);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		FragmentUtils.requestFocusOnUiThread(this);
		// retryable is already set here because onViewCreated runs before onResume. The title
		// names card association when no payment method is selected and the deposit method
		// otherwise, and only the retry case gets a close-all button.
		if (retryable)
			FragmentHelper.configureToolbar(true, HeaderButton.CLOSEALL, null, getString(getCheckoutState().getSelectedPaymentMethod() == null ? R.string.webcheckin_associate_credit_card : R.string.deposit_payment_method), this);
		else
			FragmentHelper.configureToolbar(true, null, null, getString(R.string.deposit_payment_method), this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		GenericIconView cardIcon = (GenericIconView) view.findViewById(R.id.card_img);
		Button endButton = (Button) view.findViewById(R.id.end_button);
		PaymentMethod selectedPaymentMethod = getCheckoutState().getSelectedPaymentMethod();

		// Retry is offered when no payment method is selected, or for codes 509 and 510; any other
		// code with a method selected only lets the user close.
		retryable = selectedPaymentMethod == null || "509".equals(errorCode) || "510".equals(errorCode);

		endButton.setOnClickListener(v -> onRetryClick(v));
		endButton.setText(retryable ? R.string.credit_card_retry : R.string.alert_close);

		int messageId;
		String errorDescription;
		// With a payment method selected the code picks the text: "444" gives the cruise-limit
		// message, "445" the time-limit one, and any unlisted or empty code falls back to the 501
		// deposit message. Without a method the generic card failure text is used whatever the
		// code.
		if (getCheckoutState().getSelectedPaymentMethod() != null)
		{
			if (!TextUtils.isEmpty(errorCode))
			{
				switch (errorCode)
				{
					case "444":
						messageId = R.string.payment_method_cruise_limit_message;
						break;
					case "445":
						messageId = R.string.payment_method_time_limit_message;
						break;
					case "509":
						messageId = R.string.error_509_deposit_message;
						break;
					case "510":
						messageId = R.string.error_510_deposit_message;
						break;
					default:
						messageId = R.string.error_501_deposit_message;
						break;
				}
				errorDescription = getString(messageId);
			}
			else
			{
				errorDescription = getString(R.string.error_501_deposit_message);
			}
		}
		else
		{
			messageId = R.string.credit_card_failure_generic_message;
			errorDescription = getString(messageId);
		}

		// The {payment_method_name} token in the chosen text is replaced by the method's name, or
		// removed when no method is selected.
		String descriptionMessage = errorDescription.replace("{payment_method_name}", getCheckoutState().getSelectedPaymentMethod() == null ? "" : getCheckoutState().getSelectedPaymentMethod().getName());
		((TextView) view.findViewById(R.id.card_message)).setText(descriptionMessage);

		cardIcon.setIcon(R.drawable.msc_icon_cancel);
		cardIcon.setColor(getResources().getColor(R.color.msc_white));
		cardIcon.setColor(getResources().getColor(R.color.institutional));
	}

	private CreditCardFragment.CreditCardState getCheckoutState()
	{
		return CreditCardFragment.getState(this);
	}

	/**
	 * Reads the retryable value computed in onViewCreated: a retry restarts the gateway with the
	 * same checkout state, otherwise the fragment navigates back.
	 */
	private void onRetryClick(View v)
	{
		if (retryable)
			CreditCardFlow.startCreditCardGateway(getCheckoutState(), this);
		else
			FragmentHelper.goBack(this);
	}
}
