/*
 * Carries a key/value pair as a Smack extension element, serialized as an empty x element whose
 * attributes hold the escaped key and value.
 */
package co.weldania.xmpp.utils;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.StringUtils;

public class MscCustomExtensionElement implements ExtensionElement {

    private final String key;
    private final String value;

    public MscCustomExtensionElement(String key, String value) {
        this.key = key;
        this.value = value;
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
     * The enclosing namespace is ignored, and the xmlns written is fixed at p1:push:custom,
     * independent of getNamespace. For example, key a&b with value 1 gives <x
     * xmlns="p1:push:custom" key="a&amp;b" value="1"></x>.
     */
    @Override
    public CharSequence toXML(String enclosingNamespace) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<").append(getElementName());
        stringBuilder.append(" xmlns=\"p1:push:custom\"");

        stringBuilder.append(" key=\"");
        stringBuilder.append(StringUtils.escapeForXmlAttribute(key)).append("\"");

        stringBuilder.append(" value=\"");
        stringBuilder.append(StringUtils.escapeForXmlAttribute(value)).append("\"");

        stringBuilder.append("></").append(getElementName()).append(">");
        return stringBuilder.toString();
    }
}
