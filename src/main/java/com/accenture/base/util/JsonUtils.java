/*
 * Null-tolerant Gson readers that pull named members out of JSON objects, returning null or a
 * caller default when the container or the member is missing or JSON null, plus require variants
 * that throw JsonParseException instead. Most JsonElement overloads unwrap to JsonObject and
 * delegate to a WithDefault, FromObject or parse method that does the lookup, so a non-object
 * element passed to those overloads makes getAsJsonObject throw. getHtml chains the string reader
 * with normalizeHtml and Html.fromHtml, where HtmlTagHandler turns list tags into indented bullet
 * or numbered spans and code tags into monospace text.
 */
package com.accenture.base.util;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.xml.sax.XMLReader;

public class JsonUtils {
    // Funzioni di utilità per la lettura dei dati json: gestiscono elementi mancanti o null restituendo un default
    public static JsonObject getObject(com.google.gson.JsonElement gsonObject, String arrayName){
        if (gsonObject == null || !gsonObject.isJsonObject()) return null;
        com.google.gson.JsonElement element = gsonObject.getAsJsonObject().get(arrayName);
        if (element == null ||  (element.isJsonNull())) {
            return null;
        } else {
            return element.getAsJsonObject();
        }
    }
    /**
     * gsonObject must be non-null; only a missing or JSON null member yields defobj.
     */
    public static JsonObject getObjectOrDefault(JsonObject gsonObject, String name, JsonObject defobj){
        com.google.gson.JsonElement element = gsonObject.get(name);
        if (element == null ||  (element.isJsonNull())) {
            return defobj;
        } else {
            return element.getAsJsonObject();
        }
    }
    
    /**
     * Returns the member only when element is a JSON object; arrays and primitives give null, and
     * element must be non-null.
     */
    public static String getStringIfPrimitive(com.google.gson.JsonElement element, String key) {
        if (element.isJsonObject()) {
            return getStringWithDefault(element.getAsJsonObject(), key, null);
        } else {
            return null;
        }
    }

    /**
     * Only a null element gives def directly; a non-object element throws from getAsJsonObject.
     */
    public static String getStringOrDefault (com.google.gson.JsonElement element, String key, String def) {
        if (element == null) return def;
        return getStringWithDefault(element.getAsJsonObject(), key, def);
    }

    public static String getString(com.google.gson.JsonElement obj,String name) {
        return obj == null || !obj.isJsonObject() ? null : getStringWithDefault(obj.getAsJsonObject(), name, null);
    }

    /**
     * An empty string counts as missing, so {"a":""} read with def "x" gives "x". A nested object
     * or array member makes getAsString throw.
     */
    public static String getStringWithDefault(JsonObject json, String name, String def) {
        
        if (json == null) return def;
        com.google.gson.JsonElement element = json.get(name);
        if(element != null && !element.isJsonNull()){
            String result = element.getAsString();
            return !TextUtils.isEmpty(result) ? result : def;
        }else{
            return def;
        }
    }

    /**
     * Built on getArray, so a missing member gives an empty result: {"tags":["a","b"]} gives
     * {"a","b"} and {} gives a zero-length array.
     */
    public static String[] getStringArray(com.google.gson.JsonElement element, String name){

        JsonArray arr = getArray(element, name);
        String[] result = new String[arr.size()];
        for(int i = 0;i < arr.size(); i++){
            result[i] = arr.get(i).getAsString();
        }
        return result;
    }


    /**
     * True only for a non-empty object or array; null, primitives and empty containers give false.
     */
    public static boolean hasElements(com.google.gson.JsonElement element){
        if(element == null) return false;
        if(element.isJsonObject()){
            return (element.getAsJsonObject()).size() > 0;
        }
        return element.isJsonArray() && (element.getAsJsonArray()).size() > 0;
    }

    // Converte le liste HTML in tag <list>/<bullet> gestiti da HtmlTagHandler
    static String normalizeHtml(String js) {
        if (js == null) return null;
        String tmp = js.replaceAll("\n\t", "\n").replaceAll("<li>([^a-zA-Z0-9]?)<p>", "<li>").replaceAll("</p>([^a-zA-Z0-9]?)</li>", "</li>").replaceAll("<ul>", "<list>").replaceAll("</ul>", "</list>").replaceAll("\t<li>", "<li>");
        // The lookahead stops an item at the next li, so <li>A</li><li>B</li> becomes two bullets;
        // the dot does not cross line breaks, so an item spanning lines is left for the next pass.
        tmp = tmp.replaceAll("<li>(((?!<li>).)+)</li>", "<bullet>$1</bullet>");
        // Catches li tags with no closing tag, wrapping the text up to the next '<'; [^<] also
        // matches newlines, unlike the pass above.
        tmp = tmp.replaceAll("<li>(((?!<li>)[^<])+)", "<bullet>$1</bullet>");
        return tmp;
    }

