/*
 * Fetches peer-to-peer server info for several devices in one request and caches it. getP2PInfos
 * joins the serials into one comma-separated parameter and turns each entry of the reply map into
 * a P2PInfo. It saves those locally through P2PInfoRepository, then returns the reply map itself.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.P2PInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.P2PInfo;
import com.videogo.pre.model.device.P2PServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * P2P信息相关接口
 */
public final class P2PInfoDataSource extends BaseDataSource {
    private DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);

    public P2PInfoDataSource(BaseRepository repository) {
        super(repository);
    }

    /**
     * 获取多个设备的P2P信息，并保存到本地
     *
     * @param deviceSerialList 设备序列号List集合
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public Map<String, List<P2PServerInfo>> getP2PInfos(List<String> deviceSerialList) throws VideoGoNetSDKException {
        // For example, serials A and B become "A,B"; an empty list gives an empty string.
        String deviceSerialStr = TextUtils.join(",", deviceSerialList);
        P2PInfoResp response = deviceApi.getP2PInfo(deviceSerialStr).execute();
        List<P2PInfo> infoList = new ArrayList<>();
        // Each map key is a device serial, and its value is that device's server list.
        for (Map.Entry<String, List<P2PServerInfo>> entry : response.p2pInfos.entrySet()) {
            P2PInfo info = new P2PInfo();
            info.setDeviceSerial(entry.getKey());
            info.setServerInfos(entry.getValue());
            infoList.add(info);
        }

        // The local save runs before the return, so the caller receives the map only after it has
        // been stored.
        P2PInfoRepository.saveP2PInfos(infoList).local();
        return response.p2pInfos;
    }
}
