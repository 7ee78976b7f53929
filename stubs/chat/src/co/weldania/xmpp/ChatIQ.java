/*
 * Stands in for the chat core's own IQs (co.weldania.xmpp, not served). RequestDownloadUrl asks the
 * server's file transfer service (p1:s3filetransfer) for the download url of a file id.
 */
package co.weldania.xmpp;

import org.jivesoftware.smack.packet.IQ;

import jid.EntityIdFactory;

public class ChatIQ {
    public static class RequestDownloadUrl extends IQ {
        private final String fileId;

        public RequestDownloadUrl(String fileId) {
            super("query", "p1:s3filetransfer");
            this.fileId = fileId;
            setType(IQ.Type.get);
            setTo(EntityIdFactory.toJid(XMPPManager.shared().u()));
        }

        @Override
        protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
            xml.attribute("fileid", fileId);
            xml.rightAngleBracket();
            return xml;
        }
    }
}
