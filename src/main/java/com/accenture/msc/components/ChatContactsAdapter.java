/*
 * Recycler adapter listing chat users with their avatar, online state and optional selection,
 * keyed by each user's entity id. Rows come either from updateItems, which refills the list and
 * posts a refresh to the main thread, or from filter, which narrows a given list by name.
 * Selection works in two modes set through the builder-style setters. In multi-select mode a tap
 * on the row toggles the user. Otherwise a separate container view toggles the user, and a blocked
 * user triggers an unblock dialog instead. Subclasses react by overriding onSelectionChanged and
 * onUnblocked.
 */
package com.accenture.msc.components;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import co.weldania.core.session.ChatSDK;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.ChatUserView;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.navigation.DialogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatContactsAdapter extends InflatingAdapter{
    /**
     * Shown rows; filter swaps in a new list, while updateItems clears and refills the current
     * one.
     */
    protected List<MscChatUserWrapper> items = new ArrayList();
    /**
     * Selected users keyed by entity id; a present key means the user is selected.
     */
    private final HashMap<String, MscChatUserWrapper> selectedUsers = new HashMap<>();
    private boolean selectionEnabled = false;
    private boolean multiSelectMode = false;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private View emptyView;

    public ChatContactsAdapter(List<MscChatUserWrapper> entities) {
        super();

        if (entities == null) {
            entities = new ArrayList<>();
        }

        setItems(entities);
    }

    protected void sortByName(List<MscChatUserWrapper> entities) {
        // Null wrappers and null names compare as empty strings, so they sort ahead of named
        // users. Case is ignored, so "anna" comes before "Bob".
        Comparator<MscChatUserWrapper> c = (o1, o2) -> {
            String name1 = o1 == null || o1.getName() == null ? "" : o1.getName();
            String name2 = o2 == null || o2.getName() == null ? "" : o2.getName();
            return name1.compareToIgnoreCase(name2);
        };

        try {
            Collections.sort(entities, c);
        } catch (Exception e) {
            Logger2.errorWithTag("ChatContacts", "Error", e);
        }
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final MscChatUserWrapper wrapper = items.get(position);

        ChatUserView userImage = (ChatUserView)holder.findView(R.id.user_image);
        userImage.setProgress(100);
        // In multi-select mode the online ring and small icon are suppressed whatever the user's
        // state.
        if ( multiSelectMode) {
            userImage.setProgressBarColorInt(R.color.line_separ_gray);
            userImage.getSmallIcon().setVisibility(View.GONE);
        }
        else{
            userImage.setProgressBarColorInt(wrapper.getIsOnline() ? R.color.green01 : R.color.line_separ_gray);
            userImage.getSmallIcon().setVisibility(wrapper.getIsOnline() ? View.VISIBLE : View.GONE);
        }
        userImage.getSmallIcon().setImageDrawable(
                ResourcesCompat.getDrawable(MscApplication.getInstance().getResources(), R.drawable.chat_online_circle, null)
        );

        // Only the last row hides its separator; with 3 items, that is position 2.
        holder.findView(R.id.bottom_line).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.findTextView(R.id.user_message).setVisibility(View.GONE);
        holder.findTextView(R.id.last_time_on).setVisibility(View.GONE);
        holder.findView(R.id.disembarked).setVisibility(wrapper.isDisembarked() ? View.VISIBLE: View.INVISIBLE);

        holder.findTextView(R.id.username).setText(wrapper.getName());

        // An avatar URI whose string form is empty counts as missing, and the placeholder icon is
        // shown.
        if(wrapper.getAvatarUri() != null && !TextUtils.isEmpty(wrapper.getAvatarUri().toString())) {
            userImage.setImageUri(wrapper.getAvatarUri());
        }else{
            userImage.setImageDrawable(
                    R.drawable.icon_user_check_in
            );
        }

        final View container = holder.findView(R.id.container);
        final View checkIcon = holder.findView(R.id.check_icon);
        final ImageView selectIndicator = holder.findImageView(R.id.select_indicator);

        // Multi-select shows an activated indicator driven by onItemClick. Single mode shows a
        // check icon and wires the container's click to toggleSelection. With selection disabled,
        // all of these stay hidden.
        if(multiSelectMode) {
            if (selectionEnabled) {
                selectIndicator.setVisibility(View.VISIBLE);
                selectIndicator.setActivated(isSelected(wrapper));
            } else {
                selectIndicator.setVisibility(View.GONE);
            }
        }
        else {
            if (selectionEnabled) {
                container.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(isSelected(wrapper) ? View.VISIBLE : View.GONE);
                // The lambda captures the bind-time position, which toggleSelection passes to
                // notifyItemChanged.
                container.setOnClickListener(v -> toggleSelection(wrapper, container, position, v));
            } else {
                container.setVisibility(View.GONE);
                checkIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View view, int position) {
        super.onItemClick(holder, view, position);
        final MscChatUserWrapper wrapper = items.get(position);

        // Taps toggle membership only when selection is enabled in multi-select mode, and no
        // blocked check is made on this path.
        if (selectionEnabled && multiSelectMode) {
            if (selectedUsers.get(wrapper.getEntityID()) == null) {
                selectedUsers.put(wrapper.getEntityID(), wrapper);
            }
            else {
                selectedUsers.remove(wrapper.getEntityID());
            }

            notifyItemChanged(position);
            onSelectionChanged();
        }
    }

    private boolean isSelected(MscChatUserWrapper wrapper) {
        return selectedUsers.get(wrapper.getEntityID()) != null;
    }

    private void toggleSelection(final MscChatUserWrapper wrapper, final View container, final int position, View view) {
        if (selectedUsers.get(wrapper.getEntityID()) == null) {
            // When ChatSDK.f().a returns true for the user's id, the user is not added. Instead a
            // dialog offers the unblock action, which dismisses the dialog and calls onUnblocked.
            if(ChatSDK.f().a(wrapper.getEntityID())){
                DialogHelper.createBuilder(container.getContext())
                            .setMessage(container.getContext().getString(R.string.chat_group_add_partecipant_blocked))
                            .setPositiveButton(container.getContext().getString(R.string.chat_unblock), this::onUnblockClicked)
                            .setNegativeButton(container.getContext().getString(R.string.search_bar_cancel_button), null)
                            .showDialog();
            }else {
                selectedUsers.put(wrapper.getEntityID(), wrapper);
            }
        }
        else {
            selectedUsers.remove(wrapper.getEntityID());
        }

        notifyItemChanged(position);
        onSelectionChanged();
    }


    //this function is for overriding
    public void onSelectionChanged() {

    }

    private void onUnblockClicked(DialogInterface dialog, int which){
        dialog.dismiss();
        onUnblocked();
    }

    public void onUnblocked() {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_contacts_item;
    }

    public void addItem(MscChatUserWrapper wrapper) {
        // contains relies on the wrapper's equals, so duplicates by that test are dropped and the
        // first occurrence keeps its place.
        if (!items.contains(wrapper)) {
            items.add(wrapper);
        }
    }

    public void filter(String text, List<MscChatUserWrapper> users) {
        try {
            items = new ArrayList();

            // Pattern.quote makes the lowercased query literal, so "a.b" matches only that exact
            // text. The surrounding .* turns a full match into a substring test, so "an" matches
            // "Anna".
            String filteredString = Pattern.quote(text.toLowerCase());
            Matcher matcher = Pattern.compile(".*" + filteredString + ".*").matcher("");

            for (MscChatUserWrapper user : users) {
                // A user whose name is null throws here and is skipped, and the other users are
                // still checked.
                try {
                    if (matcher.reset(user.getName().toLowerCase()).matches()) {
                        items.add(user);
                    }
                } catch (Exception e) {
                    Logger2.errorWithTag("ListCategoryFragment", "Error", e);
                }
            }
        } catch (Exception e) {
            // A null query or a null user list ends up as an empty result.
            Logger2.logException(e);
            items = new ArrayList();
        }

        if (emptyView != null) emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

        // Unlike updateItems, this notifies directly, so it must be called on the main thread.
        notifyDataSetChanged();
    }

    public HashMap<String, MscChatUserWrapper> getSelectedUsers() {
        // Returns the adapter's own map, so changes made by the caller alter the selection state.
        return selectedUsers;
    }


    public ChatContactsAdapter setMultiSelectMode(boolean enabled){
        multiSelectMode = enabled;
        return this;
    }

    public ChatContactsAdapter setEmptyView(View view) {
        emptyView = view;
        return this;
    }

    public void setItems(List<MscChatUserWrapper> entities) {
        updateItems(entities, false);
    }


    public void updateItems(List<MscChatUserWrapper> entities, boolean sort) {
        items.clear();
        // Sorting reorders the caller's list in place before it is copied.
        if (sort) sortByName(entities);
        for (MscChatUserWrapper wrapper : entities) {
            addItem(wrapper);
        }
        if (mainHandler != null) {
            Logger2.warnWithTag("CHAT", "notifyDataSetChanged");
            // The refresh is posted to the main looper rather than run inline, so the views catch
            // up only after the current main-thread work finishes.
            mainHandler.post(this::notifyDataSetChanged);
        }
    }

    public ChatContactsAdapter setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
        return this;
    }

}
