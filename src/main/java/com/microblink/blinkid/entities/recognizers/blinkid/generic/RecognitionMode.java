package com.microblink.blinkid.entities.recognizers.blinkid.generic;

/**
 * Which recognition the document went through; the engine reports the ordinal.
 */
public enum RecognitionMode {
    None,
    MrzId,
    MrzVisa,
    MrzPassport,
    PhotoId,
    FullRecognition,
    BarcodeId
}
