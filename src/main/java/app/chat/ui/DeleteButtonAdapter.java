/*
 * Extends the thread list adapter so that, in edit mode, each selection change makes the
 * fragment's delete button clickable only when at least one thread is selected, and switches its
 * colour between the enabled and disabled error colours.
 */
package app.chat.ui;

import com.accenture.msc.model.instantMessaging.MscThreadWrapper;
import com.msccruises.mscforme.R;

import java.util.List;

class DeleteButtonAdapter extends ChatListFragment.ThreadAdapter
{
    final ChatListFragment fragment;

    DeleteButtonAdapter(ChatListFragment fragment, List<MscThreadWrapper> threads)
    {
        // ThreadAdapter is an inner class of ChatListFragment, so it needs an enclosing instance,
        // which this qualified super call supplies.
        fragment.super(threads);
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged()
    {
        super.onSelectionChanged();

        if(!fragment.canEdit)
        {
            if (fragment.adapter.getSelectedThreads().isEmpty())
            {
                fragment.deleteButton.setClickable(false);
                fragment.deleteButton.setTextColor(fragment.getResources().getColor(R.color.text_message_error_disable));
            }
            else
            {
                fragment.deleteButton.setClickable(true);
                fragment.deleteButton.setTextColor(fragment.getResources().getColor(R.color.text_message_error));
            }
        }
    }
}
