/*
 * Serializable web check-in data: picture bytes, two token strings, a dining seating and three
 * flags. Instances are filled either by the full constructor or by the no-argument constructor
 * followed by setters. Some getters keep an is prefix while returning a String.
 */
package com.accenture.msc.model.passenger;

import java.io.Serializable;

public class GetWebCheckIn implements Serializable {

    private String diningSeating;
    private boolean authnews;
    private boolean authoutsource;
    private byte[] picture;
    private String preToken;
    private String token;
    private boolean requestedEtkt;

    /**
     * Leaves every field null or false, for filling through the setters.
     */
    public GetWebCheckIn( ) {
    }

    /**
     * The prePath argument is stored as preToken. The flags come in the order authOutsource then
     * authNews, which is the reverse of the field order.
     */
    public GetWebCheckIn(byte[] picture, String prePath, String token, boolean requestedEtkt, String diningSeating, boolean authOutsource, boolean authNews) {
        // The array reference is kept as is, so later changes to the caller's array are seen here.
        this.picture = picture;
        this.preToken = prePath;
        this.token = token;
        this.requestedEtkt = requestedEtkt;
        this.diningSeating = diningSeating;
        this.authoutsource = authOutsource;
        this.authnews = authNews;
    }

    public String getDiningSeating() {
        return diningSeating;
    }

    public byte[] getPicture() {
        return picture;
    }

    public boolean isAuthnews() {
        return authnews;
    }

    public boolean isAuthoutsource() {
        return authoutsource;
    }

    /**
     * Returns the preToken string despite the is prefix.
     */
    public String isPreToken() {
        return preToken;
    }

    public boolean isRequestedEtkt() {
        return requestedEtkt;
    }

    /**
     * Returns the token string; the name keeps the is prefix.
     */
    public String isToken() {
        return token;
    }

    public void setAuthnews(boolean authnews) {
        this.authnews = authnews;
    }

    public void setAuthoutsource(boolean authoutsource) {
        this.authoutsource = authoutsource;
    }

    public void setDiningSeating(String dining) {
        this.diningSeating = dining;
    }

    public void setPicture(byte[] picture) {
        this.picture = picture;
    }

    public void setPreToken(String preToken) {
        this.preToken = preToken;
    }

    public void setRequestedEtkt(boolean requestedEtkt) {
        this.requestedEtkt = requestedEtkt;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
