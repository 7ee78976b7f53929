/*
 * Abstract base type with no members that other classes can extend.
 */
package com.brinovo.android.backspin.common;

public abstract class BaseModule {}
