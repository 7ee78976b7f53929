/*
 * Fetches deposit amounts for a non-card payment method and opens DepositAmountFragment with them.
 * Error responses tagged 444 or 445 both show the same limit dialog with the method's name filled
 * in. A response that arrives after the fragment is detached, or an empty deposit, leaves the
 * screen unchanged.
 */
package app.creditcard;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.personalinfo.billing.Deposit;
import com.accenture.msc.model.personalinfo.billing.PaymentMethod;
import com.msccruises.mscforme.R;

import app.common.BaseFragment;

import app.account.TaggedRequest;

import dialog.DialogRouter;

class PaymentMethodDepositListener extends SpinnerRequestListener<Deposit> {

    final PaymentMethodSelectionFragment fragment;
    final PaymentMethod method;

    /**
     * fragment supplies strings, the presenter and the navigation origin, while baseFragment goes
     * to the spinner listener base class; the selection screen passes itself as both.
     */
    PaymentMethodDepositListener(PaymentMethodSelectionFragment fragment, BaseFragment baseFragment, PaymentMethod method) {
        super(baseFragment);
        this.fragment = fragment;
        this.method = method;
        onError(TaggedRequest.matchesAny("444"),
                DialogRouter.createWithTitle(-1)
                        .setMessage(fragment.getString(R.string.payment_method_cruise_limit_message)
                                .replace("{payment_method_name}", method.getName()))
                        .setButtonText(R.string.payment_method_limit_button));
        onError(TaggedRequest.matchesAny("445"),
                DialogRouter.createWithTitle(-1)
                        .setMessage(fragment.getString(R.string.payment_method_cruise_limit_message)
                                .replace("{payment_method_name}", method.getName()))
                        .setButtonText(R.string.payment_method_limit_button));
    }

    @Override
    public void onResponse(Deposit response) {
        super.onResponse(response);
        if (fragment.isAdded()) {
            if (response.isEmpty())
                return;
            FragmentUtils.navigateWithResultSimple(fragment, DepositAmountFragment.newInstance(response));
        }
    }

    @Override
    protected boolean submit() {
        // Asks the presenter's payment API for this method's amounts, with this listener receiving
        // the result.
        fragment.getPresenter().getPaymentApi().getAlipayAmounts(method, this);
        return true;
    }
}
