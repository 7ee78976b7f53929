/*
 * Hosts the add-contact flow inside a ChatMasterFragment and shows the confirmation dialog after a
 * contact is added. When its view is created with an empty container, it places an
 * AddChatContactFragment there. The dialog's OK button pops the parent's child back stack and
 * opens the added user's detail. onRemoveClicked pops the same stack and opens a chat with the
 * user instead. Both handlers cast the parent to ChatMasterFragment, so the fragment only works as
 * that fragment's child.
 */
package app.chat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;

import app.fragment.BaseViewFragment;

import app.postbooking.PostBookingMainFragment;

public class AddedContactDialog extends BaseViewFragment {
    public static AddedContactDialog newInstance() {
        return new AddedContactDialog();
    }

    public void showAddedDialogForUser(MscChatUserWrapper user){
        showAddedDialog(user, getContext(), (d,l) -> onRemoveConfirmed(user, d, l));
    }

    private void onRemoveConfirmed(MscChatUserWrapper user, DialogInterface dialog, int which) {
        getParentFragment().getChildFragmentManager().popBackStack();
        ((ChatMasterFragment)getParentFragment()).openUserDetail(user);
    }

    /**
     * Static so it can be called without an instance of this fragment. A null context, as
     * getContext() returns for a detached fragment, shows nothing and the listener is never
     * called.
     */
    public static void showAddedDialog(MscChatUserWrapper user, Context context, DialogInterface.OnClickListener removeListener){
        if (context == null) {
            return;
        }
        DialogHelper.createBuilder(context)
                .setTitle(context.getString(R.string.chat_contacts))
                .setMessageText(context.getString(R.string.chat_new_contact_been_added))
                .setOkListener(removeListener)
                .show();
    }

    public void onRemoveClicked(MscChatUserWrapper user){
        getParentFragment().getChildFragmentManager().popBackStack();
        ((ChatMasterFragment)getParentFragment()).openChatWithUser(user);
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
        // Only an empty container gets the child, so a view created while a child is already
        // present does not add a second AddChatContactFragment.
        if( isContainerEmpty() ){
            showChildFragment(AddChatContactFragment.newInstance());
        }
    }
}
