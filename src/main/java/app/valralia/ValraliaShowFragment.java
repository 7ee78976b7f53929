/*
 * Shows the detail card of the show picked in the shared BookingState. The card holds the title,
 * location, description, prices, sold-out notice, weekdays, a list of the show's showings, a media
 * carousel, a map icon and, when allowed, a buy button. All data is read from the state in
 * onViewCreated, and nothing is requested here. Buying resets the held travel mates and opens
 * ValraliaEntryFragment wrapped by the configuration strategy. The menu icon of a dinner showing
 * opens ValraliaMenuListFragment.
 */
package app.valralia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.InflatingAdapter;
import app.adapters.MediaPagerAdapter;
import app.cruise.ui.ToolbarHelper;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.valralia.ValraliaShow;
import com.accenture.msc.model.valralia.ShowingValralia;
import com.accenture.msc.model.valralia.ShowingsValraliaInfo;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.passenger.TravelMates;
import com.msccruises.mscforme.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail card for one show. It needs getSelectedShow() and getDuSoleils() to be non-null; both are
 * dereferenced without checks and are set by ValraliaSoleilCardFragment before it navigates here.
 */
public class ValraliaShowFragment extends FormFragment {

    /**
     * A fresh TravelMates empties the held list, so the guest selection step loads travel mates
     * again instead of reusing an earlier set.
     */
    private void onBuyClicked(View view) {
        getViewModel().setWrappers(new TravelMates());
        FragmentUtils.navigateWithResultSimple(this, MscApplication.getConfiguration().getStrategy().wrapBookingFragment(ValraliaEntryFragment.newInstance(), true));

    }

    public static ValraliaShowFragment newInstance() {
        return new ValraliaShowFragment();
    }

