/*
 * Shows the success screen after a card or other payment method has been registered, reading the
 * shared CreditCardState. With no selected payment method it shows the card name and description
 * with card wording and hides the warning block; otherwise it shows the method's name with payment
 * method wording and the warning block. The end button hides the keyboard and leaves through
 * FragmentHelper.popParentFragment, as the pending screen does.
 */
package app.creditcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.personalinfo.billing.PaymentMethod;
import com.msccruises.mscforme.R;

import app.fragment.LoaderFragment;

import app.navigation.FragmentHelper;

public class CreditCardRegisterFinalFragment extends LoaderFragment {

    private CreditCardFragment.CreditCardState getState() {
        return CreditCardFragment.getState(this);
    }

    private void onEndClicked(View v) {
        hideKeyboard();
        FragmentHelper.popParentFragment(this);
    }

    public static CreditCardRegisterFinalFragment createInstance(boolean pending) {
        CreditCardRegisterFinalFragment fragment = new CreditCardRegisterFinalFragment();
        // The pending flag passed by showResult is stored in the inherited request result.
        fragment.request = new RequestResult(true, null, null, 0, pending);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_register_final, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title uses the same null test as the body: card association title for a card,
        // payment method title otherwise.
        FragmentHelper.configureToolbar(true, null, null,
                getString(getState().getSelectedPaymentMethod() == null ? R.string.webcheckin_associate_credit_card : R.string.deposit_payment_method), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GenericIconView icon = view.findViewById(R.id.card_img);
        icon.setIcon(R.drawable.msc_icon_check_on);
        icon.setColor(getResources().getColor(R.color.msc_white));
        icon.setColor(getResources().getColor(R.color.institutional));

        View endButton = view.findViewById(R.id.end_button);
        endButton.setOnClickListener(v -> onEndClicked(v));

        PaymentMethod paymentMethod = getState().getSelectedPaymentMethod();

        if (paymentMethod == null) {
            view.findViewById(R.id.warning_layout).setVisibility(View.GONE);
            // For example a card name of Visa and a description of 1234 give the text Visa 1234.
            String number = getState().getCardName() + " " + getState().getCardDescription();

            TextView numView = view.findViewById(R.id.card_number);
            numView.setText(number);
            TextView nameView = view.findViewById(R.id.card_number_label);
            nameView.setText(R.string.credit_card_number);

            TextView message = view.findViewById(R.id.card_registration_message);
            message.setText(R.string.credit_card_registration_confirm_message);
        } else {
            // Other methods put the method name in the number slot, relabelled as the payment
            // method, and show the warning block.
            view.findViewById(R.id.warning_layout).setVisibility(View.VISIBLE);
            TextView numView = view.findViewById(R.id.card_number);
            numView.setText(paymentMethod.getName());
            TextView nameView = view.findViewById(R.id.card_number_label);
            nameView.setText(R.string.deposit_payment_method);

            TextView message = view.findViewById(R.id.card_registration_message);
            message.setText(R.string.alipay_registration_confirm_message);
        }
    }
}
