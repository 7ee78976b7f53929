package com.microblink.blinkid.entities.recognizers.blinkid.mrtd;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * This class binds one filter to one result, so native code can get a decision through a single
 * no-argument call.
 */
final class MrzFilterCallback {
    MrzFilter filter;
    private MrzResult mrzResult;

    MrzFilterCallback(@NonNull MrzFilter filter,
                      @NonNull MrzResult mrzResult) {
        this.filter = filter;
        this.mrzResult = mrzResult;
    }

    /**
     * Invokes the filter on the stored mrzResult.
     *
     * @return the filter's decision for the stored result.
     */
    @Keep
    public boolean mrzFilter() {
        return filter.accept(mrzResult);
    }
}
