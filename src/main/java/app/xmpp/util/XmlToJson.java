/*
 * Converts an XML string to a Gson tree using one pull parser shared by recursive calls. toJson
 * scans for top-level start tags. element is entered just after a START_TAG and consumes events up
 * to the matching END_TAG, so the caller's loop resumes after that subtree. add merges same-named
 * siblings into arrays; for example, <a><b>1</b><b>2</b></a> becomes {"a":{"b":["1","2"]}}.
 */
package app.xmpp.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/**
 * Turns the XML of a server answer into JSON for the app's deserializers: each element becomes a
 * property named after it, holding an object of its attributes and children (a child repeated
 * becomes an array), or its text when it has neither ("content" next to attributes).
 */
public class XmlToJson {

    public static JsonObject toJson(String xml) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        JsonObject root = new JsonObject();
        // next() already moves to the event that getEventType then reports; each subtree is
        // consumed inside element, so only top-level elements reach this check.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                add(root, parser.getName(), element(parser));
            }
        }
        return root;
    }

    private static JsonElement element(XmlPullParser parser) throws Exception {
        JsonObject object = new JsonObject();
        // Attributes must be read now, while the parser is still on the start tag.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.addProperty(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                add(object, parser.getName(), element(parser));
            } else if (event == XmlPullParser.TEXT) {
                // Text between child elements is concatenated too, so mixed content ends up as one
                // string.
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        String content = text.toString().trim();
        // Size 0 means no attributes and no children; the element becomes its trimmed text, and
        // <c/> becomes "".
        if (object.size() == 0) {
            return new JsonPrimitive(content);
        }
        if (!content.isEmpty()) {
            object.addProperty("content", content);
        }
        return object;
    }

    private static void add(JsonObject parent, String name, JsonElement value) {
        JsonElement existing = parent.get(name);
        if (existing == null) {
            parent.add(name, value);
        } else if (existing.isJsonArray()) {
            existing.getAsJsonArray().add(value);
        } else {
            JsonArray array = new JsonArray();
            array.add(existing);
            array.add(value);
            parent.add(name, array);
        }
    }
}
