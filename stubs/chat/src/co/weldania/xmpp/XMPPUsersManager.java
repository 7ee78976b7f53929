/*
 * Stands in for the chat core's XMPP users manager (co.weldania.xmpp, not served): fills a user from
 * the vCard the server keeps for it (name, avatar saved to a file whose uri becomes the avatar url).
 * J(jid, refresh) does it as a Single.
 */
package co.weldania.xmpp;

import android.content.Context;
import android.net.Uri;

import co.weldania.core.dao.User;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.session.StorageManager;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jxmpp.jid.EntityBareJid;

import java.io.File;
import java.io.FileOutputStream;

public class XMPPUsersManager {
    private final XMPPManager manager;

    XMPPUsersManager(XMPPManager manager) {
        this.manager = manager;
    }

    public Single<User> J(EntityBareJid jid, boolean refresh) {
        return Single.fromCallable(() -> {
            User user = StorageManager.i().b(jid.toString(), User.class);
            if (user != null && user.getName() != null && !refresh) return user;
            return updateUserFromVCard(jid);
        }).subscribeOn(Schedulers.io());
    }

    /** Loads the user's vCard from the server (blocking) and stores name and avatar. */
    public User updateUserFromVCard(EntityBareJid jid) throws Exception {
        User user = StorageManager.i().fetchOrCreateUser(jid.toString());
        VCard vCard = VCardManager.getInstanceFor(manager.t()).loadVCard(jid);
        String name = vCard.getField("FN");
        if (name == null || name.isEmpty()) name = vCard.getNickName();
        if (name != null && !name.isEmpty()) user.setName(name);
        byte[] avatar = vCard.getAvatar();
        String hash = vCard.getAvatarHash();
        if (avatar != null && avatar.length > 0 && (hash == null || !hash.equals(user.getAvatarHash()))) {
            Context context = ChatSDK.shared().context();
            if (context != null) {
                File file = new File(context.getCacheDir(), "avatar_" + jid.getLocalpart() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(avatar);
                }
                user.setAvatarURL(Uri.fromFile(file).toString());
            }
            user.setAvatarHash(hash);
        }
        user.update();
        return user;
    }
}
