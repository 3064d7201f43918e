/*
 * Writes only the sensitivity, under MotionDetection/MotionDetectionLayout/sensitivityLevel; the
 * layout object is created up front so callers set the level directly.
 */
package com.videogo.pre.http.bean.device.option.isapi.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ISAPI MotionDetection body (XML) that sets the motion detection sensitivity (0-100).
 */
@Root(name = "MotionDetection", strict = false)
public class SetMotionSenseReq {
    @Element(name = "MotionDetectionLayout", required = false)
    public MotionDetectionLayout motionDetectionLayout = new MotionDetectionLayout();

    @Root(name = "MotionDetectionLayout", strict = false)
    public static class MotionDetectionLayout {
        /**
         * This is a primitive int, so an unset level is still written, as 0, the bottom of the
         * range.
         */
        @Element(name = "sensitivityLevel", required = false)
        public int sensitivityLevel;
    }
}
