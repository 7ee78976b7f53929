/*
 * Lists restaurants for the itinerary's selected port, inside a layout that this fragment inflates
 * itself. As with the other port lists, a Valretia port supplies its list directly, and other
 * ports are fetched by port code behind a spinner. Both paths end in showWhereToEat, which
 * installs the subtitle, a one-column list on smartphones or a two-column grid elsewhere, and the
 * adapter. Every row uses one layout, and only the divider handling differs by device.
 */
package itinerary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class WhereToEatFragment extends BaseScreenFragment implements ParamsProvider {

    public static WhereToEatFragment newInstance() {
        return new WhereToEatFragment();
    }

    /**
     * Called directly or from onResponse. Each call replaces the layout manager and the adapter.
     */
    private void showWhereToEat(UsefullInformation.WhereToEatList whereToEatList) {
        RecyclerView recyclerView = getRecyclerView();
        FragmentHelper.setSubtitle(getString(R.string.itinerary_where_eat), this);
        RecyclerView.LayoutManager layoutManager = null;
        if(MscApplication.isSmartphone()) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        } else {
            // Two spans in a vertical grid fill row by row. For example, 5 restaurants fill rows
            // of 2, 2 and 1.
            layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);
        WhereToEatAdapter adapter = new WhereToEatAdapter(whereToEatList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the list by reference. Every row shows the name and address, plus the category when
     * one is present.
     */
    private class WhereToEatAdapter extends InflatingAdapter {
        private final UsefullInformation.WhereToEatList items;
        public WhereToEatAdapter(UsefullInformation.WhereToEatList whereToEat) {
            items = whereToEat;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            UsefullInformation.WhereToEat item = items.get(position);
            holder.findTextView(R.id.restaurant_name).setText(item.getName());
            holder.findTextView(R.id.address).setText(item.getAddress());
            // The category is shown only when it is non-null. An empty string still leaves the
            // view visible, with no text.
            if(item.getCategory() != null) {
                holder.findTextView(R.id.category).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.category).setText(item.getCategory());
            } else
                holder.findTextView(R.id.category).setVisibility(View.GONE);
            // On phones only the last row shows line_down. With 4 items, getItemCount()-1 is 3, so
            // position 3 shows the line and positions 0 to 2 hide it. Both states are set
            // explicitly because recycled rows keep their old visibility.
            if(MscApplication.isSmartphone()){
                if(position == getItemCount()-1){
                    holder.findView(R.id.line_down).setVisibility(View.VISIBLE);
                }else{
                    holder.findView(R.id.line_down).setVisibility(View.GONE);
                }
            }else{
                // In the grid every cell shows its line, whatever its position.
                holder.findView(R.id.line_down).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_where_to_eat;
        }
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // port is final so that submit can read its code when the request is sent.
        final ItineraryPort port = getItineraryViewModel().getPort();
        // Valretia ports carry the list. Other ports are fetched by port code, and the list is shown
        // only in onResponse.
        if (port instanceof ItineraryValretia.ItineraryPortValretia) {
            final UsefullInformation.WhereToEatList
                    whereToEat = ((ItineraryValretia.ItineraryPortValretia) port).getWhereToEatList();
            showWhereToEat(whereToEat);
        } else {
            new SpinnerRequestListener<UsefullInformation.WhereToEatList>(this) {

                @Override
                public void onResponse(UsefullInformation.WhereToEatList response) {
                    super.onResponse(response);
                    showWhereToEat(response);
                }

                @Override
                protected boolean submit() {
                    // submit hands this listener to loadWhereToEat with the port code and returns
                    // true.
                    getPresenter().getNavigationApi()
                            .loadWhereToEat(port.getCode(), this);
                    return true;
                }

            }.start();
        }
    }

    /**
     * Resolved on every call instead of being cached.
     */
    public ItineraryFragment.ItineraryData getItineraryViewModel() {
        return ItineraryFragment.findState(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_iinerary_useful_information_details with attachToRoot false and
        // returns it as this fragment's view.
        return inflater.inflate(R.layout.fragment_iinerary_useful_information_details, container,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // As What to eat and Top things to do: the header bearing the subtitle shows again over the port card's.
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.setBackStatus(true, this);
    }

    @Override
    public void addParams(List<Object> params) {
        // Appends the port code first and then two constant strings, in this fixed order, for
        // readers that go by position.
        params.add(getItineraryViewModel().getPort().getCode());
        params.add("whereToEat");
        params.add("WhereToEat");
    }
}
