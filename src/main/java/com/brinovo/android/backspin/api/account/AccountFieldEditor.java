/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.brinovo.android.backspin.api.account;

public interface AccountFieldEditor
{
}
