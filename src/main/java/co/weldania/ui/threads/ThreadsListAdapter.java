package co.weldania.ui.threads;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import co.weldania.core.dao.Message;
import co.weldania.core.dao.Thread;
import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.utils.Strings;
import com.msccruises.mscforme.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for a RecyclerView of threads. It keeps per-thread typing text and publishes row clicks
 * and long clicks through relays.
 */
public class ThreadsListAdapter extends RecyclerView.Adapter {

    protected List<Thread> threads;

    protected HashMap<Thread, String> typingStatuses;

    protected PublishSubject<Thread> clickRelay = PublishSubject.create();
    protected PublishSubject<Thread> longClickRelay = PublishSubject.create();

    /**
     * The context is held weakly so the adapter does not keep it alive.
     */
    protected WeakReference<Context> contextRef;

    public ThreadsListAdapter(Context context) {
        contextRef = new WeakReference<>(context);

        threads = new ArrayList<>();
        typingStatuses = new HashMap<>();
    }

    protected void sortThreads() {
        Collections.sort(threads, new ThreadSorter());
    }

    /**
     * Appends without sorting and notifies at once. A thread whose entity ID is already listed is
     * ignored.
     */
    public void addThread(Thread thread) {
        addThreadIfAbsent(thread, true);
    }
    /**
     * A null status removes the entry, so the row shows its last message again. Nothing is
     * notified here; the row changes only when it is next bound.
     */
    public void setTypingStatus (Thread thread, String status) {
        if (status != null) {
            typingStatuses.put(thread, status);
        }
        else {
            typingStatuses.remove(thread);
        }
    }

    public ThreadViewHolder createThreadViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_sdk_row_thread, null);
        return new ThreadViewHolder(view);
    }

    public String formatMessage (Message message) {
        String messageText = Strings.a(R.string.no_messages);
        if (message != null) {
            messageText = Strings.a(message);
        }
        return messageText;
    }

    public String formatDate (Date date) {
        String dateText = null;
        if (date != null) {
            dateText = Strings.a(date);
        }
        return dateText;
    }

    public void bindViewHolder(final ThreadViewHolder holder, int position) {
        final Thread thread = threads.get(position);

        holder.a.setText(Strings.a(thread));

        holder.itemView.setOnClickListener(v -> onThreadClick(thread, v));
        holder.itemView.setOnLongClickListener(v -> onThreadLongClick(thread, v));

        Date lastMessageAddedDate = thread.getLastMessageAddedDate();
        if (lastMessageAddedDate != null) {
            holder.b.setText(formatDate(lastMessageAddedDate));

            Message lastMessage = thread.getLastMessage();

            // When the thread has no cached last message, one is looked up and stored on the
            // thread and persisted, so later binds skip the query.
            if (lastMessage == null) {
                List<Message> list = thread.getMessagesWithOrder(1, 1);
                if (list.size() > 0) {
                    lastMessage  = list.get(0);
                    thread.setLastMessage(lastMessage);
                    thread.update();
                }
            }
            holder.c.setText(formatMessage(lastMessage));
        }

        // Typing indicator
        if (typingStatuses.get(thread) != null) {
            // This must stay after the last-message text above, because typing text replaces it in
            // the same view.
            String typingMessage = String.format(contextRef.get().getString(R.string.__typing), typingStatuses.get(thread));
            holder.c.setText(typingMessage);
        }

        // Unread messages indicator
        int unreadCount = thread.getUnreadMessagesCount();

        // The badge shows only for a nonzero count, and only when the thread is of type
        // ThreadType.d or the flag read from ChatSDK.e() is set.
        if (unreadCount != 0 && (thread.typeIs(ThreadType.d) || (ChatSDK.e()).x))
        {
            holder.d.setText(String.valueOf(unreadCount));
            holder.d.setVisibility(View.VISIBLE);
            holder.a();
        }
        else
        {
            holder.b();
            holder.d.setVisibility(View.INVISIBLE);
        }

        // Thread image
        ThreadImageBuilder.a(holder.e, thread);
    }

    /**
     * Duplicates are skipped by entity ID. The batch is sorted once and notified once, not per
     * thread.
     */
    public void addThreads(List<Thread> newThreads) {
        for (Thread thread: newThreads) {
            addThreadIfAbsent(thread, false);
        }

        sortThreads();
        notifyDataSetChanged();
    }

    public void clearThreads(boolean notify) {
        threads.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Identity is the entity ID, not object equality. An existing entry is kept and the new object
     * is dropped. The scan is linear, so each call costs O(n). Returns true only when the thread
     * was appended.
     */
    public boolean addThreadIfAbsent(Thread thread, boolean notify) {
        boolean add = true;
        for(Thread existingThread : threads)
        {
            if (existingThread.getEntityID().equals(thread.getEntityID()))
            {
                add = false;
                break;
            }
        }

        if(add)
        {
            threads.add(thread);
            if (notify) {
                notifyDataSetChanged();
            }
        }

        return add;
    }

    public void clearAllThreads() {
        clearThreads(true);
    }

    public Observable<Thread> getClickObservable() {
        return clickRelay;
    }
    public Observable<Thread> getLongClickObservable() {
        return longClickRelay;
    }

    private void onThreadClick(Thread thread, View v) {
        clickRelay.onNext(thread);
    }

    private boolean onThreadLongClick(Thread thread, View v) {
        longClickRelay.onNext(thread);
        // Returning true consumes the long click.
        return true;
    }

    @Override
    public int getItemCount() {
        return threads.size();
    }

    public static int defaultViewType = 0;

    @Override
    public int getItemViewType(int position) {
        return defaultViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThreadViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ThreadViewHolder) holder, position);
    }
}
