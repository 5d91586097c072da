/*
 * Evaluates beauty-module availability once, when the class loads, into a constant.
 */
package app.beauty;

import app.rtc.engine.media.util.FeatureProbe;

public class FeatureGate {

    public static final boolean available = FeatureProbe
            .getInstance().isBeautyAvailable();
}
