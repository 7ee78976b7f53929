/*
 * Sends the create-group request for CreateGroupFragment and handles its result. submit builds the
 * request from the fragment's name edit, its image file and the collected users. A successful
 * response names the new thread, stores it and opens it. An error response clears the fragment's
 * initialized flag.
 */
package app.chat.ui;

import android.net.Uri;

import co.weldania.xmpp.XMPPManager;

import app.common.BaseFragment;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.instantMessaging.CreateGroupInfo;
import com.accenture.msc.model.instantMessaging.MscThreadWrapper;
import com.android.volley.VolleyError;

import java.util.List;

class CreateGroupRequestListener extends SpinnerRequestListener<RequestResult> {
    private String imageUrl;
    final List users;
    final CreateGroupFragment fragment;

    CreateGroupRequestListener(CreateGroupFragment fragment, BaseFragment baseFragment,
                               List users) {
        super(baseFragment);
        this.fragment = fragment;
        this.users = users;
    }

    @Override
    public void onResponse(RequestResult response) {
        super.onResponse(response);

        if (response.isSuccessRequest()) {
            // The group id from the response is used to look up the local thread. The thread gets
            // the name as currently typed and, if a photo was chosen, the same file Uri that was
            // sent with the request.
            final String id = response.getGroupId();
            final co.weldania.core.dao.Thread thread = XMPPManager
                    .Y()
                    .j
                    .Y(id);

            thread.setName(fragment.nameEdit.getText().toString());
            if (imageUrl != null) {
                thread.setImageUrl(imageUrl);
            }

            // update runs after both setters, so it sees the new name and image.
            thread.update();
            fragment.createChatHelper().addThread(MscThreadWrapper.builder(thread));

            // A separate wrapper, marked as not removed, is the one handed to the thread screen.
            final MscThreadWrapper wrapper = MscThreadWrapper.builder(thread);

            wrapper.setRemoved(false);

            //Navigate to Chat thread screen
            FragmentUtils.navigateAnimated(fragment, ChatThreadFragment.newInstance(wrapper));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // A failed request lets a later tap on the create button try again.
        fragment.initialized = false;
    }

    @Override
    protected boolean submit() {
        // With no chosen file the image URL is null. Otherwise the file becomes a file Uri string,
        // which onResponse reuses.
        imageUrl =  fragment.groupImageFile == null ? null : Uri.fromFile(fragment.groupImageFile).toString();
        CreateGroupInfo createGroupInfo
                = new CreateGroupInfo(
                fragment.nameEdit.getText().toString(),
                imageUrl,
                users);

        fragment.getPresenter().getChatService().createChatGroup(createGroupInfo, this);
        // Always returns true after handing the request to the chat service.
        return true;
    }
}
