package com.brinovo.android.backspin.basemap;

public final class BuildConfig {
}
