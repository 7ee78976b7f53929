package scanner;

import barcode.ScanResult2;

/**
 * A camera view that reads codes and hands each one to its ResultHandler.
 */
public interface BaseCameraView {

    interface ResultHandler {
        void onScanResult(ScanResult2 result);
    }
}
