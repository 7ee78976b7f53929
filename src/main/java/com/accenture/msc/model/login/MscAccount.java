package com.accenture.msc.model.login;

import com.accenture.base.util.Logger2;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * The guest's account credentials: login and password, and the access/refresh tokens the login
 * gave with their lifetimes in seconds, counted from lastRefreshDate (-1 when unknown).
 */
public class MscAccount implements Serializable {

    public final String login;
    public final String password;
    public final String token;
    public final String refreshToken;
    public final int refreshTokenExpiresIn;
    public final int tokenExpiresIn;
    public final Date lastRefreshDate;

    public MscAccount(String login, String password, String token, String refreshToken,
                      int refreshTokenExpiresIn, int tokenExpiresIn, Date lastRefreshDate) {
        this.login = login;
        this.password = password;
        this.token = token;
        this.refreshToken = refreshToken;
        this.refreshTokenExpiresIn = refreshTokenExpiresIn;
        this.tokenExpiresIn = tokenExpiresIn;
        this.lastRefreshDate = lastRefreshDate;
    }

    /**
     * Tokens without known lifetimes, received now.
     */
    public MscAccount(String login, String password, String token, String refreshToken) {
        this(login, password, token, refreshToken, -1, -1, new Date());
    }

    /**
     * An account known only by its user name.
     */
    public MscAccount(String login) {
        this(login, null, null, null);
    }

    /**
     * The same account with the tokens of a refresh, received now.
     */
    public MscAccount(MscAccount account, RefreshTokenResponse refreshed) {
        this(account.login, account.password, refreshed.token, refreshed.refreshToken,
                refreshed.refreshTokenExpiresIn, refreshed.tokenExpiresIn, new Date());
    }

    public String getToken() {
        return token;
    }

    public String getPassword() {
        return password;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Adds the account's bearer token to the headers.
     */
    public void apply(Map<String, String> headers) {
        if (token != null) {
            headers.put("Authorization", "Bearer " + token);
        }
    }

    /**
     * Adds the account's bearer token to the request's headers.
     */
    public void apply(Request<?> request) {
        try {
            apply(request.getHeaders());
        } catch (AuthFailureError e) {
            Logger2.logException(e);
        }
    }
}
