/*
 * Holds a guest's consent flags for news and outsourcing and whether the contract was accepted;
 * every flag is mutable through setters.
 */
package com.accenture.msc.model.checkin;

public class AuthInfo {

    private boolean authNews;
    private boolean authOutSource;
    /**
     * Not set by either constructor, so it starts false until setContractAccepted is called.
     */
    private boolean contractAccepted;

    public AuthInfo() {

    }

    public AuthInfo(boolean authNews, boolean authOutSource) {
        this.authNews = authNews;
        this.authOutSource = authOutSource;
    }

    public boolean isAuthNews() {
        return authNews;
    }

    public boolean isAuthOutSource() {
        return authOutSource;
    }

    public boolean isContractAccepted() {
        return contractAccepted;
    }

    public void setAuthNews(boolean authNews) {
        this.authNews = authNews;
    }

    public void setAuthOutSource(boolean authOutSource) {
        this.authOutSource = authOutSource;
    }

    public void setContractAccepted(boolean contractAccepted) {
        this.contractAccepted = contractAccepted;
    }

}
