/*
 * Declares a final class with no members, so it cannot be extended.
 */
package com.brinovo.android.backspin.api.fingerprint;

public final class FingerprintConstants
{
}
