/*
 * One eagerly created instance holds plain public fields that callers write directly. The getters
 * add nothing except the clientNo fallback. The string fields start empty, clientNo starts null
 * and areaId starts at 0.
 */
package unnamed;

/**
 * Facts about this phone and app build that every cloud request carries (client type and
 * version, OS version, network type, area, channel). The application fills it at start; the
 * request interceptors and the React bridge read it.
 */
public class DeviceInfo3 {

    private static final DeviceInfo3 INSTANCE = new DeviceInfo3();

    public String clientType = "";
    public String clientVersion = "";
    public String osVersion = "";
    public String netType = "";
    public String uuid = "";
    public String channel = "";
    public String clientCode = "";
    public String customNo = "";
    public String umengChannel = "";
    /**
     * Stays null until set, which is what makes getClientNo fall back.
     */
    public String clientNo;
    public int areaId;

    public static DeviceInfo3 getInstance() {
        return INSTANCE;
    }

    public String getNetType() {
        return netType;
    }

    /** Number of the client build: the one set, else the client code. */
    public String getClientNo() {
        // Example: with clientNo never set and clientCode set to "X", returns "X". With neither
        // set, returns the empty clientCode.
        return clientNo != null ? clientNo : clientCode;
    }

    public int getAreaId() {
        return areaId;
    }
}
