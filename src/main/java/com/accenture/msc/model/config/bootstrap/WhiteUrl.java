package com.accenture.msc.model.config.bootstrap;

import java.io.Serializable;

/**
 * One entry of the bootstrap's web-link whitelist: a title and the exact URL a QR code may open.
 */
public class WhiteUrl implements Serializable {

    private final String name;
    private final String url;

    public WhiteUrl(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