    @NonNull
    public static JsonArray getArray(com.google.gson.JsonElement starter, String arrayName) {

        JsonObject json = null;
        if(starter == null) return getArrayFromObject(null, arrayName);
        if(starter.isJsonObject()) {
            json = starter.getAsJsonObject();
        } else if(starter.isJsonArray()){
            return starter.getAsJsonArray();
        } else {
            JsonArray tmp = new JsonArray();
            tmp.add(starter);
            return tmp;
        }
        return getArrayFromObject(json, arrayName);
    }

    @NonNull
    public static JsonArray getArrayFromObject(JsonObject json, String arrayName) {

        if(json == null) return new JsonArray();
        com.google.gson.JsonElement element = json.get(arrayName);
        if(element == null || (element.isJsonNull())) return new JsonArray();
        if(element.isJsonObject()){
            JsonArray tmp = new JsonArray();
            tmp.add(element);
            return tmp;
        } else {
            return element.getAsJsonArray();
        }
    }
    
    /**
     * Only a null starter is tolerated; a non-object starter throws from getAsJsonObject.
     */
    public static boolean getBoolean(com.google.gson.JsonElement starter, String name) {
        if(starter == null) return false;
        JsonObject json = starter.getAsJsonObject();
        return getBooleanWithDefault(json, name, false);
    }
    
    public static boolean getBooleanOrDefault(com.google.gson.JsonElement starter, String name, boolean _default) {
        if(starter == null) return _default;
        JsonObject json = starter.getAsJsonObject();
        return getBooleanWithDefault(json, name, _default);
    }
    
    public static boolean getBooleanFromObject(JsonObject gsonObject,String name){
        return getBooleanWithDefault(gsonObject, name, false);
    }
    
    public static boolean getBooleanWithDefault(JsonObject gsonObject,String name, boolean _default){
        if(gsonObject == null) return _default;
        com.google.gson.JsonElement element = gsonObject.get(name);
        if(element == null || (element.isJsonNull())) return _default;
        // Gson reads a string member with Boolean.parseBoolean, so "TRUE" gives true and any other
        // text false.
        return element.getAsBoolean();
    }
    

    /**
     * Three-state variant: null when the member is absent, so callers can tell a missing flag from
     * an explicit false.
     */
    public static Boolean getBooleanObject(com.google.gson.JsonElement starter, String name){
        if(starter == null) return null;
        JsonObject json = starter.getAsJsonObject();
        return getBooleanObjectFromObject(json, name);
    }

    public static Boolean getBooleanObjectFromObject(JsonObject gsonObject,String name){
        if(gsonObject == null) return null;
        com.google.gson.JsonElement element = gsonObject.get(name);
        if(element == null || (element.isJsonNull())) return null;
        return element.getAsBoolean();
    }


    @Nullable
    public static Date getDate(com.google.gson.JsonElement element, String key, SimpleDateFormat formatter){
        return getDateOrDefault(element, key, formatter, null);
    }

    /**
     * Every failure returns the default, including a null or non-object element, an empty string
     * and text the formatter cannot parse.
     */
    @Nullable
    public static Date getDateOrDefault(com.google.gson.JsonElement element, String key, SimpleDateFormat formatter, Date _default){
        try {
            String temp = getStringIfPrimitive(element, key);
            if (TextUtils.isEmpty(temp)) return _default;
            return formatter.parse(temp);
        }catch (Exception exc){
            return _default;
        }
    }

    public static com.google.gson.JsonElement getElement(com.google.gson.JsonElement json, String name, com.google.gson.JsonElement defaultValue){
        if(json == null || !json.isJsonObject()) return defaultValue;
        return getElementFromObject(json.getAsJsonObject(), name, defaultValue);
    }

    /**
     * object must be non-null; a missing or JSON null member yields defaultValue.
     */
    public static com.google.gson.JsonElement getElementFromObject(JsonObject object,String name, com.google.gson.JsonElement defaultValue) {
        com.google.gson.JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? defaultValue : element;
    }


    /**
     * Html.TagHandler that keeps the stack of open list tags, whose depth sets the indent, and the
     * running number for ordered items. getHtml creates a new instance for each conversion, so
     * this state never carries over between documents.
     */
    public static class HtmlTagHandler implements Html.TagHandler {
        private int orderedIndex = 0;
        private Vector<String> tagStack = new Vector<>();

