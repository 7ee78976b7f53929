package com.accenture.msc.model.login;

/**
 * The answer of the crew (Fidelio) login: the user name and its token pair.
 */
public class FidelioCrewResponse {

    private final String username;
    private final String token;
    private final String refreshToken;

    public FidelioCrewResponse(String username, String token, String refreshToken) {
        this.username = username;
        this.token = token;
        this.refreshToken = refreshToken;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
