/*
 * Lists chat users in one of six modes and lets the user act on them: open a contact, start a
 * one-to-one chat, pick members for a new group, add participants or admins to an existing thread,
 * or block contacts. onResume registers the fragment with ChatManager and sets the header for the
 * mode. refreshList then reloads users through loadUsers, whose source depends on the mode, and
 * posts updateContactList to the view to refresh the adapter and the empty views. The shared users
 * list and the loading and busy flags link these steps: loading drops overlapping refreshes, and
 * busy blocks repeated actions while one is running.
 */
package app.chat.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.core.dao.User;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.xmpp.XMPPManager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardObserver;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.components.ChatContactsAdapter;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.accenture.msc.model.instantMessaging.MscThreadWrapper;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.session.ChatManager;
import app.fragment.FormFragment;
import com.android.volley.Response;
import app.adapter.InflatingAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends FormFragment implements ChatMasterFragment.SectionProvider, ChatManager.ContactListener, ChatManager.PresenceListener {
    /**
     * The flag goes to the adapter's setSelectionEnabled, so selection is turned on for NEW_GROUP,
     * ADD_PARTICIPANTS, ADD_ADMIN and ADD_NEW_BLOCKED and off for CONTACTS and START_CHAT.
     */
    enum ListMode {
        CONTACTS(false),
        START_CHAT(false),
        NEW_GROUP(true),
        ADD_PARTICIPANTS(true),
        ADD_ADMIN(true),
        ADD_NEW_BLOCKED(true);

        private final boolean enabled;

        ListMode(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Hides the surrounding chrome while the soft keyboard is open and restores it when the
     * keyboard closes; it is registered with getHelper() in onViewCreated.
     */
    private final KeyboardObserver.KeyboardListener userSelectionCallback = new KeyboardObserver.KeyboardListener() {
        @Override
        public void onKeyboardOpen() {
            FragmentHelper.setChromeVisible(ContactsFragment.this, false);
        }

        @Override
        public void onKeyboardClose() {
            FragmentHelper.setChromeVisible(ContactsFragment.this, true);
        }
    };
    private ChatContactsAdapter contactsAdapter;
    private RecyclerView recyclerView;
    private EditText searchInput;
    private TextWatcher searchWatcher;
    private ImageView cancelButton;
    private View noResultView;
    private View noContactsView;
    /**
     * Defaults to CONTACTS; every factory sets it before returning the fragment.
     */
    private ListMode mode = ListMode.CONTACTS;
    /**
     * Only newInstance(MscThreadWrapper, ListMode) sets this. ADD_PARTICIPANTS and ADD_ADMIN
     * dereference it in onResume and loadUsers, so those modes must be created through that
     * factory.
     */
    private MscThreadWrapper threadWrapper;
    private View.OnClickListener newGroupClickListener = this::onNewGroupClick;
    /**
     * The current user list, cleared and refilled by loadUsers on every refresh. The adapter
     * update and the search filter both read from it.
     */
    private final List<MscChatUserWrapper> users = new ArrayList<>();
    /**
     * Blocks repeated taps while a chat start, block, add or ownership action is running.
     */
    private boolean busy = false;
    /**
     * Set by refreshList and cleared at the end of updateContactList, or by postUpdate when the
     * update is skipped. While it is set,
     * further refresh requests are dropped rather than queued.
     */
    private boolean loading = false;

    public static ContactsFragment newInstance() {
        return newInstanceWithMode(ListMode.CONTACTS);
    }

    public static ContactsFragment newInstance(MscThreadWrapper threadWrapper, ListMode mode) {
        ContactsFragment fragment = newInstanceWithMode(mode);
        fragment.threadWrapper = threadWrapper;
        return fragment;
    }

    public static ContactsFragment newInstanceWithMode(ListMode mode) {
        ContactsFragment fragment = new ContactsFragment();
        fragment.mode = mode;
        return fragment;
    }

    /**
     * Runs when the disembarked dialog's remove button is pressed. It hands the contact to
     * ChatManager.addContactWithNotify with callbacks that do nothing, so nothing here refreshes
     * the list afterwards.
     */
    private void removeUserAfterConfirm(MscChatUserWrapper contact, DialogInterface dialog, int button) {
        ChatManager.addContactWithNotify(contact,
                this,
                ContactsFragment::onNoOpSuccess,
                ContactsFragment::onNoOpError);
    }

    private static void onNoOpSuccess() {
    }

    private static void onNoOpError() {
    }

    /**
     * Shown instead of the contact info screen for disembarked users; the stay button has no
     * listener attached.
     */
    private void showDisembarkedDialog(MscChatUserWrapper user) {
        DialogHelper.createBuilder(getContext())
                .setMessage(R.string.disembarked_chat_dialog)
                .setPositiveButton(getString(R.string.remove), (d, l) -> removeUserAfterConfirm(user, d, l))
                .setNegativeButton(getString(R.string.disembarked_chat_dialog_stay), null)
                .show();
    }

    /**
     * Runs on the UI thread through postUpdate. items is the snapshot taken before loadUsers
     * refilled users, so the adapter is rebuilt only when the list changed or refresh forces it.
     * For example, a contact event (refresh false) that returns the same three users skips
     * updateItems but still reapplies the search filter. The visible state is switched off first,
     * undoing the true set in onViewCreated and loadUsers.
     */
    private void updateContactList(ArrayList items, boolean refresh) {
        FragmentHelper.setVisibleState(this, false);
        if (!items.equals(users) || refresh) {
            contactsAdapter.updateItems(users, true);
            Logger2.warn("Chat Contacts list size: " + users.size());
            // With no users, ADD_ADMIN keeps the no-contacts message hidden, while every other
            // mode shows it.
            if (users.size() <= 0) {
                switch (mode) {
                    case ADD_ADMIN:
                        noContactsView.setVisibility(View.GONE);
                        break;
                    default:
                        noContactsView.setVisibility(View.VISIBLE);
                        break;
                }

            } else {
                noContactsView.setVisibility(View.GONE);
            }

        }
        // The filter runs while loading is still true, so when the query is empty, filterUsers'
        // call to refreshList(true) returns at once. Clearing loading first would make every
        // update start a new load.
        filterUsers(searchInput.getText());
        loading = false;
    }

    private void openNewGroupScreen() {
        // A group needs at least two selected users; with one or none selected, the
        // empty-selection dialog is shown instead.
        if (contactsAdapter.getSelectedUsers().size() > 1) {
            FragmentUtils.navigateWithResultSimple(this, CreateGroupFragment.newInstance(new ArrayList<>(contactsAdapter.getSelectedUsers().values())));
        } else {
            DialogHelper.createBuilder(getContext())
                    .setMessage(R.string.chat_new_group_empty_selection)
                    .setTitle(getString(R.string.chat_new_group))
                    .setOkListener(null)
                    .show();
        }
    }

    private void closeScreen() {
        FragmentUtils.requestFocusOnUiThread(this);
        goBack();
    }

    /**
     * Collects the entity IDs of the selected users and passes them to
     * ChatManager.refreshUsersList. busy stays set until onUsersBlocked runs from that callback.
     */
    private void blockSelectedUsers(View v) {
        if (busy) {
            return;
        }
        busy = true;
        try {
            ArrayList<String> ids = new ArrayList<>();
            for (MscChatUserWrapper wrapper : contactsAdapter.getSelectedUsers().values()) {
                ids.add(wrapper.getUser().getEntityID());
            }
            ChatManager.refreshUsersList(ids, this::onUsersBlocked);

        } catch (Exception e) {
            Logger2.errorWithTag("ChatBlocking", "Exception:", e);
        }
    }

    private void onUsersBlocked() {
        busy = false;
        FragmentUtils.requestFocusOnUiThread(this);
        goBack();
    }


    /**
     * Kept as fields so that onResume and onSelectionChanged give the header's right button the
     * same listener instance.
     */
    private final View.OnClickListener addUsersClickListener = this::addUsersToThread;
    private View.OnClickListener addAdminsClickListener = this::applyOwnership;
    private final View.OnClickListener blockClickListener = this::blockSelectedUsers;

    /**
     * ADD_ADMIN has no case of its own and falls to the default, CONTACTS.
     */
    @Override
    public ChatMasterFragment.Section getSection() {
        switch (mode) {
            case ADD_NEW_BLOCKED:
                return ChatMasterFragment.Section.SETTINGS;
            case START_CHAT:
            case NEW_GROUP:
            case ADD_PARTICIPANTS:
                return ChatMasterFragment.Section.CHAT;
            case CONTACTS:
                return ChatMasterFragment.Section.CONTACTS;
            default:
                return ChatMasterFragment.Section.CONTACTS;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_contacts, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removal uses the same toString() key that onResume registered with, so the two must keep
        // matching.
        ChatManager.removeListenerI(this.toString());
        ChatManager.removeListenerL(this.toString());
        // Detaching here and reattaching in onResume keeps the watcher on the field at most once.
        searchInput.removeTextChangedListener(searchWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        searchInput.addTextChangedListener(searchWatcher);
        ChatManager.putListenerI(this, this.toString());
        ChatManager.putListenerL(this, this.toString());
        // Each mode sets its own header. The modes with a confirm action also enable the right
        // button only when a user is already selected, which is the same rule onSelectionChanged
        // applies later.
        switch (mode) {
            case ADD_NEW_BLOCKED:
                FragmentHelper.openScreenWithListener(this, true, getString(R.string.chat_blocked_contacts), ChatMasterFragment.HeaderMode.CHAT_GROUP_DONE, blockClickListener);
                ChatMasterFragment.configureRightButton(this, !contactsAdapter.getSelectedUsers().values().isEmpty(), blockClickListener);
                break;
            case START_CHAT:
                FragmentHelper.openScreenWithCallback(this, true, getString(R.string.new_chat), null);
                break;
            case NEW_GROUP:
                FragmentHelper.openScreenWithListener(this, true, getString(R.string.chat_add_participants), ChatMasterFragment.HeaderMode.CHAT_GROUP_DONE, newGroupClickListener);
                break;
            case ADD_PARTICIPANTS:
                FragmentHelper.openThreadScreenWithListener(this, false, ChatMasterFragment.HeaderMode.GROUP_ADD_USERS, threadWrapper.getThread(), addUsersClickListener);
                ChatMasterFragment.configureRightButton(this, !contactsAdapter.getSelectedUsers().values().isEmpty(), addUsersClickListener);
                break;
            case CONTACTS:
                // The add-passenger header mode is used only when ChatManager.canAddPassengers()
                // allows it; otherwise the header mode is null.
                FragmentHelper.openScreenWithCallback(this, true, getString(R.string.chat_contacts), ChatManager.canAddPassengers() ? ChatMasterFragment.HeaderMode.ADD_PASSENGER : null);
                break;
            case ADD_ADMIN:
                FragmentHelper.openScreenFull(this, false, getString(R.string.chat_new_group_add_admins), ChatMasterFragment.HeaderMode.GROUP_ADD_ADMIN, threadWrapper.getThread(), addAdminsClickListener);
                ChatMasterFragment.configureRightButton(this, !contactsAdapter.getSelectedUsers().values().isEmpty(), addAdminsClickListener);
                break;
        }
        FragmentUtils.requestFocusOnUiThread(this);
        // Forces a rebuild on every resume; if a load is already running, the loading flag drops
        // this request.
        refreshList(true);
    }


    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.list);
        noContactsView = view.findViewById(R.id.no_contacts);
        noResultView = view.findViewById(R.id.no_result_message);
        FragmentHelper.setVisibleState(this, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter is created only once, so a recreated view rebinds the same adapter instance,
        // with whatever state it holds, to the new views.
        if (contactsAdapter == null) {
            contactsAdapter = new ChatContactsAdapter(null) {

                @Override
                protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int position) {
                    super.onItemClick(holder, v, position);
                    MscChatUserWrapper user = items.get(position);
                    if (user != null) {
                        // START_CHAT creates a thread at once. Every other mode first hides the
                        // keyboard and then acts on the user 250 ms later.
                        switch (mode) {
                            case START_CHAT:
                                if (busy) {
                                    return;
                                }
                                busy = true;
                                FragmentHelper.setVisibleState(ContactsFragment.this, true);
                                // The new thread's user list is the tapped user plus the value
                                // returned by ChatSDK.k().
                                List<User> users = new ArrayList<>();
                                users.add(user.getUser());
                                users.add(ChatSDK.k());
                                // Results are observed on the main thread. doFinally clears busy
                                // and the visible state on both success and failure, and success
                                // opens the created thread.
                                ChatSDK.x().e(user.getName(), users, ThreadType.b)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doFinally(this::onStartChatDone)
                                        .subscribe(this::openCreatedThread, this::onStartChatFailed);
                                break;

                            default:
                                KeyboardUtils.hideKeyboard(ContactsFragment.this.getActivity());
                                // The action is posted 250 ms after the keyboard is hidden rather
                                // than run in the same step.
                                v.postDelayed(() -> this.onContactSelected(user), 250);
                                break;
                        }

                    }
                }

                private void onContactSelected(MscChatUserWrapper user) {
                    FragmentUtils.requestFocusOnUiThread(ContactsFragment.this);
                    // Disembarked users get the remove dialog instead of their contact info.
                    if (user.isDisembarked()) {
                        showDisembarkedDialog(user);
                    } else {
                        FragmentUtils.navigateWithResultSimple(ContactsFragment.this, ContactInfoFragment.newInstance(user));
                    }
                }

                private void onStartChatFailed(Throwable throwable) {
                    Logger2.errorWithTag("ChatContact", "start chat error", throwable);
                    busy = false;
                }

                private void openCreatedThread(co.weldania.core.dao.Thread thread) {
                    FragmentUtils.navigateWithResultSimple(ContactsFragment.this, ChatThreadFragment.newInstance(MscThreadWrapper.builder(thread)));
                }

                private void onStartChatDone() {
                    FragmentHelper.setVisibleState(ContactsFragment.this, false);
                    busy = false;
                }

                // After an unblock, the blocked contacts list opens in SHOWLIST mode.
                @Override
                public void onUnblocked() {
                    super.onUnblocked();
                    FragmentUtils.navigateWithResultSimple(ContactsFragment.this, BlockedContactsFragment.newInstance(BlockedContactsFragment.ViewMode.SHOWLIST));
                }

                @Override
                public void onSelectionChanged() {
                    // In the modes with a confirm action, keeps the right button enabled only
                    // while the selection is non-empty. Other modes ignore selection changes.
                    switch (mode) {

                        case ADD_NEW_BLOCKED:
                            ChatMasterFragment.configureRightButton(ContactsFragment.this, !getSelectedUsers().values().isEmpty(), blockClickListener);
                            break;
                        case ADD_PARTICIPANTS:
                            ChatMasterFragment.configureRightButton(ContactsFragment.this, !getSelectedUsers().values().isEmpty(), addUsersClickListener);
                            break;
                        case ADD_ADMIN:
                            ChatMasterFragment.configureRightButton(ContactsFragment.this, !getSelectedUsers().values().isEmpty(), addAdminsClickListener);
                            break;
                        default:
                            break;
                    }

                }
            }.setSelectionEnabled(mode.isEnabled());
        }
        contactsAdapter.setEmptyView(noResultView);
        recyclerView.setAdapter(contactsAdapter);

        searchInput = view.findViewById(R.id.search);
        cancelButton = view.findViewById(R.id.cancel);


        // Filters on every text change; an emptied field makes filterUsers reload the list.
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                filterUsers(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        TextView addParticipants = view.findViewById(R.id.add_participants);
        // ADD_ADMIN has no break, so after changing the label it falls through to ADD_PARTICIPANTS
        // and makes the view visible. Modes without a case leave the view as the layout defines
        // it.
        switch (mode) {
            case ADD_ADMIN:
                addParticipants.setText(R.string.chat_new_group_add_admin);
            case ADD_PARTICIPANTS:
                addParticipants.setVisibility(View.VISIBLE);
                break;
            case ADD_NEW_BLOCKED:
                addParticipants.setVisibility(View.GONE);
                break;
        }
        getHelper().addListener(userSelectionCallback);
    }

    /**
     * A non-empty query filters the users list through the adapter and shows the clear button. An
     * empty query reloads the list with refresh forced and hides the clear button and the
     * no-result view.
     */
    private void filterUsers(CharSequence query) {
        if (query.length() > 0) {
            if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof ChatContactsAdapter) {
                ((ChatContactsAdapter) recyclerView.getAdapter()).filter(query.toString(), users);
            }
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(this::clearSearch);
        } else {
            refreshList(true);
            cancelButton.setVisibility(View.INVISIBLE);
            noResultView.setVisibility(View.GONE);
        }

    }

    /**
     * Setting null empties the field, and the watcher then passes the empty text to filterUsers.
     */
    private void clearSearch(View view) {
        searchInput.setText(null);
    }

    /**
     * Adds the selected users to the thread in ADD_PARTICIPANTS mode. An empty selection returns
     * before any request is made. Otherwise the result is observed on the main thread, doFinally
     * clears busy and the visible state, and success hands the users to addUsersToChat.
     */
    private void addUsersToThread(View v) {
        if (busy) {
            return;
        }
        busy = true;
        FragmentHelper.setVisibleState(this, true);
        List<User> selectedUsers = new ArrayList<>();
        for (MscChatUserWrapper user : contactsAdapter.getSelectedUsers().values()) {
            selectedUsers.add(user.getUser());
        }
        if (selectedUsers.isEmpty()) {
            FragmentHelper.setVisibleState(this, false);
            return;
        }
        KeyboardUtils.hideKeyboard(getActivity());
        XMPPManager.Y().j
                .r(selectedUsers, threadWrapper.getThread().getEntityID(), threadWrapper.getName())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::clearBusy)
                .subscribe(() -> addUsersToChat(selectedUsers), this::onStartChatError);
    }

    private void clearBusy() {
        FragmentHelper.setVisibleState(this, false);
        busy = false;
    }

    /**
     * Adds the users to the local thread object as well, then goes back after 250 ms.
     */
    private void addUsersToChat(List<User> users) {
        threadWrapper.getThread().addUsers(users);
        FragmentUtils.requestFocusOnUiThread(this);
        new Handler().postDelayed(this::goBack, 250);
    }

    private void onStartChatError(Throwable throwable) {
        Logger2.errorWithTag("ChatContact", "start chat error", throwable);
        busy = false;
    }

    /**
     * Sets the selected users as owners directly on the thread wrapper, with no request. It then
     * closes the screen 250 ms after hiding the keyboard, or at once when there is no view to post
     * to.
     */
    private void applyOwnership(View v) {
        if (busy) {
            return;
        }
        busy = true;
        FragmentHelper.setVisibleState(this, true);
        List<User> ownerList = new ArrayList<>();
        for (MscChatUserWrapper user : contactsAdapter.getSelectedUsers().values()) {
            ownerList.add(user.getUser());
        }
        FragmentHelper.setVisibleState(this, false);
        if (ownerList.isEmpty()) {
            return;
        }
        threadWrapper.setOwner(ownerList);
        busy = false;
        KeyboardUtils.hideKeyboard(getActivity());
        if (getView() != null) {
            getView().postDelayed(this::closeScreen, 250);
        } else {
            FragmentUtils.requestFocusOnUiThread(this);
            goBack();
        }

    }

    /**
     * With a view, the selection check runs in openNewGroupScreen 250 ms later. Without a view,
     * the same check runs immediately.
     */
    private void onNewGroupClick(View v) {
        KeyboardUtils.hideKeyboard(getActivity());
        if (getView() != null) {
            getView().postDelayed(this::openNewGroupScreen, 250);
        } else if (contactsAdapter.getSelectedUsers().size() > 1) {
            FragmentUtils.navigateWithResultSimple(this, CreateGroupFragment.newInstance(new ArrayList<>(contactsAdapter.getSelectedUsers().values())));
        } else {
            DialogHelper.createBuilder(getContext())
                    .setMessage(R.string.chat_new_group_empty_selection)
                    .setTitle(getString(R.string.chat_new_group))
                    .setOkListener(null)
                    .show();
        }
    }

    /**
     * Contact events refresh without forcing, so the adapter is rebuilt only if the list changed.
     * Presence events force a rebuild even when the list is unchanged.
     */
    @Override
    public void onContactEvent(NetworkEvent networkEvent) {
        refreshList(false);
    }

    @Override
    public void onPresenceEvent(NetworkEvent networkEvent) {
        refreshList(true);
    }

    /**
     * The copy of users is taken before loadUsers clears and refills that list, so
     * updateContactList can compare the old and new contents. Later calls return early until that
     * update has run or postUpdate has skipped it.
     */
    public void refreshList(boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        ArrayList<MscChatUserWrapper> items = new ArrayList<>(this.users);
        loadUsers(contactList -> postUpdate(items, refresh, contactList));
    }

    /**
     * The third argument is ignored because every loadUsers branch answers with this.users itself.
     * The update is posted to the view so it runs on the UI thread even when the callback runs
     * synchronously, as it does in NEW_GROUP mode.
     */
    private void postUpdate(ArrayList items, boolean refresh, List __) {
        if (isAdded() && getView() != null) {
            getView().post(() -> updateContactList(items, refresh));
        } else {
            // Without an attached view there is nothing to update. The flag is cleared here
            // because otherwise every later refresh would be dropped.
            loading = false;
        }
    }

    /**
     * Every mode clears users first and answers with the refilled list. NEW_GROUP fills it
     * synchronously from ChatManager.getChatUsers. ADD_PARTICIPANTS uses the thread's filtered
     * users. ADD_ADMIN uses the thread's members wrapped as MscChatUserWrapper. Every other mode
     * uses ChatManager.loadContacts.
     */
    protected void loadUsers(Response.Listener<List<MscChatUserWrapper>> onResponse) {
        users.clear();
        switch (mode) {

            case NEW_GROUP:
                users.addAll(ChatManager.getChatUsers());
                onResponse.onResponse(this.users);
                break;
            case ADD_PARTICIPANTS:
                ChatManager.getFilteredUsers(threadWrapper, filteredList -> addUsersAndRespond(onResponse, filteredList));
                break;
            case ADD_ADMIN:
                threadWrapper.getMembers(filteredList -> addWrappedUsersAndRespond(onResponse, filteredList));
                break;
            default:
                // Only the contacts load switches the visible state on here; addUsersFromServer
                // switches it off again.
                FragmentHelper.setVisibleState(this, true);
                ChatManager.loadContacts(filteredList -> addUsersFromServer(onResponse, filteredList));
                break;
        }
    }

    private void addUsersFromServer(Response.Listener<List<MscChatUserWrapper>> onResponse, List<MscChatUserWrapper> list) {
        FragmentHelper.setVisibleState(this, false);
        this.users.addAll(list);
        onResponse.onResponse(this.users);
    }

    private void addWrappedUsersAndRespond(Response.Listener<List<MscChatUserWrapper>> onResponse, List<User> members) {
        users.addAll(MscChatUserWrapper.wrapToUserList(members));
        onResponse.onResponse(this.users);
    }

    private void addUsersAndRespond(Response.Listener<List<MscChatUserWrapper>> onResponse, List<MscChatUserWrapper> filteredList) {
        users.addAll(filteredList);
        onResponse.onResponse(this.users);
    }


}
