/*
 * Declares an empty final class with no fields or methods.
 */
package com.brinovo.android.backspin.common.utils;

public final class CollectionUtilsKt {
}
