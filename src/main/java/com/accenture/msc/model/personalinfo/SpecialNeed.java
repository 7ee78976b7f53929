/*
 * Holds one special-need entry as a name and data pair that can serve as an Aggregation element.
 * It also builds the XML request body that fetches the special-need remarks for the logged-in
 * passenger's booking.
 */
package com.accenture.msc.model.personalinfo;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.security.LoggedAccount;

public class SpecialNeed implements Aggregation.Element {
    private final String name;

    private final String data;

    public SpecialNeed(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public static String getBodySpecialNeed() {
        LoggedAccount account = MscApplication.getLoggedAccount();
        // Template whose ${bk} and ${paxId} placeholders are filled in below.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DtsRemarkListRequestMessage xmlns=\"DTS\"><BookingContext>\n   <BookingNo>${bk}</BookingNo>\n   <BKG_RMK_TYPE>SPL</BKG_RMK_TYPE>\n   <PAX_ID>${paxId}</PAX_ID>\n </BookingContext>\n</DtsRemarkListRequestMessage>";
        // The placeholders are replaced only when the account, its booking and its identity are
        // all present; otherwise the template is returned with them unfilled.
        if (account != null && account.getBooking() != null) {
            if (account.identity != null) {
                body = body.replace("${bk}", account.getBooking().getNumber());
                body = body.replace("${paxId}", account.identity.getPassengerId());
            }
        }
        return body;
    }

    public String getName() {
        return name;
    }

    public static class SpecialNeeds
            extends Aggregation<SpecialNeed> {
    }

    /**
     * Adds no members; it is a distinct type over the same aggregation.
     */
    public static class SpecialNeedsValretia
            extends SpecialNeeds {
    }

}
