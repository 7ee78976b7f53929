/*
 * Runs the tablet billing screen on the same BillingFragment hooks, with a vertical passenger list
 * and a single recap line instead of price cards and a collapsing header. setupGuestList and
 * updateSummary both finish in buildRecapText. With no recap, buildRecapText shows overall spent,
 * deposit and shipboard credit. With a recap, it shows the totals for the selected passengers.
 * Toggling a passenger updates the shared passengers field and calls refreshTransactions when the
 * selected count changes; the scroll and date hooks do nothing here.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.personalinfo.billing.Billing;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.accenture.msc.model.personalinfo.billing.TotalRecap;
import com.msccruises.mscforme.R;

import app.adapters.TravelMatesAdapter;
import app.navigation.FragmentHelper;

/**
 * Payment Credit Card
 */
public class TabletPaymentFragment extends BillingFragment {

    private void onInfoIconClick(View view) {
        FragmentUtils.navigateWithResultSimple(this, ShipboardCreditInfoFragment.newInstance());
    }

    @Override
    protected void showNoCardState(Billing billing) {
        // Handled the same way as a registration prompt.
        showCardRegistration(billing);
    }

    @Override
    protected void showCardRegistration(Billing billing) {
        // Only the debit-exceeded reason changes the text: credit1 shows the pre-authorization
        // message and credit2 is hidden.
        if (BillingCompact.NoCardRegReason.DEBIT_EXCEED.equals(billing.getBillingNoCardReason())) {
            View noCreditCardText = getView().findViewById(R.id.credit1);
            noCreditCardText.setVisibility(VISIBLE);
            ((TextView) noCreditCardText).setText(getString(R.string.credit_card_pre_authorization_amount_exceeded));
            getView().findViewById(R.id.credit2).setVisibility(GONE);
        }
    }

    @Override
    protected void setDebitExceeded(boolean debitExceeded) {
        // The registration row follows the flag directly.
        registerCardLayout.setVisibility(debitExceeded ? VISIBLE : GONE);
    }

    @Override
    protected void onTransactionClicked() {
    }

    @Override
    protected void onDateHighlighted(boolean highlighted) {
    }

    /**
     * Update the summary box with money amounts
     */
    @Override
    protected void updateSummary(Billing billing) {
        // A null recap with size -1 makes buildRecapText show overall totals; this path is taken
        // when every passenger is selected.
        TotalRecap totalRecap = null;
        int selectedSize = -1;
        if (!adapter.isAllSelected()) {
            totalRecap = billing.getFilterTotals(adapter.getSelectedWrappers());
            selectedSize = adapter.getSelectedWrappers().size();
        }
        buildRecapText(billing, totalRecap, selectedSize);
    }

    /**
     * Prepare a passenger list adapter set on the recycler view
     */
    @Override
    protected void setupGuestList(RecyclerView recyclerView, Billing billing) {
        adapter = new TabletCarouselAdapter(new TravelMates(billing.getPassengerList()), billing);
        // Vertical list, unlike the horizontal phone carousel.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // First draw shows overall totals before any selection change.
        buildRecapText(billing, null, -1);
    }

    @Override
    public void showGuests(Billing billing) {
        billing.populateTabletView((TextView) getView().findViewById(R.id.total),
                (TextView) getView().findViewById(R.id.sub_total));
    }

    @Override
    protected void refreshCardView() {
        cardPresentLayout.findViewById(R.id.credit_card_registered_icon).setVisibility(GONE);
    }

