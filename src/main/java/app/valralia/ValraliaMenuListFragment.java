/*
 * Lists the menus of the show selected in the enclosing booking state, one text row per menu.
 * Tapping a row opens a ValraliaMenuFragment for that menu. Each adapter call looks up the
 * BookingState again through findBookingState, so rows follow the current selection's menu list.
 */
package app.valralia;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.base.BaseRecyclerFragment;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.msccruises.mscforme.R;

public class ValraliaMenuListFragment extends BaseRecyclerFragment {

    public static ValraliaMenuListFragment newInstance() {
        return new ValraliaMenuListFragment();
    }

    @Override
    protected void initRecyclerView(RecyclerView mRecyclerView, Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        mRecyclerView.setAdapter(new MenuAdapter());
    }

    /**
     * Null when this fragment is not nested under a ValraliaBookingMasterFragment. The adapter below also
     * needs that state to have a selected show.
     */
    public ValraliaBookingMasterFragment.BookingState getBookingState() {
        return ValraliaBookingMasterFragment.findBookingState(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title and list flag return after coming back from a menu
        // detail.
        FragmentHelper.configureToolbar(true,null,null, getString(R.string.valralia_du_soleil_title_menus),this);
        FragmentHelper.setListFlag(false,this);
    }

    private class MenuAdapter extends InflatingAdapter {

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder,position);
            // Row text comes from the menu at the same position in the list that getItemCount
            // measures.
            holder.findTextView(R.id.text_item).setText(getBookingState().getSelectedShow().getMenuList().get(position).getMenu());
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder,view,position);
            ValraliaMenuFragment mf = ValraliaMenuFragment.newInstance(getBookingState().getSelectedShow().getMenuList().get(position));
            // The tapped menu is handed to the detail screen, opened with this fragment as origin.
            FragmentUtils.navigateWithResultSimple(ValraliaMenuListFragment.this, mf);
        }

        @Override
        public int getItemCount() {
            // Counts rows from the current selected show's menu list; an empty list shows no rows.
            return getBookingState().getSelectedShow().getMenuList().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row shares one view type, the menu row layout id.
            return R.layout.adapter_valralia_menu;
        }
    }
}
