/*
 * Builds a data request whose remote step fetches the cloud's Wi-Fi table for a device serial,
 * picks that device's entry and turns its RSSI into 0 to 100 through toPercent. A missing
 * response, table or entry makes rawRemote throw a VideoGoNetSDKException carrying
 * ERROR_NO_WIFI_INFO instead of returning a value.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.DataRequest;
import com.videogo.pre.http.api.DeviceFilterApi;
import com.videogo.pre.http.bean.device.filter.WifiInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.filter.DeviceWifiInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * The wireless signal of a camera's device, for the camera settings page: read from the cloud's
 * Wi-Fi information of the device and given as a percentage (0 to 100).
 */
public final class SignalStrengthManager {

    /** The server's answer when it has no Wi-Fi information for the device. */
    private static final int ERROR_NO_WIFI_INFO = 99999;

    /**
     * Only static members; no instances.
     */
    private SignalStrengthManager() {
    }

    /**
     * The signal of the device that the channel belongs to (the channel number does not change it:
     * the device has one wireless link), as a percentage.
     */
    public static DataRequest<Integer, VideoGoNetSDKException> getSignalStrength(final String deviceSerial, final int channelNo) {
        return new BaseDataRequest<Integer, VideoGoNetSDKException>() {
            @Override
            protected Integer rawRemote(Integer localData) throws VideoGoNetSDKException {
                // The call runs synchronously on the thread that runs rawRemote, and localData is
                // not consulted, so every remote run asks the server.
                WifiInfoResp resp = RetrofitFactory.getDomainRetrofitType1().create(DeviceFilterApi.class)
                        .getWifiInfo(deviceSerial).execute();
                // The table is keyed by serial, so a response holding only other devices' entries
                // still ends in the exception below.
                DeviceWifiInfo info = resp == null || resp.wifiInfos == null ? null : resp.wifiInfos.get(deviceSerial);
                if (info == null) {
                    throw new VideoGoNetSDKException("no wifi info for " + deviceSerial, ERROR_NO_WIFI_INFO);
                }
                return toPercent(info.getSignal());
            }
        };
    }

    /** RSSI in dBm to a percentage over DeviceWifiInfo's range (-99 dBm: 0, -54 dBm and above: 100). */
    static int toPercent(int rssi) {
        // Readings at or below the floor clamp to 0, so the result never goes negative.
        if (rssi <= DeviceWifiInfo.WIFI_RSSI_MIN_DB) {
            return 0;
        }
        if (rssi >= DeviceWifiInfo.WIFI_RSSI_MAX_DB) {
            return 100;
        }
        // Integer division truncates: with the -99 to -54 dBm range noted above, -76 dBm gives 23
        // * 100 / 45 = 51.
        return (rssi - DeviceWifiInfo.WIFI_RSSI_MIN_DB) * 100 / (DeviceWifiInfo.WIFI_RSSI_MAX_DB - DeviceWifiInfo.WIFI_RSSI_MIN_DB);
    }
}
