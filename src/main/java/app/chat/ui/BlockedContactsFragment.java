/*
 * Shows the chat user's blocked contacts and lets them be unblocked, with a ViewMode that controls
 * which views are shown and what the buttons do. On every resume, showList sets SHOWLIST and
 * reloads. buildLoadObservable fetches the blocked list on a new thread and refills blockedUsers.
 * On the main thread, updateBlockedList compares the result with a snapshot taken before the
 * fetch, then rebuilds the adapter, visibility and buttons. Contact and presence events reload the
 * same way, and onPause removes those listeners and clears pending loads. In EDIT mode users are
 * multi-selected, and a confirmed delete unblocks them over XMPP, re-adds each through
 * ChatManager, and returns to the list.
 */
package app.chat.ui;

import org.jxmpp.jid.impl.JidCreate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.session.ChatManager;
import app.fragment.FormFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import co.weldania.core.events.NetworkEvent;
import co.weldania.core.session.ChatSDK;
import co.weldania.xmpp.XMPPManager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.components.ChatContactsAdapter;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.msccruises.mscforme.R;

import org.jxmpp.jid.Jid;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.blocking.BlockingCommandManager;

public class
BlockedContactsFragment extends FormFragment implements ChatMasterFragment.SectionProvider,
        ChatManager.ContactListener, ChatManager.PresenceListener {

    /**
     * NO_BLOCKED shows the empty-state description and add button, SHOWLIST shows the list where a
     * tap opens contact info, and EDIT enables selection and the delete button.
     */
    public enum ViewMode {NO_BLOCKED, SHOWLIST, EDIT}

    private ChatContactsAdapter adapter;
    private RecyclerView recyclerView;
    private View addNewButton;
    private View blockedDescription;
    private TextView editButton;
    private TextView deleteButton;
    /**
     * Null until set by newInstance or read from the arguments in onViewCreated, which
     * dereferences it, so the fragment needs a mode in one of those places.
     */
    private ViewMode viewMode;
    private static final String ARG_VIEW_MODE = "viewMode";
    /**
     * Holds the load subscriptions so that onPause can drop a pending fetch before it touches the
     * views.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * onBlockedContactsLoaded clears and refills this shared list on each fetch, and
     * reloadBlockedList snapshots it first so that the change can be detected.
     */
    private final List<MscChatUserWrapper> blockedUsers = new ArrayList<>();// the users blocked at present
    private View separator;

    @Override
    public ChatMasterFragment.Section getSection() {
        return ChatMasterFragment.Section.SETTINGS;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_blocked_contacts, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are keyed by this fragment's toString(), so removal must use the same key.
        ChatManager.removeContactListener(toString());
        ChatManager.removePresenceListener(toString());
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because showList forces SHOWLIST and reloads on every resume, any EDIT selection is
        // dropped when the fragment returns to the foreground.
        showList();
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        recyclerView = v.findViewById(R.id.list);
        addNewButton = v.findViewById(R.id.addNewButton);
        blockedDescription = v.findViewById(R.id.blocked_description);
        editButton = (TextView) v.findViewById(R.id.edit_chat);
        deleteButton = (TextView) v.findViewById(R.id.delete_button);
        separator = v.findViewById(R.id.separator);

        // The field set by newInstance is kept when present, and the arguments restore it when the
        // system recreates the fragment with the field null.
        if (viewMode == null && getArguments() != null) {
            viewMode = (ViewMode) getArguments().getSerializable(ARG_VIEW_MODE);
        }
        updateVisibility();
        // No adapter is built for NO_BLOCKED, and updateBlockedList creates one later if the
        // loaded list turns out non-empty.
        if (!viewMode.equals(ViewMode.NO_BLOCKED)) {
            FragmentHelper.setVisibleState(this, true);
            setupAdapter();
        }
    }

    @Override
    public void onContactEvent(NetworkEvent networkEvent) {
        reloadBlockedList(false);
    }

    @Override
    public void onPresenceEvent(NetworkEvent networkEvent) {
        // Passing true forces a redraw even when the same users come back, so presence changes
        // show on unchanged membership.
        reloadBlockedList(true);
    }

    public void reloadBlockedList(boolean hasPresenceEvent) {
        // The copy is needed because the fetch replaces blockedUsers in place, and without it the
        // old list would always equal the new one.
        final ArrayList<MscChatUserWrapper> contactsCopy = new ArrayList<>(blockedUsers);
        disposables.add(buildLoadObservable()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(() -> updateBlockedList(contactsCopy, hasPresenceEvent), this::onLoadError));
    }

    protected io.reactivex.Completable buildLoadObservable() {
        // The Completable finishes only when the ChatManager callback calls onComplete, so a
        // callback that never fires leaves the load pending until disposed.
        return io.reactivex.Completable.create(emitter -> fetchBlockedContacts(emitter))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
    }

    private void fetchBlockedContacts(final io.reactivex.CompletableEmitter callback) {
        // An exception thrown here is caught by Completable.create and reaches onLoadError through
        // the subscriber.
        ChatManager.getBlockedContacts(blockedContacts -> onBlockedContactsLoaded(callback, blockedContacts));
    }

    private void onBlockedContactsLoaded(final io.reactivex.CompletableEmitter callback, final List<MscChatUserWrapper> blockedContacts) {
        // Contents are replaced rather than the list reassigned, because the field is final and
        // the snapshot logic reads this same instance.
        this.blockedUsers.clear();
        this.blockedUsers.addAll(blockedContacts);
        callback.onComplete();
    }

    private void updateBlockedList(final ArrayList<MscChatUserWrapper> oldList, final boolean showLastSeenChanged) {
        // True when the screen expects contacts but the fetch returned none, forcing the switch to
        // NO_BLOCKED. For example, in SHOWLIST with an old [] and a new [] the lists are equal and
        // no presence event came, yet this flag still triggers the redraw.
        final boolean hasNoContactsInListBefore = !ViewMode.NO_BLOCKED.equals(viewMode) && blockedUsers.isEmpty();
        // List.equals compares element by element in order, so the same users in the same order
        // with no presence event skip all UI work.
        if (!oldList.equals(blockedUsers) || showLastSeenChanged || hasNoContactsInListBefore) {
            FragmentHelper.setVisibleState(this, false);
            if (blockedUsers.size() > 0) {
                // Any non-empty result forces SHOWLIST, so a change in the list while editing
                // leaves EDIT mode.
                viewMode = ViewMode.SHOWLIST;
                if (adapter == null) {
                    setupAdapter();
                } else if (recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(adapter);
                }
                adapter.updateItems(blockedUsers, true);
            } else {
                viewMode = ViewMode.NO_BLOCKED;
            }
            updateVisibility();
            updateButtons();
        }
    }

    private void updateButtons() {
        // Loads finish asynchronously, and getString and getResources need the fragment attached.
        if (!isAdded()) {
            return;
        }
        FragmentHelper.openScreenWithCallback(this, true, getString(R.string.chat_blocked_contacts), null);

        switch (viewMode) {
            case EDIT:
                deleteButton.setVisibility(View.VISIBLE);
                editButton.setText(R.string.search_bar_cancel_button);
                deleteButton.setOnClickListener(createDeleteClickListener());
                editButton.setOnClickListener(this::onEditCancelClick);

                // This mirrors onSelectionChanged so that entering EDIT shows the right delete
                // state before any selection change.
                if (adapter.getSelectedUsers().isEmpty()) {
                    deleteButton.setTextColor(getResources().getColor(R.color.text_message_error_disable));
                    deleteButton.setClickable(false);
                } else {
                    deleteButton.setTextColor(getResources().getColor(R.color.text_message_error));
                    deleteButton.setClickable(true);
                }
                break;

            case SHOWLIST:
                deleteButton.setVisibility(View.INVISIBLE);
                editButton.setText(R.string.chat_edit);
                editButton.setOnClickListener(this::onEditClick);
                break;

            default:
                FragmentHelper.openScreenWithCallback(this, true, getString(R.string.chat_blocked_contacts), null);
        }
    }

    private View.OnClickListener createDeleteClickListener() {
        return this::onDeleteClick;
    }

    private void setupAdapter() {
        // Taps open contact info only in SHOWLIST, while in EDIT they go only through the base
        // handling.
        adapter = new ChatContactsAdapter(null) {
            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int pos) {
                super.onItemClick(holder, v, pos);
                final MscChatUserWrapper contact = items.get(pos);
                if (ViewMode.SHOWLIST.equals(viewMode)) {
                    FragmentUtils.navigateWithResultSimple(BlockedContactsFragment.this, ContactInfoFragment.newInstance(contact, true, ChatMasterFragment.Section.SETTINGS));
                }
            }

            @Override
            public void onSelectionChanged() {
                super.onSelectionChanged();
                try {
                    // This reads the outer adapter field, which refers to this same instance once
                    // assigned.
                    if (adapter.getSelectedUsers().isEmpty()) {
                        deleteButton.setTextColor(getResources().getColor(R.color.text_message_error_disable));
                        deleteButton.setClickable(false);
                    } else {
                        deleteButton.setTextColor(getResources().getColor(R.color.text_message_error));
                        deleteButton.setClickable(true);
                    }
                } catch (Exception e) {
                    Logger2.errorWithTag("ChatManager", "Exception:", e);
                }
            }
        }
                .setMultiSelectMode(true)
                .setSelectionEnabled(ViewMode.EDIT.equals(viewMode));

        recyclerView.setAdapter(adapter);
    }

    private void onLoadError(Throwable throwable) {
        FragmentHelper.setVisibleState(this, false);
        ChatSDK.s(throwable);
    }

    private void onEditCancelClick(View v) {
        showList();
    }

    private void showList() {
        this.viewMode = ViewMode.SHOWLIST;
        reloadBlockedList(false);
        updateButtons();
        // instanceof is false for null, so this also covers a RecyclerView with no adapter yet.
        if (recyclerView != null && recyclerView.getAdapter() instanceof ChatContactsAdapter) {
            ((ChatContactsAdapter) recyclerView.getAdapter()).setSelectionEnabled(viewMode.equals(ViewMode.EDIT));
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void onEditClick(View v) {
        // editMode and viewMode are both EDIT here, so selection is always turned on.
        final ViewMode editMode = this.viewMode = ViewMode.EDIT;
        updateButtons();
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof ChatContactsAdapter) {
            ((ChatContactsAdapter) recyclerView.getAdapter()).setSelectionEnabled(editMode.equals(viewMode));
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void onDeleteClick(View v) {
        final List<MscChatUserWrapper> selectedUsers = new ArrayList<>();
        try {
            // The selected users come from a map's values, copied so that the dialog lambdas keep
            // a fixed list. A failure is logged and treated as an empty selection, which returns
            // to the list.
            selectedUsers.addAll(adapter.getSelectedUsers().values());
        } catch (Exception e) {
            Logger2.errorWithTag("ChatManager", "Exception:", e);
        }
        if (selectedUsers.isEmpty()) {
            showList();
        } else if (getContext() != null) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_singlechoice);
            arrayAdapter.add(getString(R.string.search_bar_cancel_button));
            // The plural string is used above one user, with {numberOfContacts} replaced by the
            // count, so 3 selected users put "3" in the message.
            DialogHelper.createBuilder(getContext())
                    .setMessage(getString(selectedUsers.size() > 1 ? R.string.chat_delete_contacts : R.string.chat_delete_contact).replace("{numberOfContacts}", String.valueOf(selectedUsers.size())))
                    .setYesButton((dialog, which) -> deleteSelectedContacts(selectedUsers, dialog, which))
                    .setNoButton((dialog, which) -> onDeleteCancelled(dialog, which))
                    .showDialog();

        }
    }

    private void deleteSelectedContacts(final List<MscChatUserWrapper> selectedUsers, DialogInterface dialog, int which) {
        final List<Jid> jids = new ArrayList<>();
        // The unblock runs on the io scheduler. Exceptions are logged and rethrown so the error
        // branch reports them through onLoadError and returns to the list.
        io.reactivex.Completable.fromAction(() -> {
            try {
                for (MscChatUserWrapper wrapper : selectedUsers) {
                    jids.add(JidCreate.from(wrapper.getUser().getEntityID()));
                }
                final BlockingCommandManager blockingCommandManager = BlockingCommandManager.getInstanceFor(XMPPManager.Y().t());
                // Smack's BlockingCommandManager unblocks the whole jid list in a single call.
                blockingCommandManager.unblockContacts(jids);
            } catch (Exception e) {
                Logger2.errorWithTag("ChatBlocking", "Exception:", e);
                throw e;
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    try {
                        for (MscChatUserWrapper wrapper : selectedUsers) {
                            // This runs only after the unblock succeeds. An exception for one user
                            // stops the loop, but showList still runs afterwards.
                            ChatManager.addContactWithNotify(wrapper,
                                    BlockedContactsFragment.this,
                                    BlockedContactsFragment::onDeleteSuccess,
                                    BlockedContactsFragment::onDeleteError);
                        }
                    } catch (Exception e) {
                        Logger2.errorWithTag("ChatBlocking", "Exception:", e);
                    }
                    showList();
                }, throwable -> {
                    onLoadError(throwable);
                    showList();
                });
        // The dialog closes at once, without waiting for the unblock result.
        dialog.dismiss();
    }

    private void onDeleteCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        showList();
    }

    private static void onDeleteSuccess() {

    }

    private static void onDeleteError() {

    }

    private void updateVisibility() {
        // A new layout manager is set on every call.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The list views are only shown for EDIT and SHOWLIST
        listViews:
        {
            // EDIT and SHOWLIST fall out of the switch into the shared list-visible lines below.
            // NO_BLOCKED and default jump past those lines with break listViews.
            switch (viewMode) {
                case EDIT:
                    deleteButton.setVisibility(View.VISIBLE);
                    break;
                case SHOWLIST:
                    deleteButton.setVisibility(View.INVISIBLE);
                    break;
                case NO_BLOCKED:
                    deleteButton.setVisibility(View.GONE);
                    addNewButton.setVisibility(View.VISIBLE);
                    blockedDescription.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    separator.setVisibility(View.GONE);
                    break listViews;
                default:
                    break listViews;
            }
            addNewButton.setVisibility(View.GONE);
            blockedDescription.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
        }

        // This is set on every call, even when the button is hidden.
        addNewButton.setOnClickListener(this::onAddNewClick);
    }

    private void onAddNewClick(View v) {
        // Opens the contact picker in its add-blocked mode, and when the user comes back onResume
        // reloads this list.
        FragmentUtils.navigateWithResultSimple(this, ContactsFragment.newInstanceWithMode(ContactsFragment.ListMode.ADD_NEW_BLOCKED));
    }

    public static BlockedContactsFragment newInstance(final ViewMode viewMode) {
        final BlockedContactsFragment fragment = new BlockedContactsFragment();
        // The mode is kept in this field and in the arguments, and onViewCreated reads it.
        fragment.viewMode = viewMode;
        final Bundle args = new Bundle();
        args.putSerializable(ARG_VIEW_MODE, viewMode);
        fragment.setArguments(args);

        return fragment;
    }
}
