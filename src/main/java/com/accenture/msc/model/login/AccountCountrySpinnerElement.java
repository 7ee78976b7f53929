/*
 * Represents one selectable market-and-language entry in a spinner. The constructor stores the
 * market, office, language and culture data and builds the display text right away with
 * generateName. That text is both the spinner value and the sort key used by compareTo. The flag
 * image stays null until a caller passes one to setFlag, and getDrawable returns it.
 */
package com.accenture.msc.model.login;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.msccruises.mscforme.R;

import app.navigation.TextViewUtils;

import app.locale.LocaleLookup;
import app.locale.LanguageManager;

public class AccountCountrySpinnerElement implements SpinnerElement {
    private final String market;
    private final String office;
    private final int y;
    private final int x;
    private final String language;
    private final String cultureInfo;
    private final String browserAllCruisesLink;
    private String name;
    private Drawable flag;

    public AccountCountrySpinnerElement(String market, String office, int y, int x, String language, String cultureInfo, String browserAllCruisesLink) {
        this.market = market;
        this.office = office;
        this.y = y;
        this.x = x;
        this.language = language;
        this.cultureInfo = cultureInfo;
        // generateName reads market, office, language and cultureInfo, so it has to run after
        // those four assignments. It does not read browserAllCruisesLink, so that field can be
        // assigned afterwards.
        this.generateName();
        this.browserAllCruisesLink = browserAllCruisesLink;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getValue() {
        return name;
    }

    /**
     * The value comes only from generateName, so any input passed here is discarded.
     */
    @Override
    public void setValue(String value) {
        //NOP
    }

    @Override
    public Drawable getDrawable() {
        return getFlag();
    }

    /**
     * Orders entries by their display text with case-sensitive String.compareTo, so two entries
     * with the same text compare as 0.
     */
    @Override
    public int compareTo(SpinnerElement another) {
        return this.getValue().compareTo(another.getValue());
    }

    public String getMarket() {
        return market;
    }

    public String getOffice() {
        return office;
    }

    public int getY() {
        return y;
    }

    public int getX() {
        return x;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    /**
     * Uses the market's country name, or the office's country name when the market lookup gives
     * null or an empty string. When language is set, it appends "|" and a language name; for
     * example, country name Italy with language name Italian gives Italy|Italian. The language
     * name comes from cultureInfo and is capitalized, except for the code FLE in any case, which
     * takes a fixed string resource. When language is null, cultureInfo is not read.
     */
    public void generateName() {
        String marketName = LocaleLookup.getCountryDisplayName(market);
        if (TextUtils.isEmpty(marketName)) {
            marketName = LocaleLookup.getCountryDisplayName(office);
        }

        if (language != null) {
            String languageName;
            if (language.equalsIgnoreCase("FLE")) {
                languageName = MscApplication.getInstance().getResources().getString(R.string.fle_language_name);
            } else {
                languageName = TextViewUtils.capitalize(LanguageManager.parseLocale(cultureInfo).getDisplayLanguage(MscApplication.getLocale()));
            }

            this.name = marketName + "|" + languageName;
        } else {
            this.name = marketName;
        }

    }

    public Drawable getFlag() {
        return flag;
    }

    public void setFlag(Drawable flag) {
        this.flag = flag;
    }

    public String getCultureInfo() {
        return cultureInfo;
    }

    public String getBrowserAllCruisesLink() {
        return browserAllCruisesLink;
    }
}
