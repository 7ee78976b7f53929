/*
 * Holds the app-rating prompt settings and a map of survey links keyed by lower-case country code,
 * from which getSurveyUrl picks the link for the current country. Unlike the three int settings,
 * the map can be replaced after construction through setSurveyUrls.
 */
package com.accenture.msc.model.config.bootstrap;

import com.accenture.msc.MscApplication;

import java.util.HashMap;

public class AppRatingConfig {
    private final int waitingSeconds;
    private final int ratingProposalTentative;
    /**
     * Not final, so setSurveyUrls can swap it; getSurveyUrl always reads whichever map is current.
     */
    private HashMap<String, String> surveyUrls;
    private final int triggerForegroundActivationNumber;

    public AppRatingConfig(final int waitingSeconds, final int ratingProposalTentative,
                           final HashMap<String, String> surveyUrls, final int triggerForegroundActivationNumber) {
        this.waitingSeconds = waitingSeconds;
        this.ratingProposalTentative = ratingProposalTentative;
        this.surveyUrls = surveyUrls;
        this.triggerForegroundActivationNumber = triggerForegroundActivationNumber;
    }

    public int getRatingProposalTentative() {
        return ratingProposalTentative;
    }

    /**
     * Looks up the lower-cased country code and falls back to the "en_gb" entry when that key is
     * missing. For example, "IT" reads key "it"; if neither key exists, the result is null. A null
     * map throws NullPointerException.
     */
    public String getSurveyUrl() {
        String surveyUrl = surveyUrls.get(MscApplication.getCountryCode().toLowerCase());
        return (surveyUrl == null) ? (surveyUrls.get("en_gb")) : surveyUrl;
    }

    /**
     * Returns the held map itself, so changes made through it alter what getSurveyUrl sees.
     */
    public HashMap<String, String> getSurveyUrls() {
        return surveyUrls;
    }

    public int getTriggerForegroundActivationNumber() {
        return triggerForegroundActivationNumber;
    }

    public int getWaitingSeconds() {
        return waitingSeconds;
    }

    public void setSurveyUrls(final HashMap<String, String> surveyUrls) {
        this.surveyUrls = surveyUrls;
    }
}
