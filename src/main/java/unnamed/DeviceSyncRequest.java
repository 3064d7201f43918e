/*
 * Wraps one remote fetch as a data request. create stores the serial list, and rawRemote hands it
 * to a new P2PInfoDataSource over the shared repository and returns its map.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.DataRequest;
import com.videogo.pre.model.device.P2PServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.List;
import java.util.Map;

/**
 * Brings the P2P server information of a list of devices from the server into the local store
 * (through {@link P2PInfoDataSource#getP2PInfos}); the result maps each serial to its servers.
 */
public final class DeviceSyncRequest extends BaseDataRequest<Map<String, List<P2PServerInfo>>, VideoGoNetSDKException> {

    /**
     * Kept as the caller passed it, not copied, so changes made to that list before the request
     * runs are sent too.
     */
    private final List<String> deviceSerials;

    private DeviceSyncRequest(List<String> deviceSerials) {
        this.deviceSerials = deviceSerials;
    }

    public static DataRequest<Map<String, List<P2PServerInfo>>, VideoGoNetSDKException> create(List<String> deviceSerials) {
        return new DeviceSyncRequest(deviceSerials);
    }

    @Override
    protected Map<String, List<P2PServerInfo>> rawRemote(Map<String, List<P2PServerInfo>> localData)
            throws VideoGoNetSDKException {
        // localData is ignored, and a fresh data source is built on each call.
        return new P2PInfoDataSource(P2PInfoRepository.getInstance()).getP2PInfos(deviceSerials);
    }
}
