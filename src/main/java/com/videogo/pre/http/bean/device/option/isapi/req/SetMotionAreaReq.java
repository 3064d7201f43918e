/*
 * The nested objects are created eagerly, so a caller sets only
 * motionDetectionLayout.layout.gridMap before Simple XML writes
 * MotionDetection/MotionDetectionLayout/layout/gridMap.
 */
package com.videogo.pre.http.bean.device.option.isapi.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ISAPI MotionDetection body (XML) that sets the motion detection area: the grid map, hex
 * characters of 4 cells each.
 */
@Root(name = "MotionDetection", strict = false)
public class SetMotionAreaReq {
    @Element(name = "MotionDetectionLayout", required = false)
    public MotionDetectionLayout motionDetectionLayout = new MotionDetectionLayout();

    @Root(name = "MotionDetectionLayout", strict = false)
    public static class MotionDetectionLayout {
        @Element(name = "layout", required = false)
        public Layout layout = new Layout();
    }

    @Root(name = "layout", strict = false)
    public static class Layout {
        /**
         * Each hex character covers 4 cells, so a grid of 16 columns by 12 rows, which is 192
         * cells, needs 48 characters.
         */
        @Element(name = "gridMap", required = false)
        public String gridMap;
    }
}
