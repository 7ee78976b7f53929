/*
 * Shows the travel mates from the shared agenda data as a selectable list and lets the user send
 * an invitation to the chosen ones. The inner adapter owns the mate list and the selection state.
 * It styles each row by whether the mate can be invited and whether it is selected, and it reports
 * each click back to the fragment so the share button follows the selection. Pressing share starts
 * an InviteResponseListener, which reads getSelectedMates from the adapter when it submits. The
 * button is enabled only while that filtered set is non-empty.
 */
package com.accenture.msc.fragment.postbooking.personal_agenda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

public class InviteMatesFragment extends BaseScreenFragment {

    /**
     * Created in initRecyclerView and read by InviteResponseListener.submit; it is null until the
     * list is set up, which onShareClicked and refreshShareState check for.
     */
    TravelMatesAdapter travelMatesAdapter;

    private Button shareButton;

    /**
     * Enabling is shown through alpha by TextViewUtils, and the click listener stays attached, so
     * onShareClicked checks the selection again itself.
     */
    private void setShareEnabled(boolean enabled) {
        TextViewUtils.setEnabledAlpha(shareButton, enabled);
    }

    private PersonalAgendaMasterFragment.AgendaData getViewModel() {
        return PersonalAgendaMasterFragment.agendaDataOf(this);
    }


    /**
     * Ignores a tap made before setup or with no invitable selection, so the listener starts only
     * when at least one selected mate can be invited.
     */
    private void onShareClicked(View view) {
        if (travelMatesAdapter != null && !travelMatesAdapter.getSelectedMates().isEmpty())
            new InviteResponseListener(InviteMatesFragment.this, this).start();
    }

    public static InviteMatesFragment newInstance() {
        return new InviteMatesFragment();
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // The button comes from the fragment_list_button layout, so the view must already exist;
        // it is looked up before the adapter is built because adapter clicks call setShareEnabled
        // on it.
        shareButton = getView().findViewById(R.id.button);
        shareButton.setText(R.string.share);

        // Starts disabled because nothing is selected yet.
        setShareEnabled(false);

        recyclerView.setAdapter(travelMatesAdapter = new TravelMatesAdapter(getViewModel().getTravelMates()));

        shareButton.setOnClickListener(this::onShareClicked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_button, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.SELECTALL, BaseMasterFragment.HeaderButton.CANCEL, null, this);
        FragmentHelper.setListFlag(false, this);
    }

    /**
     * Selects every row through the adapter and then works out the button state again; if no row
     * can be invited, the button stays disabled even with everything selected.
     */
    public void refreshShareState() {
        if (travelMatesAdapter != null) {
            travelMatesAdapter.selectAll();
            setShareEnabled(!travelMatesAdapter.getSelectedMates().isEmpty());
        }
    }

    /*
     * TravelMatesAdapter
     */

    class TravelMatesAdapter extends SelectionAdapter {
        /**
         * Backing list taken from the agenda data; row positions index straight into it.
         */
        private final TravelMates travelMates;

        public TravelMatesAdapter(TravelMates travelMates) {
            this.travelMates = travelMates;

            setActivated(true);
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            final PassengerWrapper passengerWrapper = travelMates.get(position);
            holder.findTextView(R.id.text1).setText(passengerWrapper.getPassenger().getFirstNameOrOtherName());
            holder.findTextView(R.id.text2).setText(passengerWrapper.getPassenger().getLastNameOrNull());
            holder.findTextView(R.id.text5).setVisibility(View.GONE);
            holder.findView(R.id.line).setVisibility(View.GONE);
            // Fills the {cabinNumber} placeholder in the localized string; String.replace needs a
            // non-null cabin number here.
            holder.findTextView(R.id.text3).setText(getString(R.string.cabin_number).replace("{cabinNumber}", passengerWrapper.getPassenger().getCabinNumber()));

            ((UserView) holder.findView(R.id.passengerIcon)).setImageUrl(passengerWrapper.getPassenger().getPicture());

            // Mates who cannot be invited are greyed out with a gray border; text4 is made
            // INVISIBLE so it keeps its space, while invitable rows use GONE.
            if (!passengerWrapper.canBeInvite()) {

                holder.findTextView(R.id.text4).setVisibility(View.INVISIBLE);
                holder.getItemView().setBackground(getDrawable(R.drawable.border_item_gray));

                holder.findTextView(R.id.text1).setTextColor(getResources().getColor(R.color.line_separ_gray));
                holder.findTextView(R.id.text2).setTextColor(getResources().getColor(R.color.line_separ_gray));
                holder.findTextView(R.id.text3).setTextColor(getResources().getColor(R.color.line_separ_gray));
                holder.findTextView(R.id.text4).setTextColor(getResources().getColor(R.color.line_separ_gray));
            } else {

                holder.findTextView(R.id.text4).setVisibility(View.GONE);

                // Selection is shown by a filled background and white text instead of the
                // checkbox, which is always hidden below; every branch sets all colours because
                // recycled holders keep the styling of the row they last showed.
                if (isSelected(position)) {
                    holder.getItemView().setBackgroundColor(getResources().getColor(R.color.daily_program_filter_selection));
                    holder.findTextView(R.id.text1).setTextColor(getResources().getColor(R.color.msc_text_light_white));
                    holder.findTextView(R.id.text2).setTextColor(getResources().getColor(R.color.msc_text_light_white));
                    holder.findTextView(R.id.text3).setTextColor(getResources().getColor(R.color.msc_text_light_white));
                    holder.findTextView(R.id.text4).setTextColor(getResources().getColor(R.color.msc_text_light_white));
                } else {
                    holder.getItemView().setBackground(getDrawable(R.drawable.border_item));

                    holder.findTextView(R.id.text1).setTextColor(getResources().getColor(R.color.msc_text_light_blue));
                    holder.findTextView(R.id.text2).setTextColor(getResources().getColor(R.color.msc_text_light_blue));
                    holder.findTextView(R.id.text3).setTextColor(getResources().getColor(R.color.msc_text_light_blue));
                    holder.findTextView(R.id.text4).setTextColor(getResources().getColor(R.color.msc_text_light_blue));
                }
            }

            holder.findCheckBox(R.id.check_box).setVisibility(View.GONE);
        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);

            // Runs after the base class has handled the click, so the button reflects the new
            // selection.
            setShareEnabled(!getSelectedMates().isEmpty());
        }

        @Override
        public int getItemCount() {
            return travelMates.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_information_user_view;
        }

        /**
         * Builds a new list on each call, and a row counts only if it is both selected and
         * invitable. For example, if rows 0 and 2 are selected and row 2 cannot be invited, the
         * result holds only row 0. The result carries the agenda's current activity.
         */
        public TravelMates getSelectedMates() {
            TravelMates mates = new TravelMates();
            mates.setActivity(getViewModel().getActivity());
            for (int i = 0; i < travelMates.size(); ++i) {
                if (isSelected(i) && travelMates.get(i).canBeInvite()) {
                    mates.add(travelMates.get(i));
                }
            }
            return mates;
        }
    }
}
