package status;

/**
 * How far a scan got when the recognizer runner reports it: every recognizer valid, only a stage of a
 * multi-stage document valid, or only part of the data read.
 */
public enum RecognitionStatus {
    SUCCESSFUL,
    STAGE_SUCCESSFUL,
    PARTIAL
}
