/*
 * Shows the user's chat threads in a RecyclerView, one row per thread with its name, a
 * last-message preview, unread count, avatar with online state and a relative date. It also lets
 * the user pick threads in an edit mode and delete them after a confirmation dialog. Threads come
 * from the host chat fragment's thread cache, and reloadThreads merges them into the list the
 * adapter holds, which starts as the same list object the fragment holds. Edit mode is driven by
 * canEdit, the adapter's selection mode and the delete button, and leaving it always clears and
 * reloads the list. onResume registers the presence listener and the idle callback and turns
 * notifications off; onPause undoes all three.
 */
package app.chat.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;
import app.session.ChatManager;
import app.fragment.BaseScreenFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.notification.NotificationCenter;

import co.weldania.core.dao.Message;
import co.weldania.core.dao.User;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.types.MessageType;
import co.weldania.core.utils.DisposableList;

import com.accenture.base.util.BaseDateUtils;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.custom.ChatUserView;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.accenture.msc.model.instantMessaging.MscThreadWrapper;
import com.accenture.msc.model.instantMessaging.MscThreadWrapperComparator;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ChatListFragment extends BaseScreenFragment implements ChatMasterFragment.SectionProvider, ChatManager.PresenceListener
{
    /**
     * Key under which onResume registers this fragment as a presence listener and onPause removes
     * it, so both calls must use this same value.
     */
    public static String CHAT_LIST_TAG = "com.accenture.msc.fragment.postbooking.instantMessaging.CHAT_LIST_TAG";
    final private DisposableList subscriptions = new DisposableList();
    ThreadAdapter adapter;
    TextView deleteButton;

    /**
     * True while not in edit mode; toggleEditMode flips it, and DeleteButtonAdapter reads it to
     * decide whether selection changes should touch the delete button.
     */
    public boolean canEdit = true;
    /**
     * Handed to the adapter in populateView, so until reloadThreads reassigns this field the
     * fragment and the adapter share one list; later reloads merge new entries into the list the
     * adapter holds rather than replacing it.
     */
    private List<MscThreadWrapper> threads = new ArrayList<>();
    /**
     * Set and cleared inside one synchronous reload; a reloadThreads call that arrives while it is
     * set is turned into a single extra pass through reloadPending.
     */
    private boolean reloading = false;
    private boolean reloadPending = false;
    private View emptyView;
    private TextView editButton;


    public static ChatListFragment newInstance() {
        return new ChatListFragment();
    }


    /**
     * Returns the message text for Text, System and Sticker messages and a localized label for
     * Image and Video; for any other type, or when getType() is null, it returns null, so a
     * non-null message can still give a null preview.
     */
    public String getMessagePreview(Message message) {
        String messageText = null;
        if (message.getType() != null) {
            switch (message.getMessageType()) {
                case Text:
                case System:
                case Sticker:
                    return message.getTextString();
                case Image:
                    messageText = getString(R.string.chat_content_sharing_photo);
                    break;
                case Video:
                    messageText = getString(R.string.chat_content_sharing_video);
                    break;
            }
        }
        return messageText;
    }



    /**
     * Called from initRecyclerView once the view exists, and it must run before reloadThreads can
     * do anything, because reloadThreads skips all work while adapter is null. The adapter is
     * built over the current threads list, so whatever initRecyclerView loaded is shown first,
     * unsorted until the next updateThreads.
     */
    public void populateView() {
        Logger2.warnWithTag("ChatListFragment","start populate view");
        editButton = getView().findViewById(R.id.edit_chat);
        deleteButton = getView().findViewById(R.id.delete_button);
        adapter = new DeleteButtonAdapter(this, threads);
        getRecyclerView().setAdapter(adapter);
        emptyView = getView().findViewById(R.id.no_chats);
        editButton.setOnClickListener((view)->toggleEditMode(view));
        deleteButton.setOnClickListener((view)->onDeleteClick(view));

    }

    protected List<MscThreadWrapper> loadThreads()
    {
        return getThreadController().getThreads();
    }

    /**
     * Pulls the thread list from the host cache, merges it into the adapter, then shows the empty
     * placeholder when no rows remain. Nothing happens when the fragment is not attached, or
     * before populateView has built the adapter; in that last case no reload is queued either.
     */
    public void reloadThreads()
    {
        Logger2.warnWithTag("ChatListFragment","started reload");
        if(!isAdded()) {
            return;
        }
        // Because the flag is set and cleared within this same call, this branch only fires for a
        // call made during the reload itself, for example from code run inside updateThreads. That
        // call is then replayed once after the current pass.
        if (reloading) {
            reloadPending = true;
            Logger2.warnWithTag("ChatListFragment","reload in pending");
            return;
        }

        if (adapter != null) {
            reloading = true;
             // Reassigns the field to the freshly loaded list; the adapter keeps the list object
             // it was built with and only merges entries from this one.
             threads = loadThreads();
            adapter.updateThreads(threads);
            if (adapter.getItemCount() > 0)
                emptyView.setVisibility(View.GONE);
            else {
                emptyView.setVisibility(View.VISIBLE);
            }
            reloading = false;
            // Several nested calls collapse into one extra pass, because reloadPending is a
            // boolean and not a counter.
            if (reloadPending) {
                reloadPending = false;
                reloadThreads();
            }
        }

    }

    @Override
    public ChatMasterFragment.Section getSection()
    {
        return ChatMasterFragment.Section.CHAT;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        Logger2.warnWithTag("ChatListFragment","Chat manager list fragment in onView created");
        // Loads only when the retained list is empty, so a view recreated for the same fragment
        // instance first shows the list it already had.
        if( threads.isEmpty()) {
            threads = loadThreads();
        }
        populateView();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }



    /**
     * Looks up the host chat fragment on each call instead of keeping a reference.
     */
    private ChatMasterFragment.ThreadCache getThreadController()
    {
        return ChatMasterFragment.findChatMaster(this);
    }

    /**
     * Leaves edit mode after a cancel, a second tap on the edit button or a finished delete. With
     * reload true, the cache is refreshed and the list reloaded first; setSelectionMode(false)
     * below then clears the adapter list and reloads again, so the final rows always come from a
     * fresh loadThreads. The dialog is dismissed only when one is passed, and toggleEditMode
     * passes null.
     */
    private void exitEditMode(DialogInterface dialog, boolean reload)
    {
        if(reload) {
            getThreadController().loadThreads();
            reloadThreads();
        }
        // Resets the visible state that onDeleteConfirmed set to true while the delete ran.
        FragmentHelper.setVisibleState(this, false);
        editButton.setText(R.string.chat_edit);
        deleteButton.setVisibility(View.INVISIBLE);
        adapter.setSelectionMode(false);
        if (dialog != null)
            dialog.dismiss();
        this.canEdit = true;
        if(adapter.getItemCount() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
    }

    private void onDeleteAllConfirmed(DialogInterface dialog)
    {
        exitEditMode(dialog, true);
    }

    /**
     * Sets the visible state to true for the duration of the delete, then hands the selected
     * threads to deleteThreads. Its completion callback exits edit mode with a reload, so the
     * deleted rows disappear.
     */
    private void onDeleteConfirmed(List<MscThreadWrapper> value, DialogInterface dialog, int which)
    {
        FragmentHelper.setVisibleState(ChatListFragment.this, true);
        MscApplication.getAnalyticsHelper().deleteThreads(value, () -> onDeleteAllConfirmed(dialog));
    }

    private void onDeleteCancel(DialogInterface dialog, int which)
    {
        exitEditMode(dialog, false);
    }

    private void onDeleteClick(View v)
    {
        // With no selection nothing happens; DeleteButtonAdapter also makes the button unclickable
        // in that state.
        final List<MscThreadWrapper> value = adapter.getSelectedThreads();
        if (value.isEmpty())
            return;
        // Picks the plural text for more than one thread and fills its {numberOfthreads}
        // placeholder; with 3 selected threads, chat_delete_threads gets "3".
        int resId = value.size() > 1 ? R.string.chat_delete_threads : R.string.chat_delete_thread;

        DialogHelper.createBuilder(ChatListFragment.this.getContext())
                .setMessage(getString(resId).replace("{numberOfthreads}", String.valueOf(value.size())))
                .setNoButton(((dialog, which) -> onDeleteCancel(dialog, which)))
                .setYesButton((dialog, which) -> onDeleteConfirmed(value, dialog, which))
                .showDialog();
    }

    private void dismissKeyboard() {
        FragmentUtils.requestFocusOnUiThread(this);
    }

    /**
     * Registered as a callback in onResume and cleared in onPause. Returns false when the host's
     * dismissDropDown returns true, and true otherwise; any exception, including one from a
     * missing host, is logged and counted as idle.
     */
    private boolean isIdle()
    {
        try
        {
            return !FragmentHelper.findHostFragment(this).dismissDropDown();
        }
        catch (Exception e)
        {
            Logger2.logException(e);
        }
        return true;
    }

    /**
     * Entering edit mode shows the delete button but leaves it unclickable and in the disabled
     * colour until DeleteButtonAdapter.onSelectionChanged sees a selection. Tapping again while in
     * edit mode leaves it without a cache reload.
     */
    private void toggleEditMode(View view) {
        if (canEdit) {
            editButton.setText(R.string.search_bar_cancel_button);
            adapter.setSelectionMode(true);
            this.canEdit = false;
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setClickable(false);
            deleteButton.setTextColor(getResources().getColor(R.color.text_message_error_disable));
        } else {
            exitEditMode(null, false);
        }
    }

    @Override
    public void onPause()
    {
        // Undoes each registration made in onResume: the presence listener, the suppressed
        // notifications and the idle callback.
        ChatManager.removeListenerL(CHAT_LIST_TAG);
        NotificationCenter.setNotificationsEnabledStatic(true);
        FragmentHelper.registerCallback(this, null);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        FragmentHelper.openScreenWithCallback(this, true, getString(R.string.toolkit_chat), ChatMasterFragment.HeaderMode.NEW_MESSAGE);
        ChatManager.putListenerL(this, CHAT_LIST_TAG);
        // Notifications stay off while this list is resumed and are turned back on in onPause.
        NotificationCenter.setNotificationsEnabledStatic(false);

        try {
            // Posting defers the focus request to the view's message queue; if getView() is null
            // here, the resulting exception is caught and focus is requested directly instead.
            getView().post(() -> dismissKeyboard());
        }catch (Exception e) {
            Logger2.errorWithTag("ChatListFragment","Exception in requestFocus:", e);
            FragmentUtils.requestFocusOnUiThread(this);
        }

        // Reloading on every resume picks up threads that changed while another screen was in
        // front.
        reloadThreads();
        FragmentHelper.registerCallback(this, () -> isIdle());
    }


    @Override
    public void onStop() {
        super.onStop();
        subscriptions.b();
    }

    /**
     * Any presence event, whatever it carries, triggers a full reload, so the online indicators in
     * the rows are bound again.
     */
    @Override
    public void onPresenceEvent(NetworkEvent value) {
        reloadThreads();
    }

    /**
     * Returns an empty string only for a null message; a message whose type has no preview still
     * yields null from getMessagePreview.
     */
    public String getMessagePreviewOrEmpty(Message lastMessage) {
        String content = "";

        if(lastMessage != null) {
            content = getMessagePreview(lastMessage);
        }

        return content;
    }
    /**
     * Binds MscThreadWrapper rows and tracks selection mode. It holds the list it was constructed
     * with, which is also the list clear() empties.
     */
    class ThreadAdapter extends SelectionAdapter
    {
        private final List<MscThreadWrapper> threads;
        private boolean selectionMode = false;

        /**
         * Captured once, so labels such as "yesterday" are measured from the moment the adapter
         * was created, not from bind time.
         */
        private final Date now = new Date();
        private final SimpleDateFormat timeFormat = DateUtils.getConfiguredDateFormat();
        private final SimpleDateFormat weekdayFormat = DateUtils.getLocalDateFormat3();
        private final SimpleDateFormat dateFormat = DateUtils.getLocalDateFormat4();

        /**
         * Chooses the label by the day count between the date and now: 0 gives the time, 1 gives
         * the yesterday string, any other count below 7 gives the upper-case weekday, and 7 or
         * more gives the date format. A message 3 days old shows its weekday; one 10 days old
         * shows its date.
         */
        private String formatDate(Date date)
        {
            long days = BaseDateUtils.daysBetween(date, now);
            if (days == 0)
            {
                return timeFormat.format(date);
            }
            else if (days == 1)
            {
                return getString(R.string.itinerary_yesterday);
            }
            else if (days < 7)
            {
                return DateUtils.formatUpper(date, weekdayFormat);
            }

            return dateFormat.format(date);
        }

        public ThreadAdapter(List<MscThreadWrapper> threads)
        {
            this.threads = threads;
        }

        /**
         * A comparator failure is logged and leaves the list in its current order instead of
         * aborting the update.
         */
        protected void sortThreads()
        {
            try
            {
                Collections.sort(threads, new MscThreadWrapperComparator());
            }
            catch (Exception e)
            {
                Logger2.logException(e);
            }
        }

        /**
         * Merges by entity ID. An incoming thread whose ID already exists calls update() on the
         * existing entry and is itself dropped, while one with no match is appended. Entries
         * missing from value are kept, because removal only happens through clear(). Each incoming
         * item scans the whole list, so the cost grows with the product of both sizes.
         */
        public void updateThreads(List<MscThreadWrapper> value)
        {
            // Merge
           for (MscThreadWrapper newThread : value) {
                boolean add = true;
                Iterator<MscThreadWrapper> itr = threads.iterator();
                while (itr.hasNext()) {
                    MscThreadWrapper t = itr.next();
                    if(t.getThread().getEntityID().equals(newThread.getThread().getEntityID())) {
                        add = false;
                        t.getThread().update();
                    }
                }

                if(add) {
                    Logger2.warnWithTag("ChatListFragment","New Thread To Display : " +newThread.getThread().getEntityID()+", name: "+newThread.getThread().getName());
                    threads.add(newThread);
                }
            }

           // Sorting after the merge moves newly appended threads into comparator order before the
           // full redraw.
           sortThreads();

           notifyDataSetChanged();

        }

        /**
         * Empty hook that onItemClick calls in selection mode; DeleteButtonAdapter overrides it.
         */
        public void onSelectionChanged() {
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position)
        {
            super.onBindViewHolder(holder, position);

            MscThreadWrapper threadWrapper  = threads.get(position);
            holder.findTextView(R.id.username).setText(MscThreadWrapper.nameForThread(threadWrapper.getThread()));

            // When the thread has no stored last message, one message is read with
            // getMessagesWithOrder(1, 1) and saved back on the thread with update(), so later
            // binds use the stored value.
            Message lastMessage = threadWrapper.getThread().getLastMessage();

            if(lastMessage == null) {
                List<Message> messages = threadWrapper.getThread().getMessagesWithOrder(1, 1);

                if(messages.size() > 0) {
                    lastMessage = messages.get(0);
                    threadWrapper.getThread().setLastMessage(lastMessage);
                    threadWrapper.getThread().update();
                }
            }

            String messagePreview = getMessagePreviewOrEmpty(lastMessage);
            holder.findTextView(R.id.user_message).setText(messagePreview);

            // The file icon marks rows whose last message is an image or a video, the same two
            // types that get a label instead of text in getMessagePreview.
            if (lastMessage != null && (MessageType.Image.equals(lastMessage.getMessageType()) || MessageType.Video.equals(lastMessage.getMessageType()))) {
                holder.findView(R.id.file_icon).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.file_icon).setVisibility(View.GONE);
            }

            if(threadWrapper.getThread().getUnreadMessagesCount() > 0) {
                holder.findTextView(R.id.chat_message_unread).setText(String.valueOf(threadWrapper.getThread().getUnreadMessagesCount()));
                holder.findTextView(R.id.chat_message_unread).setVisibility(View.VISIBLE);
            } else {
                holder.findTextView(R.id.chat_message_unread).setVisibility(View.GONE);
            }


            if(threadWrapper.isGroup()) {
                threadWrapper.loadImage((ImageView) holder.findView(R.id.contact_image));
            } else { // single
                // For a one-to-one thread, the avatar shows the first participant whose isMe() is
                // false. If the user list is null or holds only the current user, none of the
                // avatar views below are set on this bind.
                ChatUserView userView = (ChatUserView) holder.findView(R.id.user_image);
                userView.setProgress(100);

                if(threadWrapper.getThread().getUsers() != null) {
                    MscChatUserWrapper chatUser = null;

                    for (User user : threadWrapper.getThread().getUsers()) {
                        if (!user.isMe()) {
                            chatUser = MscChatUserWrapper.builder(user);
                            break;
                        }
                    }

                    if(chatUser != null) {
                        userView.getSmallIcon().setImageDrawable(getResources().getDrawable(R.drawable.chat_online_circle));
                        boolean isOnline = chatUser.getIsOnline();
                        // The ring colour and the small online icon both follow getIsOnline.
                        userView.setProgressBarColorInt(isOnline ? R.color.green01 : R.color.line_separ_gray);
                        userView.getSmallIcon().setVisibility(isOnline ? View.VISIBLE : View.GONE);

                        if(chatUser.getAvatarUri() == null){
                            userView.setImageDrawable(R.drawable.icon_user_check_in);
                        }else {
                            userView.setImageUri(chatUser.getAvatarUri());
                        }

                        holder.findView(R.id.disembarked).setVisibility(chatUser.isDisembarked() ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }

            Date date = threadWrapper.getLastMessageAddedDate();
            if(date != null)
            {
                holder.findTextView(R.id.last_time_on).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.last_time_on).setText(formatDate(date));
            }else
                holder.findTextView(R.id.last_time_on).setVisibility(View.GONE);

            View bottomLine = holder.findView(R.id.bottom_line);

            // Only the last row hides its divider.
            bottomLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

            View indicator = holder.findView(R.id.select_indicator);
            indicator.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            // The indicator appears only in selection mode, and is activated for selected
            // positions.
            indicator.setActivated(isSelected(position));
        }

        /**
         * In selection mode, a click calls onSelectionChanged after super has handled it;
         * otherwise it opens the thread screen for that row. Any exception, such as one for a
         * position no longer in the list, is logged rather than thrown.
         */
        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int position)
        {
            super.onItemClick(holder, v, position);
            try
            {
                if (selectionMode)
                    onSelectionChanged();
                else
                    FragmentUtils.navigateWithResultSimple(ChatListFragment.this, ChatThreadFragment.newInstance(threads.get(position)));
            }
            catch (Exception e)
            {
                Logger2.errorWithTag("ChatListFragment","Exception", e);
            }
        }

        @Override
        public int getItemCount()
        {
            return threads.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The layout resource ID doubles as the view type, so group and single threads get
            // different row layouts.
            return threads.get(position).isGroup() ? R.layout.adapter_contacts_group_item : R.layout.adapter_contacts_item;
        }

        /**
         * Turning selection off clears the list and reloads it from the cache, so the rows are
         * rebuilt outside selection mode.
         */
        public void setSelectionMode(boolean selectionMode) {
            this.selectionMode = selectionMode;
            this.setActivated(selectionMode);
            if (!selectionMode)
            {
                clearThreads();
                reloadThreads();
            }
        }

        public void clearThreads()
        {
            clear(true);
        }

        /**
         * Empties the list the adapter was built with; with refresh false the RecyclerView is not
         * notified.
         */
        public void clear(boolean refresh)
        {
            threads.clear();
            if (refresh)
            {
                notifyDataSetChanged();
            }
        }

        /**
         * Collects the threads at selected positions, in list order, into a new list.
         */
        public List<MscThreadWrapper> getSelectedThreads()
        {
            List<MscThreadWrapper> forDelete = new ArrayList<>();
            for(int i = 0; i < getItemCount(); ++i)
            {
                if(isSelected(i))
                {
                    forDelete.add(this.threads.get(i));
                }
            }

            return forDelete;
        }
    }
}
