/*
 * Holds one menu tile as resource ids for its label, image and colour. The tile acts either
 * through a click listener or through a QR-code link, depending on the constructor used. An
 * optional message and tag are attached through setters that return the tile, so calls can be
 * chained after construction.
 */
package com.accenture.msc.model.thingstodo;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.accenture.msc.model.qrCode.QrCodeLink;

public class ThingToDo {

    @StringRes
    private final int name;

    @DrawableRes
    private int image;

    @ColorRes
    private final int color;

    private View.OnClickListener onClickListener;

    private QrCodeLink link;

    private String message;
    private String tag;

    /**
     * The link stays null for tiles built this way, so callers must check which action is present.
     */
    public ThingToDo(@StringRes int name, @DrawableRes int image, @ColorRes int color, View.OnClickListener onClickListener) {
        this.name = name;
        this.image = image;
        this.color = color;
        this.onClickListener = onClickListener;
    }

    /**
     * The click listener stays null here, leaving the link as the tile's only action.
     */
    public ThingToDo(@StringRes int name, @DrawableRes int image, @ColorRes int color, QrCodeLink link) {
        this.name = name;
        this.image = image;
        this.color = color;
        this.link = link;
    }

    @ColorRes
    public int getColor() {
        return color;
    }

    @DrawableRes
    public int getImage() {
        return image;
    }

    /**
     * Only the image can change after construction; the name and colour are final.
     */
    public void setImage(@DrawableRes int image) {
        this.image = image;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public QrCodeLink getLink() {
        return link;
    }

    @StringRes
    public int getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns this object so the setMessage and setTag calls can be chained onto a constructor
     * call.
     */
    public ThingToDo setMessage(String message) {
        this.message = message;
        return this;
    }

    public ThingToDo setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
