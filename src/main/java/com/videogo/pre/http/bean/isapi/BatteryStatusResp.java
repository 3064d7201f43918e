/*
 * Each list item wraps one Battery, so a percent is reached through
 * BatteryList.get(i).Battery.percent.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/status/batteries.
 */
public class BatteryStatusResp extends BaseResponseStatusResp {
    public List<BatteryItem> BatteryList;

    public static class BatteryItem {
        public Battery Battery;
    }

    public static class Battery {
        public int id;
        public int percent;
        public String charge;
    }
}
