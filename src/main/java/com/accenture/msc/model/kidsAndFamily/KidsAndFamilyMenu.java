/*
 * Groups a kids-and-family section's title, styled description, graphic context and its list of
 * items, all fixed at construction and exposed read-only through getters.
 */
package com.accenture.msc.model.kidsAndFamily;

import android.text.Spanned;

import com.accenture.msc.model.GraphicContext;

import java.util.List;

public class KidsAndFamilyMenu {

    private final GraphicContext graphicContext;
    private final Spanned description;
    private final String title;
    private final List<KidsAndFamilyItem> items;

    public KidsAndFamilyMenu(GraphicContext graphicContext, Spanned description, String title, List<KidsAndFamilyItem> items) {
        this.graphicContext = graphicContext;
        this.description = description;
        this.title = title;
        // The list is stored as given, so later changes the caller makes to it show through
        // getItems.
        this.items = items;
    }

    public Spanned getDescription() {
        return description;
    }

    public GraphicContext getGraphicContext() {
        return graphicContext;
    }

    public List<KidsAndFamilyItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }
}
