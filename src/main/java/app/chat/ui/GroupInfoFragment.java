/*
 * Abstract base for chat group info screens. It inflates the group layout and binds the shared
 * views: name text, name edit field, group image and a vertical participants list. It then lets
 * the subclass bind its own views. It also listens to the keyboard and requests focus again 200 ms
 * after the keyboard closes. A selected image file is shown at once in the group image. The nested
 * ParticipantsAdapter sorts its list, draws each row, and routes a tap to the settings screen for
 * the current user or to contact info for anyone else; subclasses add their own row content.
 */
package app.chat.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.onboard2.ImageLoader;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardObserver;
import com.accenture.msc.custom.ChatUserView;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.accenture.msc.model.instantMessaging.MscThreadWrapper;
import com.msccruises.mscforme.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment showing a chat group's name, image and participants.
 */
public abstract class GroupInfoFragment extends BaseChatFragment implements KeyboardObserver.KeyboardListener {
    protected final String infoTag = "com.accenture.msc.fragment.postbooking.instantMessaging.GROUP_INFO_TAG";
    protected View groupNameLayout;
    protected TextView groupNameText;
    protected ImageView groupImage;
    protected RecyclerView participantsList;
    protected EditText nameEdit;
    protected View nameEditView;
    protected boolean initialized = false;

    protected boolean listEnabled = true;

    protected List<MscChatUserWrapper> participants;


    private void refreshView() {
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onKeyboardOpen() {
    }

    @Override
    public void onKeyboardClose() {
        // nameEdit must already be bound by onViewCreated, because the delayed refresh is posted
        // on it.
        nameEdit.postDelayed(this::refreshView, 200);
    }


    @Override
    protected void onImageFileSelected(File uploadImageFile) {
        // The local file is passed as a file URI string, with chat_groups_default for both
        // drawable arguments, then focus is requested to refresh the screen.
        ImageLoader.loadUrlRelative(groupImage, Uri.fromFile(uploadImageFile).toString(), R.drawable.chat_groups_default, R.drawable.chat_groups_default, false);
        FragmentUtils.requestFocusOnUiThread(GroupInfoFragment.this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_info, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        groupNameText = (TextView) view.findViewById(R.id.group_name);
        nameEditView = view.findViewById(R.id.name_edit);
        groupNameLayout = view.findViewById(R.id.group_name_layout);
        // The hint given here is replaced further down by chat_insert.
        nameEdit = createTextEditTextWithoutListener(R.id.name_edit, R.string.chat_group_subject, false);
        participantsList = (RecyclerView) view.findViewById(R.id.participants_recycler);
        participantsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        view.findViewById(R.id.search_label).setVisibility(View.GONE);
        groupImage = (ImageView) view.findViewById(R.id.contact_image);

        // Subclasses that return false leave the image view without this initial load of the
        // default group drawable.
        if (shouldShowGroupImage()) {
            ImageLoader.loadUrlRelative(groupImage, null, R.drawable.chat_groups_default, R.drawable.chat_groups_default, false);
        }


        // Called after every shared view is found, so subclasses can use those fields in
        // bindViews.
        bindViews(view);
        nameEdit.setHint(R.string.chat_insert);
        // Registers this fragment for keyboard open and close events, which drive onKeyboardClose.
        getHelper().addListener(this);
    }

    /**
     * Returns whatever findChatMaster locates for this fragment.
     */
    protected ChatMasterFragment.ThreadCache createChatHelper() {
        return ChatMasterFragment.findChatMaster(this);
    }

    /**
     * Binds the views specific to the subclass.
     */
    protected abstract void bindViews(View view);

    protected boolean shouldShowGroupImage() {
        return true;
    }


    /**
     * Adapter for the participant list.
     */
    protected abstract class ParticipantsAdapter extends InflatingAdapter {

        /**
         * Complete participant list used as the data source.
         */
        protected List<MscChatUserWrapper> participants;

        /**
         * A null list becomes an empty one. The list is passed to MscThreadWrapper.sortList before
         * it is stored, and the parameter shadows the field until the assignment.
         */
        public ParticipantsAdapter(List<MscChatUserWrapper> participants) {
            if (participants == null) {
                participants = new ArrayList<>();
            }
            MscThreadWrapper.sortList(participants);
            this.participants = participants;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // position indexes the sorted list, the same one getItemCount sizes.
            MscChatUserWrapper contact = participants.get(position);
            ChatUserView userImage = (ChatUserView) holder.findView(R.id.user_image);
            userImage.setProgressBarColorInt(R.color.line_separ_gray);
            // The small icon is hidden even though its drawable is set on the next line.
            userImage.getSmallIcon().setVisibility(View.GONE);
            userImage.getSmallIcon().setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.chat_online_circle, null));
            holder.findTextView(R.id.user_message).setVisibility(View.GONE);
            holder.findTextView(R.id.last_time_on).setVisibility(View.GONE);
            // The current user's row shows the "you" string instead of their name.
            if (contact.getUser().isMe()) {
                holder.findTextView(R.id.username).setText(R.string.you);
            } else {
                holder.findTextView(R.id.username).setText(contact.getName());
            }
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the contact
            // has disembarked.
            holder.findView(R.id.disembarked).setVisibility(contact.isDisembarked() ? View.VISIBLE : View.INVISIBLE);
            userImage.setImageUri(contact.getAvatarUri());

            // Runs last, so subclass binding can overwrite anything set above.
            bindExtraItem(holder, position, contact);
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);
            MscChatUserWrapper contact = participants.get(position);
            // A tap on your own row opens the settings screen; a tap on any other participant
            // opens that contact's info.
            if (contact.getUser().isMe()) {
                FragmentUtils.navigateWithResultSimple(GroupInfoFragment.this, SettingsFactory.newInstance());
            } else {
                FragmentUtils.navigateWithResultSimple(GroupInfoFragment.this, ContactInfoFragment.newInstance(contact));
            }
        }

        @Override
        public int getItemCount() {
            return participants.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row returns the same layout resource id as its view type.
            return R.layout.adapter_group_contact_item;
        }


        /**
         * Binds the subclass-specific parts of an item.
         */
        protected abstract void bindExtraItem(InflatingHolder holder, int position, MscChatUserWrapper user);

        /**
         * Same null and sorting rules as the constructor, followed by a full redraw of the list.
         */
        public void setParticipants(List<MscChatUserWrapper> contacts) {
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
            MscThreadWrapper.sortList(contacts);
            this.participants = contacts;
            notifyDataSetChanged();
        }
    }
}
