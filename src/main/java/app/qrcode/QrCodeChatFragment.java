/*
 * Scans a QR code for adding a chat contact and turns it into a user through ChatManager. Only
 * ADD_CHAT links go on; any other or unparseable code shows an error, and an ADD_CHAT link without
 * an element id resumes scanning. The resolved user is checked in order. The current user gets an
 * error dialog, and a user found in ChatSDK.h().b() opens its detail in the host chat fragment. A
 * blocked user goes to the parent's remove handler. Anyone else is added, and the parent dialog is
 * then told which user was added.
 */
package app.qrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import co.weldania.core.dao.User;
import co.weldania.core.session.ChatSDK;
import co.weldania.xmpp.XMPPManager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.msccruises.mscforme.R;

import app.session.ChatManager;
import app.chat.ui.AddedContactDialog;
import app.chat.ui.ChatMasterFragment;
import app.features.QrCodeLinkHandler;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import java.util.List;

import org.jivesoftware.smackx.blocking.BlockingCommandManager;

import barcode.ScanResult;

import org.jxmpp.jid.Jid;

public class QrCodeChatFragment extends BaseQrScanFragment {

    /**
     * Does nothing unless the parent is an AddedContactDialog; the instanceof test already rejects
     * null.
     */
    private void notifyParentUserSelected(MscChatUserWrapper wrapper) {
        if (getParentFragment() != null && getParentFragment() instanceof AddedContactDialog) {
            ((AddedContactDialog) getParentFragment()).showAddedDialogForUser(wrapper);
        }
    }

    private void addChatUser(User user) {
        final MscChatUserWrapper wrapper = MscChatUserWrapper.builder(user);


        if (wrapper.getUser().isMe()) {
            DialogHelper.createBuilder(getContext())
                    .setMessage(R.string.add_passenger_error_me)
                    .setListener(dialogListener)
                    .show();
        } else if (ChatSDK.h().b().contains(wrapper.getUser())) {
            // Pops the top entry of the host's child back stack before opening the user detail;
            // without a host fragment nothing happens.
            ChatMasterFragment chat = FragmentHelper.findHostFragment(this);
            if (chat != null) {
                chat.getChildFragmentManager().popBackStack();
                chat.openUserDetail(wrapper);
            }

        } else {
            try {
                // Each blocked JID is compared in bare form with the user's entity id; a match
                // hands the wrapper to the parent's onRemoveClicked and returns without adding.
                final BlockingCommandManager blockingCommandManager = BlockingCommandManager.getInstanceFor(XMPPManager.Y().t());
                final List<Jid> blockedContacts = blockingCommandManager.getBlockList();
                for (Jid contact : blockedContacts) {
                    if (contact.asBareJid().toString().equals(wrapper.getUser().getEntityID())) {
                        if (getParentFragment() != null && getParentFragment() instanceof AddedContactDialog) {
                            ((AddedContactDialog) getParentFragment()).onRemoveClicked(wrapper);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                // If the block-list lookup fails, the failure is only logged and the user is then
                // added as if not blocked.
                Logger2.logException(e);
            }


            // notifyParentUserSelected is the callback handed to ChatManager, so the parent hears
            // about the user only when ChatManager calls it back.
            ChatManager.addContactUser(wrapper, this, () -> notifyParentUserSelected(wrapper));
        }
    }

    public static QrCodeChatFragment newInstance() {
        return new QrCodeChatFragment();
    }


    @Override
    public void  handleBarcode(final ScanResult scanResult) {
        QrCodeLink link = QrCodeLink.parse(scanResult);

        if (link != null && link.getQrCodeEnum() != null && link.getQrCodeEnum() == QrCodeLink.QrCodeEnum.ADD_CHAT) {

            // The element id is the entity id from which ChatManager builds the user.
            if (link.getQrCodeEnum() == QrCodeLink.QrCodeEnum.ADD_CHAT && link.getElementId() != null) {
                ChatManager.createUserFromEntityId(link.getElementId(), user -> addChatUser(user));
            } else {
                // An ADD_CHAT link with no element id shows no error; scanning simply continues.
                resumeScanning();
            }
        } else {
            QrCodeLinkHandler.showErrorDialog(this, dialogListener, R.string.qr_scan_chat_error_message);
        }
    }


    /**
     * Registered through FragmentHelper.registerCallback in onResume; requests focus on the UI
     * thread and returns true.
     */
    private boolean finishScanning() {
        FragmentUtils.requestFocusOnUiThread(this);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.registerCallback(this, this::finishScanning);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the title of the scanner layout with chat-specific instructions.
        TextView instruction = (TextView) view.findViewById(R.id.title);
        instruction.setText(R.string.qr_code_instruction_chat);
    }

}