        /**
         * Returns the latest span of the kind whose flags are exactly SPAN_MARK_MARK, which is the
         * marker left by an opening code tag; finished spans with flags 0 are skipped, and null is
         * returned when no marker exists.
         */
        private Object findLastSpan(Editable output, Class kind) {
            Object[] objs = output.getSpans(0, output.length(), kind);
            if (objs.length == 0) return null;
            for (int i = objs.length; i > 0; i--) {
                if (output.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) return objs[i - 1];
            }
            return null;
        }

        /**
         * Runs when an item closes and needs an open list tag, because lastElement throws
         * NoSuchElementException on an empty stack; when the innermost open tag is dd, no span is
         * added.
         */
        private void applyListSpan(Editable output) {
            Object span;
            int start;
            if (tagStack.lastElement().equals("ul") || tagStack.lastElement().equals("list")) {
                output.append("\n");
                String[] split = output.toString().split("\n");
                int lastIndex = split.length - 1;
                // split drops trailing empty strings, so the last piece is the item's own line.
                // Example: "\nOne" becomes "\nOne\n" (length 5), split gives ["", "One"], and
                // start = 5 - 3 - 1 = 1, where "One" begins.
                start = output.length() - split[lastIndex].length() - 1;
                if (start >= output.length()) return;
                // BulletSpan's int argument is the gap width, 50 per open list level: 50 at depth
                // 1 and 100 at depth 2.
                span = new BulletSpan(tagStack.size() * 50) {
                    @Override
                    public int getLeadingMargin(boolean first) {
                        return super.getLeadingMargin(first);
                    }
                };
            } else if (tagStack.lastElement().equals("ol")) {
                orderedIndex++;
                output.append("\n");
                String[] split = output.toString().split("\n");
                int lastIndex = split.length - 1;
                start = output.length() - split[lastIndex].length() - 1;
                // The number is inserted at the line's start before the margin span is set, so the
                // span covers the "N. " prefix as well.
                output.insert(start, orderedIndex + ". ");
                if (start >= output.length()) return;
                span = new LeadingMarginSpan.Standard(tagStack.size() * 15);
            } else return;
            output.setSpan(span, start, output.length(), 0);
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

            // Opening a list tag pushes it and starts a new line; closing removes the last
            // matching entry when present. The counter resets on both, so after a nested list
            // closes inside an ol, the next item is numbered 1 again.
            if (tag.equals("ul") || tag.equals("ol") || tag.equals("dd") || tag.equals("list")) {
                if (opening) {
                    tagStack.add(tag);
                    output.append("\n");
                } else if (tagStack.lastIndexOf(tag) >= 0) tagStack.remove(tagStack.lastIndexOf(tag));
                orderedIndex = 0;
            } else if (tag.equals("li") || tag.equals("bullet")) {
                if (!opening) applyListSpan(output);
            } else if (tag.equalsIgnoreCase("code")) {
                if (opening) {
                    // A zero-length marker span records where the code text starts; the closing
                    // tag finds it with findLastSpan and sets a real monospace span from there to
                    // the end, leaving the marker in place.
                    output.setSpan(new TypefaceSpan("monospace"), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
                } else {
                    Logger2.info("COde Tag: Code tag encountered");
                    int where = output.getSpanStart(findLastSpan(output, TypefaceSpan.class));
                    output.setSpan(new TypefaceSpan("monospace"), where, output.length(), 0);
                }
            }
        }
    }


    /**
     * element must be a JSON object, and a missing or empty member gives null. Any exception from
     * normalizing or parsing the HTML is logged and also yields null.
     */
    public static Spanned getHtml(com.google.gson.JsonElement element, String tag) {
        if(element == null) return null;
        JsonObject json = element.getAsJsonObject();
        String html = normalizeHtml(getStringWithDefault(json, tag, null));
        if(html == null) return null;
        try {
            Spanned fromHtml = Html.fromHtml(html, null, new HtmlTagHandler());
            // Trailing newlines are trimmed only when the text contains a blank line somewhere;
            // every trailing newline is then removed, and the untrimmed text is returned if the
            // trimmed sequence is not Spanned.
            if (fromHtml.toString().contains("\n\n")) {
                CharSequence ret = fromHtml;
                while (ret.length() > 0 && ret.charAt(ret.length() - 1) == '\n') {
                    ret = ret.subSequence(0, ret.length() - 1);
                }
                if (ret instanceof Spanned) return (Spanned) ret;
            }
            return fromHtml;
        }catch(Exception e){
            Logger2.errorWithTag("GsonParse","Exception",e);
            return null;
        }
    }

