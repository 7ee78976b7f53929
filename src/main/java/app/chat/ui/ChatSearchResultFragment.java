/*
 * Lists the travel mates found by a chat contact search, one row per passenger, and lets the user
 * add a passenger as a chat contact or open their contact info. The passenger list is handed in
 * through newInstance and kept in a field, and initRecyclerView builds the adapter from it. Each
 * row is bound in two steps: onBindViewHolder asks the passenger for its chat account, and
 * bindUser fills the name, avatar and buttons only when that account arrives. Adding a contact
 * goes through ChatManager, which then asks the parent dialog to show its added-contact message.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.session.ChatManager;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.custom.ChatUserView;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.msccruises.mscforme.R;

public class ChatSearchResultFragment extends BaseScreenFragment {

    private TravelMates travelMates;

    public static ChatSearchResultFragment newInstance(TravelMates travelMates) {
        ChatSearchResultFragment fragment = new ChatSearchResultFragment();
        fragment.travelMates = travelMates;
        return fragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle bundle) {
        // Without a passenger list no adapter is set, so the list stays empty.
        if (travelMates != null) {
            recyclerView.setAdapter(new SearchResultAdapter(travelMates));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_search_result_fragment_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header title is set again when the user comes back from a
        // screen opened here.
        FragmentHelper.openScreen(this, false, getString(R.string.chat_new_contact));

        FragmentUtils.requestFocusOnUiThread(this);

    }

    private class SearchResultAdapter extends InflatingAdapter {

        private final TravelMates travelMates;

        public SearchResultAdapter(TravelMates travelMates) {
            this.travelMates = travelMates;
        }

        private void openChatUser(MscChatUserWrapper user) {
            // Only a parent of type AddedContactDialog is told about the added user. With no
            // parent, or with any other parent, nothing is shown.
            if (getParentFragment() != null
                    && getParentFragment() instanceof AddedContactDialog) {
                ((AddedContactDialog)getParentFragment()).showAddedDialogForUser(user);
            }
        }

        private void bindUser(
                InflatingHolder holder,
                final int position,
                final boolean isInChatContat,
                final MscChatUserWrapper user) {

            // A null account skips every change below, so the row keeps whatever its views already
            // show.
            if (user != null) {
                holder.findTextView(R.id.user_name).setText(user.getName());

                UserView view = (ChatUserView) holder.findView(R.id.user_view);
                view.setProgressBarColorInt(R.color.transparent);
                view.setImageUri(user.getAvatarUri());

                final View addContactView = holder.findView(R.id.add_user);
                final PassengerWrapper passengerWrapper = travelMates.get(position);
                // The add button shows only for passengers who are not yet chat contacts. The info
                // area gets a click listener in both cases.
                if (passengerWrapper.isInChatContat()) {
                    addContactView.setVisibility(View.GONE);
                } else {
                    addContactView.setVisibility(View.VISIBLE);

                    addContactView.setOnClickListener(v -> onAddClick(user, v));
                }

                holder.findView(R.id.user_info_ll).setOnClickListener(v -> onInfoClick(user, isInChatContat, v));
            }
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {

            super.onBindViewHolder(holder, position);

            final PassengerWrapper passengerWrapper = travelMates.get(position);
            final boolean isInChatContat = passengerWrapper.isInChatContat();
            // The row is filled only when the chat account callback delivers and the holder still
            // shows the position captured when this bind started.
            passengerWrapper.getChatAccount(mscUser -> {

                if (holder.getAdapterPosition() == position) {
                    bindUser(holder, position, isInChatContat, mscUser);
                }
            });
        }

        @Override
        public int getItemCount() {
            // There is one row per passenger, so an empty TravelMates gives an empty list.
            return travelMates.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, so its layout id serves as the single view type.
            return R.layout.view_chat_search_result;
        }

        public void addContact(MscChatUserWrapper user) {
            // openChatUser is passed as the callback, so the parent dialog is told only when
            // ChatManager invokes it.
            ChatManager.addContactUser(user, ChatSearchResultFragment.this, () -> openChatUser(user));
        }

        public void openChat(MscChatUserWrapper user, boolean isInChatContact) {
            // Opens contact info for the user and passes the contact flag that was captured when
            // the row was bound.
            FragmentUtils.navigateWithResultSimple(ChatSearchResultFragment.this,
                    ContactInfoFragment.newInstance(user, isInChatContact));
        }

        private void onInfoClick(MscChatUserWrapper user, boolean isInChatContact, View v) {
            openChat(user, isInChatContact);
        }

        private void onAddClick(MscChatUserWrapper user, View v) {
            addContact(user);
        }
    }
}
