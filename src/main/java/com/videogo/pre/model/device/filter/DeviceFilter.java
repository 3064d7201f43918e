/*
 * The constant names double as the wire names, so renaming a constant changes what a request asks
 * for. getFilterString joins the chosen constants for a query.
 */
package com.videogo.pre.model.device.filter;

/**
 * The parts of a device's information the cloud can send with it; the server names each part as
 * the constant is named, and reports in meta.moreInfo the parts it could not send.
 */
public enum DeviceFilter {
    CLOUD,
    CONNECTION,
    HIDDNS,
    KMS,
    NODISTURB,
    P2P,
    STATUS,
    STATUS_EXT,
    SWITCH,
    TIME_PLAN,
    TTS,
    WIFI;

    /** Every part this app reads. */
    public static final DeviceFilter[] HC_ALL_FILTER = values();

    /** The parts' names, comma separated, as the filter parameter of a device query. */
    public static String getFilterString(DeviceFilter... filters) {
        StringBuilder sb = new StringBuilder();
        if (filters != null) {
            for (DeviceFilter filter : filters) {
                // A comma goes before every name except the first. For example, (CLOUD, P2P) gives
                // "CLOUD,P2P", while no filters or a null array give an empty string.
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(filter.name());
            }
        }
        return sb.toString();
    }
}
