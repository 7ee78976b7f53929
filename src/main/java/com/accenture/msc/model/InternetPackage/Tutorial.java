/*
 * Holds the ordered pages of a tutorial, each with an icon context and two formatted texts, and
 * reports whether there is anything to show.
 */
package com.accenture.msc.model.InternetPackage;

import android.text.Spanned;

import com.accenture.msc.model.GraphicContext;

import java.util.List;

public class Tutorial {

    private final List<Page> pages;

    public Tutorial(List<Page> pages) {
        this.pages = pages;
    }

    public List<Page> getPages() {
        return pages;
    }

    /**
     * Returns false for a null or empty page list, so callers can skip a tutorial that has no
     * pages.
     */
    public boolean isValid(){
        return pages != null && !pages.isEmpty();
    }

    public static class Page {
        private final GraphicContext icon;
        private final Spanned description;
        private final Spanned text;

        public Page(GraphicContext icon, Spanned description, Spanned text) {
            this.icon = icon;
            this.description = description;
            this.text = text;
        }

        public Spanned getDescription() {
            return description;
        }

        public GraphicContext getIcon() {
            return icon;
        }

        public Spanned getText() {
            return text;
        }
    }
}
