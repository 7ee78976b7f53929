/*
 * Declares ReflectionUtil, a public class with no fields or methods.
 */
package com.brinovo.android.backspin.common.utils;

public class ReflectionUtil {
}
