/*
 * Concrete AccountField subclass with no members of its own.
 */
package com.brinovo.android.backspin.api.account.fields;

public class AccountFieldSingleChoice extends AccountField
{
}
