/*
 * Parses a JSON array of info entries into a map keyed by id, and getInfo is a plain lookup into
 * that map.
 */
package com.accenture.msc.model.velbelia;

import static com.accenture.base.util.JsonUtils.getStringIfPrimitive;
import static com.accenture.base.util.JsonUtils.getStringOrDefault;

import android.text.Spanned;

import com.accenture.base.util.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;

public class VelbeliaInfo {

    private final String title;
    private final Spanned description;
    private final String icon;
    private final String id;

	public VelbeliaInfo(String title, Spanned description, String icon, String id) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.id = id;
    }

    /**
     * Returns null when the code has no entry, as HashMap.get does.
     */
    public static VelbeliaInfo getInfo(String code, HashMap<String, VelbeliaInfo> list) {
        return list.get(code);
    }

    public static HashMap<String, VelbeliaInfo> parseInfoList(JsonArray info) {
        HashMap<String, VelbeliaInfo> list = new HashMap<>();
        // Entries that share an id overwrite earlier ones, so the last one wins.
        for (JsonElement i : info) {
            String id = getStringIfPrimitive(i, "id");
            // A missing iconIndex falls back to the fixed default string given here. The
            // description is read as HTML into a Spanned.
            list.put(id, new VelbeliaInfo(getStringIfPrimitive(i, "name"), JsonUtils.getHtml(i, "description"), getStringOrDefault(i, "iconIndex", "\ue945"), id));
        }
        return list;
    }

    public Spanned getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
