/*
 * Shows the Valralia du Soleil card: description, location, media, sold-out notice, a horizontal
 * list of shows with weekdays, prices and availability, and a buy button. onViewCreated first
 * resets the shared BookingState. It then binds the ValraliaDuSoleils the state holds, or requests
 * them through the configuration strategy and stores the reply. Tapping a show's view-more button
 * stores that show as both selected and current and opens ValraliaShowFragment, which reads it
 * back; the buy button opens ValraliaEntryFragment. priceList must be assigned before bindSoleils
 * runs, because ShowPriceAdapter reads its measured width.
 */
package app.valralia;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;
import app.adapters.MediaPagerAdapter;
import app.cruise.ui.ToolbarHelper;
import app.fragment.FormFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.valralia.ValraliaDuSoleils;
import com.accenture.msc.model.valralia.ValraliaShow;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.passenger.TravelMates;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.msccruises.mscforme.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Card listing the Valralia du Soleil shows, their prices and sold-out state, and a buy button. It
 * reads and writes the booking state shared through ValraliaBookingMasterFragment.findBookingState.
 */
public class ValraliaSoleilCardFragment extends FormFragment {
    /**
     * Found in onViewCreated and kept hidden until bindSoleils sees bookable data.
     */
    private Button buyButton;
    /**
     * Assigned in onViewCreated before any bind; ShowPriceAdapter reads its width, and
     * onHolderCreated sizes rows from it.
     */
    private RecyclerView priceList;

    private void onBuyClicked(View view) {
        // Replaces any travel mates held from an earlier pass. ValraliaGuestSelectionFragment
        // requests them again whenever the held list is empty.
        getViewModel().setWrappers(new TravelMates());
        FragmentUtils.navigateWithResultSimple(this, MscApplication.getConfiguration().getStrategy().wrapBookingFragment(ValraliaEntryFragment.newInstance(), true));
    }

    public static ValraliaSoleilCardFragment newInstance() {
        return new ValraliaSoleilCardFragment();
    }

