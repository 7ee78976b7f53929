package itinerary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.postbooking.velbelia.VelbeliaFlowFragment;
import com.accenture.msc.model.PriceWrapper;
import com.accenture.msc.model.PricesWrapper;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.UsefullInformation.ThingsToSee;
import com.accenture.msc.model.velbelia.UsefullInformation.ThingtoSeeList;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import app.adapters.MediaPagerAdapter;

import app.adapter.InflatingAdapter;

import app.fragment.FormFragment;

import java.util.ArrayList;
import java.util.List;

public class UsefulInfoFragment extends FormFragment implements ParamsProvider {

    /**
     * Binds excursion rows. The layout of each row comes from getItemViewType, and
     * onBindViewHolder must use the same test (a smartphone with more than five excursions) to
     * decide which views to fill; otherwise it would look up view ids that the inflated layout
     * does not contain.
     */
    private class VelbeliaAdapter extends InflatingAdapter {

        /**
         * Read by position for binding, clicks and the item count; the caller passes a freshly
         * built copy.
         */
        private final List<Excursion> excursions;

        public VelbeliaAdapter(List<Excursion> excursions) {
            this.excursions = excursions;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Excursion item = excursions.get(position);
            holder.findImageView(R.id.discount_flag).setVisibility(item.getDiscount() > 0 ? View.VISIBLE : View.INVISIBLE);
            // The first and second prices feed both the compact layout and the discount breakdown
            // of the large one; no null check follows, so the wrapper must supply both.
            PricesWrapper priceList = item.getPrices();
            PriceWrapper price1 = priceList.getFirstPrice();
            PriceWrapper price2 = priceList.getSecondPrice();

            // Compact branch, chosen only on smartphones when the list holds more than five
            // excursions, matching getItemViewType.
            if (MscApplication.isSmartphone() && excursions.size()>5){
                getDataManager().getImageLoader().loadExcursionImage(holder.findImageView(R.id.imageItem), item);
                holder.findImageView(R.id.arrow_right_card).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.textView).setText(item.getName());
                holder.findTextView(R.id.textprice_adult).setText(PriceWrapper.getPrice(price1,getContext()));
                holder.findTextView(R.id.textprice_child).setText(PriceWrapper.getPrice(price2,getContext()));

                holder.findImageView(R.id.discount_flag).setVisibility(item.getDiscount() > 0 ?
                        View.VISIBLE : View.INVISIBLE);
                // Rows are recycled, so both branches set text, color and alpha on the same views;
                // dropping a setter from one branch would leak the other branch's styling into
                // reused rows. Discounted rows show the original prices dimmed to 0.7 alpha and
                // the current prices in the sale color, while other rows show the price titles at
                // full alpha.
                if(item.getDiscount() > 0) {
                    holder.findTextView(R.id.txt_adult).setText(PriceWrapper.getOriginalPrice(price1));
                    holder.findTextView(R.id.txt_child).setText(PriceWrapper.getOriginalPrice(price2));
                    holder.findTextView(R.id.txt_adult).setTextColor(getResources().getColor(R.color.msc_text_light_blue));
                    holder.findTextView(R.id.txt_adult).setAlpha(0.7f);
                    holder.findTextView(R.id.txt_child).setTextColor(getResources().getColor(R.color.msc_text_light_blue));
                    holder.findTextView(R.id.txt_child).setAlpha(0.7f);
                    holder.findTextView(R.id.textprice_adult).setTextColor(getResources().getColor(R.color.orange_sales));
                    holder.findTextView(R.id.textprice_child).setTextColor(getResources().getColor(R.color.orange_sales));
                }else{
                    holder.findTextView(R.id.txt_adult).setText(PriceWrapper.getTitle(price1, true));
                    holder.findTextView(R.id.txt_child).setText(PriceWrapper.getTitle(price2, true));

                    holder.findTextView(R.id.txt_adult).setTextColor(getResources().getColor(R.color.msc_text_light_blue));
                    holder.findTextView(R.id.txt_adult).setAlpha(1f);
                    holder.findTextView(R.id.txt_child).setTextColor(getResources().getColor(R.color.msc_text_light_blue));
                    holder.findTextView(R.id.txt_child).setAlpha(1f);
                    holder.findTextView(R.id.textprice_adult).setTextColor(getResources().getColor(R.color.msc_text_regular_blue));
                    holder.findTextView(R.id.textprice_child).setTextColor(getResources().getColor(R.color.msc_text_regular_blue));

                }
            }
            else {
                //big format for smartphone and big format for tablets
                if (MscApplication.isSmartphone()){
                    holder.findTextView(R.id.text_subtitle).setVisibility(View.VISIBLE);
                }else{
                    holder.findTextView(R.id.text_subtitle).setVisibility(View.GONE);
                }
                // The subtitle always gets the port's full name, even on tablets where it is
                // hidden, so the itinerary state must already hold a port.
                holder.findTextView(R.id.text_subtitle).setText(getItineraryState().getPort().getCompleteName());
                // The category label shows only when both the category and its color are present.
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse;
                // that is caught and logged, so one bad color does not stop the rest of the row
                // from binding.
                if (item.getCategory() != null && item.getCategory().getColor() != null) {
                    try {
                        holder.findTextView(R.id.textVelbeliaType).setVisibility(View.VISIBLE);
                        holder.findTextView(R.id.textVelbeliaType).setText(item.getCategory().getName());
                        holder.findTextView(R.id.textVelbeliaType).setBackgroundColor(Color
                                .parseColor(item.getCategory().getColor()));
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }else{
                    holder.findTextView(R.id.textVelbeliaType).setVisibility(View.GONE);
                }
                if(item.getDuration() != null){
                    StringBuilder builder = new StringBuilder(getString(R.string.wellness_duration))
                            .append(": ")
                            .append(item.getDuration());
                    holder.findTextView(R.id.text_title30r).setText(builder.toString());
                    holder.findTextView(R.id.text_title30r).setVisibility(View.VISIBLE);
                }else{
                    // INVISIBLE rather than GONE keeps the duration line's space, so rows with and
                    // without a duration line up.
                    holder.findTextView(R.id.text_title30r).setVisibility(View.INVISIBLE);
                }
                getDataManager().getImageLoader().loadExcursionImage(holder.findImageView(R.id.imageItem), item);
                holder.findTextView(R.id.text_title50).setText(item.getName());

                // With a discount, only the first two prices are shown, each as title, original
                // price and sale price, and the plain price line is hidden in favour of this
                // breakdown.
                if (item.getDiscount() > 0) {
                    holder.findTextView(R.id.text1).setText(getString(R.string.price).concat(": ")
                            .concat(PriceWrapper.getTitle(price1, true))
                            .concat(" "));
                    holder.findTextView(R.id.price1).setText(PriceWrapper.getOriginalPrice(price1));
                    holder.findTextView(R.id.price2).setText(PriceWrapper.getOrangePrice(price1, getContext()));
                    holder.findTextView(R.id.text2).setText(" "
                            .concat(PriceWrapper.getTitle(price2, true))
                            .concat(" "));
                    holder.findTextView(R.id.price3).setText(PriceWrapper.getOriginalPrice(price2));
                    holder.findTextView(R.id.price4).setText(PriceWrapper.getOrangePrice(price2, getContext()));
                    holder.findTextView(R.id.text_price).setVisibility(View.GONE);
                    holder.findView(R.id.discount_layout).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.discount_layout).setVisibility(View.GONE);
                    holder.findTextView(R.id.text_price).setVisibility(View.VISIBLE);
                    // Without a discount, every price is joined into one line, and a comma
                    // precedes each entry but the first. For example, two prices give "Price: T1
                    // P1, T2 P2", where T is the short title and P the formatted price; an empty
                    // list leaves just "Price:".
                    StringBuilder builder = new StringBuilder(holder.findTextView(R.id.text_price)
                            .getContext().getString(R.string.price));
                    builder.append(":");
                    for (int i = 0; i < item.getPrices().size(); i++) {
                        PriceWrapper price = item.getPrices().get(i);
                        if (i > 0) {
                            builder.append(",");
                        }
                        builder.append(" ");
                        builder.append(PriceWrapper.getTitle(price, false));
                        builder.append(" ");
                        builder.append(PriceWrapper.getPrice(price, holder.findTextView(R.id.text_price)
                                .getContext()));
                    }
                    holder.findTextView(R.id.text_price).setText(builder);
                }
            }
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);
            // Tapping a row requests the full excursion for that position. submit sends the
            // request through the configured strategy with this listener as the callback.
            // onResponse then opens the excursion flow with the result, or shows the generic error
            // dialog when the response is null.
            new SpinnerRequestListener<Excursion>(UsefulInfoFragment.this) {

                @Override
                public void onResponse(Excursion response) {
                    super.onResponse(response);
                    if (response != null) {
                        FragmentUtils.navigateWithResultSimple(UsefulInfoFragment.this,
                                VelbeliaFlowFragment.newInstanceForExcursion(response));
                    } else {
                        DialogHelper.createBuilder(UsefulInfoFragment.this.getContext())
                                .setMessage(R.string.error_any_other)
                                .setListener(null)
                                .show();
                    }
                }

                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().requestExcursion(UsefulInfoFragment.this.getDataManager(), this,
                            excursions.get(position));
                    return true;
                }
            }.start();
        }

        @Override
        public int getItemCount() {
            return excursions.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns a layout resource id as the view type, so rows of the two layouts are
            // recycled separately. On smartphones, six excursions give adapter_velbelia_list3
            // while five give the big layout; tablets always get the big layout.
            if (MscApplication.isSmartphone()){
                if (excursions.size()>5){
                    return R.layout.adapter_velbelia_list3;
                }else{
                    return R.layout.adapter_item_shore_ex_list1_big;
                }
            }else{
                return R.layout.adapter_item_shore_ex_list1_big;
            }
        }
    }

    // States

    public ItineraryFragment.ItineraryData getItineraryState() {
        // Returns the nearest ItineraryFragment ancestor's state, or null outside such an
        // ancestor. Every caller here dereferences the result at once, so this fragment must be
        // hosted inside one.
        return ItineraryFragment.findState(this);
    }

        // Lifecycle

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_itinerary_useful_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setBackStatus(true, this);
        FragmentHelper.setListFlag(true, this);
        // handleBack is static and returns false on every call, so the registered handler holds no
        // reference to this fragment.
        FragmentUtils.attachBackHandler(this, UsefulInfoFragment::handleBack);
    }

    private static boolean handleBack() {
        return false;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Read up front because the anonymous listener's submit needs its type; the state must
        // already hold a ThingsToSee.
        ThingsToSee thingsToSeeState = getItineraryState().getThingsToSee();
        // When the strategy reports the data as remote or refreshed, the list is reloaded by the
        // stored type and only its first entry is bound. A null or empty response leaves the views
        // as inflated. Otherwise the stored object is bound directly.
        if (MscApplication.getConfiguration().getStrategy().isThingsToSeeRemote() || MscApplication.getConfiguration().getStrategy().isThingsToSeeRefreshed()) {
            new SpinnerRequestListener<ThingtoSeeList>(this) {
                @Override
                public void onResponse(ThingtoSeeList response) {
                    super.onResponse(response);
                    if (response != null && response.size() > 0) {
                        ThingsToSee thingsToSee = response.get(0);
                        bindThingsToSee(thingsToSee);
                    }
                }

                @Override
                protected boolean submit() {
                    UsefulInfoFragment.this.getDataManager().getNavigationApi().loadThingToSee(
                            thingsToSeeState.getType(),
                            this
                    );
                    return true;
                }
            }.start();

        } else {
            bindThingsToSee(thingsToSeeState);

        }
        v.findViewById(R.id.close2).setOnClickListener(this::onCloseClick);
    }

    /**
     * Closing is delegated to the parent, which must be an ItineraryFragment; a missing or
     * different parent throws, and the exception is caught and logged instead.
     */
    private void onCloseClick(View v) {
        try {
            ((ItineraryFragment) getParentFragment()).onClose();
        } catch (Exception e) {
            Logger2.errorWithTag("ItineraryCard", "Exception", e);
        }
    }

    // Content

    public static UsefulInfoFragment newInstance() {
        return new UsefulInfoFragment();
    }

    /**
     * Fills the views from one ThingsToSee plus the port name from the itinerary state. It runs
     * either directly from onViewCreated or from the network callback, and getView() must be
     * non-null at that moment.
     */
    private void bindThingsToSee(ThingsToSee thingsToSee) {
        ((TextView) getView().findViewById(R.id.location)).setText(getItineraryState().getPort().getCompleteName());
        ((TextView) getView().findViewById(R.id.name)).setText(thingsToSee.getName());
        ((TextView) getView().findViewById(R.id.type)).setText(thingsToSee.getCategory());
        ((TextView) getView().findViewById(R.id.description)).setText(thingsToSee.getDescription());
        ((TextView) getView().findViewById(R.id.title)).setText(R.string.title_see_excursion_attraction);

        RecyclerView listView = (RecyclerView) getView().findViewById(R.id.listSpecifiVelbelia);
        ViewPager carousel = (ViewPager) getView().findViewById(R.id.carousel);
        carousel.setAdapter(MediaPagerAdapter.createWithPlaceholder(
                this,
                thingsToSee.getMediaGallery(),
                R.drawable.placeholder_excursion
        ));

        // Phones stack the excursions vertically; tablets scroll them horizontally.
        if (MscApplication.isSmartphone()) {
            listView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }else {
            listView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }


        LinearLayout layoutVelbelia = (LinearLayout) getView().findViewById(R.id.velbeliaWithThisSiteLayout);

        TextView copyTextView = (TextView) getView().findViewById(R.id.copyright);

        copyTextView.setVisibility(thingsToSee.getCopyrights() != null ? View.VISIBLE : View.GONE);
        if(thingsToSee.getCopyrights() != null) {
            copyTextView.setText("\n".concat(thingsToSee.getCopyrights()));

        }

        // The excursion section is hidden when there are no excursions or the bootstrap
        // configuration disables the feature; the list then gets no adapter.
        if (thingsToSee.getVelbeliaExcursions().isEmpty() || !MscApplication.getConfiguration().getBootstrap().isVelbeliaEnabled()) {
            layoutVelbelia.setVisibility(View.GONE);
        } else {
            layoutVelbelia.setVisibility(View.VISIBLE);

            // Copies the excursions into a new list, so the adapter works on its own list rather
            // than the model's.
            ArrayList<Excursion> excursionList = new ArrayList<Excursion>();
            for (int i = 0; i < thingsToSee.getVelbeliaExcursions().size(); i++) {
                excursionList.add(thingsToSee.getVelbeliaExcursions().get(i));
            }

            listView.setAdapter(new VelbeliaAdapter(excursionList));
        }
    }

    // Side effects

    @Override
    public void addParams(List<Object> propertyList) {
        // Appends the port code and then the attraction type, in that order; both require the
        // shared state to hold a port and a ThingsToSee.
        propertyList.add(getItineraryState().getPort().getCode());
        propertyList.add(getItineraryState().getThingsToSee().getType());
    }
}
