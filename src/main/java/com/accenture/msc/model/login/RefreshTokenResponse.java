/*
 * Immutable result of a token refresh: three token strings and three expiry integers, exposed as
 * public final fields and set once in the constructor. No parsing or defaults happen here, so
 * callers decide what missing values become.
 */
package com.accenture.msc.model.login;

public class RefreshTokenResponse {

    public final String token;
    public final String refreshToken;
    public final String accessToken;
    public final int expiresIn;
    public final int refreshTokenExpiresIn;
    public final int tokenExpiresIn;

    public RefreshTokenResponse(String token, String refreshToken, String accessToken, int expiresIn, int refreshTokenExpiresIn, int tokenExpiresIn) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.refreshTokenExpiresIn = refreshTokenExpiresIn;
        this.tokenExpiresIn = tokenExpiresIn;
    }
}
