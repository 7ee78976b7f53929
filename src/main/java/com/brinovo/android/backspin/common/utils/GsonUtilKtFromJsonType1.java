/*
 * A Gson TypeToken subclass whose captured type is Object.
 */
package com.brinovo.android.backspin.common.utils;

import com.google.gson.reflect.TypeToken;

public final class GsonUtilKtFromJsonType1 extends TypeToken<Object> {
}
