/*
 * Shows the messages of one chat thread inside a parent screen and sends the user's text, sticker,
 * image, file and audio messages. Messages come from ChatSDK through loadMessages and
 * onMessagesLoaded into messageAdapter, and every outgoing message passes through subscribeSend.
 * Those two paths and the network-event handlers share the fragment's state: thread,
 * messageAdapter, listPosition and lastMessageId. onViewCreated builds the views and then resolves
 * the thread. onStart subscribes to events into subscriptions, which onStop disposes. onPause
 * writes the thread id, list position and last message id into the arguments, and restoreThread
 * reads them back in onResume.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.core.audio.Recording;
import co.weldania.core.dao.Message;
import co.weldania.core.dao.User;
import co.weldania.core.events.EventType;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.interfaces.ChatOptionsDelegate;
import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.session.StorageManager;
import co.weldania.core.types.MessageSendProgress;
import co.weldania.core.types.MessageSendStatus;
import co.weldania.core.utils.ActivityResult;
import co.weldania.core.utils.CrashReportingCompletableObserver;
import co.weldania.core.utils.DisposableList;
import co.weldania.core.utils.PermissionRequestHandler;
import co.weldania.ui.chat.MessageListItem;
import co.weldania.ui.chat.TextInputDelegate;
import co.weldania.ui.utils.ActivityResultPushSubjectHolder;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.components.MscTextInputView;
import com.accenture.msc.model.instantMessaging.FileSharingUrl;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.accenture.msc.model.instantMessaging.MscThreadWrapper;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import app.session.ChatManager;
import app.chat.MediaMessageSender;
import app.chat.adapter.MessageAdapter;
import app.emoji.BaseEmojiGrid;
import app.notification.NotificationCenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import stickers.Sticker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * The message input view receives this fragment as its delegate and sticker listener in
 * updateViewsForMembership, so the overridden delegate methods below are called from that view.
 */
public class ChatMessagesFragment extends BaseChatFragment implements TextInputDelegate, ChatOptionsDelegate, BaseEmojiGrid.OnStickerSelectedListener {

    /**
     * The bundle that restoreThread last read: either saved state holding a thread id, or the
     * fragment arguments. When it is the arguments object, onPause writes into that same bundle,
     * so onResume's restoreThread sees the saved position and last message id.
     */
    protected Bundle restoredArguments;
    protected MscTextInputView textInput;
    /**
     * Null until restoreThread finds the entity id in a bundle; onStart, onResume and the send
     * paths dereference it without checks.
     */
    protected co.weldania.core.dao.Thread thread;
    /**
     * Assigned only in newInstance and never written to a bundle; initViews, resetInputViews, the
     * contact actions and openThreadDetails all read it.
     */
    protected MscThreadWrapper threadWrapper;
    protected RecyclerView messageList;
    protected TextView noParticipantsText;
    protected View contactActionsView;

    protected MessageAdapter messageAdapter;
    /**
     * Cleared by E() and set again in onResume; while it is false, onStop skips the ChatSDK.x().f
     * call for ThreadType.e threads.
     */
    protected boolean active = true;
    protected DisposableList subscriptions = new DisposableList();

    /**
     * Id of the last message in the list that onMessagesLoaded last applied; it is saved as
     * "last_msg" and compared by hasDifferentLastMessage.
     */
    protected Long lastMessageId;

    /**
     * Position of the last scrollToPosition request, or the restored "list_pos"; NO_POSITION makes
     * ScrollPosition.Current fall back to the last message.
     */
    protected int listPosition = RecyclerView.NO_POSITION;

    /**
     * onTouchSettled calls updateTypingState(false) only while this is false.
     */
    protected boolean keyboardVisible = false;

    /**
     * How scrollTo picks an index: Top is 0, Current is listPosition (or the last item when
     * unset), Bottom is the last item.
     */
    protected enum ScrollPosition {
        Top,
        Current,
        Bottom
    }

    /**
     * Passed to the header by showChatDetails, so tapping the header options leads to
     * onOptionsClicked.
     */
    private final View.OnClickListener optionsClickListener = v -> onOptionsClicked(v);

    public ChatMessagesFragment() {
    }

    /**
     * Stores the entity id under the key that restoreThread looks for, so the thread can be found
     * again from arguments; the wrapper itself is only kept in the field.
     */
    public static ChatMessagesFragment newInstance(MscThreadWrapper threadWrapper) {

        Bundle bundle = new Bundle();
        bundle.putString("chat_sdk_thread_entity_id", threadWrapper.getThread().getEntityID());

        ChatMessagesFragment chatFragment = new ChatMessagesFragment();
        chatFragment.setArguments(bundle);
        chatFragment.threadWrapper = threadWrapper;
        return chatFragment;
    }

