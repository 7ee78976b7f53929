/*
 * Scan kinds; init gives Barcode and Mrz their own configs, all others ID.
 */
package app.scan.help;

public enum ScanType {
    FullRecognition,
    PhotoId,
    Barcode,
    Mrz
}
