/*
 * Groups InternetPackage items through Aggregation and adds a plain-text title and a formatted
 * Spanned subtitle, both given at construction.
 */
package com.accenture.msc.model.InternetPackage;

import android.text.Spanned;

import com.accenture.msc.model.Aggregation;

public class InternetPackages extends Aggregation<InternetPackage> {
    private final String title;
    private Spanned subtitle;

    public InternetPackages(String title, Spanned subTitle) {
        this.title = title;
        this.subtitle = subTitle;
    }

    public Spanned getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

}
