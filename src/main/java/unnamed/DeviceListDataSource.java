/*
 * Holds two DeviceApi proxies built from different Retrofit factories, and turns a device-list
 * response into extended model objects. convertDeviceList wraps each device entry and each camera
 * entry, gives every wrapper the whole response, and saves both lists locally through the device
 * and camera repositories. Only the device wrappers are returned; the camera wrappers are saved
 * but not handed back.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.DeviceListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.camera.CameraInfo;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.DeviceInfo;
import com.videogo.pre.model.device.DeviceInfoExt;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表等相关接口
 */
public final class DeviceListDataSource extends BaseDataSource {
    /**
     * Built from the default domain Retrofit. secondaryDeviceApi below comes from the type-1
     * domain Retrofit, so callers choose which configured client a DeviceApi call uses.
     */
    public DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
    public DeviceApi secondaryDeviceApi = RetrofitFactory.getDomainRetrofitType1().create(DeviceApi.class);

    public DeviceListDataSource(BaseRepository repository) {
        super(repository);
    }

    public static List<DeviceInfoExt> convertDeviceList(DeviceListResp deviceListEntity) {
        List<DeviceInfoExt> deviceInfoExList = new ArrayList<DeviceInfoExt>();
        List<DeviceInfo> deviceInfos = deviceListEntity.deviceInfos;
        if (deviceInfos != null && deviceInfos.size() > 0) {
            DeviceInfoExt deviceInfoEx = null;
            for (DeviceInfo deviceInfo : deviceInfos) {
                deviceInfoEx = new DeviceInfoExt(deviceInfo);
                // input receives the whole response, not just this entry, so each wrapper can draw
                // on data outside its own DeviceInfo.
                deviceInfoEx.input(deviceListEntity);
                deviceInfoExList.add(deviceInfoEx);
            }
            // Runs only when at least one device exists; a null or empty device list writes
            // nothing and returns an empty list.
            DeviceRepository.saveDeviceInfos(deviceInfoExList).local();
        }
        List<CameraInfo> cameraInfos = deviceListEntity.cameraInfos;
        if (cameraInfos != null && cameraInfos.size() > 0) {
            CameraInfoExt cameraInfoEx = null;
            List<CameraInfoExt> cameraInfoExList = new ArrayList<CameraInfoExt>();
            for (CameraInfo cameraInfo : cameraInfos) {
                cameraInfoEx = new CameraInfoExt(cameraInfo);
                cameraInfoEx.input(deviceListEntity);
                cameraInfoExList.add(cameraInfoEx);
            }
            // Camera wrappers stop here: they are saved locally and never added to the returned
            // list.
            CameraRepository.saveCameraExts(cameraInfoExList).local();
        }
        return deviceInfoExList;
    }
}
