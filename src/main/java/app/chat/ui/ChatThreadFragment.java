/*
 * Container for a single chat thread. It holds the thread wrapper and a read-only flag, both set
 * only by its factories. It reports itself as part of the TOOLKIT section and the CHAT tab. When
 * the view is created it shows a ChatMessagesFragment for the thread as a child, provided
 * isStopped() returns true. Other code can ask whether it shows a given thread id and, through
 * hideChatIfMatches, move focus to that messages child.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.fragment.BaseViewFragment;
import app.postbooking.PostBookingMainFragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.instantMessaging.MscThreadWrapper;

public class ChatThreadFragment extends BaseViewFragment {
    private MscThreadWrapper thread;
    private boolean readOnly = false;

    /**
     * Same as newInstanceReadOnly with readOnly set to false.
     */
    public static ChatThreadFragment newInstance(MscThreadWrapper thread) {
        return newInstanceReadOnly(thread, false);
    }

    public static ChatThreadFragment newInstanceReadOnly(MscThreadWrapper thread, boolean readOnly) {
        ChatThreadFragment instance = new ChatThreadFragment();
        instance.thread = thread;
        instance.readOnly = readOnly;
        return instance;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TOOLKIT;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.CHAT;
    }

    /**
     * On a match, focus moves to the first child fragment rather than to this container.
     */
    public boolean hideChatIfMatches(String threadId) {
        // Requires at least one child fragment, and only the first one is checked. Returns true
        // only when the thread matches and that child is a ChatMessagesFragment.
        if (isThreadId(threadId) && getChildFragmentManager().getFragments().get(0) instanceof ChatMessagesFragment) {
            FragmentUtils.requestFocusOnUiThread(getChildFragmentManager().getFragments().get(0));
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isStopped()) {
            showChildFragment(ChatMessagesFragment.newInstance(thread));
        }
    }

    public boolean isThreadId(String entityId) {
        // A null id returns false without touching the thread.
        if (entityId == null) return false;
        try {
            // Any exception in this chain, such as a null thread or entity id, is logged under the
            // ChatMaster tag and yields false.
            if (thread.getThread().getEntityID().equals(entityId)) {
                return true;
            }
        } catch (Exception e) {
            Logger2.errorWithTag("ChatMaster", "Exception", e);
        }
        return false;
    }

    /**
     * Fixed at creation by newInstanceReadOnly; nothing shown here changes it afterwards.
     */
    public boolean isReadOnly() {
        return readOnly;
    }
}
