/*
 * Describes a selectable base-URL entry for a spinner. Its key identifies it, its name is shown as
 * the value, and a flag says whether to use the bootstrap base URL.
 */
package com.accenture.msc.model.config;

import android.graphics.drawable.Drawable;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.checkin.SpinnerElement;

public class BaseUrlConfigApp implements Aggregation.Element, SpinnerElement {
    private final String name;
    private final boolean useBaseUrlBootstrap;
    private final String key;

    public BaseUrlConfigApp(String name, String key, boolean useBaseUrlBootstrap) {
        this.name = name;
        this.key = key;
        this.useBaseUrlBootstrap = useBaseUrlBootstrap;
    }


    /**
     * Every entry compares equal, so a stable sort leaves the entries in their insertion order.
     */
    @Override
    public int compareTo(SpinnerElement another) {
        return 0;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return name;
    }

    public boolean isUseBaseUrlBootstrap() {
        return useBaseUrlBootstrap;
    }

    /**
     * Empty on purpose in effect: the value always comes from the immutable name.
     */
    @Override
    public void setValue(String value) {

    }

    /**
     * An aggregation that groups base-URL entries.
     */
    public static class BaseUrlList extends Aggregation<BaseUrlConfigApp> {

    }

}
