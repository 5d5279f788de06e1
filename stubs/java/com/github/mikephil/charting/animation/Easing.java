// Stand-in for the MPAndroidChart chart library, which no registry serves here: timing curves for chart animations.
package com.github.mikephil.charting.animation;

/** Timing curves: each maps elapsed time 0..1 to progress 0..1. */
public class Easing {

    /**
     * Only these two of the library's easing options exist in this stub.
     */
    public enum EasingOption {
        Linear,
        EaseInOutQuad;

        public float getInterpolation(float t) {
            switch (this) {
                case EaseInOutQuad:
                    return t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
                default:
                    return t;
            }
        }
    }
}
