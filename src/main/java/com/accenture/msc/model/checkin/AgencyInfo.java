/*
 * Immutable, serializable holder for an agency's payment term, office code and admin id. The
 * constructor works out once whether the payment term counts as "after" and stores that flag.
 */
package com.accenture.msc.model.checkin;

import java.io.Serializable;

public class AgencyInfo implements Serializable {

    private static final String AFTER = "AFTER";
    private final String paymentTerm;
    private final String officeCode;
    private final String adminId;
    private final boolean isAfter;

    public AgencyInfo(String paymentTerm, String officeCode, String adminId) {
        this.paymentTerm = paymentTerm;
        this.officeCode = officeCode;
        this.adminId = adminId;

        // True when the term is null, empty or exactly "AFTER". The comparison is case-sensitive,
        // so "after" or "BEFORE" both give false.
        this.isAfter = paymentTerm == null ||
                paymentTerm.isEmpty() ||
                paymentTerm.equals(AFTER);
    }

    public String getAdminId() {
        return adminId;
    }

    public String getOfficeCode() {
        return officeCode;
    }

    public String getPaymentTerm() {
        return paymentTerm;
    }

    public boolean isAfter() {
        return isAfter;
    }
}
