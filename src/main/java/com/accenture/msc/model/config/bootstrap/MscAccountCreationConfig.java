/*
 * Holds account-creation settings: URL templates, a user agent, links, two regex lists and a list
 * of countries of residence that grows after construction. Three URL getters fill the
 * {cultureInfo} and {context} placeholders, percent-encode the context, and pass the result
 * through ShipConfiguration.updateUrlWithB2CEnvironment; an empty or null template yields "". The
 * two is-methods test a URL against the regex lists and count either a regex find or a plain
 * substring as a match. Countries are added one at a time through addCountry.
 */
package com.accenture.msc.model.config.bootstrap;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.login.AccountCountrySpinnerElement;
import com.accenture.msc.model.login.MscAzureAccount;

import app.navigation.AccountTokenEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MscAccountCreationConfig {
    private final String mscAccountCreationURL, userAgent, mscAccountVerifyEmailURL, defaultBrowserAllCruisesLink,
            privacyPolicyLink;
    private final String[] openLinksRegex;
    /**
     * Starts empty and grows only through addCountry, which does not check for duplicates. The
     * getter returns this live list.
     */
    private final List<AccountCountrySpinnerElement> countriesOfResidence = new ArrayList<>();
    private final String mscAccountCompleteCreationURL, mscAccountCompleteReturnURL, mscAccountCompleteCancelURL;
    private final String[] mscAccountCreationCompletedRegex;

    public MscAccountCreationConfig(String mscAccountCreationURL, String userAgent, String[] openLinksRegex,
                                    String[] mscAccountCreationCompletedRegex, String mscAccountCompleteCreationURL,
                                    String mscAccountCompleteReturnURL, String mscAccountCompleteCancelURL,
                                    String mscAccountVerifyEmailURL, String defaultBrowserAllCruisesLink,
                                    String privacyPolicyLink) {
        this.mscAccountCreationURL = mscAccountCreationURL;
        this.userAgent = userAgent;
        this.openLinksRegex = openLinksRegex;
        this.mscAccountCreationCompletedRegex = mscAccountCreationCompletedRegex;
        this.mscAccountCompleteCreationURL = mscAccountCompleteCreationURL;
        this.mscAccountCompleteReturnURL = mscAccountCompleteReturnURL;
        this.mscAccountCompleteCancelURL = mscAccountCompleteCancelURL;
        this.mscAccountVerifyEmailURL = mscAccountVerifyEmailURL;
        this.defaultBrowserAllCruisesLink = defaultBrowserAllCruisesLink;
        this.privacyPolicyLink = privacyPolicyLink;
    }

    public void addCountry(AccountCountrySpinnerElement country) {
        countriesOfResidence.add(country);
    }

    public List<AccountCountrySpinnerElement> getCountriesOfResidence() {
        return countriesOfResidence;
    }
    public String getDefaultBrowserAllCruisesLink(){
        return defaultBrowserAllCruisesLink;
    }

    public String getMscAccountCompleteCancelURL() {
        return mscAccountCompleteCancelURL;
    }

    /**
     * The context is the account string from AccountTokenEncoder, encoded with Uri.encode so it
     * fits into the URL as one component. String.replace swaps every occurrence of each
     * placeholder; a template without a placeholder is left as it is for that one.
     */
    public String getMscAccountCompleteCreationURL(String cultureInfo, MscAzureAccount azureAccount) {
        // Checked before the context is built, so an empty template never calls the token encoder.
        if (TextUtils.isEmpty(mscAccountCompleteCreationURL))
            return "";

        String context = Uri.encode(AccountTokenEncoder.buildEncodedAccountString(azureAccount));

        String url = mscAccountCompleteCreationURL
                .replace("{cultureInfo}", cultureInfo)
                .replace("{context}", context);

        return ShipConfiguration.updateUrlWithB2CEnvironment(url);
    }

    public String getMscAccountCompleteReturnURL() {
        return mscAccountCompleteReturnURL;
    }

    /**
     * Only {cultureInfo} is filled. For example, a template "x/{cultureInfo}/y" with "en" becomes
     * "x/en/y" before the environment update.
     */
    public String getMscAccountCreationURL(String cultureInfo) {
        if (TextUtils.isEmpty(mscAccountCreationURL))
            return "";

        String url = mscAccountCreationURL.replace("{cultureInfo}", cultureInfo);
        return ShipConfiguration.updateUrlWithB2CEnvironment(url);
    }

    /**
     * Same flow as the complete-creation URL, but the context is built from the account email
     * instead of the token encoder.
     */
    public String getMscAccountVerifyEmailURL(String cultureInfo, MscAzureAccount azureAccount) {
        if (TextUtils.isEmpty(mscAccountVerifyEmailURL))
            return "";

        // Base64.NO_WRAP gives a single line, which is percent-encoded before it goes into
        // the URL. The email bytes use the platform default charset.
        String context = Uri.encode(Base64.encodeToString(azureAccount.getEmail().getBytes(), Base64.NO_WRAP));

        String url = mscAccountVerifyEmailURL
                .replace("{cultureInfo}", cultureInfo)
                .replace("{context}", context);

        return ShipConfiguration.updateUrlWithB2CEnvironment(url);
    }

    /**
     * Unlike the three template getters, this has no empty check, so the stored link goes to
     * updateUrlWithB2CEnvironment even when null or empty.
     */
    public String getPrivacyPolicyLink() {
        return ShipConfiguration.updateUrlWithB2CEnvironment(privacyPolicyLink);
    }

    public String getUserAgent() {
        return userAgent;
    }
    /**
     * Returns true as soon as any entry matches. An entry matches if its pattern is found anywhere
     * in url (find, not a full match) or if url contains it as literal text. For example, the
     * entry "a.b" matches "a-b" through the regex and "a.b" both ways. A null or empty list
     * returns false.
     */
    public boolean isCompleteCreation(String url) {
        if (mscAccountCreationCompletedRegex == null)
            return false;

        for (String regex : mscAccountCreationCompletedRegex) {
            // Each pattern is compiled again on every call; nothing is cached between calls.
            if (Pattern.compile(regex).matcher(url).find() || url.contains(regex)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same matching rule as isCompleteCreation, applied to openLinksRegex.
     */
    public boolean isOpenExternalLinks(String url) {
        if (openLinksRegex == null)
            return false;

        for (String regex : openLinksRegex) {
            if (Pattern.compile(regex).matcher(url).find() || url.contains(regex)) {
                return true;
            }
        }

        return false;
    }
}
