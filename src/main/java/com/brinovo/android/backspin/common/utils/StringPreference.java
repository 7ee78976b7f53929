/*
 * Declares the final class StringPreference, which has no fields or methods.
 */
package com.brinovo.android.backspin.common.utils;

public final class StringPreference {
}
