/*
 * Holds an immutable set of face-capture settings that are passed in through one positional
 * constructor and read back through getters. The int fields are numeric thresholds for
 * image-quality checks, liveness, matching and detection confidence. The boolean fields are flags
 * for head-pose and face-position conditions, plus the checkIcao flag. Every getter returns its
 * stored value unchanged except three: the two timeout getters scale their value by 1000, and the
 * liveness-mode getter turns the stored text into an NLivenessMode constant each time it is
 * called.
 */
package com.accenture.msc.model.config;

import com.pelnenor.face.verification.client.NLivenessMode;

import java.util.Locale;

public class ThresholdList {
    /**
     * The quality thresholds from here down to hat are plain ints with no range check, so any
     * value given, including zero or a negative number, is kept as is.
     */
    private final int saturation;
    private final int sharpness;
    private final int backgroundUniformity;
    private final int grayscaleDensity;
    private final int lookingAway;
    private final int redEye;
    private final int faceDarkness;
    private final int unnaturalSkinTone;
    private final int washedOut;
    private final int pixelation;
    private final int skinReflection;
    private final int glassesReflection;
    private final int expression;
    private final int darkGlasses;
    private final int blink;
    private final int mouthOpen;
    private final int heavyFrame;
    private final int occlusion;
    private final int resolution;
    private final int motionBlur;
    private final int compressionArtifacts;
    private final int overexposure;
    private final int underexposure;
    private final int glasses;
    private final int hat;
    /**
     * Flags for roll, yaw, pitch, distance and the four compass-named offsets; each one is set
     * once by the constructor and never changed.
     */
    private final boolean rollLeft;
    private final boolean rollRight;
    private final boolean yawLeft;
    private final boolean yawRight;
    private final boolean pitchUp;
    private final boolean pitchDown;
    private final boolean tooNear;
    private final boolean tooFar;
    private final boolean tooNorth;
    private final boolean tooSouth;
    private final boolean tooEast;
    private final boolean tooWest;
    private final int qualityThreshold;
    private final int livenessThreshold;
    private final int passiveLivenessQualityThreshold;
    private final int passiveLivenessSensitivityThreshold;
    private final int matching;
    /**
     * Stored unscaled, exactly as passed in; only getLivenessBlinkTimeout multiplies it by 1000.
     */
    private final int livenessBlinkTimeout;
    private final boolean checkIcao;
    /**
     * Kept as raw text and parsed only in getLivenessMode, so an unknown or null value is not
     * caught when the object is built but only on the first read.
     */
    private final String livenessMode;
    /**
     * Stored unscaled like livenessBlinkTimeout; getTakePhotoTimeout returns it multiplied by
     * 1000.
     */
    private final int takePhotoTimeout;
    private final int detectionConfidenceThreshold;

    /**
     * Takes all 47 values by position. There are long runs of int and boolean parameters of the
     * same type, so swapping two neighbours still compiles and silently assigns the wrong
     * threshold. Callers must keep exactly this order, which matches the field order above.
     */
    public ThresholdList(final int saturation, final int sharpness, final int backgroundUniformity,
                         final int grayscaleDensity, final int lookingAway, final int redEye, final int faceDarkness,
                         final int unnaturalSkinTone, final int washedOut, final int pixelation, final int skinReflection,
                         final int glassesReflection, final int expression, final int darkGlasses, final int blink,
                         final int mouthOpen, final int heavyFrame, final int occlusion, final int resolution,
                         final int motionBlur, final int compressionArtifacts, final int overexposure,
                         final int underexposure, final int glasses, final int hat, final boolean rollLeft,
                         final boolean rollRight, final boolean yawLeft, final boolean yawRight, final boolean pitchUp,
                         final boolean pitchDown, final boolean tooNear, final boolean tooFar, final boolean tooNorth,
                         final boolean tooSouth, final boolean tooEast, final boolean tooWest,
                         final int qualityThreshold, final int livenessThreshold,
                         final int passiveLivenessQualityThreshold, final int passiveLivenessSensitivityThreshold,
                         final int matching, final int livenessBlinkTimeout, final boolean checkIcao,
                         final String livenessMode, final int takePhotoTimeout, final int detectionConfidenceThreshold) {
        this.saturation = saturation;
        this.sharpness = sharpness;
        this.backgroundUniformity = backgroundUniformity;
        this.grayscaleDensity = grayscaleDensity;
        this.lookingAway = lookingAway;
        this.redEye = redEye;
        this.faceDarkness = faceDarkness;
        this.unnaturalSkinTone = unnaturalSkinTone;
        this.washedOut = washedOut;
        this.pixelation = pixelation;
        this.skinReflection = skinReflection;
        this.glassesReflection = glassesReflection;
        this.expression = expression;
        this.darkGlasses = darkGlasses;
        this.blink = blink;
        this.mouthOpen = mouthOpen;
        this.heavyFrame = heavyFrame;
        this.occlusion = occlusion;
        this.resolution = resolution;
        this.motionBlur = motionBlur;
        this.compressionArtifacts = compressionArtifacts;
        this.overexposure = overexposure;
        this.underexposure = underexposure;
        this.glasses = glasses;
        this.hat = hat;
        this.rollLeft = rollLeft;
        this.rollRight = rollRight;
        this.yawLeft = yawLeft;
        this.yawRight = yawRight;
        this.pitchUp = pitchUp;
        this.pitchDown = pitchDown;
        this.tooNear = tooNear;
        this.tooFar = tooFar;
        this.tooNorth = tooNorth;
        this.tooSouth = tooSouth;
        this.tooEast = tooEast;
        this.tooWest = tooWest;
        this.qualityThreshold = qualityThreshold;
        this.livenessThreshold = livenessThreshold;
        this.passiveLivenessQualityThreshold = passiveLivenessQualityThreshold;
        this.passiveLivenessSensitivityThreshold = passiveLivenessSensitivityThreshold;
        this.matching = matching;
        this.livenessBlinkTimeout = livenessBlinkTimeout;
        this.checkIcao = checkIcao;
        this.livenessMode = livenessMode;
        this.takePhotoTimeout = takePhotoTimeout;
        this.detectionConfidenceThreshold = detectionConfidenceThreshold;
    }

