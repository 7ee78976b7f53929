/*
 * A parcelable callback that is given a ClassInfo and answers with a boolean for each document
 * class.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.ClassInfo;

/**
 * Decides which document classes the recognizer processes.
 */
public interface ClassFilter extends Parcelable {

    /**
     * A ClassInfo without an owner is valid only during this call, so keep no reference to it.
     */
    boolean classFilter(@NonNull ClassInfo classInfo);
}
