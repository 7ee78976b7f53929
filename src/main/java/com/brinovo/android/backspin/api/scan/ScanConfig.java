/*
 * Empty configuration class for scans, with no fields or methods.
 */
package com.brinovo.android.backspin.api.scan;

public class ScanConfig {

}
