/*
 * Picks the file names of the JSON resources behind the check-in lists and dining turns, based on
 * the application's language code at the moment an instance is built. The constructor reads the
 * code once, lowercases it and switches on it. German, Spanish, French, Italian and Portuguese get
 * their own names for the languages, nationalities, CRM nationalities and gender lists. Any other
 * code falls back to the English names. All fields are final and set only here, so an instance
 * keeps the names of the language current at creation, and a later language change needs a new
 * instance.
 */
package com.accenture.msc.model.Lang;

import com.accenture.msc.MscApplication;

public class LanguageUrls {

    private final String checkInlanguages;
    private final String checkInNationalities;
    private final String checkinNationalitiesCRM;
    private final String checkinPrefix;
    private final String checkInGender;
    private final String diningCodes;
    private final String turnsEarly;
    private final String turnsLate;


    public LanguageUrls() {
        String languageCode = MscApplication.getLanguageCode();
        // Lowercasing lets "DE" and "de" reach the same branch, so "FR" yields
        // "languageCodeListFr.json". A null code would throw NullPointerException here, so the
        // application's language code must be set before construction.
        switch (languageCode.toLowerCase()) {
            case "de":
                checkInlanguages = "languageCodeListDe.json";
                checkInNationalities = "nationality-list-de.json";
                checkinNationalitiesCRM = "nationality-list-crm-de.json";
                checkinPrefix = "prefixCheckin-list.json";
                checkInGender = "gender-list-de.json";
                // The prefix list and dining codes get the same name in every branch, including
                // the default one. Only the other four names vary with the language.
                diningCodes = "dining-code-it.json";
                break;
            case "es":
                checkInlanguages = "languageCodeListEs.json";
                checkInNationalities = "nationality-list-es.json";
                checkinNationalitiesCRM = "nationality-list-crm-es.json";
                checkinPrefix = "prefixCheckin-list.json";
                checkInGender = "gender-list-es.json";
                diningCodes = "dining-code-it.json";
                break;
            case "fr":
                checkInlanguages = "languageCodeListFr.json";
                checkInNationalities = "nationality-list-fr.json";
                checkinNationalitiesCRM = "nationality-list-crm-fr.json";
                checkInGender = "gender-list-fr.json";
                diningCodes = "dining-code-it.json";
                checkinPrefix = "prefixCheckin-list.json";
                break;
            case "it":
                checkInlanguages = "languageCodeListIt.json";
                checkInNationalities = "nationality-list-it.json";
                checkinNationalitiesCRM = "nationality-list-crm-it.json";
                checkinPrefix = "prefixCheckin-list.json";
                checkInGender = "gender-list-it.json";
                diningCodes = "dining-code-it.json";
                break;
            case "pt":
                checkInlanguages = "languageCodeListPt.json";
                checkInNationalities = "nationality-list-pt.json";
                checkinNationalitiesCRM = "nationality-list-crm-pt.json";
                checkinPrefix = "prefixCheckin-list.json";
                checkInGender = "gender-list-pt.json";
                diningCodes = "dining-code-it.json";
                break;
            // Covers "en" and every unlisted code, such as "nl", which gets
            // "nationality-list-en.json".
            default:
                checkInlanguages = "languageCodeListEn.json";
                checkInNationalities = "nationality-list-en.json";
                checkinNationalitiesCRM = "nationality-list-crm-en.json";
                checkinPrefix = "prefixCheckin-list.json";
                checkInGender = "gender-list-en.json";
                diningCodes = "dining-code-it.json";
                break;
        }
        // The two dining turn files are assigned after the switch, so they never depend on the
        // language.
        turnsEarly = "wci_dining_first_turn.json";
        turnsLate = "wci_dining_second_turn.json";
    }

    public String getCheckInGender() {
        return checkInGender;
    }

    public String getCheckInNationalities() {
        return checkInNationalities;
    }

    public String getCheckInlanguages() {
        return checkInlanguages;
    }

    public String getCheckinNationalitiesCRM() {
        return checkinNationalitiesCRM;
    }

    public String getCheckinPrefix() {
        return checkinPrefix;
    }

    public String getDiningCodes() {
        return diningCodes;
    }

    public String getTurnsEarly() {
        return turnsEarly;
    }

    public String getTurnsLate() {
        return turnsLate;
    }
}
