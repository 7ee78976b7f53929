/*
 * Holds a token with an integer expiry, both fixed at construction, plus refresh and access tokens
 * that start null. The two setters return this, so they can be chained right after the
 * constructor.
 */
package com.accenture.msc.model.security;

public class SystemToken {

    private final String token;
    private final int expireInt;
    private String refreshToken;
    private String accessToken;

    public SystemToken(String token, int expireInt) {
        this.token = token;
        this.expireInt = expireInt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpireInt() {
        return expireInt;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public SystemToken setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public SystemToken setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }
}
