/*
 * Common name accessor that lets categories and questions share one list.
 */
package com.accenture.msc.model.faq;

import androidx.annotation.Keep;

@Keep
public interface FaqInterface {
    String getName();
}
