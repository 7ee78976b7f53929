/*
 * A Gson TypeToken subclass fixed to Object, with a package-private constructor.
 */
package com.brinovo.android.backspin.common.utils;

import com.google.gson.reflect.TypeToken;

public final class GsonPreferenceValueType extends TypeToken<Object> {
    GsonPreferenceValueType() {
    }
}
