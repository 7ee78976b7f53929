/*
 * Shows passengers as a multi-select list for linking a credit card. Only passengers without a
 * card can be picked. Each bind fills the nickname and picture, then calls the two protected hooks
 * bindAvatarProgress and bindSubtitle, which subclasses override. Here the hooks clear the
 * progress and hide the subtitle. Passengers who already have a card get a message row instead of
 * the selectable container. getSelectedPassengers combines the base selection with that card rule,
 * so a selected passenger who has a card is never returned.
 */
package ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;

public class PassengerListAdapter extends SelectionAdapter {

    /**
     * The list is stored as passed in, and subclasses read it directly.
     */
    protected final List<BasePassengerWrapper> passengers;

    public PassengerListAdapter(List<BasePassengerWrapper> passengers) {
        super();
        this.passengers = passengers;
        setActivated(true);
        // Any number of rows can be selected, including none.
        setMultiSelect(true);
        setAllowEmptySelection(true);
    }

    @Override
    public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        BasePassengerWrapper passengerWrapper = passengers.get(position);
        holder.findTextView(R.id.username).setText(passengerWrapper.getPassenger().getNickName());
        UserView userImage = (UserView) holder.findView(R.id.user_image);
        userImage.setImageUrl(passengerWrapper.getPassenger().getPicture());
        // These hook calls are the only per-row difference between this adapter and its
        // subclasses.
        bindAvatarProgress(passengerWrapper, userImage);
        bindSubtitle(passengerWrapper, holder.findTextView(R.id.user_dob));

        View container = holder.findView(R.id.container);
        View checkIcon = holder.findView(R.id.check_icon);

        // Without a card, the container is shown and the check icon appears only when the row is
        // selected. With a card, both are INVISIBLE, so the row keeps its space.
        container.setVisibility(passengerWrapper.thereIsNotCreditCard() ? View.VISIBLE : View.INVISIBLE);
        checkIcon.setVisibility(passengerWrapper.thereIsNotCreditCard() && isSelected(position) ? View.VISIBLE : View.INVISIBLE);

        TextView userMessage = holder.findTextView(R.id.user_message);
        userMessage.setVisibility(passengerWrapper.thereIsNotCreditCard() ? View.GONE : View.VISIBLE);
        // The text is set even when the message is hidden: a card routed to the passenger reads as
        // already linked, otherwise as already registered.
        userMessage.setText(passengerWrapper.isCreditCardRouted() ?
                R.string.credit_card_guest_already_linked :
                R.string.credit_card_already_registered);

    }


    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_credit_guest_item;
    }

    // Get the list of selected passengers.
    public List<BasePassengerWrapper> getSelectedPassengers() {
        List<BasePassengerWrapper> selectedPassengers = new ArrayList<>();
        for (int loop = 0; loop < getItemCount(); loop++) {
            // The size check guards passengers.get when a subclass's getItemCount differs from the
            // list size. For example, with positions 0 and 2 selected and passenger 2 holding a
            // card, only passenger 0 is returned.
            if (isSelected(loop) && loop < passengers.size() && passengers.get(loop).thereIsNotCreditCard()) {
                selectedPassengers.add(passengers.get(loop));
            }
        }
        return selectedPassengers;
    }

    /**
     * By default the subtitle is removed from the layout.
     */
    protected void bindSubtitle(BasePassengerWrapper passengerWrapper, TextView subtitle) {
        subtitle.setVisibility(View.GONE);
    }

    /**
     * By default the avatar shows no progress.
     */
    protected void bindAvatarProgress(BasePassengerWrapper passengerWrapper, UserView userView) {
        userView.setProgress(0);
    }

}
