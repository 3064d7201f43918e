/*
 * Shares the MotionDetection root with MotionAreaRes but binds only enabled and the sensitivity;
 * strict false drops the grid and the layout.
 */
package com.videogo.pre.http.bean.device.option.isapi.res;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ISAPI MotionDetection of a video input (XML), as far as the sensitivity: whether motion
 * detection is on and its sensitivity level (0-100).
 */
@Root(name = "MotionDetection", strict = false)
public class MotionSenseRes {
    /**
     * A missing element reads as false, so motion detection looks off when the device omits it.
     */
    @Element(name = "enabled", required = false)
    public boolean enabled;
    @Element(name = "MotionDetectionLayout", required = false)
    public MotionDetectionLayout motionDetectionLayout;

    @Root(name = "MotionDetectionLayout", strict = false)
    public static class MotionDetectionLayout {
        /**
         * Reads as 0 when the element is missing; read it only after checking that
         * motionDetectionLayout is not null.
         */
        @Element(name = "sensitivityLevel", required = false)
        public int sensitivityLevel;
    }
}
