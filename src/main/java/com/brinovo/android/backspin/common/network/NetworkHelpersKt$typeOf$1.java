package com.brinovo.android.backspin.common.network;

import com.google.gson.reflect.TypeToken;

/**
 * Type token capturing a generic type for Gson.
 */
public final class NetworkHelpersKt$typeOf$1 extends TypeToken<Object> {
}
