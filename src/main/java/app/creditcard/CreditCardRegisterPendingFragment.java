/*
 * Shows the message that CreditCardFragment.showResult passes on a success that came with a
 * message, under the flow's title, with an end button that hides the keyboard and leaves through
 * FragmentHelper.popParentFragment.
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
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

import app.fragment.FormFragment;

public class CreditCardRegisterPendingFragment extends FormFragment {

    /**
     * Set only by createInstance and kept in a field, not in the fragment arguments.
     */
    private String message;

    private CreditCardFragment.CreditCardState getState() {
        return CreditCardFragment.getState(this);
    }

    private void onEndClicked(View v) {
        hideKeyboard();
        FragmentHelper.popParentFragment(this);
    }

    public static CreditCardRegisterPendingFragment createInstance(String message) {
        CreditCardRegisterPendingFragment fragment = new CreditCardRegisterPendingFragment();
        fragment.message = message;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_register_pending, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentUtils.requestFocusOnUiThread(this);
        // Same title rule as the final screen: card wording while the state has no selected
        // payment method.
        FragmentHelper.configureToolbar(true, null, null,
                getString(getState().getSelectedPaymentMethod() == null ? R.string.webcheckin_associate_credit_card : R.string.deposit_payment_method), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The end button closes the card flow; the message is shown above it.
        View endButton = view.findViewById(R.id.end_button);
        endButton.setOnClickListener(v -> onEndClicked(v));
        ((TextView) view.findViewById(R.id.card_registration_message)).setText(message);
    }
}
