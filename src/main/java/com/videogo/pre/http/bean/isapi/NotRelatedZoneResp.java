/*
 * Wraps the list of zone ids; id can be null when the reply leaves it out, so check it before
 * iterating.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/notRelateZones: the ids of zones without a detector.
 */
public class NotRelatedZoneResp extends BaseResponseStatusResp {
    public NotRelateZones NotRelateZones;

    public static class NotRelateZones {
        public List<Integer> id;
    }
}
