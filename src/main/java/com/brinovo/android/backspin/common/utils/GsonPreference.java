/*
 * Declares an empty generic final class with no members.
 */
package com.brinovo.android.backspin.common.utils;

public final class GsonPreference<T> {
}
