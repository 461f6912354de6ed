package common;

import com.google.zxing.common.detector.MathUtils;

/** Pixel arithmetic for the detectors, handed on to ZXing's own. */
public final class ServiceLocator {
    private ServiceLocator() {
    }

    public static int round(float value) {
        return MathUtils.round(value);
    }

    public static float distance(float aX, float aY, float bX, float bY) {
        return MathUtils.distance(aX, aY, bX, bY);
    }
}
