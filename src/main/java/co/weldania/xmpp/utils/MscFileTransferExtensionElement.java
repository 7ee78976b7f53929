/*
 * Carries a file name and file id as a Smack extension element, serialized as an empty x element
 * with both values as escaped attributes.
 */
package co.weldania.xmpp.utils;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.StringUtils;

public class MscFileTransferExtensionElement implements ExtensionElement {

    private final String name;
    private final String fileId;

    public MscFileTransferExtensionElement(String name, String fileId) {
        this.name = name;
        this.fileId = fileId;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/xhtml-im";
    }

    @Override
    public String toString() {
        return toXML(null).toString();
    }

    /**
     * The enclosing namespace is ignored, and xmlns is always written as p1:s3filetransfer. For
     * example, name a<b.png with fileId 42 gives <x xmlns="p1:s3filetransfer" name="a&lt;b.png"
     * fileid="42"></x>.
     */
    @Override
    public CharSequence toXML(String enclosingNamespace) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<").append(getElementName());
        stringBuilder.append(" xmlns=\"p1:s3filetransfer\"");

        stringBuilder.append(" name=\"");
        stringBuilder.append(StringUtils.escapeForXmlAttribute(name)).append("\"");

        stringBuilder.append(" fileid=\"");
        stringBuilder.append(StringUtils.escapeForXmlAttribute(fileId)).append("\"");

        stringBuilder.append("></").append(getElementName()).append(">");
        return stringBuilder.toString();
    }
}
