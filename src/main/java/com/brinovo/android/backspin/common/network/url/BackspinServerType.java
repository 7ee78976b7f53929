/*
 * Lists the server environments, each pairing a label returned by getName with a base address that
 * toString returns; CUSTOM carries the literal text CUSTOM in place of an address.
 */
package com.brinovo.android.backspin.common.network.url;

public enum BackspinServerType {
    DEV("DEV", "https://dev.server.example"),
    QA("QA", "https://qa.server.example"),
    UAT("UAT", "https://uat.server.example"),
    PRD("PRD", "https://live01.server.example"),
    CUSTOM("CUSTOM", "CUSTOM");

    private String name;
    private String url;

    BackspinServerType(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return url;
    }
}
