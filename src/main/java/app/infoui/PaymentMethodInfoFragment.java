/*
 * Lists the payment methods passed to newInstance as cards in a recycler view, below an info icon.
 * The toolbar, with a close button and the payment title, is set up again on every resume. The
 * list is held only in a field and is not put into the fragment arguments, and the adapter reads
 * that same list object.
 */
package app.infoui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.personalinfo.billing.PaymentMethod;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;

import java.util.List;

public class PaymentMethodInfoFragment extends FormFragment {

    /**
     * Assigned by newInstance and read in onViewCreated, so newInstance must run before the view
     * is created.
     */
    private List<PaymentMethod> paymentMethods;

    public static PaymentMethodInfoFragment newInstance(List<PaymentMethod> paymentMethods) {
        PaymentMethodInfoFragment fragment = new PaymentMethodInfoFragment();
        fragment.paymentMethods = paymentMethods;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_method_info, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSE, null, getString(R.string.alipay_chose_payment), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GenericIconView infoIcon = (GenericIconView) view.findViewById(R.id.icon_info_choose_payment);
        infoIcon.setIcon(R.drawable.internet_package_info);
        // The icon's foreground gets the institutional color resource, which is resolved through
        // the fragment's resources at bind time.
        infoIcon.setforegroundColor(getResources().getColor(R.color.institutional));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        RecyclerViewUtils.setupLinearLayout(recyclerView);
        recyclerView.setAdapter(new PaymentMethodAdapter(paymentMethods));
    }

    /**
     * Builds one card per payment method in list order, from that method's info title and info
     * description.
     */
    private class PaymentMethodAdapter extends InflatingAdapter {
        private final List<PaymentMethod> methods;

        public PaymentMethodAdapter(List<PaymentMethod> methods) {
            this.methods = methods;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position returns the same layout resource id as its view type, so all rows
            // share one card layout.
            return R.layout.info_payment_method_card;
        }

        @Override
        public int getItemCount() {
            return methods.size();
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            PaymentMethod method = methods.get(position);
            holder.findTextView(R.id.title).setText(method.getInfoTitle());
            holder.findTextView(R.id.description).setText(method.getInfoDescription());
            // The divider is hidden on the first card only, so with three methods the lines appear
            // above the cards at positions 1 and 2 and act as separators between cards.
            holder.findView(R.id.line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
