/*
 * Shows the ship names from the generic bootstrap configuration as a vertical list, one
 * ship_list_card row per name. The adapter and layout manager are attached in onViewCreated only
 * when the bootstrap and its ship list are both non-null. Otherwise the recycler has no adapter
 * and shows nothing.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.config.bootstrap.GenericBootstrap;
import com.msccruises.mscforme.R;

import java.util.List;

public class ShipListLoginFragment extends FormFragment {

    public static ShipListLoginFragment newInstance() {
        return new ShipListLoginFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_smart_ship_list, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is reconfigured on every resume, with an X header button and the valretia
        // title.
        FragmentHelper.configureToolbar(false, BaseMasterFragment.HeaderButton.X,null,getString(R.string.prelogin_valretia_title_page),this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);

        GenericBootstrap boostrap = MscApplication.getConfiguration().getGenericBootstrap();
        if(boostrap!=null && boostrap.getShipList()!=null) {
            recyclerView.setAdapter(new ShipListAdapter(boostrap.getShipList()));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        }
    }

    /**
     * The adapter works over the list it is given. Its count is the list size, and each row first
     * runs the base binding, then writes the name at its position into ship_name.
     */
    private class ShipListAdapter extends InflatingAdapter{
        private final List<String> ships;

        public ShipListAdapter(List<String> ships){
            this.ships=ships;
        }

        @Override
        public void onBindViewHolder(@NonNull InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.findTextView(R.id.ship_name).setText(ships.get(position));
        }

        @Override
        public int getItemCount() {
            return ships.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row reports the ship_list_card layout id as its view type, so all rows share
            // one type.
            return R.layout.ship_list_card;
        }
    }


}
