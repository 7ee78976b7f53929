/*
 * Declares the final class SharedPreferencesUtilKt, which has no members.
 */
package com.brinovo.android.backspin.common.utils;

public final class SharedPreferencesUtilKt {
}
