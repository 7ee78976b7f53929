package com.accenture.msc.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * One item of a media gallery: an image, a video file or a video shown through the HTML player
 * template (the url then is the video id put into the template's $VIDEO_ID$).
 * JSON: a plain url string (an image) or {"type": "image" | "video" | "videoHtml", "url", "thumbnailUrl"}.
 */
public class Media implements Serializable, Aggregation.Element {

    private final String url;

    public Media(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isImage() {
        return true;
    }

    public boolean isPdf() {
        return false;
    }

    /**
     * Reads one media item; null when the element holds no media.
     */
    public static Media parse(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) return new Media(json.getAsString());
        if (!json.isJsonObject()) return null;
        final JsonObject obj = json.getAsJsonObject();
        final String url = string(obj, "url");
        final String type = string(obj, "type");
        if (type != null && type.toLowerCase().startsWith("pdf")) return new Pdf(url);
        if (type != null && type.toLowerCase().startsWith("videohtml")) return new VideoHtml(url, null);
        if (type != null && type.toLowerCase().startsWith("video")) return new Video(url, string(obj, "thumbnailUrl"));
        return new Media(url);
    }

    private static String string(JsonObject obj, String name) {
        final JsonElement e = obj.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /**
     * A video file played by the app's player, shown by its thumbnail until it plays.
     */
    public static class Video extends Media {
        private final String thumbnailUrl;

        public Video(String url, String thumbnailUrl) {
            super(url);
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        @Override
        public boolean isImage() {
            return false;
        }
    }

    /**
     * A video played in a web view through the HTML player template.
     */
    public static class VideoHtml extends Media {
        private final transient VideoHtmlTemplate template;

        public VideoHtml(String url, VideoHtmlTemplate template) {
            super(url);
            this.template = template;
        }

        @Override
        public boolean isImage() {
            return false;
        }
    }
}
