/*
 * Receives displayable point detections; the annotation marks calls as coming from a worker
 * thread, so UI work must be posted back to the main thread.
 */
package scan.detection;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.microblink.blinkid.metadata.detection.points.DisplayablePointsDetection;

@WorkerThread
public interface DetectionListener {

    void onPointsDetected(@NonNull DisplayablePointsDetection detectionPoints);
}