    /**
     * Fills the card from one loaded ValraliaDuSoleils, either on the request reply or at once
     * when the state already holds the data.
     */
    private void bindSoleils(@NonNull View view, @NonNull ValraliaDuSoleils valraliaDuSoleils) {
        ((TextView)view.findViewById(R.id.text_descrtitle)).setText(R.string.theatre_shows_description);
        Location location = valraliaDuSoleils.getLocation();

        if (location != null) {
            ((TextView)view.findViewById(R.id.text_subtitle)).setText(location.toLongString());
        }

        NoBookableReason.showNoBookableReason(valraliaDuSoleils.isBookable(),
                valraliaDuSoleils.getNoBookableReason(), -1, -1, getContext());

        ((TextView)view.findViewById(R.id.text_title50)).setText(getString(R.string.valralia_du_soleil));
        ToolbarHelper.setupToolbar(view, getString(R.string.valralia_du_soleil));
        ((ViewPager) view.findViewById(R.id.carousel)).setAdapter(MediaPagerAdapter.create(this, valraliaDuSoleils.getGraphicContext()));
        ((TextView) view.findViewById(R.id.text_description)).setText(valraliaDuSoleils.getDescription());
        // The no-show notice appears only when the du soleils reports itself empty.
        view.findViewById(R.id.no_show_available).setVisibility(
                valraliaDuSoleils.isEmpty() ? View.VISIBLE : View.GONE);

        priceList.setAdapter(new ShowPriceAdapter(valraliaDuSoleils));

        // Read before the branch but only used when the show is not sold out. Sold out shows the
        // plain title, a last sold-out date adds that date on a second line, and no date hides the
        // notice.
        Date lastSoldOut = valraliaDuSoleils.lastDateSoldOut();
        if (valraliaDuSoleils.isSoldOut()) {
            view.findViewById(R.id.sold_out).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.sold_out)).setText(
                    getString(R.string.theatre_shows_sold_out_title));
        } else {
            if (lastSoldOut != null) {
                view.findViewById(R.id.sold_out).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.sold_out)).setText(
                        getString(R.string.theatre_shows_sold_out_title).concat("\n" + DateUtils.getDateFormat5().format(lastSoldOut)));
            } else {
                view.findViewById(R.id.sold_out).setVisibility(View.GONE);
            }
        }

        // Bookable data shows the button and wires it to onBuyClicked; otherwise the button is
        // removed from the layout.
        if (valraliaDuSoleils.isBookable()) {
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setOnClickListener(v -> onBuyClicked(v));
        } else {
            buyButton.setVisibility(View.GONE);
        }

        GenericIconView imageNavigon = ((GenericIconView)view.findViewById(R.id.imageNavigon));
        imageNavigon.showWithMapFragment(location, getResources().getColor(R.color.entertainment), this);
    }

    public ValraliaBookingMasterFragment.BookingState getViewModel() {
        return ValraliaBookingMasterFragment.findBookingState(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_valralia_soleil_card, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setAllFlags(true,this);
        FragmentHelper.setListFlag(true, this);
        FragmentHelper.setBackStatus(false, ValraliaSoleilCardFragment.this);
        FragmentUtils.requestFocusOnUiThread(this);
    }


    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the null check below, so that check and every later read see the state as
        // left by reset.
        getViewModel().reset();
        priceList = view.findViewById(R.id.recycler_view_price);
        priceList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The list itself takes no focus; focus goes to the card container on the next line
        // instead.
        priceList.setFocusable(false);
        view.findViewById(R.id.contCard).requestFocus();
        buyButton = view.findViewById(R.id.scd_button_buy);
        // Hidden until data arrives, so no buy action exists while loading or when the reply is
        // null.
        buyButton.setVisibility(View.GONE);

        if (getViewModel().getDuSoleils() == null) {
            new SpinnerRequestListener<ValraliaDuSoleils>(this) {

                @Override
                public void onResponse(ValraliaDuSoleils valraliaDuSoleils) {
                    super.onResponse(valraliaDuSoleils);
                    // The reply is stored even when null. In that case the state still has no du
                    // soleils, so the next onViewCreated requests them again, and nothing is bound
                    // now.
                    getViewModel().setDuSoleils(valraliaDuSoleils);
                    if (valraliaDuSoleils != null) {
                        bindSoleils(view, valraliaDuSoleils);
                    }
                }

                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy()
                            .getValraliaDuSoleils(getServices(), this);
                    return true;
                }
            }.start();
        } else {
            bindSoleils(view, getViewModel().getDuSoleils());
        }
    }

    private class ShowPriceAdapter extends SelectionAdapter {
        private final ValraliaDuSoleils soleils;
        /**
         * The brief description with the most estimated lines, picked once in the constructor and
         * set on every row's description_under view.
         */
        private Spanned longestDescription;
        /**
         * Row width in pixels, used both for smartphone row sizing and by countLines.
         */
        private int itemWidth;
        /**
         * The sold-out text colours of the first bound row, taken before any recolouring and used
         * to reset each row.
         */
        private ColorStateList defaultSoldOutColors;
        private SimpleDateFormat dateFormat = DateUtils.getDateFormat5();


        ShowPriceAdapter(ValraliaDuSoleils soleils) {
            this.soleils = soleils;

            // Half the list's measured width minus 5, so a 1000 px list gives 495 px rows. A
            // result of zero or less is computed again in onHolderCreated.
            this.itemWidth = priceList.getMeasuredWidth() / 2 - 5;
            for (ValraliaShow soleil : soleils.getChildren()) {
                // Keeps the first description with strictly more lines, so on a tie the earlier
                // show wins, and a show list with no entries leaves it null.
                if (longestDescription == null || countLines(longestDescription) < countLines(soleil.getBriefDescription())) {
                    longestDescription = soleil.getBriefDescription();
                }
            }
        }

        @Override
        public void onBindViewHolder(final InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final ValraliaShow show = soleils.get(position);
            String showP;

            boolean soldOut = show.isSoldOut();

            Date date = show.getFirstAvailable();

            holder.findTextView(R.id.show_a_name).setText(show.getShowName());
            final TextView soldOutText = holder.findTextView(R.id.show_a_sold_out);
            // Captured once, from the first holder bound, then reapplied on every bind because a
            // recycled holder can still carry the few-seat colour set below.
            if (defaultSoldOutColors == null) {
                defaultSoldOutColors = soldOutText.getTextColors();
            }
            soldOutText.setTextColor(defaultSoldOutColors);
            TextView moreButton = holder.findTextView(R.id.show_a);
            moreButton.setText(R.string.view_more);
            holder.findTextView(R.id.description_a).setText(show.getBriefDescription());
            holder.findTextView(R.id.description_under).setText(longestDescription);
            DateFormatSymbols dfs = new DateFormatSymbols(MscApplication.getLocale());
            // getShortWeekdays() is indexed by Calendar day constants, with Sunday as 1, so each
            // value in getDays() picks one name. The names are joined with ", " and, unlike the
            // detail card, get no closing stop.
            String[] strDays = dfs.getShortWeekdays();
            StringBuilder daysShow = new StringBuilder();
            for (int i=0; i < show.getDays().length; i++) {
                daysShow.append(strDays[show.getDays()[i]]);
                if (i != show.getDays().length-1) {
                    daysShow.append(", ");
                }
            }

            // Every "." is then removed from the joined names, so a text such as "Mo., Di."
            // becomes "Mo, Di".
            final String GERMAN_DOT = ".";

            daysShow = new StringBuilder(daysShow.toString().replace(GERMAN_DOT, ""));

            holder.findTextView(R.id.date_show_a ).setText(daysShow.toString());

            if (MscApplication.getConfiguration().getStrategy().isOnBoard()) {
                holder.findView(R.id.onBoardLayout).setVisibility(View.VISIBLE);
                // Both prices are cleared first, so a recycled row never shows the previous show's
                // price when this show lacks one.
                holder.findTextView(R.id.cds_show_a_adut_price).setText("");
                holder.findTextView(R.id.cds_show_a_child_price).setText("");
                if (show.getPrices() != null) {
                    if (show.getPrices().getMax() != null) {
                        TextView textViewAdultPrice = holder.findTextView(R.id.cds_show_a_adut_price);
                        textViewAdultPrice.setText(show.getPrices().getMax().format());
                    }
                    if (show.getPrices().getMin() != null) {
                        TextView textViewChildPrice = holder.findTextView(R.id.cds_show_a_child_price);
                        textViewChildPrice.setText(show.getPrices().getMin().format());
                    }
                }
                // The separator is dropped on the last row, so the list ends without a line.
                holder.findView(R.id.separ_line).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            } else {
                holder.findView(R.id.onBoardLayout).setVisibility(View.GONE);
            }

            // Status order: sold out comes first. With no first-available date, the row shows
            // either the few-seats label in its own colour or nothing. Otherwise it shows the
            // sold-out-until text with {date} replaced by that date.
            if (soldOut) {
                showP = getString(R.string.valralia_sold_out_button);
                soldOutText.setText(showP);
                soldOutText.setVisibility(View.VISIBLE);
            } else if (date == null) {
                if (show.isFewSeat()) {
                    showP = getString(R.string.valralia_few_seat_button);
                    soldOutText.setText(showP);
                    soldOutText.setTextColor(getResources().getColor(R.color.few_seat_left));
                    soldOutText.setVisibility(View.VISIBLE);
                } else {
                    soldOutText.setVisibility(View.GONE);
                }
            } else {
                showP = getString(R.string.sold_out_until).replace("{date}",
                        dateFormat.format(date));
                soldOutText.setText(showP);
                soldOutText.setVisibility(View.VISIBLE);
            }

            // The holder, button and show are captured per bind, so the listener acts on the show
            // this row currently displays.
            moreButton.setOnClickListener(v -> onShowClicked(holder, moreButton, show, v));
        }

        /**
         * Button colours follow the holder's current selection. The show is then stored as both
         * selected and current before ValraliaShowFragment opens and reads it back.
         */
        private void onShowClicked(final InflatingAdapter.InflatingHolder holder, final TextView moreButton, ValraliaShow show, View v) {
            if (isSelected(holder.getAdapterPosition())) {
                moreButton.setTextColor(getResources().getColor(R.color.msc_text_semi_bold_white));
                moreButton.setBackgroundColor(getResources().getColor(R.color.valralia_blue));
            } else {
                moreButton.setTextColor(getResources().getColor(R.color.msc_text_semi_bold_blue));
                moreButton.setBackground(getDrawable(R.drawable.borderbutton));
            }
            getViewModel().selectShow(show);
            getViewModel().setShow(show);
            FragmentUtils.navigateWithResultSimple(ValraliaSoleilCardFragment.this, ValraliaShowFragment.newInstance());
        }

        @Override
        public int getItemCount() {
            // One row per show in the du soleils, bound through get(position) above.
            return soleils.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_valralia_show_price;
        }


        // Estimates how many lines the text takes at the item's width
        private int countLines(CharSequence text) {
            Rect bounds = new Rect();
            Paint textPaint = new Paint();
            textPaint.setTextSize(GuiUtil.dpToPx(getContext(), 13));
            textPaint.getTextBounds(text.toString(), 0, text.length(), bounds);
            // Measures the text as one line and divides it by the usable width, which is itemWidth
            // minus GuiUtil.dpToPx(getContext(), 32), at least 1 px. A 600 px text over a 400 px
            // usable width gives ceil(1.5) = 2.
            return (int) Math.ceil((float)bounds.width() / Math.max(1, itemWidth - GuiUtil.dpToPx(getContext(), 32)));
        }

        @Override
        public void onHolderCreated(final InflatingAdapter.InflatingHolder holder, int position) {
            // Row sizing applies only on smartphones; other devices keep the layout's own
            // parameters.
            if (MscApplication.isSmartphone() && priceList != null) {
                // The width is measured again when the constructor ran before the list was laid
                // out and got zero or less; for example, a 0 px list gives -5.
                if (itemWidth <= 0) {
                    itemWidth = priceList.getMeasuredWidth() / 2 - 5;
                }
                // Uses the computed width with a WRAP_CONTENT height, centred in its parent.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                holder.findView(R.id.root_layout).setLayoutParams(params);
            }
        }
    }
}
