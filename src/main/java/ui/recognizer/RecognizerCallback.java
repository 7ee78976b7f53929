/*
 * Host callbacks from a recognizer runner fragment: attachment to an activity, creation of its
 * view and recognition results, which alone are marked for a worker thread; error reporting comes
 * from ErrorListener.
 */
package ui.recognizer;

import android.app.Activity;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import listener.ErrorListener;
import result.RecognitionStatus;
import runner.RecognizerRunnerFragment;

@MainThread
public interface RecognizerCallback extends ErrorListener {

    void onViewCreated(@NonNull RecognizerRunnerFragment fragment);

    @WorkerThread
    void onRecognitionResult(RecognitionStatus status);

    void onAttachFragment(@NonNull RecognizerRunnerFragment fragment, @NonNull Activity activity);
}
