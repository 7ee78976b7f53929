/*
 * Concrete free-text account field class that adds no members to its parent.
 */
package com.brinovo.android.backspin.api.account.fields;

public class AccountFieldFreeTextSingle extends AccountFieldFreeText
{
}
