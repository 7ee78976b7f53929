/*
 * Hosts the chat screen: it inflates a transparent master layout, reports itself under the toolkit
 * section and the chat tab, and on a fresh start creates its view state and shows the terms
 * acceptance page first.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.msccruises.mscforme.R;

import app.fragment.BaseViewFragment;
import app.postbooking.PostBookingMainFragment;

public class ChatFragment extends BaseViewFragment {

    /**
     * Both flags start false, so the state is neither expanded nor collapsed until setExpanded is
     * first called.
     */
    public final static class ChatViewState {

        private boolean collapsed = false;
        private boolean expanded;
        private boolean showing;

        public boolean isExpanded() {
            return expanded;
        }

        public boolean isCollapsed() {
            return collapsed;
        }

        public boolean isShowing() {
            return showing;
        }

        public void setExpanded(boolean expanded) {
            // Both flags are written together, so after any call exactly one of collapsed and
            // expanded is true.
            this.collapsed = !expanded;
            this.expanded = expanded;
        }

        public void setShowing(boolean showing) {
            this.showing = showing;
        }
    }

    private ChatViewState chatState;

    @Override
    public PostBookingMainFragment.Section getSection()
    {
        return PostBookingMainFragment.Section.TOOLKIT;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_transparent_master, container, false);
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.CHAT;
    }

    /**
     * Returns null until onViewCreated has run its fresh-start branch on this instance, since that
     * is the only place chatState is assigned.
     */
    public ChatViewState getChatState() {
        return chatState;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The state object and the first page are created only on a fresh start, so they are not
        // replaced when the view is created again.
        if (isFreshStart()) {
            // first creation: set up state and show the initial page
            chatState = new ChatViewState();
            showFragment(TermsAcceptanceFragment.newInstance());

        }
    }

    public static ChatFragment newInstance()
    {
        return new ChatFragment();
    }

}
