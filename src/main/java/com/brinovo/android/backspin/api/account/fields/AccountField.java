/*
 * Declares an empty abstract base class that the account field classes extend.
 */
package com.brinovo.android.backspin.api.account.fields;

public abstract class AccountField {
}
