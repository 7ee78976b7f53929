package com.accenture.msc.model.personalinfo.billing;

public enum TransactionType {
    SPENT, DEPOSIT, SHIPBOARD_CREDIT, NO_REFUNDABLE, REFUNDABLE;

    /**
     * Case-insensitive; "cr" and "dp" both map to DEPOSIT. Null and unknown codes give null, and
     * NO_REFUNDABLE and REFUNDABLE are never returned.
     */
    public static TransactionType parse(String type){
        if (type == null)
            return null;
        switch (type.toLowerCase()){
            case "db":return SPENT;
            case "cr":
            case "dp":return DEPOSIT;
            case "sc":return SHIPBOARD_CREDIT;
        }
        return null;
    }

}
