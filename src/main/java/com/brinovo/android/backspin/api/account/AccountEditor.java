/*
 * Declares an empty deprecated class that has no fields or methods.
 */
package com.brinovo.android.backspin.api.account;

@Deprecated
public class AccountEditor
{
}
