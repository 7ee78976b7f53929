/*
 * An immutable set of six flags, one per recognition mode, with no flag for None.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

/**
 * Which recognition modes are enabled, in RecognitionMode order from MrzId to BarcodeId.
 */
public final class RecognitionModeFilter {

    /**
     * The fields are public and final, so they can be read directly but never changed after
     * construction.
     */
    public final boolean enableMrzId;
    public final boolean enableMrzVisa;
    public final boolean enableMrzPassport;
    public final boolean enablePhotoId;
    public final boolean enableFullDocumentRecognition;
    public final boolean enableBarcodeId;

    /**
     * With no arguments, all six modes are enabled.
     */
    public RecognitionModeFilter() {
        this(true, true, true, true, true, true);
    }

    /**
     * The arguments follow the field order, so new RecognitionModeFilter(false, true, true, true,
     * true, true) disables only MrzId.
     */
    public RecognitionModeFilter(boolean enableMrzId, boolean enableMrzVisa, boolean enableMrzPassport,
                                 boolean enablePhotoId, boolean enableFullDocumentRecognition, boolean enableBarcodeId) {
        this.enableMrzId = enableMrzId;
        this.enableMrzVisa = enableMrzVisa;
        this.enableMrzPassport = enableMrzPassport;
        this.enablePhotoId = enablePhotoId;
        this.enableFullDocumentRecognition = enableFullDocumentRecognition;
        this.enableBarcodeId = enableBarcodeId;
    }
}
