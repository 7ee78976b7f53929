package com.accenture.msc.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A PDF document of a gallery, a port or a brochure, opened through PdfDownloader.
 * JSON: a url string or an object with "url".
 */
public class Pdf extends Media {

    public Pdf(String url) {
        super(url);
    }

    /**
     * Null when the element holds no url.
     */
    public static Pdf parse(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) return new Pdf(json.getAsString());
        if (!json.isJsonObject()) return null;
        final JsonObject obj = json.getAsJsonObject();
        final JsonElement url = obj.get("url");
        return url != null && url.isJsonPrimitive() ? new Pdf(url.getAsString()) : null;
    }

    @Override
    public boolean isImage() {
        return false;
    }

    @Override
    public boolean isPdf() {
        return true;
    }
}
