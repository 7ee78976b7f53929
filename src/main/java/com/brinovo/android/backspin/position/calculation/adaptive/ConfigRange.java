/*
 * Empty serializable class; it declares no fields or methods.
 */
package com.brinovo.android.backspin.position.calculation.adaptive;

import java.io.Serializable;

public class ConfigRange implements Serializable {
}
