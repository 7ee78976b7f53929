/*
 * Lists the top things to see at the itinerary's selected port, and opens a detail screen for a
 * tapped item. initRecyclerView chooses the data source: a Valretia port supplies its own list,
 * and any other port's list is loaded by port code through the navigation API behind a spinner.
 * Both paths end in showThingsToSee, which sets the subtitle, a vertical or horizontal layout
 * depending on the device, and the adapter. A tap stores the item on the shared ItineraryData and
 * then navigates to UsefulInfoFragment.
 */
package itinerary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.velbelia.ItineraryValretia;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.UsefullInformation;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

import app.fragment.BaseScreenFragment;

import app.adapter.InflatingAdapter;

import java.util.List;

public class ThingsToSeeFragment extends BaseScreenFragment implements ParamsProvider {

    public static ThingsToSeeFragment newInstance() {
        return new ThingsToSeeFragment();
    }

    /**
     * Resolved on every call, including inside each row bind, so rows show the port name as it is
     * stored at bind time.
     */
    public ItineraryFragment.ItineraryData getItineraryViewModel() {
        return ItineraryFragment.findState(this);
    }

    /**
     * Called either directly from initRecyclerView or later from onResponse. Each call installs a
     * new layout manager and adapter.
     */
    private void showThingsToSee(UsefullInformation.ThingtoSeeList thingsToSeeList) {

        RecyclerView recyclerView = getRecyclerView();

        FragmentHelper.setSubtitle(getString(R.string.itinerary_top_things), this);
        LinearLayoutManager linearLayoutManager;
        // Smartphones get a vertical list and other devices a horizontal strip, using the same
        // test as the adapter's layout choice.
        if(MscApplication.isSmartphone())
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        else
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        ThingsToSeeAdapter adapter = new ThingsToSeeAdapter(thingsToSeeList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the list by reference. The smartphone test is repeated in getItemViewType and
     * onBindViewHolder, so the ids looked up always belong to the layout chosen for that device.
     */
    private class ThingsToSeeAdapter extends InflatingAdapter {

        private final UsefullInformation.ThingtoSeeList items;

        public ThingsToSeeAdapter(UsefullInformation.ThingtoSeeList thingsToSeeList) {
            items = thingsToSeeList;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            UsefullInformation.ThingsToSee thingsToSee = items.get(position);
            // Phone rows show the category, the port's complete name, the name, the short
            // description and a thumbnail with a placeholder drawable. The price view is hidden.
            if(MscApplication.isSmartphone()){
                holder.findTextView(R.id.textVelbeliaType).setText(thingsToSee.getCategory());
                holder.findTextView(R.id.text_subtitle).setText(
                        getItineraryViewModel().getPort().getCompleteName());
                holder.findTextView(R.id.text_title50).setText(thingsToSee.getName());
                holder.findTextView(R.id.text_title30r).setText(thingsToSee.getShortDescription());
                holder.findTextView(R.id.text_price).setVisibility(View.GONE);
                getPresenter().getImageLoader().loadThumbnailWithPlaceholder(
                        holder.findImageView(R.id.imageItem),
                        thingsToSee.getThumbnail(),
                        R.drawable.placeholder);
            }
            else {
                holder.findTextView(R.id.text_subtitle1).setText(
                        getItineraryViewModel().getPort().getCompleteName()
                );
                // On tablets the whole category badge is hidden when the category is null or
                // empty. Otherwise it is shown on a monument_gray background with the category
                // text.
                if (TextUtils.isEmpty(thingsToSee.getCategory())) {
                    holder.findLinearLayout(R.id.text_velbelia_type_layout).setVisibility(View.GONE);
                } else {
                    holder.findLinearLayout(R.id.text_velbelia_type_layout).setVisibility(View.VISIBLE);
                    holder.findLinearLayout(R.id.text_velbelia_type_layout).setBackgroundColor(getResources().getColor(R.color.monument_gray));
                    holder.findTextView(R.id.text_velbelia_type).setText(thingsToSee.getCategory());
                }
                // The port's complete name is written to both text_subtitle1 and text_category1.
                holder.findTextView(R.id.text_category1).setText(
                        getItineraryViewModel().getPort().getCompleteName()
                );
                holder.findTextView(R.id.text_title1).setText(
                        thingsToSee.getName()
                );
                holder.findTextView(R.id.text_time1).setText(thingsToSee.getShortDescription());
                holder.findTextView(R.id.text_time1bis).setVisibility(View.GONE);

                // Tablet thumbnails load without a placeholder, and imageNavigon is hidden on
                // every row.
                getPresenter().getImageLoader().loadThumbnail(holder.findImageView(R.id.imageItem1), thingsToSee.getThumbnail());
                holder.findView(R.id.imageNavigon).setVisibility(View.GONE);
            }
        }

        /**
         * Order matters here: the tapped item is stored on the shared itinerary data before the
         * navigation call.
         */
        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);
            getItineraryViewModel().setThingsToSee(items.get(position));
            FragmentUtils.navigateWithResultSimple(ThingsToSeeFragment.this, UsefulInfoFragment.newInstance());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Uses the same test as onBindViewHolder, so each row's layout carries the ids that
            // branch looks up.
            if(MscApplication.isSmartphone()) return R.layout.adapter_item_things_to_see;
            return R.layout.adapter_item_velbelia_half_big;
        }
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // port is final so that the anonymous listener can read its code later in submit.
        final ItineraryPort port = getItineraryViewModel().getPort();
        // Valretia ports already carry the list. For any other port it is fetched by port code
        // behind a spinner, and the list is shown only in onResponse.
        if (port instanceof ItineraryValretia.ItineraryPortValretia) {
            final UsefullInformation.ThingtoSeeList
                    thingtoSeeList = ((ItineraryValretia.ItineraryPortValretia) port).getThingtoSeeList();
            showThingsToSee(thingtoSeeList);
        } else {
            // onResponse calls the parent first and then builds the list from the response. submit
            // hands this listener to loadThingsToSee with the port code and returns true.
            new SpinnerRequestListener<UsefullInformation.ThingtoSeeList>(this) {

                @Override
                public void onResponse(UsefullInformation.ThingtoSeeList response) {
                    super.onResponse(response);
                    showThingsToSee(response);
                }

                @Override
                protected boolean submit() {
                    getPresenter().getNavigationApi().loadThingsToSee(port.getCode(), this);
                    return true;
                }
            }.start();
        }
    }

    /**
     * The list flag is cleared and back is enabled on every resume, not only the first time the
     * screen is shown.
     */
    @Override
    public void onResume(){
        super.onResume();
        FragmentHelper.setListFlag(false,this);
        FragmentHelper.setBackStatus(true,this);
    }

    @Override
    public void addParams(List<Object> params) {
        params.add(getItineraryViewModel().getPort().getCode());
        params.add("topThingsToSee");
        params.add("TopThingsToSee");
    }
}
