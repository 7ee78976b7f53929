/*
 * Shows on-board billing: the registered card, the registration options, the guests and the
 * transactions grouped by day. Smartphone and tablet subclasses supply the layout-specific parts.
 * When the view is created, a cached Billing is bound at once; otherwise a loading state is shown,
 * the billing info is requested, and bindBilling runs on the response. bindBilling lets the
 * subclass build the guest list and its adapter and updates the card section. It then shows the
 * transactions, either filtered by preselected passengers through refreshTransactions or
 * unfiltered. A date given to setPendingDate is held until a shown day matches it; that day is
 * then scrolled to and expanded.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ClickableViewHolder;
import app.adapter.SectionedAdapter;
import app.adapters.TravelMatesAdapter;
import app.cruise.ui.TransactionDayItem;
import app.fragment.FormFragment;
import app.creditcard.CreditCardFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.personalinfo.billing.Billing;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.accenture.msc.model.personalinfo.billing.DayTransaction;
import com.accenture.msc.model.personalinfo.billing.PaymentMethod;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows the on-board billing: the registered card,
 * the guests and the daily transactions.
 */
public abstract class BillingFragment extends FormFragment {

    /**
     * Guest adapter that subclasses are expected to create in setupGuestList. bindBilling attaches
     * it to the guest list, and refreshTransactions reads its selection when filtering.
     */
    protected TravelMatesAdapter adapter;
    protected RecyclerView recyclerView;
    protected View infoIcon;
    protected View buyerLayout;
    protected View cardPresentLayout;
    protected View registerCardLayout;
    protected View routedGuestLayout;
    /**
     * Kept between view creations; when it is null, onViewCreated requests the billing again.
     */
    protected Billing billing;
    /**
     * Cleared only when a shown day matches it, so a date with no matching day stays pending for
     * later lists.
     */
    private Date pendingDate = null;

    /**
     * When non-empty at bind time, these passengers are selected in the guest adapter and the
     * transactions are filtered to them.
     */
    protected List<PassengerWrapper> passengers = null;

    /**
     * Picks the smartphone or tablet subclass from the device type.
     */
    public static BillingFragment create() {
        if (MscApplication.isSmartphone()) {
            return new PaymentFragment();
        }
        return new TabletPaymentFragment();
    }

    /**
     * Runs from the billing response as well as directly, so it returns early if the fragment is
     * no longer added. The order of steps matters: setupGuestList must assign adapter before
     * showGuests and setAdapter use it. The final setVisibleState(false) clears the loading state
     * that onViewCreated set.
     */
    private void bindBilling(final Billing billing, View mainView) {

        if (!isAdded()) {
            return;
        }

        infoIcon = mainView.findViewById(R.id.info_icon);
        cardPresentLayout = mainView.findViewById(R.id.card_present_layout);
        registerCardLayout = mainView.findViewById(R.id.layout_register_card);
        buyerLayout = mainView.findViewById(R.id.buyer_layout);
        routedGuestLayout = mainView.findViewById(R.id.routed_guest);

        RecyclerView guestView = (RecyclerView) mainView.findViewById(R.id.guest_recycler);
        setupGuestList(guestView, billing);
        updateCardSection(billing);
        showGuests(billing);
        guestView.setAdapter(adapter);

        if (passengers != null && !passengers.isEmpty()) {
            adapter.setSelection(this.passengers);
            // Passing a null adapter skips the auto-selection step, so only the preselected
            // passengers drive the filter.
            refreshTransactions(null, -1, billing);
        } else {
            adapter.clearSelection();
            showTransactions(billing.getDayTransaction());
        }
        FragmentHelper.setVisibleState(this, false);
    }

    protected abstract void showNoCardState(Billing billing);

    protected abstract void showCardRegistration(Billing billing);

    protected abstract void setDebitExceeded(boolean debitExceed);

    protected ProfileMasterFragment.ProfileContentBuilder getProfileMaster() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    protected abstract void onTransactionClicked();

