/*
 * Toolkit screen for chat: it reports the TOOLKIT section and CHAT tab to its base class. After
 * its view is created, it pushes the contacts list in NEW_GROUP mode as its root fragment, but
 * only while isStopped() returns true.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.fragment.crewFragment.CrewFragment;

import app.fragment.BaseViewFragment;

import app.postbooking.PostBookingMainFragment;

public class ChatToolkitFragment extends BaseViewFragment {

    public static ChatToolkitFragment newInstance() {
        return new ChatToolkitFragment();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TOOLKIT;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.CHAT;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isStopped()) {
            pushRootFragment(ContactsFragment.newInstanceWithMode(ContactsFragment.ListMode.NEW_GROUP));
        }
    }
}
