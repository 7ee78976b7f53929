/*
 * Holds a language name and code read from JSON. parseLanguageList drops entries whose name is
 * empty, and getShortName gives a form of at most three characters.
 */
package com.accenture.msc.model.velbelia;

import static com.accenture.base.util.JsonUtils.getStringIfPrimitive;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class VelbeliaLanguage {

    private final String longName;
    private final String code;

    public VelbeliaLanguage(String longName, String code) {
        this.longName = longName;
        this.code = code;
    }

    public static List<VelbeliaLanguage> parseLanguageList(JsonArray language) {
        List<VelbeliaLanguage> languageList = new ArrayList<>();
        for (JsonElement i : language) {
            VelbeliaLanguage languageIten = new VelbeliaLanguage(getStringIfPrimitive(i, "description"), getStringIfPrimitive(i, "code"));
            if (languageIten.isValid()) {
                languageList.add(languageIten);
            }
        }
        return languageList;
    }

    public String getCode() {
        return code;
    }

    public String getLongName() {
        return this.longName;
    }

    /**
     * Cuts the name to its first three characters, so "English" becomes "Eng". A null name, or one
     * of three characters or fewer, comes back unchanged.
     */
    public String getShortName() {
        if (this.longName != null && this.longName.length() > 3) {
            return this.longName.substring(0, 3);
        }
        return this.longName;
    }

    /**
     * Only the name is checked, so an entry with a name but no code still counts as valid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(this.longName);
    }
}
