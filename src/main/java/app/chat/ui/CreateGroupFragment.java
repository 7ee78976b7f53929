/*
 * Lets the user name a new chat group, pick its photo and trim its participant list before
 * creating it. Both the header button and the right button lead to createGroup. It checks the
 * name, uses the inherited initialized flag to block repeat taps, collects the participants' users
 * and starts a CreateGroupRequestListener. That listener reads the name edit and groupImageFile
 * from this fragment, and it clears initialized when the request fails. The typed name and the
 * chosen image are kept in fields so that bindViews can restore them when the view is rebuilt.
 */
package app.chat.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.adapter.InflatingAdapter;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.msccruises.mscforme.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateGroupFragment extends GroupInfoFragment {

    File groupImageFile = null;
    private String typedGroupName;

    private final View.OnClickListener createGroupClickListener = this::createGroup;

    /**
     * True when the edit view is missing, has no text or holds an empty string. A name made only
     * of spaces counts as not empty.
     */
    private boolean isInputEmpty() {
        return nameEdit == null
                || nameEdit.getText() == null
                || nameEdit.getText().toString().isEmpty();
    }

    private void dismissKeyboard() {
        FragmentUtils.requestFocusOnUiThread(this);
    }

    private void createGroup(View v) {

        KeyboardUtils.hideKeyboard(getActivity());

        // Ultimate check
        if (isInputEmpty()) {
            return;
        }

        // dismissKeyboard requests focus again 250 ms after the tap, through the edit view's
        // message queue, on top of the immediate hide above.
        nameEdit.postDelayed(this::dismissKeyboard, 250);

        // initialized lets only one valid tap send a create request. It is set before the
        // request starts and reset when the request fails, so a later tap can try again.
        if (initialized) {
            return;
        }
        initialized = true;

        FragmentHelper.setVisibleState(this, true);

        // Participants that are null or have no user are skipped. With three participants where
        // one has no user, the request carries two users.
        final List users = new ArrayList();
        for (MscChatUserWrapper iterator : participants) {
            if (iterator != null && iterator.getUser() != null) {
                users.add(iterator.getUser());
            }
        }

        new CreateGroupRequestListener(this, this, users).start();
    }

    /**
     * This callback is registered while the screen is resumed and always answers true. onPause
     * replaces it with null.
     */
    private static boolean alwaysTrue() {
        return true;
    }

    public static CreateGroupFragment newInstance(List<MscChatUserWrapper> participants) {
        CreateGroupFragment fragment = new CreateGroupFragment();
        // The list is stored as given, not copied.
        fragment.participants = participants;
        return fragment;
    }

    @Override
    long getMaxPhotoSize() {
        // The photo size limit is the profile photo upload limit from the app configuration.
        return MscApplication.getConfiguration().getMaxUploadProfilePhoto();
    }

    @Override
    protected void onVideoSelected(File file) {

    }

    @Override
    public void onPause() {
        // Clears the callback set in onResume so that it is not used while the screen is paused.
        FragmentHelper.registerCallback(this, null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentHelper.openScreenWithListener(
                this,
                true,
                getString(R.string.chat_new_group),
                ChatMasterFragment.HeaderMode.CHAT_GROUP_CREATE,
                createGroupClickListener);

        // The right button starts enabled only when a name is already typed, for example when the
        // user returns to this screen.
        ChatMasterFragment.configureRightButton(
                this,
                !isInputEmpty(),
                createGroupClickListener);

        FragmentHelper.registerCallback(this, CreateGroupFragment::alwaysTrue);

        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    protected void bindViews(View view) {
        View separator = view.findViewById(R.id.second_separator);
        View muteCl = view.findViewById(R.id.mute_cl);
        View userActionLayout = view.findViewById(R.id.user_action_layout);

        View smallIcon = view.findViewById(R.id.small_icon);
        // Hides the separator, the mute row, the group name display and the user action area, and
        // shows the name edit in their place. The small icon is shown only when listEnabled is
        // set.
        separator.setVisibility(View.GONE);
        muteCl.setVisibility(View.GONE);
        nameEditView.setVisibility(View.VISIBLE);
        groupNameLayout.setVisibility(View.GONE);
        userActionLayout.setVisibility(View.GONE);
        smallIcon.setVisibility(listEnabled ? View.VISIBLE : View.GONE);

        smallIcon.setOnClickListener(this::onAvatarClick);

        TextView participantsLabel = view.findViewById(R.id.participants_label);
        // The participant count placeholder is replaced with an empty string, so the label shows
        // no number.
        participantsLabel.setText(getString(R.string.chat_group_partecipants)
                .replace("{numberOfParticipants}", ""));

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit stores the name and updates the right button. An empty field disables
                // it, and a single typed letter enables it.
                typedGroupName = s.toString();
                ChatMasterFragment.configureRightButton(
                        CreateGroupFragment.this,
                        s.length() > 0,
                        createGroupClickListener);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        participantsList.setAdapter(new GroupParticipantsAdapter(participants));

        // The watcher is added before this point, so restoring the text also enables the right
        // button again through onTextChanged.
        if (!TextUtils.isEmpty(typedGroupName)) {
            nameEdit.setText(typedGroupName);
        }

        if (groupImageFile != null) {
            // Applying the kept file again shows the chosen photo after the view is rebuilt.
            // onPhotoSelected then stores the same file back.
            onPhotoSelected(groupImageFile);
        }

        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    protected boolean shouldShowGroupImage() {
        // The default group image is shown only until a photo is chosen.
        return groupImageFile == null;
    }

    @Override
    protected void onPhotoSelected(File file) {
        super.onPhotoSelected(file);

        FragmentUtils.requestFocusOnUiThread(this);

        // The file is stored after the superclass has handled it. CreateGroupRequestListener turns
        // it into a file Uri when it submits the request.
        groupImageFile = file;
    }

    private class GroupParticipantsAdapter extends ParticipantsAdapter {

        public GroupParticipantsAdapter(List<MscChatUserWrapper> participants) {
            super(participants);
        }

        protected View.OnClickListener createRemoveListener(
                int index,
                MscChatUserWrapper chatUser) {

            // The index is the one bound to this row. After a removal, notifyDataSetChanged
            // rebinds every row with fresh indices.
            return view -> removeParticipant(index, view);
        }

        private void removeParticipant(int position, View view) {
            // A group keeps at least two participants. With two, a tap shows the empty-selection
            // message and removes no one. With three, the tapped participant is removed and two
            // remain.
            if (participants.size() <= 2) {
                DialogHelper.createBuilder(getContext())
                        .setMessage(R.string.chat_new_group_empty_selection)
                        .setTitle(null)
                        .show();
            } else {
                participants.remove(position);
                notifyDataSetChanged();
            }
        }

        @Override
        protected void bindExtraItem(InflatingAdapter.InflatingHolder holder, int index, MscChatUserWrapper item) {

            final View removeUser = holder.findView(R.id.remove_user);
            // Every participant row on this screen shows a remove button. Its bottom line is
            // hidden with INVISIBLE, which keeps the line's space.
            holder.findView(R.id.bottom_line).setVisibility(View.INVISIBLE);
            removeUser.setVisibility(View.VISIBLE);

            removeUser.setOnClickListener(createRemoveListener(index, item));
        }
    }

    private void onAvatarClick(View v) {
        // Tapping the small icon opens the media chooser for the group photo.
        showMediaChooser(getContext());
    }
}