    /**
     * Walks the view tree depth first and attaches one listener to every view except EditTexts and
     * the excluded ids. For a root containing the send button and an EditText, the root and its
     * other children get the listener; the send button (and anything under it) and the EditText
     * keep their own handling. An EditText's own descendants are still visited when it is a
     * ViewGroup.
     */
    public static void setTouchListenerRecursive(View view, View.OnTouchListener touchListener, Integer... exceptionIds) {
        List<Integer> exceptions = new ArrayList<>();
        if (exceptionIds != null) {
            exceptions = Arrays.asList(exceptionIds);
        }
        if (!(view instanceof EditText)) {
            // An excluded view and its children keep their own touch handling
            if (!exceptions.isEmpty() && exceptions.contains(view.getId())) {
                return;
            }
            view.setOnTouchListener(touchListener);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setTouchListenerRecursive(((ViewGroup) view).getChildAt(i), touchListener, exceptionIds);
            }
        }
    }

    /**
     * True only when the parent is a ChatThreadFragment that reports itself read-only;
     * openThreadDetails then goes back instead of navigating.
     */
    private boolean isHostLocked() {
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof ChatThreadFragment) {
                return ((ChatThreadFragment) getParentFragment()).isReadOnly();
            }
        }
        return false;
    }

    /**
     * Adds the other participant as a contact; once ChatManager reports success,
     * openContactProfile refreshes the inputs and shows the added dialog.
     */
    private void onAddContactClicked(View sender) {
        final MscChatUserWrapper user = MscChatUserWrapper.builder(threadWrapper.getOtherUser());
        ChatManager.addContactUser(user, this, () -> openContactProfile(user));
    }

    private void openContactProfile(MscChatUserWrapper chatUserWrapper) {
        // Rebuilds the input area, because after adding the contact updateViewsForMembership
        // should now take the added-contact branch.
        resetInputViews();
        AddedContactDialog.showAddedDialog(chatUserWrapper, getContext(), null);
    }

    /**
     * Closing the blocked-confirmation dialog leaves the chat.
     */
    private void onBlockedDialogDismissed(DialogInterface dialog, int which) {
        goBack();
    }

    /** The thread is its ChatThreadFragment's content, on no back stack of its own: leaving it closes the ChatThreadFragment. */
    @Override
    public void goBack() {
        if (getParentFragment() instanceof ChatThreadFragment) FragmentHelper.popParentFragment(this); else super.goBack();
    }

    /**
     * Last step of the block flow: showBlockContactDialog, then onBlockConfirmed, then this
     * dialog, then goBack.
     */
    private void showContactBlockedDialog() {
        DialogHelper.createBuilder(getContext())
                .setMessage(R.string.chat_contact_blocked)
                .setOkListener((dialog, which) -> onBlockedDialogDismissed(dialog, which)).show();
    }

    /**
     * Runs the ChatSDK.f().b call with the other user's entity id; on completion it shows the
     * confirmation on the main thread, and errors go to ChatSDK.s, so no dialog appears on
     * failure.
     */
    private void onBlockConfirmed(DialogInterface dialog, int which) {
        ChatSDK.f().b(threadWrapper.getOtherUser().getEntityID())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> showContactBlockedDialog(), ChatSDK::s);
    }

    /**
     * Yes leads to onBlockConfirmed; No has no listener, so the dialog only closes.
     */
    private void showBlockContactDialog(View button) {
        DialogHelper.createBuilder(getContext())
                .setMessage(R.string.chat_sure_to_block_contact)
                .setYesListener((dialog, which) -> onBlockConfirmed(dialog, which))
                .setNoListener(null)
                .show();
    }

    /**
     * Chooses one of four layouts. When removed from a group, only the "left group" text is shown.
     * For an added or blocked contact who has disembarked, only the "no more messages" text is
     * shown. For one still aboard, the input is wired to this fragment. For anyone else the input
     * is hidden: a disembarked user gets the "no more messages" text and no contact actions,
     * otherwise the add/block actions are shown.
     */
    private void updateViewsForMembership(Boolean removedFromGroup) {
        if (removedFromGroup) {
            textInput.setVisibility(View.GONE);
            contactActionsView.setVisibility(View.GONE);
            noParticipantsText.setText(R.string.chat_user_left_group);
            noParticipantsText.setVisibility(View.VISIBLE);
        } else {
            if (threadWrapper.isFromAddedContactOrBlocked()) {
                contactActionsView.setVisibility(View.GONE);
                if (threadWrapper.isFromDisembarkedUser()) {
                    noParticipantsText.setText(R.string.chat_do_not_receive_messages_any_more);
                    noParticipantsText.setVisibility(View.VISIBLE);
                    textInput.setVisibility(View.GONE);
                } else {
                    noParticipantsText.setVisibility(View.GONE);
                    textInput.setVisibility(View.VISIBLE);
                    textInput.setDelegate(this);
                    textInput.setStickerClickedListener(this);
                    textInput.setAudioModeEnabled(MscApplication.getConfiguration().isCanRegisterAudioChat());
                }
                // Reached only in the added-or-blocked branch, so the list jumps to the newest
                // message once the input area is settled.
                scrollTo(ScrollPosition.Bottom, false);
            } else {
                textInput.setVisibility(View.GONE);
                View viewToBeHidden;
                if (threadWrapper.isFromDisembarkedUser()) {
                    noParticipantsText.setText(R.string.chat_do_not_receive_messages_any_more);
                    noParticipantsText.setVisibility(View.VISIBLE);
                    viewToBeHidden = contactActionsView;
                } else {
                    noParticipantsText.setVisibility(View.GONE);
                    contactActionsView.setVisibility(View.VISIBLE);
                    // Reused as viewToBeHidden: the early return below keeps it visible when
                    // blocking is allowed, and otherwise the shared line after the branch hides
                    // it.
                    TextView blockContactButton = getView().findViewById(R.id.block_button);
                    viewToBeHidden = blockContactButton;
                    getView().findViewById(R.id.button_add).setOnClickListener(this::onAddContactClicked);
                    if (MscApplication.getConfiguration().isCanBlockContactChat()) {
                        viewToBeHidden.setVisibility(View.VISIBLE);
                        blockContactButton.setText(TextViewUtils.underlineText(getString(R.string.chat_block_contact)));
                        viewToBeHidden.setOnClickListener(this::showBlockContactDialog);
                        return;
                    }
                }
                viewToBeHidden.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the loading state set by uploadImage before checking the result, so a failed upload
     * (null url) still removes the indicator and simply sends nothing.
     */
    private void sendImageUrl(@Nullable FileSharingUrl chatImageUrl) {
        FragmentHelper.setVisibleState(this, false);
        if (chatImageUrl == null) {
            return;
        }
        subscribeSend(MediaMessageSender.createFileMessage(chatImageUrl, thread, true));
    }

    /**
     * Same as sendImageUrl, but passes false to createFileMessage for a non-image file.
     */
    private void sendFileUrl(FileSharingUrl chatFileUrl) {
        FragmentHelper.setVisibleState(this, false);
        if (chatFileUrl == null) {
            return;
        }
        subscribeSend(MediaMessageSender.createFileMessage(chatFileUrl, thread, false));
    }

    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Logger2.warn("Called change layout listener");
        // The list is pulled back to the bottom after a layout change only when the last visible
        // position is the last message; otherwise the reader's scroll position is left as it is.
        if (messageList.getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) messageList.getLayoutManager()).findLastVisibleItemPosition() == messageAdapter.getSize() - 1) {
            scrollTo(ScrollPosition.Bottom, false);
            Logger2.warn("Scroll to bottom in initViews 2");
        }
    }

    /**
     * Merges older messages without refreshing after each one, then sorts once and returns to
     * listPosition. A failed load or a result of fewer than two messages changes nothing. The
     * refresh spinner is stopped in every case.
     */
    private void onOlderMessagesLoaded(SwipeRefreshLayout refreshLayout, List<Message> messages, Throwable error) {
        if (error == null && messages.size() >= 2) {
            for (Message message : messages) {
                messageAdapter.addMessage(message, false, false);
            }
            messageAdapter.sortAndRefresh();
            scrollTo(ScrollPosition.Current, false);
            Logger2.warn("Scroll to bottom in initViews 1");
        }
        refreshLayout.setRefreshing(false);
    }

    private void loadOlderMessages(SwipeRefreshLayout refreshLayout) {
        List<MessageListItem> messages = messageAdapter.getItems();
        // The oldest shown message is passed as the anchor for the older-message request; an empty
        // list passes null.
        Message firstMessage = messages.size() > 0 ? messages.get(0).b : null;
        subscriptions.a(ChatSDK.x().d(firstMessage, thread).observeOn(AndroidSchedulers.mainThread())
                .subscribe((olderMessages, error) -> onOlderMessagesLoaded(refreshLayout, olderMessages, error)));
    }

    /**
     * Replaces the list only when the load has more messages than the adapter, or when its last id
     * differs from lastMessageId. For example, 10 shown and 10 loaded with the same last id keeps
     * the list and its scroll as they are. The list is made visible on every path, because
     * loadMessages may have hidden it. The scroll is animated only when scrollToBottom was false.
     */
    private void onMessagesLoaded(boolean scrollToBottom, ScrollPosition scrollPosition, List<Message> messages, Throwable throwable) {
        FragmentHelper.setVisibleState(this, false);
        if (throwable != null || messages == null) {
            messageList.setVisibility(View.VISIBLE);
            return;
        }
        Long lastMessage = messages.size() > 0 ? messages.get(messages.size() - 1).getId() : null;
        if (messages.size() > messageAdapter.getItemCount() || hasDifferentLastMessage(lastMessage)) {
            messageAdapter.setMessages(messages);
            lastMessageId = lastMessage;
            scrollTo(scrollPosition, !scrollToBottom);
            Logger2.warn("Scroll to position in load messages");
        }
        messageList.setVisibility(View.VISIBLE);
    }

    private void openThreadDetails() {
        if (isHostLocked()) {
            goBack();
        } else {
            // Group details are shown only when ChatSDK.g().G is set and the thread has
            // ThreadType.f; every other case goes to the private-chat branch.
            if (ChatSDK.g().G && thread.typeIs(ThreadType.f)) {
                // Group chat -> show group details screen
                FragmentUtils.navigateWithResultSimple(this, ChatGroupInfoFragment.newInstance(threadWrapper));
            } else {
                // Private chat -> show user's profile
                MscChatUserWrapper userWrapper = null;
                // Picks the last participant who is not the current user; nothing opens if there
                // is none or if that user has disembarked.
                for (User user : thread.getUsers()) {
                    if (!user.isMe()) {
                        userWrapper = MscChatUserWrapper.builder(user);
                    }
                }
                if (userWrapper != null && !userWrapper.isDisembarked()) {
                    FragmentUtils.navigateWithResultSimple(this, ContactInfoFragment.newInstance(userWrapper));
                }
            }
        }
    }

    /**
     * Hides the keyboard first and waits 250 ms before navigating, so the next screen opens after
     * the keyboard has gone.
     */
    private void onOptionsClicked(View v) {
        FragmentUtils.requestFocusOnUiThread(this);
        KeyboardUtils.hideKeyboard(getActivity());
        v.postDelayed(() -> openThreadDetails(), 250);
    }

    private void requestFragmentFocus() {
        FragmentUtils.requestFocusOnUiThread(this);
    }

    /**
     * Called after the 200 ms delay posted by g(), so the jump uses the list's size after the
     * resize.
     */
    private void onKeyboardShown() {
        scrollTo(ScrollPosition.Bottom, false);
        Logger2.warn("Scroll to bottom in on keyboard show");
    }

    private void onTouchSettled() {
        if (!keyboardVisible) {
            updateTypingState(false);
        }
    }

    /**
     * Returns false so the touched view still handles the event; the typing check runs 300 ms
     * later.
     */
    private boolean onRootTouch(View v, MotionEvent e) {
        v.postDelayed(() -> onTouchSettled(), 300);
        return false;
    }

    /**
     * Passed to ChatSDK.y().c in onResume; it is true for every thread except the one shown here.
     */
    private boolean isDifferentThread(co.weldania.core.dao.Thread thread) {
        return !thread.equals(this.thread);
    }

    private void requestInputFocus() {
        FragmentUtils.requestFocusOnUiThread(this);
        // The input only takes focus when the input settings ask for auto-focus; otherwise just
        // the fragment is focused.
        if (getInputSettings().isAutoFocus()) {
            textInput.requestFocus();
        }
    }

    /**
     * Handles both MessageAdded and ThreadReadReceiptUpdated events for this thread. The message
     * is marked read and saved before it reaches the adapter.
     */
    private void onMessageAdded(NetworkEvent messageEvent) {
        Message message = messageEvent.b;
        if (message.getThreadId().longValue() != thread.getId().intValue()) {
            return;
        }
        message.setRead(true);
        message.update();
        boolean added = messageAdapter.addMessage(message, false, false);
        // The list is re-sorted when the message is new, or when a known message has status None.
        if (added || message.getMessageStatus() == MessageSendStatus.None) {
            messageAdapter.sortAndRefresh();
        }
        // For the user's own new message, scroll to the bottom, animated only when already at the
        // end. With 30 items, last visible 29 (greater than 28) animates, while 25 jumps. For
        // other messages, the list follows only when one of the last four items is visible: with
        // 30 items, last visible 26 to 29.
        if (message.getSender().isMe() && added) {
            scrollTo(ScrollPosition.Bottom, getMessageLayoutManager().findLastVisibleItemPosition() > messageAdapter.getSize() - 2);
            Logger2.warn("Scroll to bottom in on start 1");
        } else if (getMessageLayoutManager().findLastVisibleItemPosition() > messageAdapter.getSize() - 5) {
            scrollTo(ScrollPosition.Bottom, true);
            Logger2.warn("Scroll to bottom in on start 2");
        }
        // Same call that markThreadRead makes when ChatSDK.u() exists; without it, nothing is
        // marked here.
        if (ChatSDK.u() != null) {
            ChatSDK.u().a(thread);
        }
    }

    private void onMessageRemoved(NetworkEvent messageEvent) {
        // The removal event carries the message in field b, and the adapter drops it.
        messageAdapter.removeMessage(messageEvent.b, true);
    }

    private void onThreadUpdated(NetworkEvent threadEvent) {
        // Thread details or membership changed, so every row is rebound.
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Any user's meta change rebinds every row, because this subscription is not filtered by
     * thread.
     */
    private void onUserMetaUpdated(NetworkEvent metaEvent) {
        messageAdapter.notifyDataSetChanged();
    }

    private void onTypingStateChanged(NetworkEvent stateEvent) {
        // Only events for this thread are logged.
        if (stateEvent.c.equals(thread)) {
            Logger2.debug(stateEvent.e);
        }
    }

    /**
     * Passed to ChatSDK.y().c in onStop, replacing the isDifferentThread predicate from onResume;
     * it returns true for every thread.
     */
    private static boolean isThreadValid(co.weldania.core.dao.Thread thread) {
        return true;
    }

    private void onDateLoaded(Date date, Throwable error) {
        if (error == null && date != null && isAdded()) {
            Locale current = getResources().getConfiguration().locale;
            PrettyTime prettyTime = new PrettyTime(current);
        }
    }

    /**
     * False whenever either id is null, so a first load or an empty list never counts as a
     * different last message.
     */
    private boolean hasDifferentLastMessage(Long messageId) {
        if (lastMessageId != null && messageId != null) {
            return !lastMessageId.equals(messageId);
        }
        return false;
    }

    /**
     * With scrollToBottom true (the first load from onViewCreated), the list is hidden and true is
     * passed to setVisibleState until onMessagesLoaded restores both; onResume's reload keeps the
     * list visible. The result of ChatSDK.x().d is handled on the main thread.
     */
    public void loadMessages(boolean scrollToBottom, int messageId, ScrollPosition scrollPosition) {
        boolean visible = false;
        if (scrollToBottom) {
            messageList.setVisibility(View.INVISIBLE);
            visible = true;
        }
        FragmentHelper.setVisibleState(this, visible);
        ChatSDK.x().d(null, thread).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (messages, error) -> onMessagesLoaded(scrollToBottom, scrollPosition, messages, error));
    }

    /**
     * Uses ChatSDK.u() when present; otherwise the thread is marked read directly.
     */
    protected void markThreadRead() {
        // Mark the thread as read
        if (ChatSDK.u() != null) {
            ChatSDK.u().a(thread);
        } else {
            thread.markRead();
        }
    }

    /**
     * Records the position first, so a later ScrollPosition.Current returns here even when the
     * scroll itself fails; any exception from the list or its layout manager is logged rather than
     * thrown.
     */
    public void scrollToPosition(int position, boolean useAnim) {
        listPosition = position;
        try {
            if (useAnim) {
                messageList.smoothScrollToPosition(position);
            } else {
                messageList.getLayoutManager().scrollToPosition(listPosition);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Clears active before showing the media options, so the next onStop skips the ChatSDK.x().f
     * call until onResume sets active again.
     */
    @Override
    public void E() {
        this.active = false;
        showMediaOptions(getContext());
    }

    /**
     * Does nothing before initViews has created the adapter. With 12 messages, Bottom scrolls to
     * 11; Current scrolls to listPosition, or to 11 if none is recorded; Top scrolls to 0.
     */
    public void scrollTo(ScrollPosition pos, boolean useAnim) {
        if (messageAdapter == null) {
            return;
        }
        int scrollToPosition = 0;
        switch (pos) {
            case Current:
                scrollToPosition = (listPosition != RecyclerView.NO_POSITION ? listPosition : messageAdapter.getSize() - 1);
                break;
            case Bottom:
                scrollToPosition = messageAdapter.getSize() - 1;
                break;
            case Top:
                break;
            default:
                break;
        }
        scrollToPosition(scrollToPosition, useAnim);
    }

    /**
     * Blank or whitespace-only text is ignored; otherwise the trimmed text is sent through
     * subscribeSend. The input is cleared only when clear is true and the view exists, and the
     * list then jumps to the bottom.
     */
    public void sendTextMessage(String text, boolean clear) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(text) || org.apache.commons.lang3.StringUtils.isBlank(text)) {
            return;
        }
        subscribeSend(ChatSDK.x().a(text.trim(), thread));
        if (clear && textInput != null) {
            textInput.i();
        }
        updateTypingState(false);
        scrollTo(ScrollPosition.Bottom, false);
        Logger2.warn("Scroll to bottom in send message");
    }

    protected void updateTypingState(boolean inactive) {
    }

    /**
     * Re-reads the thread from restoredArguments and refreshes the header; onResult runs it after
     * a result that needs no thread switch.
     */
    protected void restoreThreadState() {
        restoreThread(restoredArguments);
        showChatDetails();
    }

    /**
     * Jumps to the bottom, then returns focus to the fragment after 250 ms.
     */
    @Override
    public void J() {
        scrollTo(ScrollPosition.Bottom, false);
        Logger2.warn("Scroll to bottom in on keyboard hide");
        new Handler().postDelayed(() -> requestFragmentFocus(), 250);
    }

    /**
     * Saved state is used only when it carries a thread id; otherwise the fragment arguments are
     * read. When the id is missing or null, thread keeps its previous value. A restored "list_pos"
     * is scrolled to at once, which needs initViews to have run. Returns whether a thread is now
     * set, and callers stop when it is not.
     */
    protected boolean restoreThread(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("chat_sdk_thread_entity_id")) {
            restoredArguments = savedInstanceState;
        } else {
            restoredArguments = getArguments();
        }
        if (restoredArguments.containsKey("chat_sdk_thread_entity_id")) {
            String entityID = restoredArguments.getString("chat_sdk_thread_entity_id");
            if (entityID != null) {
                thread = StorageManager.i().e(entityID);
            }
        }
        if (restoredArguments.containsKey("list_pos")) {
            listPosition = (Integer) restoredArguments.get("list_pos");
            scrollTo(ScrollPosition.Current, false);
            Logger2.warn("Scroll to current in update thread from bundle");
        }
        if (restoredArguments.containsKey("last_msg")) {
            lastMessageId = restoredArguments.getLong("last_msg");
        }
        return thread != null;
    }

    @Override
    public void P() {
    }

    /**
     * Hides all three input areas first, then lets the wrapper's removed-from-group answer choose
     * which to show through updateViewsForMembership; any exception from that request is only
     * logged.
     */
    protected void resetInputViews() {
        textInput.setVisibility(View.GONE);
        contactActionsView.setVisibility(View.GONE);
        noParticipantsText.setVisibility(View.GONE);
        try {
            threadWrapper.isRemovedFromGroup(this::updateViewsForMembership);
        } catch (Exception e) {
            Logger2.error("Run on ui thread", e);
        }
    }

    /**
     * Each progress update is added to or updated in the adapter, and the list follows to the
     * bottom when the adapter reports a change. Completion rebinds all rows and scrolls to the
     * bottom again. Errors go to ChatSDK.s, so a failed send leaves the list as it is.
     */
    protected void subscribeSend(io.reactivex.Observable<MessageSendProgress> observable) {
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<MessageSendProgress>() {
                    public void onComplete() {
                        ChatMessagesFragment.this.messageAdapter.notifyDataSetChanged();
                        ChatMessagesFragment.this.scrollTo(ScrollPosition.Bottom, false);
                        Logger2.warn("Scroll to bottom in handle message send 2");
                    }

                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
                    }

                    public void onNext(@NonNull MessageSendProgress messageSendProgress) {
                        Logger2.warn("Message Status: " + messageSendProgress.a());
                        if (ChatMessagesFragment.this.messageAdapter.addOrUpdateMessage(messageSendProgress.a, false, true, messageSendProgress.b)) {
                            ChatMessagesFragment.this.scrollTo(ScrollPosition.Bottom, false);
                            Logger2.warn("Scroll to bottom in handle message send 1");
                        }
                    }

                    public void onError(@NonNull Throwable e) {
                        ChatSDK.s(e);
                    }
                });
    }

    /**
     * Opens the full-screen chat-detail header for this thread, with optionsClickListener for its
     * options button.
     */
    protected void showChatDetails() {
        FragmentHelper.openScreenFull(this, false, null, ChatMasterFragment.HeaderMode.CHAT_DETAIL, thread, optionsClickListener);
    }

    /**
     * The three input views must be looked up before resetInputViews, which changes their
     * visibility. An existing adapter is reused, so messages survive when the view is recreated.
     */
    protected void initViews() {
        contactActionsView = getView().findViewById(R.id.add_contact_layout);
        noParticipantsText = getView().findViewById(R.id.no_chat_participants);
        textInput = getView().findViewById(R.id.chat_sdk_message_box);
        resetInputViews();

        // SwipeRefreshLayout
        SwipeRefreshLayout refreshLayout = getView().findViewById(R.id.ptr_layout);
        // Pull-to-refresh loads older messages before the oldest one shown.
        refreshLayout.setOnRefreshListener(() -> loadOlderMessages(refreshLayout));

        messageList = getView().findViewById(R.id.list_chat);
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        messageList.addOnLayoutChangeListener(this::onLayoutChanged);

        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(this, threadWrapper.getDeleteThreadDate());
        }
        messageList.setAdapter(messageAdapter);
    }

    /**
     * Sends the sticker, resets the typing state and jumps to the bottom, in the same order as
     * sendTextMessage.
     */
    @Override
    public void onStickerSelected(Sticker sticker) {
        subscribeSend(MediaMessageSender.createStickerMessage(sticker, thread));
        updateTypingState(false);
        scrollTo(ScrollPosition.Bottom, false);
        Logger2.warn("Scroll to bottom in send sticker");
    }

    /**
     * Waits 200 ms before onKeyboardShown, so it scrolls after the layout has changed.
     */
    @Override
    public void g() {
        new Handler().postDelayed(() -> onKeyboardShown(), 200);
    }

    @Override
    long getMaxUploadFileSize() {
        // Upload size limit taken from the app configuration.
        return MscApplication.getConfiguration().getMaxUploadFileSize();
    }

    /**
     * Every result is first pushed to the shared ActivityResultPushSubjectHolder subject. Code 103
     * with OK reloads the current thread through restoreThreadState. Code 200 with OK and a thread
     * id in the extras switches to that thread: it clears the adapter and refreshes the header,
     * and stops if the thread is not found. Code 200 without that id also reloads the current
     * thread. A non-OK 103 or 200 does nothing more, and any other code goes to the superclass.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        ActivityResultPushSubjectHolder.a().c(new ActivityResult(requestCode, resultCode, data));
        boolean loadThread = true;
        switch (requestCode) {
            case 103:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                break;
            case 200:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("chat_sdk_thread_entity_id")) {
                    loadThread = restoreThread(data.getExtras());
                    if (!loadThread) {
                        return;
                    } else if (messageAdapter != null) {
                        messageAdapter.clearAll();
                    }
                    showChatDetails();
                    return;
                }
                break;
            default:
                super.onResult(requestCode, resultCode, data);
                return;
        }
        restoreThreadState();
    }

    /**
     * Focuses the fragment and shows the loading state; sendImageUrl clears that state when the
     * upload url arrives.
     */
    @Override
    protected void uploadImage(File fileImage) {
        FragmentUtils.requestFocusOnUiThread(this);
        FragmentHelper.setVisibleState(this, true);
        MediaMessageSender.requestUploadUrl(fileImage, getUploadOwner(), this, chatImageUrl -> sendImageUrl(chatImageUrl));
    }

    /**
     * Same flow as uploadImage, ending in sendFileUrl.
     */
    @Override
    protected void uploadFile(File file) {
        FragmentUtils.requestFocusOnUiThread(this);
        FragmentHelper.setVisibleState(this, true);
        MediaMessageSender.requestUploadUrl(file, getUploadOwner(), this, fileUrl -> sendFileUrl(fileUrl));
    }

    /**
     * sendTextMessage already clears the input through i() when clear is true; clearText is then
     * also called on the same view.
     */
    @Override
    public void m(String text) {
        sendTextMessage(text, true);
        textInput.clearText();
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_activity_layout, container, false);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the thread id, first fully visible item and last message id in the arguments for
     * onResume. When no item is fully visible, -1 is stored, which equals NO_POSITION, so Current
     * later falls back to the last message.
     */
    @Override
    public void onPause() {
        super.onPause();
        // While paused, no entity is reported as active to NotificationCenter; onResume sets this
        // thread again.
        NotificationCenter.setActiveEntityId(null);
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (thread != null) {
            bundle.putString("chat_sdk_thread_entity_id", thread.getEntityID());
        }
        bundle.putInt("list_pos", getMessageLayoutManager().findFirstCompletelyVisibleItemPosition());
        if (lastMessageId != null) {
            bundle.putLong("last_msg", lastMessageId);
        }
        setArguments(bundle);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionRequestHandler.d().a(requestCode, permissions, grantResults);
    }

    /**
     * Re-resolves the thread from restoredArguments and stops if none is found. For ThreadType.e
     * threads, it calls ChatSDK.x().i with the current user, with errors handled by
     * CrashReportingCompletableObserver. It then attaches the touch listener, marks the thread
     * read, reloads messages without hiding the list, sets the thread predicate, refreshes the
     * header, requests focus and registers this thread as active.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.active = true;
        if (!restoreThread(restoredArguments)) {
            return;
        }

        // Add the current user to the thread
        if (thread != null && thread.typeIs(ThreadType.e)) {
            co.weldania.core.dao.User currentUser = ChatSDK.k();
            ChatSDK.x().i(thread, currentUser)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CrashReportingCompletableObserver(subscriptions));
        }
        // The send and options buttons are excluded, so their taps do not go through onRootTouch.
        setTouchListenerRecursive(getView().findViewById(R.id.chat_sdk_root_view), (view, motionEvent) -> onRootTouch(view, motionEvent), R.id.chat_sdk_btn_chat_send_message, R.id.chat_sdk_btn_options);
        markThreadRead();
        loadMessages(false, -1, ScrollPosition.Bottom);
        ChatSDK.y().c(thread -> isDifferentThread(thread));
        showChatDetails();
        try {
            getView().post(() -> requestInputFocus());
        } catch (Exception e) {
            Logger2.errorWithTag("ChatFragment", "Exception in requestFocus:", e);
            FragmentUtils.requestFocusOnUiThread(this);
        }
        NotificationCenter.setActiveEntityId(thread.getEntityID());
    }

    /**
     * Needs thread to be set already, which onViewCreated does; each subscription goes into
     * subscriptions, so onStop disposes all five together.
     */
    @Override
    public void onStart() {
        super.onStart();
        // When a new message is added
        subscriptions.a(ChatSDK.l().a()
                .filter(NetworkEvent.j(EventType.MessageAdded, EventType.ThreadReadReceiptUpdated))
                .filter(NetworkEvent.h(thread.getEntityID()))
                .subscribe(event -> onMessageAdded(event)));

        // Remove message from list when the message is deleted
        subscriptions.a(ChatSDK.l().a()
                .filter(NetworkEvent.i(EventType.MessageRemoved))
                .filter(NetworkEvent.h(thread.getEntityID()))
                .subscribe(event -> onMessageRemoved(event)));

        // Update the activity, then the thread is updated
        subscriptions.a(ChatSDK.l().a()
                .filter(NetworkEvent.j(EventType.ThreadDetailsUpdated, EventType.ThreadUsersChanged))
                .filter(NetworkEvent.h(thread.getEntityID()))
                .subscribe(event -> onThreadUpdated(event)));

        // Update Meta
        subscriptions.a(ChatSDK.l().a()
                .filter(NetworkEvent.i(EventType.UserMetaUpdated))
                .subscribe(event -> onUserMetaUpdated(event)));

        // Typing State Changed
        subscriptions.a(ChatSDK.l().a()
                .filter(NetworkEvent.i(EventType.TypingStateChanged))
                .subscribe(event -> onTypingStateChanged(event)));

        // Scroll to bottom false
        scrollTo(ScrollPosition.Bottom, false);
        Logger2.warn("Scroll to bottom in on start 3");
    }

    /**
     * Disposes the event subscriptions, swaps the ChatSDK.y().c predicate back to isThreadValid,
     * and marks the thread read. The ChatSDK.x().f call for ThreadType.e threads runs only while
     * active is true.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (subscriptions != null) {
            subscriptions.b();
        }
        ChatSDK.y().c(thread -> isThreadValid(thread));
        updateTypingState(true);
        markThreadRead();
        if (thread != null && thread.typeIs(ThreadType.e) && active) {
            ChatSDK.x().f(thread, ChatSDK.k())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CrashReportingCompletableObserver());
        }
    }

    /**
     * initViews runs before restoreThread, because restoring "list_pos" scrolls the list. When no
     * thread is found, the loading indicator and options stay as they were and nothing loads.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        if (!restoreThread(savedInstanceState)) {
            return;
        }
        loadingIndicator.setShown(false);
        setOptionsEnabled(true);
        // Sender names are shown only in group threads.
        messageAdapter.setShowSenderName(threadWrapper.isGroup());
        // The other user's date is requested only for ThreadType.b threads, and only when there is
        // another user and ChatSDK.q() exists.
        if (thread.typeIs(ThreadType.b) && thread.otherUser() != null && ChatSDK.q() != null) {
            ChatSDK.q().a(thread.otherUser()).observeOn(AndroidSchedulers.mainThread()).subscribe((date, error) -> onDateLoaded(date, error));
        }
        showChatDetails();
        loadMessages(true, -1, ScrollPosition.Bottom);
    }

    /**
     * The recording is sent only when ChatSDK.d() is present; otherwise it is dropped.
     */
    @Override
    public void r(Recording recording) {
        if (ChatSDK.d() != null) {
            subscribeSend(ChatSDK.d().b(recording, thread));
        }
    }

    /**
     * Casts without a check; this relies on initViews setting a LinearLayoutManager on the list.
     */
    protected LinearLayoutManager getMessageLayoutManager() {
        return (LinearLayoutManager) messageList.getLayoutManager();
    }
}