    public static int getInt(com.google.gson.JsonElement element, String tag) {
        // element must be a non-null object; a missing or non-numeric member throws through
        // requireInt.
        return requireInt(element.getAsJsonObject(), tag);
    }

    public static int getIntOrDefault(com.google.gson.JsonElement element, String tag, int _default) {
        // Only a null element gets the default directly; a non-object element throws from
        // getAsJsonObject.
        return element == null ? _default : parseIntOrDefault(element.getAsJsonObject(), tag, _default);
    }


    public static float getFloat(com.google.gson.JsonElement element, String tag) {
        return requireFloat(element.getAsJsonObject(), tag);
    }

    public static float getFloatOrDefault(com.google.gson.JsonElement element, String tag, float _default) {
        // Unlike getIntOrDefault, a null element is not tolerated here.
        return parseFloatOrDefault(element.getAsJsonObject(), tag, _default);
    }


    /**
     * A missing object or value throws JsonParseException carrying the tag. A non-numeric value is rethrown
     * wrapped in JsonParseException.
     */
    public static float requireFloat(JsonObject json, String tag) {
        if (json == null) throw new com.google.gson.JsonParseException(tag + " is null");
        com.google.gson.JsonElement value = json.get(tag);

        if (value == null || (value.isJsonNull())) {
            throw new com.google.gson.JsonParseException(tag + " is null");
        }
        try {
            // A string primitive is parsed as text, so "1.5" reads as 1.5 and "abc" ends in the
            // wrapped exception.
            return value.getAsFloat();
        } catch (NumberFormatException e) {
            throw new com.google.gson.JsonParseException(e);
        }
    }


    /**
     * Same lookup as requireFloat, but every failure returns the default, and unlike the int and
     * long versions nothing is logged.
     */
    public static float parseFloatOrDefault(JsonObject json, String tag, float _default) {
        if (json == null) return _default;
        com.google.gson.JsonElement value = json.get(tag);
        if (value == null || (value.isJsonNull())) return _default;
        try {
            return value.getAsFloat();
        } catch (NumberFormatException e) {
            return _default;
        }
    }

    public static int requireInt(JsonObject json, String tag) {
        if (json == null) throw new com.google.gson.JsonParseException(tag + " is null");
        com.google.gson.JsonElement intVal = json.get(tag);
        if (intVal == null || (intVal.isJsonNull())) {
            throw new com.google.gson.JsonParseException(tag + " is null");
        }
        try {
            // A string primitive such as "12" is parsed to 12, and text that is not a number ends
            // in the wrapped exception.
            return intVal.getAsInt();
        } catch (NumberFormatException e) {
            throw new com.google.gson.JsonParseException(e);
        }
    }

    /**
     * Same lookup as requireInt, but every failure returns the default; a NumberFormatException is
     * logged first.
     */
    public static int parseIntOrDefault(JsonObject json, String tag, int _default) {
        if (json == null) return _default;
        com.google.gson.JsonElement intVal = json.get(tag);

        if (intVal == null || (intVal.isJsonNull())) {
            return _default;
        }
        try {
            return intVal.getAsInt();
        } catch (NumberFormatException e) {
            Logger2.logException(e);
            return _default;
        }
    }

    /**
     * Takes a default despite the name; element must be non-null, and a missing member or
     * unparsable value returns _default.
     */
    public static long getLong(com.google.gson.JsonElement element, String tag, long _default) {
        return parseLongOrDefault(element.getAsJsonObject(), tag, _default);
    }

    public static long parseLongOrDefault(JsonObject json, String tag, long _default) {
        if (json == null) return _default;
        com.google.gson.JsonElement longVal = json.get(tag);
        if (longVal == null || (longVal.isJsonNull())) {
            return _default;
        }
        try {
            return longVal.getAsLong();
        } catch (NumberFormatException e) {
            Logger2.logException(e);
            return _default;
        }
    }

    public static JsonObject getObjectFromElement(com.google.gson.JsonElement json, String name) {
        // json must be a non-null object; getObject then checks the member.
        return getObject(json.getAsJsonObject(), name);
    }

    public static JsonObject getObjectOrDefaultElement(com.google.gson.JsonElement json, String name, com.google.gson.JsonElement defNull) {
        // A non-null default that is not a JSON object makes getAsJsonObject throw.
        return getObjectOrDefault(json.getAsJsonObject(), name, defNull == null ? null : defNull.getAsJsonObject());
    }
}
