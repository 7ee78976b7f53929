package com.accenture.msc.model.checkin;

/**
 * Lists three outcomes of a scan check: validated, back to type, or back with no action.
 */
public enum ScanResultValidation {

    VALIDATED, BACK_TO_TYPE, BACK_WITH_NO_ACTION

}