    public ValraliaBookingMasterFragment.BookingState getViewModel() {
        return ValraliaBookingMasterFragment.findBookingState(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_valralia_soleil_show_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setAllFlags(true,this);
        FragmentHelper.configureToolbar(false, BaseMasterFragment.HeaderButton.CLOSE, null, null, this);
        FragmentHelper.setListFlag(true, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ValraliaShow show = getViewModel().getSelectedShow();
        // The location may be null; the subtitle then keeps its layout text, and the same value is
        // still passed to the map icon at the end.
        Location location = getViewModel().getDuSoleils().getLocation();

        if (location != null) {
            ((TextView)view.findViewById(R.id.text_subtitle)).setText(location.toLongString());
        }

        ((TextView)view.findViewById(R.id.text_description)).setText(show.getShowDescription());
        ((TextView)view.findViewById(R.id.text_title50)).setText(getString(R.string.valralia_du_soleil).concat(" - ").concat(show.getShowName()));
        ToolbarHelper.setupToolbar(view, getString(R.string.valralia_du_soleil));
        // The max price fills the adult field and the min price fills the child field. Nothing is
        // shown unless a max price exists and the strategy makes prices visible, and the child
        // price also needs a min.
        if (show.getPrices() != null && show.getPrices().getMax() != null && MscApplication.getConfiguration().getStrategy().isPriceVisible()) {
            TextView textViewAdultPrice = view.findViewById(R.id.cds_show_a_adut_price);
            textViewAdultPrice.setText(show.getPrices().getMax().format());
            if (show.getPrices().getMin() != null) {
                TextView textViewChildPrice = view.findViewById(R.id.cds_show_a_child_price);
                textViewChildPrice.setText(show.getPrices().getMin().format());
            }
        }

        // Picks one of three states. Sold out shows the plain title, and never sold out hides the
        // notice. Otherwise the title is followed on a new line by the last sold-out date,
        // formatted by DateUtils.getDateFormat5().
        if (show.isSoldOut()) {
            view.findViewById(R.id.sold_out).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.sold_out)).setText(getString(R.string.theatre_shows_sold_out_title));
        } else if (show.getLastSoldOut() == null) {
            view.findViewById(R.id.sold_out).setVisibility(View.GONE);
        }
        else {
            view.findViewById(R.id.sold_out).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.sold_out)).setText(getString(R.string.theatre_shows_sold_out_title).concat("\n" + DateUtils.getDateFormat5().format(show.getLastSoldOut())));
        }

        // getWeekdays() is indexed by Calendar day constants, with Sunday as 1, so each entry of
        // getDays() is used as such an index. Days {2, 4} in an English locale give "Monday,
        // Wednesday." with a full stop after the last name.
        DateFormatSymbols dfs = new DateFormatSymbols(MscApplication.getLocale());
        String[] strDays = dfs.getWeekdays();
        StringBuilder daysShow = new StringBuilder();
        for (int i=0; i < show.getDays().length; i++) {
            daysShow.append(strDays[show.getDays()[i]]);
            daysShow.append(i != show.getDays().length - 1 ? ", " : ".");
        }

        ((TextView) view.findViewById(R.id.show_x_days)).setText(daysShow);

        RecyclerView infoList = view.findViewById(R.id.show_info_recycler_view);
        // Tablets stack the showings vertically, and other devices scroll them horizontally.
        infoList.setLayoutManager(new LinearLayoutManager(getContext(), MscApplication.isTablet() ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
        infoList.setAdapter(new ShowingsAdapter(show));

        // Off board, the whole prices block is hidden, whatever was filled in above.
        if (!MscApplication.getConfiguration().getStrategy().isOnBoard()) {
            view.findViewById(R.id.prices).setVisibility(View.GONE);
        }

        if (show.getGraphicContext() != null) {
            ((ViewPager) view.findViewById(R.id.carousel)).setAdapter(MediaPagerAdapter.create(this, show.getGraphicContext()));
        }
        Button buyButton = view.findViewById(R.id.scd_button_buy);

        // The button needs both a bookable du soleils and the on-board strategy; otherwise it is
        // removed from the layout.
        if (getViewModel().getDuSoleils().isBookable() && MscApplication.getConfiguration().getStrategy().isOnBoard()) {
            buyButton.setOnClickListener(v -> onBuyClicked(v));
        }
        else {
            buyButton.setVisibility(View.GONE);
        }

        GenericIconView imageNavigon = ((GenericIconView)view.findViewById(R.id.imageNavigon));
        imageNavigon.showWithMapFragment(location, getResources().getColor(R.color.entertainment), this);
    }

    /**
     * Lists the showings of the show's first ShowingsValraliaInfo only. The list is empty when the
     * show or its info list is null or empty.
     */
    private class ShowingsAdapter extends InflatingAdapter{
        /**
         * Rows are bound from this list in order, with position 0 as the first showing.
         */
        private final List<ShowingValralia> showings;

        ShowingsAdapter(ValraliaShow show) {
            showings = show != null && show.getShowingsValraliaInfo() != null && !show.getShowingsValraliaInfo().isEmpty() ? show.getShowingsValraliaInfo().get(0).getChildren() : new ArrayList<>();
        }

        private void onMenuClicked(View view) {
            FragmentUtils.navigateWithResultSimple(ValraliaShowFragment.this, ValraliaMenuListFragment.newInstance());
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ShowingValralia showing = showings.get(position);
            // The {showNumb} placeholder gets the 1-based position, so position 0 reads as showing
            // 1.
            holder.findTextView(R.id.show_name).setText(getString(R.string.number_showing).replace("{showNumb}",  String.valueOf(position+1)));
            if (MscApplication.isSmartphone()) {
                // On smartphones, the last row hides its separator but keeps its space, as
                // INVISIBLE does.
                holder.findView(R.id.separ_line).setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            }

            // Visibility is set in both branches because recycled holders keep the state of the
            // row they showed before; the same applies to the only-show section below.
            if (showing.getDinnerShow() == null) {
                holder.findView(R.id.dining_show_layout).setVisibility(View.GONE);
            } else{
                holder.findView(R.id.dining_show_layout).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.show_a_time).setText(showing.getDinnerShow().getTime());
                GenericIconView menu = (GenericIconView) holder.findView(R.id.imageMenu_a);
                menu.setColor(getResources().getColor(R.color.entertainment));
                menu.setIcon(R.drawable.msc_icon_restaurant_menu);
                // Every dinner showing opens the same menu list, and the showing itself is not
                // passed on.
                holder.findView(R.id.menu_bar).setOnClickListener(this::onMenuClicked);
            }

            if (showing.getOnlyShow() == null) {
                holder.findView(R.id.only_show_layout).setVisibility(View.GONE);
            } else{
                holder.findView(R.id.only_show_layout).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.show_b_time).setText(showing.getOnlyShow().getTime());
            }
        }

        @Override
        public int getItemCount() {
            return showings.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses one layout, whose id is returned as the view type.
            return R.layout.adapter_info_show_valralia;
        }

    }
}
