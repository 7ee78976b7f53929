package com.microblink.blinkid.entities.recognizers.blinkid.generic;

/**
 * Additional information the engine gives about a processed document, built by the engine.
 */
public final class AdditionalProcessingInfo {
}
