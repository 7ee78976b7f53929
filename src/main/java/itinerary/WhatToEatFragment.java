/*
 * Lists what-to-eat entries for the itinerary's selected port. initRecyclerView uses the list a
 * Valretia port already carries, or fetches one by port code behind a spinner. Both paths end in
 * showWhatToEat, which tints the background and sets the subtitle, a vertical or horizontal layout
 * depending on the device, and the adapter. Rows bind one of two layouts depending on the
 * smartphone test, and no click handling is attached.
 */
package itinerary;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.params.ParamsProvider;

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

public class WhatToEatFragment extends BaseScreenFragment implements ParamsProvider {

    public static WhatToEatFragment newInstance() {
        return new WhatToEatFragment();
    }
    
    /**
     * Called directly or from onResponse. The background color and the subtitle are set again on
     * every call.
     */
    private void showWhatToEat(UsefullInformation.WhatToEatList specialWishesList) {
        RecyclerView recyclerView = getRecyclerView();
        // The background is set on getRecyclerView() again, which refers to the same recycler as
        // the local variable.
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.msc_sugar));

        FragmentHelper.setSubtitle(getString(R.string.itinerary_what_to_eat), this);
        LinearLayoutManager linearLayoutManager;
        if(MscApplication.isSmartphone())
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        else
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        WhatToEatAdapter adapter = new WhatToEatAdapter(specialWishesList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Entries are read from the WhatToEatList as UsefullInformation.ThingsToSee. Unlike the
     * things-to-see rows, these rows show getDescription instead of getShortDescription.
     */
    private class WhatToEatAdapter extends InflatingAdapter {
        private final UsefullInformation.WhatToEatList items;
        public WhatToEatAdapter(UsefullInformation.WhatToEatList whatToEat) {
            items = whatToEat;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            UsefullInformation.ThingsToSee item = items.get(position);
            // Phone rows show the category, the port's complete name, the name, the description
            // and a thumbnail with a placeholder drawable. The price view is hidden.
            if(MscApplication.isSmartphone()){
                holder.findTextView(R.id.textVelbeliaType).setText(item.getCategory());
                holder.findTextView(R.id.text_subtitle).setText(
                        getItineraryViewModel().getPort().getCompleteName());
                holder.findTextView(R.id.text_title50).setText(item.getName());
                holder.findTextView(R.id.text_title30r).setText(item.getDescription());
                holder.findTextView(R.id.text_price).setVisibility(View.GONE);
                getPresenter().getImageLoader().loadThumbnailWithPlaceholder(
                        holder.findImageView(R.id.imageItem),
                        item.getThumbnail(),
                        R.drawable.placeholder);
            } else{
                // The category text is written here, but text_velbelia_type_layout is hidden for
                // every row a few lines below.
                holder.findTextView(R.id.text_velbelia_type).setText(item.getCategory());

                holder.findTextView(R.id.text_subtitle1).setText(
                        getItineraryViewModel().getPort().getCompleteName()
                );
                holder.findLinearLayout(R.id.text_velbelia_type_layout).setVisibility(View.GONE);
                // The port's complete name is written to both text_subtitle1 and text_category1.
                holder.findTextView(R.id.text_category1).setText(
                        getItineraryViewModel().getPort().getCompleteName()
                );
                holder.findTextView(R.id.text_title1).setText(
                        item.getName()
                );
                holder.findTextView(R.id.text_time1).setText(item.getDescription());
                holder.findTextView(R.id.text_time1bis).setVisibility(View.GONE);
                // Tablet thumbnails load without a placeholder, and imageNavigon is always hidden.
                getPresenter().getImageLoader().loadThumbnail(holder.findImageView(R.id.imageItem1), item.getThumbnail());
                holder.findView(R.id.imageNavigon).setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The layout id follows the same smartphone test used in onBindViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            if(MscApplication.isSmartphone()) return R.layout.adapter_item_things_to_see;
            return R.layout.adapter_item_velbelia_half_big;

        }
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // port is final so that submit can read its code when the request is sent.
        final ItineraryPort port = getItineraryViewModel().getPort();
        // Valretia ports carry the list. Other ports are fetched by port code, and the list is shown
        // only in onResponse.
        if (port instanceof ItineraryValretia.ItineraryPortValretia) {
            final UsefullInformation.WhatToEatList
                    specialWishes = ((ItineraryValretia.ItineraryPortValretia) port).getWhatToEatList();
            showWhatToEat(specialWishes);
        } else {
            new SpinnerRequestListener<UsefullInformation.WhatToEatList>(this) {

                @Override
                public void onResponse(UsefullInformation.WhatToEatList response) {
                    super.onResponse(response);
                    showWhatToEat(response);
                }

                @Override
                protected boolean submit() {
                    // submit hands this listener to loadWhatToEat with the port code and returns
                    // true.
                    getPresenter().getNavigationApi()
                            .loadWhatToEat(port.getCode(), this);
                    return true;
                }

            }.start();
        }
    }

    /**
     * Resolved on every call, so each row bind reads the port stored at that moment.
     */
    public ItineraryFragment.ItineraryData getItineraryViewModel() {
        return ItineraryFragment.findState(this);
    }

    /**
     * Both header flags are set again on every resume.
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
        params.add("whereToEat");
        params.add("WhereToEat");
    }
}
