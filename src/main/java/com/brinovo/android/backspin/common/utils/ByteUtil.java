/*
 * Declares a class whose body holds no members.
 */
package com.brinovo.android.backspin.common.utils;

public class ByteUtil {
}
