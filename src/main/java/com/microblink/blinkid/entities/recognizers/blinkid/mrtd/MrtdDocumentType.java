package com.microblink.blinkid.entities.recognizers.blinkid.mrtd;

/**
 * Type of a machine readable travel document, as read from its MRZ; the engine reports the ordinal.
 */
public enum MrtdDocumentType {
    MRTD_TYPE_UNKNOWN,
    MRTD_TYPE_IDENTITY_CARD,
    MRTD_TYPE_PASSPORT,
    MRTD_TYPE_VISA,
    MRTD_TYPE_GREEN_CARD,
    MRTD_TYPE_MYS_PASS_IMM13P,
    MRTD_TYPE_DL,
    MRTD_TYPE_INTERNAL_TRAVEL_DOCUMENT,
    MRTD_TYPE_BORDER_CROSSING_CARD
}
