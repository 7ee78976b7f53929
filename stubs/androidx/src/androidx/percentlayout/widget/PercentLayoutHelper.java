/*
 * Part of the androidx.percentlayout stand-in (see PercentFrameLayout): the per-child percentage layout params.
 */
package androidx.percentlayout.widget;

/**
 * Stands in for androidx.percentlayout:percentlayout (not served by the registry): holds the
 * per-child size fractions PercentFrameLayout applies; a negative fraction leaves the size alone.
 */
public class PercentLayoutHelper {

    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
    }
}
