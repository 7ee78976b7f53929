/*
 * Declares the generic class Preference, which has no fields or methods.
 */
package com.brinovo.android.backspin.common.utils;

public class Preference<T> {
}
