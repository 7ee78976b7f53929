/*
 * Scan pass; RecognizerBundle keeps all recognizers only for FIRST_SIDE.
 */
package ui.recognizer;

public enum ScanSide {
    FIRST_SIDE,
    SECOND_SIDE
}