    /**
     * Builds spent, deposit and shipboard credit segments, each only when the billing has that
     * total, joined by " | ". selectedSize above 1 picks plural labels.
     */
    public void buildRecapText(Billing billing, TotalRecap totalRecap, int selectedSize) {
        SpannableStringBuilder recap = new SpannableStringBuilder();

        if (billing.getTotalSpent() != null) {

            if (totalRecap == null) {
                recap.append(new SpannableString(getString(R.string.personal_info_total_spent)));
                recap.append(" ");
                recap.append(billing.getTotalSpent().format());
            } else {
                recap.append(new SpannableString(getString(selectedSize > 1 ? R.string.personal_info_total_guests_spent : R.string.personal_info_total_guest_spent)));
                recap.append(" ");
                // The filtered total is looked up against the billing's overall recap entry for
                // the same type.
                recap.append(totalRecap.getTotalSpent(billing.getTotalRecap().getTotalSpent()).getTotal().format());
            }
            recap.append(" | ");
        }

        if (billing.getTotalDeposit() != null) {

            if (totalRecap == null) {
                recap.append(new SpannableString(getString(R.string.personal_info_total_deposit)));
                recap.append(" ");
                recap.append(billing.getTotalDeposit().format());
            } else {
                recap.append(new SpannableString(getString(selectedSize > 1 ? R.string.personal_info_total_guests_deposit : R.string.personal_info_total_guest_deposit)));
                recap.append(" ");
                recap.append(totalRecap.getTotalDeposit(billing.getTotalRecap().getTotalDeposit()).getTotal().format());
            }
            // The separator after deposit is added only when a credits segment follows.
            if (billing.getTotalShipBoardCredits() != null) {
                recap.append(" | ");
            }
        }

        if (billing.getTotalShipBoardCredits() != null) {
            View infoIcon = getView().findViewById(R.id.icon_info);
            SpannableString credits;

            // Label and amount form one string, so the clickable span can cover the whole credits
            // segment.
            if (totalRecap == null)
                credits = new SpannableString(getString(R.string.personal_info_shipboard_credits)
                        .concat(" ")
                        .concat(billing.getTotalShipBoardCredits().format()));
            else
                credits = new SpannableString(getString(selectedSize > 1 ? R.string.personal_info_total_guests_shipboard_credits : R.string.personal_info_total_guest_shipboard_credits)
                        .concat(" ")
                        .concat(totalRecap.getTotalShipBoardCredits(billing.getTotalRecap().getTotalShipBoardCredits()).getTotal().format()));

            // The span opens the shipboard credit info screen; updateDrawState removes the default
            // link underline.
            credits.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    FragmentUtils.navigateWithResultSimple(TabletPaymentFragment.this, ShipboardCreditInfoFragment.newInstance());
                }
            }, 0, credits.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            recap.append(credits);

            // The info icon is shown and wired only when a credits segment exists, and hidden
            // otherwise.
            infoIcon.setVisibility(VISIBLE);
            infoIcon.setOnClickListener(this::onInfoIconClick);
        } else {
            getView().findViewById(R.id.icon_info).setVisibility(GONE);
        }

        TextView recapText = getView().findViewById(R.id.recap);
        recapText.setText(recap);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        recapText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the list flag and sets the toolbar title and color for this screen, then asks the
        // profile master to refresh passengers.
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbarWithColor(false, null, null, getString(R.string.profile_onboard_payment_billing), this, R.color.purple_information);
        getProfileMaster().refreshPassenger();
    }

    /**
     * ======================================================================>
     * CAROUSEL INNER ADAPTER PASSENGERS
     * <====================================================================
     */

    private final class TabletCarouselAdapter extends TravelMatesAdapter {

        private final Billing billing;

        public TabletCarouselAdapter(TravelMates travelMates, Billing billing) {
            super(travelMates);
            this.billing = billing;
            setAllowEmptySelection(false);
        }

        @Override
        public void onPassengerToggled(PassengerWrapper passengerWrapper, int position) {
            super.onPassengerToggled(passengerWrapper, position);
            // Keeps the fragment's passengers field in step with the list selection.
            TabletPaymentFragment.this.passengers = adapter.getSelectedWrappers();
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            // Transactions are refreshed only when the click actually changed the number of
            // selected passengers.
            int selected = getSelectedPassengers().size();
            super.onItemClick(holder, view, position);

            if (selected != getSelectedPassengers().size())
                refreshTransactions(this, position, billing);
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.view_user_carousel_horizontal;
        }
    }

}
