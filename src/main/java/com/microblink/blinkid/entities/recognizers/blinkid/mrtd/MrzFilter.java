/*
 * Parcelable predicate, called on a worker thread, that decides whether a given MRZ result is
 * accepted.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.mrtd;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface MrzFilter extends Parcelable {

    @WorkerThread
    boolean accept(@NonNull MrzResult mrzResult);

}