    public int getBackgroundUniformity() {
        return backgroundUniformity;
    }

    public int getBlink() {
        return blink;
    }

    public int getCompressionArtifacts() {
        return compressionArtifacts;
    }

    public int getDarkGlasses() {
        return darkGlasses;
    }

    public int getDetectionConfidenceThreshold() {
        return detectionConfidenceThreshold;
    }

    public int getExpression() {
        return expression;
    }

    public int getFaceDarkness() {
        return faceDarkness;
    }

    public int getGlasses() {
        return glasses;
    }

    public int getGlassesReflection() {
        return glassesReflection;
    }

    public int getGrayscaleDensity() {
        return grayscaleDensity;
    }

    public int getHat() {
        return hat;
    }

    public int getHeavyFrame() {
        return heavyFrame;
    }

    /**
     * Returns the stored value multiplied by 1000 in int arithmetic, so a configured 3 comes back
     * as 3000. A stored value above 2147483 overflows and wraps to a wrong, possibly negative,
     * number.
     */
    public int getLivenessBlinkTimeout() {
        return livenessBlinkTimeout * 1000;
    }

    /**
     * Parses the stored text on every call. The text is upper-cased with Locale.ROOT so the result
     * does not depend on the device language, then matched by exact constant name; for example, a
     * stored "abc" is looked up as "ABC". No match throws IllegalArgumentException, and a null
     * mode throws NullPointerException.
     */
    public NLivenessMode getLivenessMode() {
        return NLivenessMode.valueOf(livenessMode.toUpperCase(Locale.ROOT));
    }

    public int getLivenessThreshold() {
        return livenessThreshold;
    }

    public int getLookingAway() {
        return lookingAway;
    }

    public int getMatching() {
        return matching;
    }

    public int getMotionBlur() {
        return motionBlur;
    }

    public int getMouthOpen() {
        return mouthOpen;
    }

    public int getOcclusion() {
        return occlusion;
    }

    public int getOverexposure() {
        return overexposure;
    }

    public int getPassiveLivenessQualityThreshold() {
        return passiveLivenessQualityThreshold;
    }

    public int getPassiveLivenessSensitivityThreshold() {
        return passiveLivenessSensitivityThreshold;
    }

    public int getPixelation() {
        return pixelation;
    }

    public int getQualityThreshold() {
        return qualityThreshold;
    }

    public int getRedEye() {
        return redEye;
    }

    public int getResolution() {
        return resolution;
    }

    public int getSaturation() {
        return saturation;
    }

    public int getSharpness() {
        return sharpness;
    }

    public int getSkinReflection() {
        return skinReflection;
    }

    /**
     * Uses the same scaling as getLivenessBlinkTimeout: a stored 10 is returned as 10000, with the
     * same int overflow above 2147483.
     */
    public int getTakePhotoTimeout() {
        return takePhotoTimeout * 1000;
    }

    public int getUnderexposure() {
        return underexposure;
    }

    public int getUnnaturalSkinTone() {
        return unnaturalSkinTone;
    }

    public int getWashedOut() {
        return washedOut;
    }

    public boolean isCheckIcao() {
        return checkIcao;
    }

    public boolean isPitchDown() {
        return pitchDown;
    }

    public boolean isPitchUp() {
        return pitchUp;
    }

    public boolean isRollLeft() {
        return rollLeft;
    }

    public boolean isRollRight() {
        return rollRight;
    }

    public boolean isTooEast() {
        return tooEast;
    }

    public boolean isTooFar() {
        return tooFar;
    }

    public boolean isTooNear() {
        return tooNear;
    }

    public boolean isTooNorth() {
        return tooNorth;
    }

    public boolean isTooSouth() {
        return tooSouth;
    }

    public boolean isTooWest() {
        return tooWest;
    }

    public boolean isYawLeft() {
        return yawLeft;
    }

    public boolean isYawRight() {
        return yawRight;
    }
}
