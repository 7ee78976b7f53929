package com.brinovo.android.backspin.position.model;

import com.brinovo.android.backspin.common.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class PositionZoneFiltering$HostResolver extends Lambda implements Function0 {
    String url;

    /**
     * Returns the host part of the URL. A string that does not parse as a URL is logged and used
     * whole as the host.
     */
    public final String resolveHost() {
        String result;
        try {
            result = new URL(url).getHost();
        } catch (MalformedURLException e) {
            Logger.Position.w("PositionZoneFiltering was initialized with a malformed url. \"" + url + "\" will be taken.");
            result = url;
        }
        return result;
    }

    @Override
    public Object invoke() {
        return resolveHost();
    }

    protected PositionZoneFiltering$HostResolver() {
        super(0);
    }
}
