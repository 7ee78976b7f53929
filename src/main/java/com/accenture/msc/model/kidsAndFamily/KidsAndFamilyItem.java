/*
 * Models one kids-and-family entry: a quick link, a styled subtitle and a media gallery fixed at
 * construction, plus a title that can be set later. When a link is present, it supplies the title.
 */
package com.accenture.msc.model.kidsAndFamily;

import android.text.Spanned;

import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.qrCode.QuickLink;

public class KidsAndFamilyItem {


    /**
     * This is the only mutable field, and getTitle reads it only when no link was given.
     */
    private String title;

    private final QuickLink link;
    private final Spanned subtitle;
    private final GraphicContext mediaGallery;

    public KidsAndFamilyItem(QuickLink link, Spanned subtitle, GraphicContext mediaGallery) {
        this.link = link;
        this.subtitle = subtitle;
        this.mediaGallery = mediaGallery;
    }

    public QuickLink getLink() {
        return link;
    }

    public GraphicContext getMediaGallery() {
        return mediaGallery;
    }

    public Spanned getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        // A link's name wins over any set title: an item with a link returns the link name even
        // after setTitle("X").
        return link == null ? title : link.getName();
    }

    public KidsAndFamilyItem setTitle(String title){
        this.title = title;
        return this;
    }
}
