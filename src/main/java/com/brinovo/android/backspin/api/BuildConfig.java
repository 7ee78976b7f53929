package com.brinovo.android.backspin.api;

public final class BuildConfig {
}
