package com.brinovo.android.backspin.common.network.gson;

/**
 * Implemented by models that need to finish their setup (back links, derived fields) once Gson
 * has read all their fields; PostProcessingTypeAdapter calls it.
 */
public interface OnGsonDeserialization {
    void onDeserialized();
}
