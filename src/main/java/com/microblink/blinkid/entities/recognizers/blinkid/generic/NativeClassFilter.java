/*
 * Adapts a ClassFilter for native calls, which pass a raw class-info pointer that is wrapped in a
 * ClassInfo before the filter decides.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import androidx.annotation.Keep;

import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.ClassInfo;

final class NativeClassFilter {

    ClassFilter filter;

    NativeClassFilter(ClassFilter filter) {
        this.filter = filter;
    }


    @Keep
    boolean classFilter(long cInfo) {
        // filter == null means accept all input class infos
        return filter == null || filter.classFilter(new ClassInfo(cInfo, null));
    }

}
