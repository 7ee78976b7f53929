/*
 * Shows one chat user's details: name, avatar and buttons to start a chat, add, delete, block or
 * unblock the contact. newInstance stores the user wrapper, whether it is already a contact, and
 * the section tab; onViewCreated then tries to swap the wrapper for a stored user, and bindViews
 * wires each button. Block, unblock and start-chat run as Rx chains added to subscriptions and
 * observed on the main thread. Each of these, and delete, has a pending flag so that a repeat tap
 * while one runs is ignored. updateBlockUi must run again after every block change, because the
 * block button's listener captures the state read when it was set.
 */
package app.chat.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.session.ChatManager;
import app.fragment.FormFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import co.weldania.core.dao.User;
import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.utils.DisposableList;
import co.weldania.xmpp.XMPPManager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.accenture.msc.model.instantMessaging.MscThreadWrapper;
import com.msccruises.mscforme.R;

import jid.EntityIdFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jxmpp.jid.EntityBareJid;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoFragment extends FormFragment implements ChatMasterFragment.SectionProvider
{
    final private DisposableList subscriptions = new DisposableList();

    /**
     * startChat returns early while this is set; both the finally step and the error handler reset
     * it.
     */
    protected boolean creatingThread = false;

    private MscChatUserWrapper chatUser;

    private TextView nameView;
    private UserView avatarView;
    private View chatButton;
    private View deleteButton;
    private View blockButton;
    private View addButton;

    private boolean isContact;
    private ChatMasterFragment.Section tab;

    /**
     * blockContact and unblockContact return early while blockPending is set, so two block
     * requests never overlap.
     */
    private boolean blockPending;
    private boolean deletePending;


    /**
     * With isBlocked true the yes button calls blockContact(true), otherwise unblockContact;
     * isBlocked is the value updateBlockUi captured when it set the listener.
     */
    private void onBlockDialogClick(boolean isBlocked, DialogInterface dialog, int which) {
		if(isBlocked) {
                    blockContact(true);
                }else{
                    unblockContact();
                }
    }

    /**
     * isBlocked true shows the unblock confirmation text and false the block one; the no button
     * has no handler.
     */
    private void showBlockDialog(boolean isBlocked, View v) {
        DialogHelper.createBuilder(getContext())
                .setMessage((isBlocked) ? getString(R.string.chat_sure_to_unblock_contact) : getString(R.string.chat_sure_to_block_contact))
                .setYesButton((dialog, which) -> onBlockDialogClick(isBlocked, dialog, which))
                .setNoButton(null)
                .showDialog();
    }

    /**
     * Runs from doFinally, so the visible state is reset and a new chat can be started whether the
     * thread opened or creation failed.
     */
    private void onStartChatDone() {
        FragmentHelper.setVisibleState(this, false);
        creatingThread = false;
    }

    /**
     * Opens the returned thread read-only, wrapped in a new MscThreadWrapper.
     */
    private void openThread(co.weldania.core.dao.Thread thread) {
        FragmentUtils.navigateWithResultSimple(this, ChatThreadFragment.newInstanceReadOnly(MscThreadWrapper.builder(thread), true));
    }

    private void onStartChatError(Throwable throwable) {
        Logger2.errorWithTag("ChatContact","start chat error", throwable);
        creatingThread = false;
    }

    private void onBlockDone() {
        blockPending = false;
    }

    /**
     * The fetched user list is not used; the load only delays the refresh until after the server
     * fetch.
     */
    private void onContactsLoaded(boolean isBlocked, List<User> users)
    {
        refreshBlockState(isBlocked);
    }

    private void fetchContacts(boolean isBlocked) {
        ChatManager.fetchContactsFromServer(users -> onContactsLoaded(isBlocked, users));
    }

    /**
     * When an unblocked user fails the contains check, the UI refresh waits until the contact is
     * added and the contact list is fetched from the server. Otherwise the UI refreshes at once.
     */
    private void ensureContactAdded(boolean isBlocked) {
        if(isBlocked && !ChatSDK.h().b().contains(chatUser.getUser()))
        {
            ChatManager.addContactUser(chatUser, this, () -> fetchContacts(isBlocked));
        }
        else
        {
            refreshBlockState(isBlocked);
        }
    }

    /**
     * Resets the visible state that blockContact set to true and passes the error to ChatSDK.s.
     */
    private void onBlockError(Throwable throwable) {
        FragmentHelper.setVisibleState(ContactInfoFragment.this, false);
        ChatSDK.s(throwable);
    }

    public ContactInfoFragment()
    {
        blockPending = false;
        deletePending = false;
    }

    /**
     * Derives isContact from a contains check on the user, for callers that do not pass it.
     */
    public static ContactInfoFragment newInstance(MscChatUserWrapper chatUser)
    {
        boolean isContact = ChatSDK.h().b().contains(chatUser.getUser());

        return newInstance(chatUser, isContact);
    }

    public static ContactInfoFragment newInstance(MscChatUserWrapper chatUser, boolean isContact)
    {
        return newInstance(chatUser, isContact, null);
    }

    public static ContactInfoFragment newInstance(MscChatUserWrapper chatUser, boolean isContact, ChatMasterFragment.Section tab)
    {
        ContactInfoFragment fragment =  new ContactInfoFragment();
        fragment.chatUser = chatUser;
        fragment.isContact = isContact;
        // A null tab falls back to CONTACTS, so getSection never returns null.
        fragment.tab = tab != null ? tab : ChatMasterFragment.Section.CONTACTS;
        return fragment;
    }

    /**
     * Uses the view fields set in onViewCreated and the final chatUser, which is why it runs at
     * the end of onViewCreated.
     */
    private void bindViews() {
        chatButton.setOnClickListener(v -> onChatClick(v));
        nameView.setText( chatUser.getName() );
        updateBlockUi();
        deleteButton.setOnClickListener(v -> onDeleteClick(v));
        addButton.setOnClickListener(createAddListener());
        avatarView.setProgressBarColorInt(R.color.transparent);
        avatarView.setImageUri(chatUser.getAvatarUri());
    }

    public View.OnClickListener createAddListener() {
        return v -> onAddClick(v);
    }

    /**
     * On success a dialog confirms the new contact, and its OK button reopens the detail for the
     * same user.
     */
    private void onAddClick(View v) {
        ChatManager.addContactUser(chatUser, this, this::showAddedMessage);
    }

    private void showAddedMessage() {
        DialogHelper.createBuilder(getContext()).setTitle(getString(R.string.chat_contacts)).setMessage(getString(R.string.chat_new_contact_been_added)).setOkButton((dialog, which) -> onAddContactConfirmed(dialog, which)).showDialog();
    }

    /**
     * Pops the host's back stack and opens the user detail again; nothing happens when no host is
     * found.
     */
    private void onAddContactConfirmed(DialogInterface dialog, int which) {
        ChatMasterFragment master = FragmentHelper.findHostFragment(this);
        if (master != null) {
            master.getChildFragmentManager().popBackStack();
            master.openUserDetail(chatUser);
        }
    }

    /**
     * Posts the UI update to the view's queue so it runs on the main thread; it is skipped when
     * the view no longer exists.
     */
    protected void refreshBlockState(boolean isBlocked)
    {
        View view = getView();
        if (view == null) {
            return;
        }
        view.post(() -> onUnblockDoneUi(isBlocked));
    }

    /**
     * Rereads the block state for the button, clears the visible state and, when isBlocked is
     * true, shows the chat_contact_unblocked dialog.
     */
    private void onUnblockDoneUi(boolean isBlocked) {
        updateBlockUi();
        FragmentHelper.setVisibleState(this, false);
        if(isBlocked) {
            DialogHelper.createBuilder(getContext()).setIcon(R.string.chat_contact_unblocked).setOkButton(null).showDialog();
        }
    }

    /**
     * Returns at once when the configuration disallows blocking, leaving the block button as the
     * layout defines it. The click listener captures isblocked, so its dialog reflects this call
     * until updateBlockUi runs again. The listener is attached only when ChatSDK.f() is non-null
     * and d() returns true, and the chat button is hidden while isblocked is true.
     */
    public void updateBlockUi() {
        if(!MscApplication.getConfiguration().isCanBlockContactChat()){
            return;
        }
        boolean isblocked = ChatSDK.f().a(chatUser.getUser().getEntityID());

        blockButton.setVisibility(View.VISIBLE);
        if (ChatSDK.f() != null && ChatSDK.f().d()) {
                blockButton.setOnClickListener(v -> showBlockDialog(isblocked, v));
            }
        TextView label = getView().findViewById(R.id.block_txt);
        label.setText(isblocked ? R.string.chat_unblock : R.string.chat_block);
        if(isblocked){
                    chatButton.setVisibility(View.GONE);
                }else{
                    chatButton.setVisibility(View.VISIBLE);
                }
    }

    /**
     * The {numberOfContacts} placeholder is always filled with 1, since this screen deletes a
     * single contact.
     */
    private void onDeleteClick(View v) {
        DialogHelper.createBuilder(getContext())
                .setMessage(getString(R.string.chat_delete_contact).replace("{numberOfContacts}", String.valueOf(1)))
                .setNoButton(null)
                .setYesButton((dialog, which) -> onDeleteConfirmed(dialog, which))
                .showDialog();
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteContact();
    }

    private void onChatClick(View v) {
        startChat();
    }

    /**
     * Returns early, only hiding the keyboard, when this screen sits inside a ChatThreadFragment
     * whose thread matches this user's entity ID. Otherwise it requests a thread whose
     * participants are the contact and the user from ChatSDK.k(), and opens the result on the main
     * thread.
     */
    public void startChat() {
        if (getParentFragment() instanceof ChatThreadFragment) {
            if (((ChatThreadFragment) getParentFragment()).isThreadId(chatUser.getUser().getEntityID())) {
                hideKeyboard();
                return;
            }
        }

        if(creatingThread)
            return;
        creatingThread = true;

        FragmentHelper.setVisibleState(this, true);


        List<User> users = new ArrayList<>();
        User contact = chatUser.getUser();
        User connectedUser = ChatSDK.k();

        users.add(contact);
        users.add(connectedUser);

        subscriptions.a(ChatSDK.x().e(chatUser.getName(), users, ThreadType.b)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> onStartChatDone())
                .subscribe(thread -> openThread(thread),
                        throwable -> onStartChatError(throwable)));
    }

    /**
     * Ignored for the user's own entry or while another block request is pending. On success
     * ensureContactAdded(isBlocked) refreshes the UI, and on error onBlockError resets the visible
     * state; blockPending is cleared in doFinally on both paths.
     */
    protected void blockContact(final boolean isBlocked) {
        if(chatUser.getUser().isMe() || blockPending)
        {
            return;
        }

        FragmentHelper.setVisibleState(ContactInfoFragment.this, true);

        blockPending = true;

        subscriptions.a(ChatSDK.f().c(chatUser.getUser().getEntityID())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> onBlockDone())
                .subscribe(() -> ensureContactAdded(isBlocked),
                        throwable -> onBlockError(throwable)));
    }

    @Override
    public ChatMasterFragment.Section getSection()
    {
        return tab;
    }

    private void onDeleteDone() {
        hideKeyboard();
        deletePending = false;
    }

    private void onDeleteError() {
        deletePending = false;
    }


    /**
     * deletePending stops a second confirmation from starting another pass; this runs
     * blockContact(false) and then addContactWithNotify, whose callbacks clear the flag on success
     * or error.
     */
    public void deleteContact()
    {
        if (deletePending)
        {
            return;
        }

        deletePending = true;

        blockContact(false);
        ChatManager.addContactWithNotify(chatUser, this, () -> onDeleteDone(), () -> onDeleteError());
    }

    private void onBlockedDone() {
        updateBlockUi();
        DialogHelper.createBuilder(ContactInfoFragment.this.getContext()).setIcon(R.string.chat_contact_blocked).setOkButton(null).showDialog();
    }

    /**
     * Uses the same guards as blockContact. The finally step clears blockPending and the visible
     * state, success rereads the UI and shows the chat_contact_blocked dialog, and errors go to
     * ChatSDK.s.
     */
    protected void unblockContact() {
        if(chatUser.getUser().isMe() || blockPending)
        {
            return;
        }

        FragmentHelper.setVisibleState(ContactInfoFragment.this, true);

        blockPending = true;

        subscriptions.a(ChatSDK.f().b(chatUser.getUser().getEntityID())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> onUnblockDone())
                .subscribe(() -> onBlockedDone(), ChatSDK::s));
    }

    private void onUnblockDone() {
        blockPending = false;
        FragmentHelper.setVisibleState(ContactInfoFragment.this, false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_contact_info, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        subscriptions.b();
    }

    @Override
    public void onResume()
    {
        super.onResume();


        // Moves focus to the parent fragment's view when both the parent and its view exist.
        if (getParentFragment() != null && getParentFragment().getView() != null)
            getParentFragment().getView().requestFocus();
        // The title depends on isContact: chat_contacts for an existing contact, chat_new_contact
        // otherwise.
        FragmentHelper.openScreenWithCallback(this, true, getString(isContact ? R.string.chat_contacts : R.string.chat_new_contact), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameView = view.findViewById(R.id.contact_name);
        avatarView = view.findViewById(R.id.contact_image);
        chatButton = view.findViewById(R.id.chat_ll);
        blockButton = view.findViewById(R.id.block_ll);
        deleteButton = view.findViewById(R.id.delete_ll);
        addButton = view.findViewById(R.id.add_button);
        View buttons = view.findViewById(R.id.button_layout);
        View separ = view.findViewById(R.id.second_separator);

        // Contacts get the action buttons and the separator; non-contacts get only the add button.
        addButton.setVisibility(isContact?View.GONE:View.VISIBLE);
        buttons.setVisibility(isContact?View.VISIBLE:View.GONE);
        separ.setVisibility(isContact?View.VISIBLE:View.GONE);
        // Replace the passed wrapper with the stored user, if one is found
       try{
           // The lookup runs with blockingGet on the calling thread. Any failure, including an ID
           // that cannot be parsed, is logged and the wrapper from newInstance is kept.
           EntityBareJid idString = EntityIdFactory.create(chatUser.getEntityID());
           User user = XMPPManager.Y().i.J(idString, true).blockingGet();


           if(user!=null){
               chatUser = MscChatUserWrapper.builder(user);
           }

       }catch (Exception e){
           Logger2.logException(e);
       }

        bindViews();
    }

}
