/*
 * Declares an empty class with no fields or methods.
 */
package com.accenture.base.util;

public class EmptyPlaceholder {
}
