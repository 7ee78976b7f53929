/*
 * Holds the save URI returned for a wallet request, fixed when the object is built.
 */
package com.accenture.msc.model.checkin;

public class MscWalletResponse {

    private final String saveURI;

    public MscWalletResponse(String saveURI) {
        this.saveURI = saveURI;
    }

    public String getSaveURI() {
        return saveURI;
    }

}
