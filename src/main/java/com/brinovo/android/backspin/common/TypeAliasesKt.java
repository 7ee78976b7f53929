/*
 * Final class with no members; it declares nothing that can be called.
 */
package com.brinovo.android.backspin.common;

public final class TypeAliasesKt {}
