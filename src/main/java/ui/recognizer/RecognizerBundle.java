/*
 * Holds the recognizer collection and optional frame callback given to setRecognizers, and derives
 * per-side collections and result summaries from them. buildRecognizerCollection takes its list
 * from getRecognizers, which filters by scan side and swaps in a frame grabber bound to the
 * current callback. unwrapRecognizer reaches the recognizer inside a SuccessFrameGrabberRecognizer
 * or applies a registered wrapper, and both getRecognizers and hasFailedResult inspect recognizers
 * through it. setRecognizers must run first, because only release, reset and getResultStatus
 * tolerate an unset collection.
 */
package ui.recognizer;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.blinkid.entities.recognizers.Recognizer;
import com.microblink.blinkid.entities.recognizers.framegrabber.FrameGrabberRecognizer;
import com.microblink.blinkid.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import frame.FrameCallback;
import recognizer.FieldStatus;
import recognizer.FieldStatusResult;
import recognizer.MultiSideRecognizer;
import result.RecognitionStatus;

public class RecognizerBundle {

    public interface RecognizerWrapper {
        @NonNull
        Recognizer<?> wrap(@NonNull Recognizer<?> recognizer);
    }

    @Nullable
    private FrameCallback frameGrabber;

    /**
     * Entries are looked up by the recognizer's exact runtime class, so a subclass does not match
     * its parent's entry.
     */
    private HashMap<Class, RecognizerWrapper> wrappers = new HashMap<>();

    private com.microblink.blinkid.entities.recognizers.a_2 recognizers;

    public void setRecognizers(@NonNull com.microblink.blinkid.entities.recognizers.a_2 recognizers,
                               @Nullable FrameCallback frameGrabber) {
        this.recognizers = recognizers;
        this.frameGrabber = frameGrabber;
    }

    @NonNull
    public com.microblink.blinkid.entities.recognizers.a_2 buildRecognizerCollection(@NonNull ScanSide side) {
        List<Recognizer> recognizerList = getRecognizers(side);
        // A fresh collection is built on each call from the side-specific list; the stored
        // collection is only read, through getMaxRecognitionTime, G(), k() and p().
        com.microblink.blinkid.entities.recognizers.a_2 recognizerCollection = new com.microblink.blinkid.entities.recognizers.a_2(recognizerList);
        recognizerCollection.E(getMaxRecognitionTime());
        recognizerCollection.C(recognizers.G());
        recognizerCollection.D(recognizers.k());
        recognizerCollection.F(recognizers.p());
        return recognizerCollection;
    }

    public void release() {
        if (recognizers != null) {
            recognizers.b();
        }
    }

    @AnyThread
    public Recognizer<?> unwrapRecognizer(Recognizer recognizer){
        if (recognizer instanceof SuccessFrameGrabberRecognizer) {
            Recognizer wrappedRecognizer = ((SuccessFrameGrabberRecognizer) recognizer).H();
            return wrappedRecognizer;
        }
        else {
            RecognizerWrapper wrapper = wrappers.get(recognizer.getClass());
            if (wrapper != null) {
                return wrapper.wrap(recognizer);
            } else {
                return recognizer;
            }
        }
    }

    public com.microblink.blinkid.entities.recognizers.a_2.c_2 getSettings() {
        return recognizers.p();
    }

    @NonNull
    public List<Recognizer> getRecognizers(@NonNull ScanSide side) {
        List<Recognizer> result = new ArrayList<>();

        // The first side takes every stored recognizer. Any other side takes only those whose
        // unwrapped form is a MultiSideRecognizer with its first side done, and the stored,
        // still-wrapped instance is what gets added.
        if (side == ScanSide.FIRST_SIDE) {
            Collections.addAll(result, recognizers.B());
        }
        else {
            result = new ArrayList<>();
            for (Recognizer<Recognizer.Result> recognizer : recognizers.B()) {
                Recognizer<?> unwrappedRecognizer = unwrapRecognizer(recognizer);
                if (unwrappedRecognizer instanceof MultiSideRecognizer) {
                    MultiSideRecognizer multiSideRecognizer = (MultiSideRecognizer) unwrappedRecognizer;
                    if (multiSideRecognizer.getMultiSideResult().isFirstSideDone()) {
                        result.add(recognizer);
                    }
                }
            }
        }

        if (frameGrabber != null) {
            // only one frame grabber may be present; it is replaced by one bound to the current callback
            Iterator<Recognizer> recognizersIterator = result.iterator();
            while (recognizersIterator.hasNext()) {
                Recognizer recognizer = recognizersIterator.next();
                if (recognizer instanceof FrameGrabberRecognizer) {
                    recognizersIterator.remove();
                    break;
                }
            }

            // The new grabber always goes last, whether or not an old one was removed.
            result.add(new FrameGrabberRecognizer(this.frameGrabber));
            return result;
        }

        return result;
    }

    @NonNull
    public RecognitionStatus getResultStatus() {
        // With no collection set, the status counts as success.
        if (recognizers == null) {
            return RecognitionStatus.SUCCESSFUL;
        }

        boolean stageValid = false;

        // Statuses are read from the stored recognizers without unwrapping. The first Valid
        // returns at once; otherwise any StageValid gives STAGE_SUCCESSFUL and everything else
        // gives PARTIAL. Example: Empty, StageValid, Empty gives STAGE_SUCCESSFUL, and an empty
        // array gives PARTIAL.
        for (Recognizer recognizer : recognizers.B()) {
            Recognizer.Result.a_2 status = recognizer.h().m();
            if (status == Recognizer.Result.a_2.Valid) {
                return RecognitionStatus.SUCCESSFUL;
            } else if (status == Recognizer.Result.a_2.StageValid) {
                stageValid = true;
            }
        }

        return stageValid ? RecognitionStatus.STAGE_SUCCESSFUL : RecognitionStatus.PARTIAL;
    }

    public int getMaxRecognitionTime() {
        return recognizers.m();
    }

    /**
     * @return whether the first valid result, or failing that the first non-empty
     * field status result, has a failed field status
     */
    public boolean hasFailedResult() {
        FieldStatusResult failedFieldbyOcrResult = null;
        Recognizer<Recognizer.Result>[] recognizersArray = recognizers.B();
        for (Recognizer<Recognizer.Result> recognizer : recognizersArray) {
            // Unlike getResultStatus, this reads the result of the unwrapped recognizer.
            Recognizer<?> unwrappedRecognizer = unwrapRecognizer(recognizer);
            Recognizer.Result result = unwrappedRecognizer.h();
            Recognizer.Result.a_2 status = result.m();
            if (status == Recognizer.Result.a_2.Valid) {
                // A Valid result that is not a FieldStatusResult ends the search and counts as not
                // failed.
                return result instanceof FieldStatusResult && ((FieldStatusResult) result).getFieldStatus() == FieldStatus.Failed;
            } else if (status != Recognizer.Result.a_2.Empty && result instanceof FieldStatusResult) {
                if (failedFieldbyOcrResult == null) {
                    // Only the first non-empty FieldStatusResult is kept; later ones are ignored
                    // even if they failed.
                    failedFieldbyOcrResult = (FieldStatusResult) result;
                }
            }
        }

        return failedFieldbyOcrResult != null && failedFieldbyOcrResult.getFieldStatus() == FieldStatus.Failed;
    }

    public void reset() {
        if (recognizers != null) {
            recognizers.h();
        }
    }
}
