/*
 * Holds login-form settings: cabin-number length, optional username and password limits and
 * patterns, and terms-and-conditions links per language.
 */
package com.accenture.msc.model.config;

import java.util.HashMap;

public class AuthenticationConfig {

    private final int cabinNumberLength;
    private final Integer passwordMaxLength;
    private final String passwordRegExpr;
    private final String usernameRegExpr;
    private final Integer usernameMaxLength;
    private final HashMap<String, String> termsAndConditionLinks;

    public AuthenticationConfig() {
        // The default has a cabin-number length of 4 and no limits, patterns or links.
        this(4, null, null, null, null, null);
    }

    public AuthenticationConfig(int cabinNumberLength, Integer passwordMaxLength, String passwordRegExpr, Integer usernameMaxLength, String usernameRegExpr, HashMap<String, String> termsAndConditionLinks) {
        this.cabinNumberLength = cabinNumberLength;
        this.passwordMaxLength = passwordMaxLength;
        this.passwordRegExpr = passwordRegExpr;
        this.usernameRegExpr = usernameRegExpr;
        this.usernameMaxLength = usernameMaxLength;
        this.termsAndConditionLinks = termsAndConditionLinks;
    }

    public int getCabinNumberLength() {
        // Caps the configured length at 5, so a configured 6 is reported as 5, while 4 stays 4.
        return Math.min(this.cabinNumberLength, 5);
    }

    public Integer getPasswordMaxLength() {
        return passwordMaxLength;
    }

    public String getPasswordRegExpr() {
        return passwordRegExpr;
    }

    public String getTermsAndConditionLink(String language) {
        if (termsAndConditionLinks == null) {
            return null;
        }
        // The language is lowercased before lookup, so "EN" finds a link only if it is stored
        // under the key "en". Without a map the result is null.
        return termsAndConditionLinks.get(language.toLowerCase());
    }

    public Integer getUsernameMaxLength() {
        return usernameMaxLength;
    }

    public String getUsernameRegExpr() {
        return usernameRegExpr;
    }
}
