/*
 * Shows and edits a group chat's details: name, image, mute switch, participant list and
 * admin-only actions such as adding participants or admins, deleting the group and removing
 * members. newInstance stores the thread wrapper; bindViews reads admin status, sets visibility
 * from the app configuration and starts a participant load that runs forceRefreshPartecipants,
 * loadParticipants, getAllUsers and then onParticipantsLoaded. While resumed, the fragment is
 * registered with ChatManager under a fixed tag, and onThreadEvent rebuilds the wrapper from
 * storage and reloads participants. The participantsLoaded flag makes those events wait while a
 * member removal is pending.
 */
package app.chat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import co.weldania.core.dao.User;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.session.StorageManager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.accenture.msc.model.instantMessaging.MscThreadWrapper;
import com.accenture.msc.model.instantMessaging.UpdateImageInfo;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import app.chat.ChatGroupHelper;
import app.session.ChatManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.adapter.InflatingAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatGroupInfoFragment extends GroupInfoFragment implements ChatManager.ThreadListener {
    /**
     * Set only by newInstance; most methods use it without a null check, so the fragment has to be
     * created through newInstance.
     */
    protected MscThreadWrapper thread;
    protected ParticipantsAdapter adapter;
    /**
     * Cleared when a member removal starts and set again when a participant load completes;
     * onThreadEvent ignores events while it is false.
     */
    private boolean participantsLoaded = true;
    /**
     * Cached admin status; onParticipantsLoaded compares it with thread.isAdmin() and reruns
     * updateAdminActions only when the two differ.
     */
    private boolean isAdmin = false;
    private View adminActionsLayout;
    private View addAdminRow;
    private View addAdminSeparator;
    private View changeNameArrow;
    private View smallIcon;
    private View secondSeparator;
    private TextView participantsLabel;
    private InputMethodManager inputMethodManager;
    /**
     * Final step shared by the exit-group and delete-group flows, reached through onGroupRemoved
     * and finishAfterRemove.
     */
    private final Runnable finishAction = this::onExitGroup;
    private final View.OnClickListener deleteClickListener = this::showDeleteGroupDialog;
    private final View.OnClickListener exitClickListener = this::showExitGroupDialog;

    private void updateAdminActions() {
        // Also reached from the asynchronous participant callback, which can arrive after the
        // fragment is detached and its view is gone.
        if (!this.isAdded()) {
            return;
        }
        if (isAdmin) {
            adminActionsLayout.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.add_participants).setOnClickListener(this::onAddParticipantsClick);

            addAdminRow.setVisibility(View.VISIBLE);
            addAdminSeparator.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.add_admin_separator).setVisibility(View.VISIBLE);
            addAdminRow.setOnClickListener(this::onAddAdminClick);
            // Delete is offered only when the configuration allows it; otherwise the row and its
            // separator are hidden rather than left without a listener.
            if (MscApplication.getConfiguration().isCanDeleteGroupChat()) {
                getView().findViewById(R.id.delete_group).setOnClickListener(deleteClickListener);
            } else {
                getView().findViewById(R.id.delete_group).setVisibility(View.GONE);
                getView().findViewById(R.id.delete_group_separator).setVisibility(View.GONE);
            }
            // Uses the same mute flag as bindViews, because this separator is the one bindViews
            // also treats as the mute separator.
            secondSeparator.setVisibility(MscApplication.getConfiguration().isCanMuteGroupChat() ? View.VISIBLE : View.GONE);
            smallIcon.setVisibility(this.listEnabled ? View.VISIBLE : View.GONE);
            changeNameArrow.setVisibility(View.VISIBLE);
            changeNameArrow.setOnClickListener(this::onChangeNameClick);
            // Makes the keyboard's action key a Done key while the admin edits the group name.
            nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            adminActionsLayout.setVisibility(View.GONE);
            addAdminRow.setVisibility(View.GONE);
            addAdminSeparator.setVisibility(View.GONE);
            getView().findViewById(R.id.add_admin_separator).setVisibility(View.GONE);
        }
    }

    private void onAddParticipantsClick(View view) {
        FragmentUtils.navigateWithResultSimple(this, ContactsFragment.newInstance(thread, ContactsFragment.ListMode.ADD_PARTICIPANTS));
    }

    private void onAddAdminClick(View view) {
        FragmentUtils.navigateWithResultSimple(this, ContactsFragment.newInstance(thread, ContactsFragment.ListMode.ADD_ADMIN));
    }

    private void onChangeNameClick(View view) {
        toggleNameEdit();
    }

    private boolean onEnterKey(View view, int keyCode, KeyEvent keyEvent) {
        // Consumes only the Enter key-down and hides the soft keyboard; returning false for every
        // other event leaves it to the EditText, so the Enter key-up is passed on too.
        if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return true;
        }
        return false;
    }

    // Active Actions
    private void removeUsers(List<MscThreadWrapper> threads) {
        // Across this class FragmentHelper.setVisibleState is switched on before each asynchronous
        // call and off in its callback.
        FragmentHelper.setVisibleState(this, false);
        ChatManager.removeUsers(threads, this::finishAfterRemove);
    }

    private void confirmDeleteGroup(DialogInterface dialogInterface, int which) {
        FragmentHelper.setVisibleState(this, true);
        List<MscThreadWrapper> threads = new ArrayList<>();
        threads.add(thread);
        // Deletion runs in sequence: leaveChat first, then its callback removes the users for a
        // one-element list holding this thread, and only after that does finishAfterRemove run
        // finishAction.
        ChatManager.leaveChat(false, thread, () -> removeUsers(threads), getServices(), getActivity(), ChatSDK.k());
    }

    private void showDeleteGroupDialog(View view) {
        DialogHelper
                .createBuilder(getContext())
                .setMessage(R.string.chat_group_delete_message)
                .setPositiveListener(this::confirmDeleteGroup)
                .setNegativeListener(null)
                .show();
    }

    private void onGroupRemoved() {
        // Marks the shared wrapper as removed before finishing; bindViews reads this flag to hide
        // the exit row.
        thread.setRemoved(true);
        FragmentHelper.setVisibleState(this, false);
        finishAction.run();
    }

    private void confirmExitGroup(DialogInterface dialogInterface, int which) {
        FragmentHelper.setVisibleState(this, true);
        ChatManager.leaveChat(false, thread, this::onGroupRemoved, getServices(), getActivity(), ChatSDK.k());
    }

    private void showExitGroupDialog(View view) {
        DialogHelper
                .createBuilder(getContext())
                .setMessage(R.string.chat_group_exit_message)
                .setPositiveListener(this::confirmExitGroup)
                .setNegativeListener(null)
                .show();
    }

    private void onExitGroup() {
        // Drops the thread locally, then asks the host ChatMasterFragment, if one is found, to
        // reset to the chat screen; with no host nothing is navigated.
        createChatHelper().removeThread((thread.getThread()));

        FragmentHelper.setVisibleState(this, false);
        ChatMasterFragment masterFragment = FragmentHelper.findHostFragment(this);
        if (masterFragment != null) {
            masterFragment.resetToChat();
        }
    }

    private void finishAfterRemove() {
        FragmentHelper.setVisibleState(this, false);
        finishAction.run();
    }

    private void onMessageSent() {
        // Runs after a successful rename: closes the name editor, reopens the thread screen and
        // switches the visible state off.
        toggleNameEdit();
        FragmentHelper.openThreadScreenNoTitle(this, false, null, thread.getThread());
        FragmentHelper.setVisibleState(this, false);
    }

    private void scrollToBottom() {
        FragmentUtils.requestFocusOnUiThread(this);
    }

    private void onMuteChanged(CompoundButton compoundButton, boolean isChecked) {
        // Persisted at once on every toggle, with no confirmation step.
        ChatGroupHelper.setGroupMuted(thread, isChecked);
    }

    private void onSmallIconClick(View view) {
        showMediaChooser(getContext());
    }

    private void onParticipantsLoaded(User currentUser, boolean init, List<User> users) {
        // Admin status is re-read on every load so the admin controls follow a promotion or
        // demotion.
        if (isAdmin != thread.isAdmin()) {
            isAdmin = thread.isAdmin();
            updateAdminActions();
        }
        if (currentUser != null) {
            // Drops the given user if present. Example: after removing a member, getAllUsers
            // returns 5 users including that member; the remove leaves 4, and the label shows 4.
            users.remove(currentUser);
        }
        participants = MscChatUserWrapper.wrapToUserList(users);

        // A new MemberAdapter is installed on an init load or when none exists yet; otherwise only
        // the participants of the current adapter are replaced.
        if (adapter != null && !init) {
            adapter.setParticipants(participants);
        } else {
            adapter = new MemberAdapter(participants);
            participantsList.setAdapter(adapter);
        }
        if (isAdded()) {
            if (participantsLabel != null) {
                // The {numberOfParticipants} placeholder in the resource string is replaced with
                // the list size.
                participantsLabel.setText(getString(R.string.chat_group_partecipants).replace("{numberOfParticipants}", String.valueOf(participants.size())));
            }
        }

        // Lets onThreadEvent work again after onRemoveClicked paused it.
        participantsLoaded = true;
    }

    private void loadParticipants(User currentUser, boolean init, Boolean force) {
        // The visible state is switched off before the user query; its result arrives in
        // onParticipantsLoaded.
        FragmentHelper.setVisibleState(this, false);
        thread.getAllUsers((users) -> onParticipantsLoaded(currentUser, init, users));
    }

    public static ChatGroupInfoFragment newInstance(MscThreadWrapper thread) {
        ChatGroupInfoFragment fragment = new ChatGroupInfoFragment();
        // Stores the wrapper in the field that every other method reads.
        fragment.thread = thread;
        return fragment;
    }

    private void refreshParticipants(boolean init) {
        refreshParticipantsFor(init, null);
    }

    private void refreshParticipantsFor(boolean init, User currentUser) {
        // A non-null currentUser is dropped from the loaded list; refreshParticipants passes null
        // to keep everyone.
        thread.forceRefreshPartecipants((force) -> loadParticipants(currentUser, init, force));
    }

    @Override
    public void onKeyboardOpen() {

    }

    @Override
    public void onKeyboardClose() {
        // An empty name just closes the editor without renaming; anything else goes to
        // renameGroup, whose callback onMessageSent closes the editor and reopens the thread. The
        // delayed focus request below runs in both cases.
        if (nameEdit.getText().toString().isEmpty()) {
            toggleNameEdit();
        } else {
            FragmentHelper.setVisibleState(this, true);
            ChatGroupHelper.renameGroup(nameEdit.getText().toString(), thread.getThread(), this::onMessageSent);
        }
        new Handler().postDelayed(this::scrollToBottom, 250);
    }

    protected void toggleNameEdit() {
        // The two layouts always end up opposite: the editor's new visibility decides the name
        // layout's. Both fields are reloaded from the thread name, so an unsent edit is discarded
        // on each toggle.
        nameEditView.setVisibility(nameEditView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        groupNameLayout.setVisibility(nameEditView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        groupNameText.setText(thread.getName());
        nameEdit.setText(groupNameText.getText());
        nameEdit.setOnKeyListener((view, keyCode, event) -> onEnterKey(view, keyCode, event));
    }

    @Override
    long getMaxPhotoSize() {
        return MscApplication.getConfiguration().getMaxUploadProfilePhoto();
    }

    @Override
    protected void onPhotoSelected(File photo) {
        super.onPhotoSelected(photo);
        // The local file URI is stored on the thread and saved before the upload, so the image
        // shows at once; the request then sends the thread id with that same URL string through
        // the chat service.
        if (thread != null) {
            final co.weldania.core.dao.Thread chatThread = thread.getThread();
            chatThread.setImageUrl(Uri.fromFile(photo).toString());
            chatThread.update();

            // Upload the image
            new SpinnerRequestListener<RequestResult>(this) {
                @Override
                protected boolean submit() {
                    ChatGroupInfoFragment.this.getServices().getChatService().updateImageInfo(new UpdateImageInfo(chatThread.getEntityID(), chatThread.getImageUrl()), this);
                    return true;
                }
            }
                    .start();
        }
    }

    @Override
    protected void onVideoSelected(File video) {

    }

    @Override
    public void onThreadEvent(NetworkEvent networkEvent) {
        Logger2.warnWithTag("ChatGroupInfoFragment", "on Thread details Change");
        Logger2.logStackTrace("onThreadDetailsChange:");

        try {
            // Acts only when no removal is pending and the event's thread id matches this one;
            // other events are ignored.
            if (thread != null && this.participantsLoaded) {
                if (thread.getThread().getEntityID().equals(networkEvent.c.getEntityID())) {
                    final co.weldania.core.dao.Thread updatedThread = StorageManager
                            .i()
                            .e(thread.getThread().getEntityID());
                    if (updatedThread != null) {
                        groupNameText.setText(updatedThread.getName());
                        String oldUrl = thread.getThread().getImageUrl();
                        // The wrapper is rebuilt from the stored thread, so later reads see the
                        // new name, image and admin data.
                        thread = MscThreadWrapper.builder(updatedThread);

                        // Example: an old URL of null always reloads the image; equal URLs skip
                        // the reload.
                        if (oldUrl == null || !oldUrl.equals(updatedThread.getImageUrl())) {
                            thread.loadImage(groupImage);
                        }

                        FragmentHelper.setVisibleState(this, true);
                        // Passes init false, so the existing adapter is updated instead of
                        // replaced.
                        refreshParticipants(false);
                        Logger2.warnWithTag("ChatGroupInfoFragment", "Change effected");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while handling the event is logged and not rethrown.
            Logger2.logException(e);
        }
    }

    @Override
    public void onPause() {
        // Uses the same tag as onResume, so events reach this fragment only while it is resumed.
        ChatManager.removeListenerK("com.accenture.msc.fragment.postbooking.instantMessaging.GROUP_INFO_TAG");

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.openThreadScreenNoTitle(this, false, null, thread.getThread());
        //put listener
        ChatManager.putListenerK(this, "com.accenture.msc.fragment.postbooking.instantMessaging.GROUP_INFO_TAG");
    }

    @Override
    protected void bindViews(View view) {
        // Null when the fragment has no context; onEnterKey checks for that.
        inputMethodManager = (InputMethodManager) (getContext() != null ? getContext().getSystemService(Context.INPUT_METHOD_SERVICE) : null);
        participantsLabel = view.findViewById(R.id.participants_label);
        // Has to be read before updateAdminActions below, which branches on it.
        isAdmin = thread.isAdmin();
        secondSeparator = view.findViewById(R.id.second_separator);
        adminActionsLayout = view.findViewById(R.id.admin_actions_layout);
        addAdminRow = view.findViewById(R.id.add_admin);
        addAdminSeparator = view.findViewById(R.id.add_admin_separator);

        smallIcon = view.findViewById(R.id.small_icon);
        changeNameArrow = view.findViewById(R.id.change_name_arrow);
        updateAdminActions();

        SwitchCompat muteSwitch = view.findViewById(R.id.mute_switch);
        View muteConstraint = view.findViewById(R.id.mute_cl);
        // The same view as secondSeparator, so both this method and updateAdminActions set its
        // visibility from the mute flag.
        View muteSeparator = view.findViewById(R.id.second_separator);
        View actionLayout = view.findViewById(R.id.user_action_layout);
        View smallIconData = view.findViewById(R.id.small_icon);
        // Starts in display mode; toggleNameEdit flips these two views.
        nameEditView.setVisibility(View.GONE);
        groupNameLayout.setVisibility(View.VISIBLE);

        muteSwitch.setChecked(ChatGroupHelper.isGroupMuted(thread));
        muteSwitch.setOnCheckedChangeListener(this::onMuteChanged);
        muteConstraint.setVisibility(MscApplication.getConfiguration().isCanMuteGroupChat() ? View.VISIBLE : View.GONE);
        muteSeparator.setVisibility(MscApplication.getConfiguration().isCanMuteGroupChat() ? View.VISIBLE : View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        groupNameText.setVisibility(View.VISIBLE);
        groupNameText.setText(thread.getThread().getName());

        thread.loadImage(groupImage);

        // A group already left shows no exit row or separator.
        if (thread.isRemoved()) {
            view.findViewById(R.id.exit_group).setVisibility(View.GONE);
            view.findViewById(R.id.exit_group_separator).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.exit_group).setOnClickListener(exitClickListener);
        }
        getHelper().addListener(this);
        smallIconData.setOnClickListener(this::onSmallIconClick);

        FragmentHelper.setVisibleState(this, true);
        // init true makes onParticipantsLoaded install a fresh MemberAdapter.
        refreshParticipants(true);
    }

    /**
     * canRemoveUsers is fixed when the adapter is created. Admin status is read on each bind.
     */
    private class MemberAdapter extends ParticipantsAdapter {

        private final boolean canRemoveUsers = MscApplication.getConfiguration().isCanRemoveUserInGroupChat();

        public MemberAdapter(List<MscChatUserWrapper> users) {
            super(users);
        }

        private void refreshMemberUser(MscChatUserWrapper user) {
            refreshParticipantsFor(false, user.getUser());
        }

        private void onRemoveSuccess(MscChatUserWrapper user) {
            // Posted to a Handler so the reload runs after the current callback; passing the
            // removed user drops it from the reloaded list. The fragment's initialized flag is
            // reset as well.
            new Handler().post(() -> refreshMemberUser(user));
            ChatGroupInfoFragment.this.initialized = false;
        }

        /**
         * Empty onComplete handler; completion work is done in doOnComplete.
         */
        private static void noop() {
        }

        /**
         * Only logs the failure. The caller then reloads the list without excluding the member.
         */
        private static void logRemoveError(Throwable throwable) {
            Logger2.errorWithTag("GroupInf", "remove group member", throwable);
        }

        private void removeMember(MscChatUserWrapper user) {
            // The removal result is observed on the main thread. Success goes through doOnComplete
            // to onRemoveSuccess; on error the list is reloaded with no exclusion, and that load
            // also sets participantsLoaded again.
            ChatSDK
                    .x()
                    .f(thread.getThread(), user.getUser())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> onRemoveSuccess(user))
                    .subscribe(
                            ChatGroupInfoFragment.MemberAdapter::noop,
                            throwable -> {
                                logRemoveError(throwable);
                                refreshParticipants(false);
                            }
                    );
        }

        private void onRemoveClicked(MscChatUserWrapper user, View view) {
            // Removal is refused while 3 or fewer participants are listed. Example: with 4 listed
            // the removal proceeds; with 3 a message is shown instead.
            if (participants.size() <= 3) {
                DialogHelper
                        .createBuilder(getContext())
                        .setMessage(R.string.chat_normal_group_empty_selection)
                        .setPositiveListener(null)
                        .show();
            } else {
                FragmentHelper.setVisibleState(ChatGroupInfoFragment.this, true);
                Log.e("REMOVE THIS ONE", user.getUser().getName() + " " + user.getEntityID());
                // Makes onThreadEvent wait until the reload after this removal finishes.
                participantsLoaded = false;
                // Remove the user from the thread
                ChatManager.leaveChat(false, thread, () -> this.removeMember(user), ChatGroupInfoFragment.this.getServices(), getActivity(), user.getUser());
            }
        }

        @Override
        protected void bindExtraItem(InflatingAdapter.InflatingHolder holder, int position, MscChatUserWrapper user) {
            View username = holder.findTextView(R.id.user_label);
            View removeButton = holder.findView(R.id.remove_user);
            View bottomLine = holder.findView(R.id.bottom_line);
            bottomLine.setVisibility(View.VISIBLE);
            // Admin rows show the admin label and never a remove button. For other members only an
            // admin viewer gets a remove listener, and the button is shown only when configuration
            // allows removal; INVISIBLE keeps the button's space in the row.
            if (thread.isAdmin(user.getUser())) {
                removeButton.setVisibility(View.GONE);
                username.setVisibility(View.VISIBLE);
            } else {
                username.setVisibility(View.GONE);
                if (thread.isAdmin()) {
                    removeButton.setVisibility(canRemoveUsers ? View.VISIBLE : View.INVISIBLE);
                    removeButton.setOnClickListener(createRemoveListener(position, user));
                } else {
                    removeButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * The default listener uses only the member; the position is accepted for subclasses that
         * override this.
         */
        protected View.OnClickListener createRemoveListener(int position, MscChatUserWrapper member) {
            return (view) -> onRemoveClicked(member, view);
        }
    }
}
