package scanner;

import barcode.ScanResult;

/**
 * A camera view that reads codes and hands each one to its ResultHandler.
 */
public interface BaseCameraView {

    interface ResultHandler {
        void onScanResult(ScanResult result);
    }
}
