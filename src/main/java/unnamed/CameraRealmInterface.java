/*
 * Declares realmGet$/realmSet$ accessor pairs for a camera record, identified by string fields
 * such as cameraId and deviceSerial, with int flags, levels and permission. Besides its plain
 * fields, it links a nested ChannelInfo, a nested VtmInfo and a RealmList of VideoQualityInfo.
 * Implementations therefore expose related objects as well as scalar values.
 */
package unnamed;

import com.videogo.pre.model.camera.ChannelInfo;
import com.videogo.pre.model.camera.VideoQualityInfo;
import com.videogo.pre.model.camera.VtmInfo;

import io.realm.RealmList;

public interface CameraRealmInterface {
    public String realmGet$cameraCover();

    public String realmGet$cameraId();

    public String realmGet$cameraName();

    public int realmGet$channelNo();

    public ChannelInfo realmGet$deviceChannelInfo();

    public String realmGet$deviceSerial();

    public String realmGet$inviterName();

    public int realmGet$isShared();

    public int realmGet$isShow();

    public int realmGet$permission();

    public String realmGet$streamBizUrl();

    public int realmGet$videoLevel();

    /**
     * The value is a RealmList rather than a plain Java list, so it can hold linked
     * VideoQualityInfo objects.
     */
    public RealmList<VideoQualityInfo> realmGet$videoQualityInfos();

    public VtmInfo realmGet$vtmInfo();

    public void realmSet$cameraCover(String value);

    public void realmSet$cameraId(String value);

    public void realmSet$cameraName(String value);

    public void realmSet$channelNo(int value);

    public void realmSet$deviceChannelInfo(ChannelInfo channelInfo);

    public void realmSet$deviceSerial(String value);

    public void realmSet$inviterName(String value);

    public void realmSet$isShared(int value);

    public void realmSet$isShow(int value);

    public void realmSet$permission(int value);

    public void realmSet$streamBizUrl(String value);

    public void realmSet$videoLevel(int value);

    public void realmSet$videoQualityInfos(RealmList<VideoQualityInfo> realmList);

    public void realmSet$vtmInfo(VtmInfo vtmInfo);
}
