package classifier;

import androidx.annotation.Nullable;

/**
 * A recognizer that reports through a ClassifierCallback whether a document is supported.
 */
public interface ClassifierCallbackSettings {

    void setClassifierCallback(@Nullable ClassifierCallback callback);
}
