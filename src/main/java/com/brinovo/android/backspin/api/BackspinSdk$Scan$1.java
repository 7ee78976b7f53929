/*
 * Passes app background and foreground changes from a BackgroundDetector to Scan.updateScanning,
 * which swaps the positioning config and restarts running services.
 */
package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.common.utils.android.BackgroundDetector;

final class BackspinSdk$Scan$1 implements BackgroundDetector.BackgroundDetectionListener {
    @Override
    public void onBackgroundChanged(boolean inBackground) {
        BackspinSdk.Scan.updateScanning(inBackground);
    }
}
