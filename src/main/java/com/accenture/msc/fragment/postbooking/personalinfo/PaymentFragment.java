/*
 * Runs the phone billing screen on the hooks of BillingFragment. setupGuestList wires three
 * things: a horizontal passenger carousel, a row of total-price cards, and a collapsing app bar
 * whose offset listener shrinks the carousel and text and fades the header rows as it collapses.
 * Toggling passengers updates the shared passengers field and calls refreshTransactions.
 * updateSummary then switches the cards between overall totals and totals for the current
 * selection, and shows the statement download only when every passenger is selected.
 * updateScrollState sets the toolbar's scroll flags from whether the transaction list overflows
 * the height that measureRecyclerHeight computes once.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Pdf;
import com.accenture.msc.model.PdfDownloader;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.personalinfo.billing.Billing;
import com.accenture.msc.model.personalinfo.billing.TotalPriceType;
import com.accenture.msc.model.personalinfo.billing.TotalRecap;
import com.accenture.msc.model.personalinfo.billing.TransactionType;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapters.TravelMatesAdapter;
import app.infoui.PaymentMethodInfoFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Payment Credit Card
 */
public class PaymentFragment extends BillingFragment {

    private View downloadLayout;
    private TotalPricesAdapter totalPricesAdapter;
    private RecyclerView totalMenuRecycler;
    private PdfDownloader pdfDownloader;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private boolean expanded = true; // the app bar reports its offset only inside a CoordinatorLayout; this screen scrolls whole and its bar stays expanded
    /**
     * Copy of expanded taken in setPendingDate; measureRecyclerHeight later uses it to decide
     * whether to collapse the bar.
     */
    private boolean wasExpanded;
    /**
     * -1 means not yet measured; measureRecyclerHeight computes it once and then reuses the cached
     * value.
     */
    private int recyclerHeight = -1;
    /**
     * Starts true, so the first updateScrollState rewrites the flags only if the content turns out
     * to fit.
     */
    private boolean canScroll = true;
    /**
     * Layout params of the collapsing toolbar, captured in setupGuestList; updateScrollState edits
     * their scroll flags.
     */
    private ViewGroup.LayoutParams toolbarParams;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created; results go to the latest pdfDownloader.
     */
    private final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            this::onActivityResultReceived
    );

    /**
     * The dialog and which arguments only match the positive-listener signature. Each confirmation
     * builds a new downloader, so onActivityResultReceived always reaches the most recent one.
     */
    private void startPdfDownload(Billing billing, DialogInterface dialog, int which) {
        pdfDownloader = new PdfDownloader("ExampleApp_onboard_account_statement",
                new Pdf(billing.getFinancialStatementURL()), this, activityLauncher);
        pdfDownloader.start();
    }

    private void showDownloadDialog(Billing billing, View view) {
        // Only the positive button starts the download.
        DialogHelper.createBuilder(getContext())
                .setMessage(R.string.onboard_payment_billing_download_dialog)
                .setNegativeListener(null)
                .setPositiveListener((dialog, which) -> PaymentFragment.this.startPdfDownload(billing, dialog, which))
                .show();

    }

    private void onPaymentMethodClick(View view) {
        FragmentUtils.navigateWithResultSimple(this, PaymentMethodInfoFragment.newInstance(billing.getPaymentMethods()));
    }

    private void animateTextShrink(TextView textView, float fraction) {
        // The tag holds the original size in pixels, stored before the first call; without it the
        // cast fails. Size shrinks linearly to zero at fraction 1 and alpha reaches 0 at fraction
        // 0.5; for example, a 40 px tag at fraction 0.25 gives 30 px at alpha 0.5.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)textView.getTag()) * (1-fraction));
        textView.setAlpha(1 - 2f * fraction);
    }

    /**
     * Lets the toolbar collapse only when the list content is taller than the available space.
     */
    private void updateScrollState() {
        // Total content height of the base class's transaction list, compared with the available
        // height measured in measureRecyclerHeight.
        int scrollRange = recyclerView.computeVerticalScrollRange();
        boolean newCanScroll = scrollRange > recyclerHeight;

        Logger2.warnWithTag("PaymentFragment", "ScrollRange: "+scrollRange+", RecyclerHeight: "+recyclerHeight+", Can scroll: "+newCanScroll);

        // Flags are rewritten only when the overflow state flips, so repeated calls do not
        // re-layout the toolbar.
        if(canScroll != newCanScroll) {
            canScroll = newCanScroll;
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbarParams;

            // With these flags the toolbar scrolls away until it reaches its collapsed height;
            // with 0 it stays pinned.
            if (canScroll)
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
            else
                params.setScrollFlags(0);

            // Setting the params again is what makes the changed flags take effect.
            collapsingToolbar.setLayoutParams(toolbarParams);
        }
    }

    private void onRegisterCardClick(View view) {
        FragmentUtils.navigateWithResultSimple(this, PaymentMethodInfoFragment.newInstance(billing.getPaymentMethods()));
    }

    private void onActivityResultReceived(ActivityResult result) {
        // A result arrives only after startPdfDownload has launched an activity through
        // activityLauncher, so pdfDownloader is set by then.
        pdfDownloader.onActivityResult(result);
    }

    /**
     * Precondition: runs after layout, which is why onDateHighlighted posts it, because the
     * subtractions read live view heights.
     */
    private void measureRecyclerHeight(boolean force) {
        if(recyclerHeight == -1) {
            // Available height is the coordinator minus the app bar, the totals row and two
            // spacing dimensions; for example, 1600 - 600 - 200 - 16 - 8 = 776.
            recyclerHeight = getView().findViewById(R.id.coordinator).getHeight()
                    - appBarLayout.getHeight()
                    - totalMenuRecycler.getHeight()
                    - (int)MscApplication.getInstance().getResources().getDimension(R.dimen.margin)
                    - (int)MscApplication.getInstance().getResources().getDimension(R.dimen.spacing_small);
            Logger2.warnWithTag("PaymentFragment", "On Start Misured RecyclerHeight: "+recyclerHeight);
        }
        updateScrollState();

        // Collapses the bar only when forced by a highlighted date, when the content overflows,
        // and when the bar was not expanded at the time the pending date was set.
        if(canScroll && force && !wasExpanded) {
            if(appBarLayout != null)
                appBarLayout.setExpanded(false);
        }
    }

    @Override
    protected void showNoCardState(Billing billing) {
        // The cast holds because AppBarLayout.LayoutParams extends LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        // With no onboard card payer the toolbar gets the fixed maximum passenger height;
        // otherwise its params are re-applied unchanged.
        if (billing.getBillingCompact().getOnBoardCardPayer() == null) {
            layoutParams.height = (int) getResources().getDimension(R.dimen.max_height_billing_passengers);
        }
        collapsingToolbar.setLayoutParams(layoutParams);
    }

    @Override
    protected void showCardRegistration(Billing billing) {
        infoIcon.setVisibility(VISIBLE);
        TextView registerCardText = registerCardLayout.findViewById(R.id.register_credit_card);
        // The label depends on whether other payment methods exist. Both the text and the arrow
        // use the base class's mates listener, while the info icon opens the payment-method info
        // screen.
        registerCardText.setText(this.billing.thereIsOtherPaymentMethods() ? R.string.alipay_chose_payment : R.string.webcheckin_associate_credit_card);
        registerCardText.setOnClickListener(createMatesClickListener());
        registerCardLayout.findViewById(R.id.arrow_register).setOnClickListener(createMatesClickListener());
        infoIcon.setOnClickListener(this::onRegisterCardClick);
        if (billing.getBillingCompact().isHasRoutedGuests()) {
            routedGuestLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void setDebitExceeded(boolean debitExceeded) {
        // On this layout the registration row is hidden whatever the flag says.
        registerCardLayout.setVisibility(GONE);
    }

    @Override
    protected void onTransactionClicked() {
        // The 400 ms delay lets the list lay out its changed rows before the scroll range is read.
        // While the bar is collapsed nothing is rechecked.
        if (expanded) {
            new Handler().postDelayed(PaymentFragment.this::updateScrollState, 400);
        }
    }

    @Override
    protected void onDateHighlighted(boolean highlighted) {
        // Posted so the measurement runs after the current layout pass; highlighted becomes the
        // force flag of measureRecyclerHeight.
        new Handler().post(() -> measureRecyclerHeight(highlighted));
    }

    /**
     * Update the summary box with money amounts
     */
    @Override
    protected void updateSummary(Billing billing) {
        boolean allSelected = adapter.isAllSelected();

        // Download requires both a statement URL and every passenger selected.
        if (allSelected && this.billing.getFinancialStatementURL() != null) {
            downloadLayout.setVisibility(VISIBLE);
        } else {
            downloadLayout.setVisibility(GONE);
        }

        // A null recap makes the cards show overall totals, which happens for Otalio billing or
        // when everyone is selected. Otherwise the totals are filtered to the selected wrappers.
        if (this.billing.isOtalio() || allSelected)
            totalPricesAdapter.setRecap(null);
        else
            totalPricesAdapter.setRecap(billing.getFilterTotals(adapter.getSelectedWrappers()));
    }

    /**
     * Prepare a passenger list adapter set on the recycler view
     */
    @Override
    protected void setupGuestList(RecyclerView recyclerView, Billing billing) {
        downloadLayout = requireView().findViewById(R.id.download_layout);
        TextView downloadText = requireView().findViewById(R.id.download_txt);
        // Stores the original text size for animateTextShrink, which scales from this value on
        // every offset change.
        downloadText.setTag(downloadText.getTextSize());

        if (billing.getFinancialStatementURL() == null) {
            downloadLayout.setVisibility(GONE);
        } else {
            downloadLayout.setVisibility(VISIBLE);
            requireView().findViewById(R.id.download_button).setOnClickListener(v -> PaymentFragment.this.showDownloadDialog(billing, v));
        }

        // The carousel adapter is assigned to the base class's adapter field, which updateSummary
        // and the totals cards read for the selection.
        adapter = new PassengerCarouselAdapter(new TravelMates(billing.getPassengerList()),billing);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        totalMenuRecycler = requireView().findViewById(R.id.recycler_total_menu);
        totalMenuRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The constructor moves any NO_REFUNDABLE entry out of the card list.
        totalPricesAdapter = new TotalPricesAdapter(billing.getTotalPrices());
        totalMenuRecycler.setAdapter(totalPricesAdapter);

        // Bounds for the carousel height while the bar collapses: at most the max dimension, at
        // least the toolbar minimum.
        int maxPassengersHeight = Math.round(getResources().getDimension(R.dimen.max_height_billing_passengers));
        int minPassengersHeight = Math.round(getResources().getDimension(R.dimen.billing_toolbar_min_height));
        appBarLayout = (AppBarLayout)getView().findViewById(R.id.appBarLayout);
        collapsingToolbar = getView().findViewById(R.id.collapsing_toolbar);
        if (billing.getBillingStatus().equals(Billing.BillingStatus.NO_CC_INFO)) {
            collapsingToolbar.getLayoutParams().height = View.MeasureSpec.makeMeasureSpec(maxPassengersHeight, View.MeasureSpec.EXACTLY);
            collapsingToolbar.setLayoutParams(collapsingToolbar.getLayoutParams());
        }

        // Kept so updateScrollState can change scroll flags without looking the toolbar up again.
        toolbarParams = collapsingToolbar.getLayoutParams();

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            int lastScrollRange = -1;
            // Offset of the previous callback; a repeated offset skips the resize and alpha work.
            int lastOffset = -1;

            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // The bar counts as expanded only at offset 0. Carousel clicks and
                // onTransactionClicked read this value.
                expanded = (verticalOffset == 0);

                if(lastScrollRange == -1) {
                    lastScrollRange = layout.getTotalScrollRange();
                }

                if(lastOffset != verticalOffset) {
                    lastOffset = verticalOffset;

                    // Collapsed fraction from 0 to 1; for example, offset -150 with a 300 px range
                    // gives 0.5.
                    float alpha = (float)Math.abs(verticalOffset) / layout.getTotalScrollRange();

                    // getSize strips the mode bits from the height, which was stored as a measure
                    // spec.
                    int height = View.MeasureSpec.getSize(recyclerView.getLayoutParams().height);
                    // The carousel gets what remains of the toolbar after the header rows and the
                    // scrolled distance, capped at the maximum. For example, 700 - 100 - 0 - 80 -
                    // 120 - 150 = 250.
                    int newHeight = Math.min(
                            collapsingToolbar.getHeight()
                                    - registerCardLayout.getHeight()
                                    - routedGuestLayout.getHeight()
                                    - buyerLayout.getHeight()
                                    - cardPresentLayout.getHeight()
                            - Math.abs(verticalOffset),
                            maxPassengersHeight
                    );
                    // The minimum floor is applied only when the height has changed, just before
                    // it is written back.
                    if(newHeight != height) {
                        newHeight = Math.max(newHeight, minPassengersHeight);
                        recyclerView.getLayoutParams().height = View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY);
                        recyclerView.setLayoutParams(recyclerView.getLayoutParams());
                    }
                    ((PassengerCarouselAdapter)adapter).setScale(alpha);

                    animateTextShrink(downloadText, alpha);
                    // Header rows fade twice as fast, so they are invisible from half collapse:
                    // fraction 0.25 gives alpha 0.5, and 0.5 gives 0.
                    alpha = 1 - alpha*2f;
                    cardPresentLayout.setAlpha(alpha);
                    registerCardLayout.setAlpha(alpha);
                    infoIcon.setAlpha(alpha);
                    buyerLayout.setAlpha(alpha);
                    routedGuestLayout.setAlpha(alpha);
                }
            }

        });
    }

    @Override
    public void showGuests(Billing billing) {
        // Total figures go into the two text views of the summary header.
        billing.populateView((TextView) getView().findViewById(R.id.total_txt),
                (TextView) getView().findViewById(R.id.second_total_txt));
    }

    @Override
    protected void updateCardSection(Billing billing) {
        super.updateCardSection(billing);
        // The payer row appears only when an onboard card payer exists and shows that payer's
        // nickname.
        if (billing.getBillingCompact().getOnBoardCardPayer() == null) {
            buyerLayout.setVisibility(GONE);
        } else {
            buyerLayout.setVisibility(VISIBLE);
            ((TextView)buyerLayout.findViewById(R.id.payer_name)).setText(billing.getBillingCompact().getOnBoardCardPayer().getNickName());
        }
    }

    @Override
    public void setPendingDate(Date pendingDate) {
        super.setPendingDate(pendingDate);
        // Copies the collapse state at the moment a date is set, for use by measureRecyclerHeight.
        wasExpanded = expanded;
    }

    @Override
    protected void refreshCardView() {
        // Once a card is shown, the info icon opens the payment-method info screen.
        infoIcon.setVisibility(VISIBLE);
        infoIcon.setOnClickListener(this::onPaymentMethodClick);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Marks this screen as a list screen and disables the back status through FragmentHelper.
        FragmentHelper.setListFlag(true, this);
        FragmentHelper.setBackStatus(false, this);
    }

    /**
     * Total price cards; the non refundable amount is kept apart from the list
     **/
    private final class TotalPricesAdapter extends InflatingAdapter {

        /**
         * Every price type except NO_REFUNDABLE, in the order the billing supplied them; positions
         * index into this list.
         */
        private final List<TotalPriceType> totalPrices;
        // The billing the cards were made for: the mates listener clears the fragment's field before its
        // navigation's transaction removes this view, and a layout pass can come in between.
        private final boolean otalio = billing.isOtalio();
        /**
         * Null means overall totals; otherwise the totals for the current selection, set through
         * setRecap.
         */
        private TotalRecap totalRecap;
        private TotalPriceType noRefundablePrice;

        /**
         * Splits the incoming list: a NO_REFUNDABLE entry is held separately, and if several exist
         * the last one wins.
         */
        public TotalPricesAdapter(List<TotalPriceType> totalPrices) {
            this.totalPrices = new ArrayList<>();
            for (TotalPriceType price : totalPrices) {
                if (price.getType().equals(TransactionType.NO_REFUNDABLE)) {
                    noRefundablePrice = price;
                } else
                    this.totalPrices.add(price);
            }
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            TotalPriceType totalPriceType = totalPrices.get(position);
            // The divider is hidden on the last card only.
            holder.findView(R.id.line).setVisibility(position == getItemCount() - 1 ?
                    GONE : VISIBLE);

            // Overall mode shows each type's own total. Only the shipboard credit card shows the
            // info icon.
            if (totalRecap == null) {
                holder.findTextView(R.id.total).setText(totalPriceType.getTotal().format());
                switch (totalPriceType.getType()) {
                    case SPENT:
                        holder.findTextView(R.id.sub_desc).setText(R.string.personal_info_total_spent);
                        holder.findView(R.id.icon_info).setVisibility(GONE);
                        break;
                    case DEPOSIT:
                        holder.findTextView(R.id.sub_desc).setText(R.string.personal_info_total_deposit);
                        holder.findView(R.id.icon_info).setVisibility(GONE);
                        break;
                    case SHIPBOARD_CREDIT:
                        holder.findTextView(R.id.sub_desc).setText(R.string.personal_info_shipboard_credits);
                        holder.findView(R.id.icon_info).setVisibility(VISIBLE);
                        break;
                }
            } else {
                // Selection mode asks the recap for the filtered total of each type, and uses the
                // plural label when more than one passenger is selected.
                switch (totalPriceType.getType()) {
                    case SPENT:
                        holder.findTextView(R.id.total).setText(totalRecap.getTotalSpent(totalPriceType).getTotal().format());
                        holder.findTextView(R.id.sub_desc).setText(
                                adapter.getSelectedWrappers().size() > 1 ? R.string.personal_info_total_guests_spent : R.string.personal_info_total_guest_spent
                        );
                        break;
                    case DEPOSIT:
                        holder.findTextView(R.id.total).setText(totalRecap.getTotalDeposit(totalPriceType).getTotal().format());
                        holder.findTextView(R.id.sub_desc).setText(
                                adapter.getSelectedWrappers().size() > 1 ? R.string.personal_info_total_guests_deposit : R.string.personal_info_total_guest_deposit
                        );
                        break;
                    case SHIPBOARD_CREDIT:
                        holder.findTextView(R.id.total).setText(totalRecap.getTotalShipBoardCredits(totalPriceType).getTotal().format());
                        holder.findTextView(R.id.sub_desc).setText(
                                adapter.getSelectedWrappers().size() > 1 ? R.string.personal_info_total_guests_shipboard_credits : R.string.personal_info_total_guest_shipboard_credits
                        );
                        break;
                }
            }
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);
            // Only the shipboard credit card navigates, to the Otalio info screen or the generic
            // one depending on the billing.
            if (totalPrices.get(position).getType().equals(TransactionType.SHIPBOARD_CREDIT)) {
                if (billing.isOtalio()) {
                    FragmentUtils.navigateWithResultSimple(PaymentFragment.this, OtalioBillingInfoFragment.newInstance(billing.getBillingCompact()));
                } else {
                    FragmentUtils.navigateWithResultSimple(PaymentFragment.this, ShipboardCreditInfoFragment.newInstance());
                }
            }
        }

        @Override
        public int getItemCount() {
            return totalPrices.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The layout is chosen from the flag captured at construction, so every card uses the
            // same layout.
            return otalio ? R.layout.item_billing_menu_card_otalio : R.layout.item_billing_menu_card;
        }

        @Override
        public void onHolderCreated(InflatingHolder holder, int position) {
            if (totalMenuRecycler != null) {
                // Cards split the row's measured width evenly, minus 5 px; for example, 1080 / 3 -
                // 5 = 355. Nothing is resized while the recycler reference is null.
                int width = totalMenuRecycler.getMeasuredWidth() / getItemCount() - 5;
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.MATCH_PARENT);
                holder.findView(R.id.root).setLayoutParams(params);
            }
        }

        public void setRecap(TotalRecap totalRecap) {
            this.totalRecap = totalRecap;
            // Rebinds every card, since each total depends on the recap.
            notifyDataSetChanged();
        }

    }

    /**
     * ======================================================================>
     * CAROUSEL INNER ADAPTER PASSENGERS
     * <====================================================================
     */

    private final class PassengerCarouselAdapter extends TravelMatesAdapter {

        private final Billing billing;
        /**
         * Collapsed fraction from the app bar listener; 0 is fully expanded.
         */
        private float scaleFactor;
        /**
         * Widest item width seen so far; it only grows and is the base for shrinking unselected
         * items.
         */
        private int maxItemWidth = 0;

        public PassengerCarouselAdapter(TravelMates travelMates, Billing billing) {
            super(travelMates);
            this.billing = billing;
            setAllowEmptySelection(false);
        }

        @Override
        public void onPassengerToggled(PassengerWrapper passengerWrapper, int position) {
            super.onPassengerToggled(passengerWrapper, position);
            // Keeps the fragment's passengers field in step with the carousel selection after each
            // toggle.
            PaymentFragment.this.passengers = adapter.getSelectedWrappers();
        }

        @Override
        protected void setNameViews(TextView textViewName, TextView textViewSurname, Passenger passenger) {
            textViewName.setText(passenger.getFirstNameOrOtherName());

            String secondName = passenger.getLastNameOrNull();
            // The surname view is hidden when the passenger has no last name.
            if (secondName == null) {
                textViewSurname.setVisibility(GONE);
            } else {
                textViewSurname.setVisibility(VISIBLE);
                textViewSurname.setText(secondName);
            }
        }

        public void setScale(float scale) {
            scaleFactor = scale;
            // Rebinds all items, so each bind applies the new scale.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            View passengerIcon = holder.findView(R.id.passengerIcon);
            TextView nameView = holder.findTextView(R.id.wellness_carousel_name);
            TextView surnameView = holder.findTextView(R.id.wellness_carousel_surname);

            // Icon alpha reaches 0 at half collapse, while the width factor falls linearly to 0 at
            // full collapse.
            float alpha = 1 - 2f * scaleFactor;
            float scaleWidth = 1 - scaleFactor;

            animateTextShrink(nameView, scaleFactor);
            animateTextShrink(surnameView, scaleFactor);

            maxItemWidth = Math.max(maxItemWidth, holder.itemView.getWidth());

            // Selected items, items not yet measured, and the fully expanded state keep
            // wrap-content width and a fully opaque icon.
            if(maxItemWidth == 0 || isSelected(position) || scaleWidth == 1) {
                holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.findView(R.id.innerLayout).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                passengerIcon.setAlpha(1f);
            } else {
                // Unselected items narrow their outer width while the inner layout keeps the full
                // width; for example, max 200 at scale 0.25 gives 150.
                holder.itemView.getLayoutParams().width = View.MeasureSpec.makeMeasureSpec((int) (maxItemWidth * scaleWidth), View.MeasureSpec.EXACTLY);
                holder.findView(R.id.innerLayout).getLayoutParams().width = View.MeasureSpec.makeMeasureSpec(maxItemWidth, View.MeasureSpec.EXACTLY);
                passengerIcon.setAlpha(alpha);
            }
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            // While collapsed, a tap only expands the bar. While expanded, transactions are
            // refreshed only if the selected count actually changed.
            if (expanded) {
                int selected = getSelectedPassengers().size();
                super.onItemClick(holder, view, position);

                if (selected != getSelectedPassengers().size())
                    refreshTransactions(this, position, billing);
            } else
                appBarLayout.setExpanded(true, true);
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.view_user_carousel_scale_white_text;
        }

        @Override
        public void onHolderCreated(InflatingHolder holder, int position) {
            super.onHolderCreated(holder, position);
            TextView nameView = holder.findTextView(R.id.wellness_carousel_name);
            TextView surnameView = holder.findTextView(R.id.wellness_carousel_surname);
            // Stores the original text sizes that animateTextShrink scales from.
            nameView.setTag(nameView.getTextSize());
            surnameView.setTag(surnameView.getTextSize());
        }
    }

}
