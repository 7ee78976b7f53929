package com.accenture.msc.model;

import com.google.gson.JsonElement;

/**
 * The media of a content item (its "mediaGallery"), the first image being its thumbnail.
 */
public class GraphicContext extends Aggregation<Media> {

    public GraphicContext() {
        super();
    }

    /**
     * A context holding the one image at url.
     */
    public GraphicContext(String url) {
        super();
        add(new Media(url));
    }

    /**
     * A context holding the one given media.
     */
    public GraphicContext(Media media) {
        super();
        add(media);
    }

    /**
     * Reads a media element: an array of items, a single item or a url string. A null or empty
     * element gives an empty context.
     */
    public static GraphicContext parse(JsonElement json) {
        final GraphicContext context = new GraphicContext();
        if (json == null || json.isJsonNull()) return context;
        if (json.isJsonArray()) {
            for (JsonElement item : json.getAsJsonArray()) {
                final Media media = Media.parse(item);
                if (media != null) context.add(media);
            }
        } else {
            final Media media = Media.parse(json);
            if (media != null) context.add(media);
        }
        return context;
    }

    /**
     * Reads the "mediaGallery" of a content object.
     */
    public static GraphicContext parseTotal(JsonElement json) {
        if (json == null || !json.isJsonObject()) return new GraphicContext();
        return parse(json.getAsJsonObject().get("mediaGallery"));
    }

    /**
     * The first image of the gallery, or an image without url when there is none.
     */
    public Media getImage() {
        for (Media media : children) {
            if (media.isImage()) return media;
        }
        return new Media(null);
    }

    /**
     * The picture shown for the item: its first image, else a video's thumbnail.
     */
    public Media getThumbnail() {
        for (Media media : children) {
            if (media.isImage()) return media;
        }
        for (Media media : children) {
            if (media instanceof Media.Video) return new Media(((Media.Video) media).getThumbnailUrl());
        }
        return new Media(null);
    }

    /**
     * True when the context has a picture to show.
     */
    public boolean isValid() {
        return getThumbnail().getUrl() != null;
    }

    public boolean isMediaGalleryAvailable() {
        return !isEmpty();
    }
}
