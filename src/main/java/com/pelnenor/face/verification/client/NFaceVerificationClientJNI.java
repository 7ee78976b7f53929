package com.pelnenor.face.verification.client;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Holds the Android context (and its assets) that the client and its cameras work with.
 */
final class NFaceVerificationClientJNI {

	private static Context context;
	private static AssetManager assets;

	private NFaceVerificationClientJNI() {
	}

	static synchronized void setContext(Context value, AssetManager assetManager) {
		context = value;
		assets = assetManager;
	}

	static synchronized Context getContext() {
		return context;
	}
}