    protected abstract void onDateHighlighted(boolean found);

    protected abstract void updateSummary(Billing billing);

    protected View.OnClickListener createMatesClickListener() {
        // When clicked, the returned listener requests the other travel mates. It then opens
        // CreditCardFragment for a result, passing those mates and the current payment methods.
        return new SpinnerRequestListener<TravelMates>(BillingFragment.this) {
            @Override
            public void onResponse(TravelMates travelMates) {
                super.onResponse(travelMates);
                // The payment methods are read before billing is cleared. Clearing billing makes
                // onViewCreated request fresh billing the next time this screen's view is created.
                List<PaymentMethod> paymentMethods = BillingFragment.this.billing.getPaymentMethods();
                BillingFragment.this.billing = null;
                FragmentUtils.navigateWithResultSimple(
                        BillingFragment.this,
                        CreditCardFragment.createInstance(travelMates, paymentMethods)
                );
            }

            @Override
            protected boolean submit() {
                getPresenter().getMenuInfo().getTravelMatesOther(this);
                return true;
            }
        };
    }

    protected abstract void setupGuestList(RecyclerView guestList, Billing billing);

    /**
     * With no days, the list is hidden, the no-transactions view is shown and onDateHighlighted is
     * not called. Otherwise each day becomes a TransactionDayItem section whose header click also
     * calls onTransactionClicked. Example: with five days and pendingDate on the same day as index
     * 2, the list scrolls to index 2, expands that section, clears pendingDate and reports true.
     */
    protected void showTransactions(List<DayTransaction> dayTransaction) {
        final boolean isEmpty = dayTransaction.isEmpty();

        // If there are no transactions
        // then hide the recycler
        // view and tell the customer
        // there are no record to show
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            getView().findViewById(R.id.no_transactions).setVisibility(View.VISIBLE);

        } else {
            getView().findViewById(R.id.no_transactions).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            int targetIndex = -1;
            SectionedAdapter adapter = new SectionedAdapter();
            for (int i = 0; i < dayTransaction.size(); i++) {
                DayTransaction d = dayTransaction.get(i);
                adapter.addSection(new TransactionDayItem(d, this) {
                    @Override
                    protected void onHeaderClick(ClickableViewHolder holder, View root, int position) {
                        super.onHeaderClick(holder, root, position);
                        onTransactionClicked();
                    }
                });
                // The targetIndex check keeps the first matching day when several fall on the same
                // date.
                if (pendingDate != null && targetIndex < 0
                        && DateUtils.isSameDay(pendingDate, d.getDate())) {
                    targetIndex = i;
                }

            }
            recyclerView.setAdapter(adapter);
            boolean dateFound = targetIndex > -1;
            if (dateFound) {
                RecyclerViewUtils.scrollToPositionSafely(recyclerView, targetIndex);
                adapter.getSection(targetIndex).setExpanded(true);
                pendingDate = null;
            }
            onDateHighlighted(dateFound);
        }
    }

    protected abstract void showGuests(Billing billing);

    /**
     * Shows or hides the registered-card block, then chooses between the registration block and
     * the no-card or debit-exceeded state.
     */
    protected void updateCardSection(Billing billing) {
        TextView cardName;
        if (billing.getOnBoardCreditCard() == null) {
            cardPresentLayout.setVisibility(View.GONE);

        } else {
            cardPresentLayout.setVisibility(View.VISIBLE);
            // Example: name "VISA" and serial "1234" give "VISA 1234". When there are routed
            // guests and isOtalio is true, this text replaces {creditCardInfo} in the
            // routed-guests string.
            String text = billing.getOnBoardCreditCard().getName()
                    .concat(" ")
                    .concat(billing.getOnBoardCreditCard().getSerialN());
            if (billing.getBillingCompact().isHasRoutedGuests() && billing.isOtalio()) {
                cardName = ((TextView) cardPresentLayout.findViewById(R.id.registered_credit_card));
                text = getString(R.string.profile_onboard_payment_billing_routed_guests)
                        .replace("{creditCardInfo}", text);
            } else {
                cardName = ((TextView) cardPresentLayout.findViewById(R.id.registered_credit_card));
            }
            cardName.setText(text);

            ImageView imageView = (ImageView) getView().findViewById(R.id.credit_card_type_icon);
            // The placeholder icon shown while the card's thumbnail URL loads differs between
            // tablet and phone.
            int placeholder = MscApplication.isTablet() ?
                    R.drawable.msc_icon_credit_card_icon : R.drawable.msc_icon_cc_white;
            getPresenter().getImageLoader().loadUrlWithPlaceholder(
                    imageView,
                    billing.getOnBoardCreditCard().getGraphicContext().getThumbnail().getUrl(),
                    placeholder
            );

            refreshCardView();
        }

        // Registration is shown only when the billing allows it and the app configuration enables
        // it. Otherwise the debit-exceeded flag is set from the no-card reason, and the no-card
        // state is shown if there is also no card.
        if (billing.isCanRegister() && MscApplication.getConfiguration().isCreditCardRegistrationEnabled()) {
            registerCardLayout.setVisibility(View.VISIBLE);
            showCardRegistration(billing);
        } else {
            registerCardLayout.setVisibility(View.GONE);
            // The constant is on the left of equals, so a null reason gives false.
            setDebitExceeded(BillingCompact.NoCardRegReason.DEBIT_EXCEED.equals(billing.getBillingNoCardReason()));
            if (billing.getOnBoardCreditCard() == null) {
                showNoCardState(billing);
            }
        }
    }

    /**
     * Only stores the date for the next showTransactions call to highlight; nothing is redrawn
     * here.
     */
    public void setPendingDate(Date pendingPosition) {
        this.pendingDate = pendingPosition;
    }

    /**
     * If the adapter passed in has nothing selected and mPosition is not negative, that guest is
     * selected first. Filtering then uses the field adapter, not the parameter. Empty days are
     * skipped, each remaining day is filtered by the selected guests (or by null when all are
     * selected), and only non-empty results are shown before the summary is updated.
     */
    protected void refreshTransactions(TravelMatesAdapter adapter, int mPosition, Billing billing) {
        if (adapter != null) {
            if (adapter.getSelectedPassengers().isEmpty() && mPosition > -1) {
                adapter.setSelected(mPosition, true);
            }
        }

        // The filtered days of the selected passengers go into
        // a new list, so the billing's own list is left untouched.
        List uiDays = new ArrayList<>();
        for (DayTransaction day : billing.getDayTransaction()) {
            if (day.isEmpty()) {
                continue;
            }
            Aggregation filter = day.filterForPassenger(
                    this.adapter.isAllSelected() ?
                            null : this.adapter.getSelectedWrappers()
            );
            if (!filter.isEmpty()) {
                uiDays.add(filter);
            }
        }
        showTransactions(uiDays);
        updateSummary(billing);
    }

    protected abstract void refreshCardView();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_payment_on_board, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(@NonNull final View mainView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mainView, savedInstanceState);
        // Predictive item animations are turned off on tablets and left on for other devices.
        recyclerView = mainView.findViewById(R.id.recycler_count);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return !MscApplication.isTablet();
            }
        });
        if (billing == null) {
            // The loading state set here stays until bindBilling clears it.
            FragmentHelper.setVisibleState(this, true);
            new SpinnerRequestListener<Billing>(this) {
                @Override
                public void onResponse(Billing billing) {
                    super.onResponse(billing);
                    BillingFragment.this.billing = billing;
                    bindBilling(billing, mainView);
                }

                @Override
                protected boolean submit() {
                    getPresenter().getBookingInfo().getBillingInfo(this);
                    return true;
                }
            }.start();
        } else {
            bindBilling(billing, mainView);
        }
    }
}
