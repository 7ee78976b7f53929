/*
 * Holds one settings row: an icon, a title, an optional subtitle, an action to run and whether to
 * show an arrow.
 */
package com.accenture.msc.model.personalinfo;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.accenture.msc.MscApplication;

public class SettingsElement {
    /**
     * The arrow is shown unless setArrow(false) is called.
     */
    private boolean arrow = true;
    @DrawableRes
    private final int icon;
    private final String title;
    private final String subTitle;
    private final Runnable action;

    /**
     * Resolves the string resource at construction, so the stored title stays in the locale that
     * was active at that time.
     */
    public SettingsElement(int icon, @StringRes int title, Runnable action) {
        this(icon, MscApplication.getInstance().getString(title), action);
    }

    public SettingsElement(int icon, String title, Runnable action) {
        // Leaves the subtitle null.
        this(icon, title, null, action);
    }

    public SettingsElement(int icon, String title, String subTitle, Runnable action) {
        this.icon = icon;
        this.title = title;
        this.action = action;
        this.subTitle=subTitle;
    }

    public Runnable getAction() {
        return action;
    }

    public int getIcon() {
        return icon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isArrow() {
        return arrow;
    }

    public SettingsElement setArrow(boolean arrow) {
        this.arrow = arrow;

        return this;
    }
}
