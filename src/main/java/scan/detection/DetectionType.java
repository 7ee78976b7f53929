/*
 * Enumerates three detection kinds as plain constants that carry no data.
 */
package scan.detection;

public enum DetectionType {

    MRTD_DETECTION,

    OCR_RESULT,

    BARCODE_DETECTION
}
