/*
 * Sends the account's cloud requests in two ways. The device-list, device-reload, switch-status
 * and verify-code calls go through Retrofit, CameraMgtCtrl or OkHttp directly. Every other call
 * builds form fields, starting with the session id from publicParams, and posts them with
 * RestClient.postRequest to a path on the configured server; a BaseResponse subclass turns the
 * answer into an object. One shared instance holds the session id, which every request built after
 * it is set reads, and cancelPending aborts the form posts still in flight. All calls block, so
 * they belong off the main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.videogo.restful.bean.resp.MsgCount;
import com.videogo.pre.http.api.DeviceFilterApi;
import com.videogo.pre.http.bean.device.filter.SwitchStatusInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.filter.SwitchStatusInfo;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.req.GetCloudFiles;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.parser.PaserProxy;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The restful (form-post) client of the cloud API. It keeps the session id of the logged-in user
 * and posts requests to the server-address setting (LocalInfo.getServerAddressWithFlags), parsing
 * the answers with the request's BaseResponse. Failures are VideoGoNetSDKExceptions: 99991 for
 * a request that could not be sent or was cancelled, 99997 for a request without parameters, and
 * the parser's codes for the answers.
 */
public final class ApiRequestSender {

    private static final String TAG = "ApiRequestSender";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile ApiRequestSender instance;
    /**
     * Shared by all threads; incrementAndGet makes each number unique until the int wraps past
     * Integer.MAX_VALUE into negatives.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    /** Session id of the logged-in user; empty when nobody is logged in. */
    public volatile String sessionId = "";

    /**
     * The five names here are one RestClient object, so calls sent through any of them are tracked
     * together and cancelled together by cancelPending.
     */
    public final RestClient client = new RestClient();
    public final RestClient apiClient = client;
    public final RestClient requester = client;
    public final RestClient restClient = client;
    public final RestClient requestClient = client;

    private ApiRequestSender() {
    }

    public static ApiRequestSender getInstance() {
        // Double-checked: the lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (ApiRequestSender.class) {
                if (instance == null) {
                    instance = new ApiRequestSender();
                }
            }
        }
        return instance;
    }

    /**
     * The device as the cloud has it now (reloaded into DeviceManager); null when the cloud does not
     * return it (the alarm picture screen, for an alarm of a device not in the list).
     */
    public com.videogo.device.DeviceInfoEx getDeviceInfo(String deviceSerial) throws VideoGoNetSDKException {
        try {
            // The reload fills DeviceManager, which the lookup below then reads; only
            // ExtraException is turned into null, and other exceptions propagate.
            com.videogo.cameralist.CameraMgtCtrl.refreshDevice(deviceSerial);
        } catch (com.videogo.exception.ExtraException e) {
            return null;
        }
        // The device is looked up after the reload, so the caller sees the refreshed entry.
        return DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
    }

    /**
     * The camera list after the device was reloaded (getDeviceInfo): every camera CameraManager
     * keeps, those of this device included, so setting it back keeps the others.
     */
    public List<com.videogo.camera.CameraInfoEx> getCameraList(String deviceSerial) throws VideoGoNetSDKException {
        // deviceSerial does not filter the list; the caller gets its own copy and can change it
        // without touching CameraManager's list.
        return new java.util.ArrayList<>(CameraManager.getInstance().getCameraList());
    }

    /** Devices of one device-list page (CameraListHelper pages own and shared devices with it). */
    static final int CAMERA_LIST_PAGE_SIZE = 10;
    /**
     * The parts of each device the list request asks the server to fill in, sent as the filter
     * argument of getDeviceList.
     */
    private static final String CAMERA_LIST_FILTER = "CONNECTION,SWITCH,STATUS,WIFI,NODISTURB,P2P,KMS,HIDDNS";

    /**
     * Page pageIndex of the account's own devices and their cameras, added to cameras/devices;
     * true when it is the last page. groupId: "" for all devices.
     */
    public boolean getCameraInfoList(String groupId, int pageIndex, List<com.videogo.camera.CameraInfoEx> cameras,
            List<com.videogo.device.DeviceInfoEx> devices) throws VideoGoNetSDKException {
        // groupId is not sent; own devices are those left once the shared ones are removed.
        return getDeviceListPage(pageIndex, false, cameras, devices);
    }

    /** Page pageIndex of the devices shared with the account; true when it is the last page. */
    public boolean getShareCameraInfoList(int pageIndex, List<com.videogo.camera.CameraInfoEx> cameras,
            List<com.videogo.device.DeviceInfoEx> devices) throws VideoGoNetSDKException {
        return getDeviceListPage(pageIndex, true, cameras, devices);
    }

    /**
     * The cloud pages own and shared devices together; each page is split by the cameras' isShared
     * flag (a device without cameras counts as owned), so each device lands in one of the two lists.
     */
    private boolean getDeviceListPage(int pageIndex, boolean shared, List<com.videogo.camera.CameraInfoEx> cameras,
            List<com.videogo.device.DeviceInfoEx> devices) throws VideoGoNetSDKException {
        com.videogo.pre.http.bean.device.DeviceListResp resp = RetrofitFactory.getDomainRetrofitType1()
                .create(com.videogo.pre.http.api.DeviceApi.class)
                .getDeviceList(CAMERA_LIST_FILTER, pageIndex * CAMERA_LIST_PAGE_SIZE, CAMERA_LIST_PAGE_SIZE).execute();
        // No answer counts as the last page with nothing added, so a caller that pages until it
        // gets true stops here.
        if (resp == null) {
            return true;
        }
        // A device counts as shared when any of its cameras has a non-zero isShared. For example,
        // camera A1 shared and camera A2 not shared make device A shared.
        java.util.Set<String> sharedSerials = new java.util.HashSet<>();
        if (resp.cameraInfos != null) {
            for (com.videogo.pre.model.camera.CameraInfo c : resp.cameraInfos) {
                // Null camera entries are skipped in both passes over the camera list.
                if (c != null && c.getIsShared() != 0) {
                    sharedSerials.add(c.getDeviceSerial());
                }
            }
        }
        java.util.Map<String, com.videogo.device.DeviceInfoEx> taken = new java.util.HashMap<>();
        if (resp.deviceInfos != null) {
            for (com.videogo.pre.model.device.DeviceInfo info : resp.deviceInfos) {
                // Keeps a device only when its shared state matches the list asked for. With
                // shared false, device A above is skipped, while a device with no cameras is kept.
                if (info == null || sharedSerials.contains(info.getDeviceSerial()) != shared) {
                    continue;
                }
                // A new DeviceInfoEx is built for each device, so the lists hold fresh objects
                // that the caller owns.
                com.videogo.device.DeviceInfoEx device = new com.videogo.device.DeviceInfoEx();
                device.setDeviceSerial(info.getDeviceSerial());
                com.videogo.cameralist.CameraMgtCtrl.copyDeviceInfo(info, device);
                // Unlike copyDeviceInfo, these three take the whole answer along with the new
                // device.
                com.videogo.cameralist.CameraMgtCtrl.copyWifiInfo(resp, device);
                com.videogo.cameralist.CameraMgtCtrl.copyConnectionInfo(resp, device);
                com.videogo.cameralist.CameraMgtCtrl.copyStatusInfo(resp, device);
                // Devices are appended, so the caller's lists gather every page called so far.
                devices.add(device);
                // Records which serials made it into this list, so only their cameras are built
                // below.
                taken.put(info.getDeviceSerial(), device);
            }
        }
        if (resp.cameraInfos != null) {
            for (com.videogo.pre.model.camera.CameraInfo c : resp.cameraInfos) {
                // Cameras of devices skipped above, which belong to the other list, are ignored,
                // so the cameras and devices of one call match.
                if (c != null && taken.containsKey(c.getDeviceSerial())) {
                    com.videogo.camera.CameraInfoEx camera = new com.videogo.camera.CameraInfoEx();
                    camera.setCameraId(c.getCameraId());
                    camera.setDeviceSerial(c.getDeviceSerial());
                    camera.setChannelNo(c.getChannelNo());
                    camera.setCameraName(c.getCameraName());
                    // shown in the lists unless hidden (the multi-channel page's eye); a channel's
                    // state is its own when the cloud sends it, else its device's (1 online, 2 offline)
                    camera.setShown(c.getIsShow() == 1);
                    com.videogo.pre.model.camera.ChannelInfo channel = c.getDeviceChannelInfo();
                    // If a channel has status 0 or no channel info, it takes its device's state: 1
                    // if the device is online, 2 if offline. Any non-zero channel status is kept
                    // as it is.
                    camera.setStatus(channel != null && channel.getStatus() != 0 ? channel.getStatus()
                            : taken.get(c.getDeviceSerial()).isOnline() ? 1 : 2);
                    // the lists and the live view read the camera's available (isShared) as its availability
                    camera.available = camera.isOnline();
                    camera.setVideoLevel(c.getVideoLevel());
                    camera.streamBizUrl = c.getStreamBizUrl();
                    // the stream types of its video levels, dash separated (CameraInfoEx.getVideoLevelList())
                    if (c.getVideoQualityInfos() != null) {
                        StringBuilder levels = new StringBuilder();
                        for (com.videogo.pre.model.camera.VideoQualityInfo level : c.getVideoQualityInfos()) {
                            // For example, stream types 1 and 2 give "1-2"; an empty quality list
                            // gives "", and a null one leaves the level list unset.
                            levels.append(levels.length() == 0 ? "" : "-").append(level.getStreamType());
                        }
                        camera.setVideoLevelList(levels.toString());
                    }
                    // Cameras are appended after all devices of the page, in the order the server
                    // listed them.
                    cameras.add(camera);
                }
            }
        }
        // Missing page info counts as the last page, so an answer without paging data ends paging
        // after one page.
        return resp.page == null || !resp.page.hasNext;
    }

    /**
     * Static shortcut that reads the shared instance's field, creating the instance if needed.
     */
    public static String getSessionId() {
        return getInstance().sessionId;
    }

    public void setSessionId(String sessionId) {
        // Null is stored as empty, which publicParams reads as logged out, so no sessionId is
        // sent.
        this.sessionId = sessionId == null ? "" : sessionId;
    }

    /** A new number for each request that needs one (device commands). */
    public static int getSequenceNumber() {
        return SEQUENCE.incrementAndGet();
    }

    /** Cancels the restful requests still running. */
    public static void cancelPending() {
        // Each cancelled call's execute fails with an IOException, which postRequest reports as
        // error 99991.
        getInstance().client.cancelAll();
    }

    /** The switches of a device (type and on/off) as the cloud keeps them. */
    public List<DeviceSwitchStatus> getDeviceSwitchStatus(String deviceSerial) throws VideoGoNetSDKException {
        // Type1: a GET that carries the session (the type 0 Retrofit's GETs have none)
        SwitchStatusInfoResp resp = RetrofitFactory.getDomainRetrofitType1().create(DeviceFilterApi.class)
                .getSwitchStatusInfo(deviceSerial).execute();
        List<DeviceSwitchStatus> result = new java.util.ArrayList<DeviceSwitchStatus>();
        if (resp != null && resp.switchStatusInfos != null) {
            // The answer is keyed by serial, and only this device's entry is read. A missing
            // answer, map or entry gives an empty list, never null.
            List<SwitchStatusInfo> infos = resp.switchStatusInfos.get(deviceSerial);
            if (infos != null) {
                for (SwitchStatusInfo info : infos) {
                    DeviceSwitchStatus status = new DeviceSwitchStatus();
                    // Falls back to the requested serial when an item has none; status 1 means
                    // enabled, 0 disabled.
                    status.setDeviceSerial(info.getDeviceSerial() == null ? deviceSerial : info.getDeviceSerial());
                    status.setChannelNo(info.getChannelNo());
                    status.setType(info.getType());
                    status.setStatus(info.isEnable() ? 1 : 0);
                    result.add(status);
                }
            }
        }
        return result;
    }

    /** The picture verify code for a seed, or null when it cannot be had (the caller shows an empty picture). */
    public Drawable getVerifyCodeDrawable(String verifyCodeSeed) {
        try {
            // Only VideoGoNetSDKException is caught; getVerifyCodeImage turns its network and
            // decode failures into that exception.
            return getVerifyCodeImage(verifyCodeSeed);
        } catch (VideoGoNetSDKException e) {
            Logger2.error(TAG, "verify code picture failed: " + e.getErrorCode());
            return null;
        }
    }

    /**
     * The picture verify code the server makes for a seed (the same seed goes with the code when
     * it is sent, see DeviceUnbindApi), as a drawable.
     */
    public static Drawable getVerifyCodeImage(String verifyCodeSeed) throws VideoGoNetSDKException {
        // Uses the same server-address setting as postRequest; if it is unset, 99991 is thrown
        // before any request is made.
        String base = LocalInfo.getServerAddressWithFlags(false, true);
        if (TextUtils.isEmpty(base)) {
            throw new VideoGoNetSDKException("server address not set", 99991);
        }
        // A base without a trailing slash gets one, so both forms of the setting reach the same
        // path. A null seed is sent as an empty value, and the seed is appended without URL
        // encoding.
        String url = (base.endsWith("/") ? base : base + "/") + "api/device/unbind/verifycode?verifyCodeSeed="
                + (verifyCodeSeed == null ? "" : verifyCodeSeed);
        Request request = new Request.Builder().url(url).get().build();
        try {
            // Sent synchronously on the shared default OkHttp client, outside RestClient, so
            // cancelPending does not reach it.
            Response response = HttpClientFactory.getDefaultInstance().client.newCall(request).execute();
            try {
                ResponseBody body = response.body();
                byte[] bytes = body == null ? null : body.bytes();
                // A null body leaves bytes null and so the bitmap null, which is reported as
                // unavailable.
                Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // A 2xx answer whose bytes do not decode as a picture is treated like an error
                // status.
                if (!response.isSuccessful() || bitmap == null) {
                    throw new VideoGoNetSDKException("verify code image unavailable", 99991);
                }
                return new BitmapDrawable(null, bitmap);
            } finally {
                // Closed in every case, also when decoding fails or the exception above is thrown.
                response.close();
            }
        } catch (IOException e) {
            Logger2.error(TAG, "verify code image failed: " + e);
            // Network failures carry code 99991, the same as a missing server address.
            throw new VideoGoNetSDKException("Network error", 99991);
        }
    }

    /** Public form fields of every request: the session id once logged in. */
    private List<NameValuePair> publicParams() {
        List<NameValuePair> params = new java.util.ArrayList<NameValuePair>();
        // Before login sessionId is empty, so requests such as resetPassword go out with no
        // session field.
        if (!TextUtils.isEmpty(sessionId)) {
            params.add(new BasicNameValuePair("sessionId", sessionId));
        }
        return params;
    }

    /** A camera's cloud files between two times, one page of the search. */
    @SuppressWarnings("unchecked")
    public List<CloudFile> getCloudFiles(GetCloudFiles info) throws VideoGoNetSDKException {
        // Every field is sent as text, with numbers in decimal form, for example pageStart 0 and
        // pageSize 20.
        List<NameValuePair> params = publicParams();
        params.add(new BasicNameValuePair("deviceSerial", info.getDeviceSerial()));
        params.add(new BasicNameValuePair("channelNo", String.valueOf(info.getChannelNo())));
        params.add(new BasicNameValuePair("startTime", info.getStartTime()));
        params.add(new BasicNameValuePair("endTime", info.getEndTime()));
        params.add(new BasicNameValuePair("fileType", String.valueOf(info.getFileType())));
        params.add(new BasicNameValuePair("pageStart", String.valueOf(info.getPageStart())));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(info.getPageSize())));
        // The cast relies on CloudFilesResponse.parse building a List of CloudFile.
        return (List<CloudFile>) client.postRequest(params, "/api/cloud/files/get", new CloudFilesResponse());
    }

    /** Details (cover picture, download path, key checksum) of the cloud files whose ids are given. */
    @SuppressWarnings("unchecked")
    public List<CloudFile> getCloudFileDetails(CloudDetailInfo info) throws VideoGoNetSDKException {
        List<NameValuePair> params = publicParams();
        params.add(new BasicNameValuePair("fileIds", info.getFileIds()));
        // The serial is optional here; an empty or null serial is left out.
        if (!TextUtils.isEmpty(info.getDeviceSerial())) {
            params.add(new BasicNameValuePair("deviceSerial", info.getDeviceSerial()));
        }
        return (List<CloudFile>) client.postRequest(params, "/api/cloud/files/detail", new CloudFilesResponse());
    }

    /** The cloud files of the given ids with their details (the same look-up as getCloudFileDetails). */
    public List<CloudFile> getCloudFileList(CloudDetailInfo info) throws VideoGoNetSDKException {
        // Only delegates, so both names send the same detail request.
        return getCloudFileDetails(info);
    }

    /**
     * Sets the video level (picture quality) of a camera on the cloud: the camera by id, or by
     * device serial and channel number when the id is not known.
     */
    public void setVideoLevel(String cameraId, String deviceSerial, int channelNo, int videoLevel) throws VideoGoNetSDKException {
        List<NameValuePair> params = publicParams();
        // Both identifiers are sent when both are given; with neither, only videoLevel goes out.
        if (!TextUtils.isEmpty(cameraId)) {
            params.add(new BasicNameValuePair("cameraId", cameraId));
        }
        if (!TextUtils.isEmpty(deviceSerial)) {
            params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
            params.add(new BasicNameValuePair("channelNo", String.valueOf(channelNo)));
        }
        params.add(new BasicNameValuePair("videoLevel", String.valueOf(videoLevel)));
        // The parsed value is discarded, so only an exception tells the caller that the request
        // failed.
        client.postRequest(params, "/api/camera/videoLevel/set", new com.videogo.restful.model.BooleanResponse());
    }

    /**
     * Sets a device's time zone through the cloud: the zone's code and text (TimeZoneData tzCode,
     * tzValue), daylight saving (1 on, 0 off) and the time display pattern (timeFormat index).
     */
    public void setTimeZone(String deviceSerial, int tzCode, String tzValue, int daylightSaving, int timePattern) throws VideoGoNetSDKException {
        List<NameValuePair> params = publicParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        params.add(new BasicNameValuePair("timeZoneCode", String.valueOf(tzCode)));
        // A null zone text goes out as empty; the numbers are sent as decimal strings.
        params.add(new BasicNameValuePair("timeZone", tzValue == null ? "" : tzValue));
        params.add(new BasicNameValuePair("daylightSaving", String.valueOf(daylightSaving)));
        params.add(new BasicNameValuePair("timeFormat", String.valueOf(timePattern)));
        client.postRequest(params, "/api/device/timezone/set", new com.videogo.restful.model.BooleanResponse());
    }

    /** Sets a device's language (one of its "support_language" names) through the cloud; true once taken. */
    public boolean setLanguage(String deviceSerial, String language) throws VideoGoNetSDKException {
        List<NameValuePair> params = publicParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        params.add(new BasicNameValuePair("language", language == null ? "" : language));
        // True only when the parser hands back Boolean.TRUE; any other value, null included, gives
        // false.
        return Boolean.TRUE.equals(client.postRequest(params, "/api/device/language/set",
                new com.videogo.restful.model.BooleanResponse()));
    }

    /**
     * Saves a camera's defence (arming) plan: the whole week as DefencePlanInfo.toJson() gives it
     * (deviceSerial, channelNo, enable, weekPlans); the device is the one the plan names.
     */
    public boolean setDefencePlan(String defencePlanJson) throws VideoGoNetSDKException {
        String deviceSerial = "";
        try {
            // The serial is read from the plan itself. Unreadable JSON is logged, an empty serial
            // is sent, and the plan text is still posted unchanged.
            deviceSerial = new JSONObject(defencePlanJson).optString("deviceSerial", "");
        } catch (JSONException e) {
            Logger2.error(TAG, "setDefencePlan: bad plan " + e.getMessage());
        }
        List<NameValuePair> params = publicParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        // The plan JSON is posted whole as one form field, next to the serial taken from it.
        params.add(new BasicNameValuePair("defencePlan", defencePlanJson));
        return Boolean.TRUE.equals(client.postRequest(params, "/api/device/defencePlan/set",
                new com.videogo.restful.model.BooleanResponse()));
    }

    /** Saves a device's whole safe-mode schedule (id, time "HH:mm", days "1,2" with 1 = Monday, safeMode). */
    public boolean setSafeModePlans(String deviceSerial, List<com.videogo.device.DeviceSafeModePlan> plans)
            throws VideoGoNetSDKException {
        // A JSON error stops the loop, and the plans added before it are still sent.
        JSONArray array = new JSONArray();
        try {
            for (com.videogo.device.DeviceSafeModePlan plan : plans) {
                JSONObject item = new JSONObject();
                item.put("id", plan.id);
                item.put("time", plan.time);
                item.put("days", plan.days);
                item.put("safeMode", plan.safeMode);
                array.put(item);
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "setSafeModePlans: " + e.getMessage());
        }
        List<NameValuePair> params = publicParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        // An empty plans list posts [].
        params.add(new BasicNameValuePair("plans", array.toString()));
        return Boolean.TRUE.equals(client.postRequest(params, "/api/device/safeMode/plan/set",
                new com.videogo.restful.model.BooleanResponse()));
    }

    /** Sets a new password of an account that is not logged in, with the code sent to it for the reset. */
    public void resetPassword(String account, String smsCode, String newPassword) throws VideoGoNetSDKException {
        List<NameValuePair> params = publicParams();
        params.add(new BasicNameValuePair("account", account));
        params.add(new BasicNameValuePair("smsCode", smsCode));
        // The new password goes through MD5Util.getMD5 first, so the form carries its MD5 form,
        // not the typed text.
        params.add(new BasicNameValuePair("password", com.videogo.util.MD5Util.getMD5(newPassword)));
        client.postRequest(params, "/api/user/password/reset", new com.videogo.restful.model.BooleanResponse());
    }

    /** The unread counts of the account's messages; the camera alarms come from the server. */
    public MsgCount fetchMsgCount() throws VideoGoNetSDKException {
        // Only the public fields are posted; the answer's alarmCount becomes the count, or 0 when
        // it is absent.
        return (MsgCount) client.postRequest(publicParams(), "/api/message/unread/count", new MsgCountResponse());
    }

    /**
     * Upgrade state of a device (firmware upgrade or hub language switch) as the server has it:
     * a copy carrying needUpgrade, upgradeStatus (14 waiting, 15 downloading, 0 upgrading,
     * 1 rebooting, 2 newest, 3/17 failed, -1 none) and upgradeProgress (0-100).
     */
    public com.videogo.device.DeviceInfoEx getDeviceUpgradeInfo(String deviceSerial) throws VideoGoNetSDKException {
        List<NameValuePair> params = publicParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        // The returned DeviceInfoEx is a new object holding only the serial and the upgrade
        // fields.
        return (com.videogo.device.DeviceInfoEx) client.postRequest(params, "/api/device/upgrade/status",
                new UpgradeStatusResponse(deviceSerial));
    }

    /** Reads the device's upgrade state from the server into dev (upgradeStatus, upgradeProgress). */
    public void updateUpgradeStatus(com.videogo.device.DeviceInfoEx dev) throws VideoGoNetSDKException {
        com.videogo.device.DeviceInfoEx state = getDeviceUpgradeInfo(dev.getDeviceSerial());
        // Copies status and progress only; the answer's needUpgrade is not carried over to dev.
        dev.setUpgradeStatus(state.getUpgradeStatus());
        // If the request or its parse fails, dev is left untouched, because the exception comes
        // before these copies.
        dev.upgradeProgress = state.upgradeProgress;
    }

    /**
     * Asks the server to start the language switch the hub was given (the hub loads the firmware
     * of that language); dev gets the state the server answers.
     */
    public void sendLanguageSwitch(com.videogo.device.DeviceInfoEx dev) throws VideoGoNetSDKException {
        List<NameValuePair> params = publicParams();
        params.add(new BasicNameValuePair("deviceSerial", dev.getDeviceSerial()));
        // The server's answer to the switch is read like an upgrade state, so dev shows the state
        // it reports at once.
        com.videogo.device.DeviceInfoEx state = (com.videogo.device.DeviceInfoEx) client.postRequest(params,
                "/api/device/language/switch", new UpgradeStatusResponse(dev.getDeviceSerial()));
        dev.setUpgradeStatus(state.getUpgradeStatus());
        dev.upgradeProgress = state.upgradeProgress;
    }

    /** Asks the server to upgrade the device's firmware; dev gets the state the server answers (14 waiting). */
    public void startUpgrade(com.videogo.device.DeviceInfoEx dev) throws VideoGoNetSDKException {
        List<NameValuePair> params = publicParams();
        params.add(new BasicNameValuePair("deviceSerial", dev.getDeviceSerial()));
        com.videogo.device.DeviceInfoEx state = (com.videogo.device.DeviceInfoEx) client.postRequest(params,
                "/api/device/upgrade/start", new UpgradeStatusResponse(dev.getDeviceSerial()));
        // Same copy as updateUpgradeStatus: needUpgrade stays as it was.
        dev.setUpgradeStatus(state.getUpgradeStatus());
        dev.upgradeProgress = state.upgradeProgress;
    }

    /** The per-channel upgrade results of a multi-channel device ("channels": [{channel, code, subSerial}]). */
    @SuppressWarnings("unchecked")
    public List<com.videogo.pre.model.device.ChanelUpdateInfo> getChannelUpgradeInfo(String deviceSerial) throws VideoGoNetSDKException {
        List<NameValuePair> params = publicParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        return (List<com.videogo.pre.model.device.ChanelUpdateInfo>) client.postRequest(params,
                "/api/device/upgrade/channels", new ChannelUpgradeResponse());
    }

    /** Answer with "channels": the channel's number, its result code (0 ok) and sub device serial. */
    static final class ChannelUpgradeResponse extends BaseResponse {

        @Override
        public Object parse(String response) throws JSONException, VideoGoNetSDKException {
            // checkResponse runs before any field is read, as in every parser of this class.
            checkResponse(response);
            List<com.videogo.pre.model.device.ChanelUpdateInfo> list = new java.util.ArrayList<>();
            // No channels array gives an empty list rather than null.
            org.json.JSONArray array = new JSONObject(response).optJSONArray("channels");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each item must be an object, or getJSONObject throws JSONException out of
                    // parse.
                    JSONObject o = array.getJSONObject(i);
                    com.videogo.pre.model.device.ChanelUpdateInfo info = new com.videogo.pre.model.device.ChanelUpdateInfo();
                    info.setChannel(o.optInt("channel"));
                    info.setCode(o.optInt("code"));
                    // An absent subSerial stays null instead of becoming an empty string.
                    info.setSubSerial(o.optString("subSerial", null));
                    list.add(info);
                }
            }
            return list;
        }
    }

    /**
     * The firmware package the server offers for a LAN upgrade of the device (version, notes,
     * size, download address, checksum); null when it offers none.
     */
    public com.videogo.pre.model.device.update.DeviceUpdatePackageInfo getDeviceUpdatePackage(String deviceSerial)
            throws VideoGoNetSDKException {
        List<NameValuePair> params = publicParams();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        return (com.videogo.pre.model.device.update.DeviceUpdatePackageInfo) client.postRequest(params,
                "/api/device/upgrade/package", new UpdatePackageResponse());
    }

    /** Answer with "firmwareCode", "version", "desc", "packageSize", "downloadUrl" and "md5"; no "version": no package. */
    static final class UpdatePackageResponse extends BaseResponse {

        @Override
        public Object parse(String response) throws JSONException, VideoGoNetSDKException {
            checkResponse(response);
            JSONObject json = new JSONObject(response);
            // A missing or empty version means no package, and the caller gets null.
            if (TextUtils.isEmpty(json.optString("version"))) {
                return null;
            }
            com.videogo.pre.model.device.update.DeviceUpdatePackageInfo info =
                    new com.videogo.pre.model.device.update.DeviceUpdatePackageInfo();
            info.setFirmwareCode(json.optString("firmwareCode"));
            info.setVersion(json.optString("version"));
            info.setDesc(json.optString("desc"));
            // A missing size reads as 0.
            info.setPackageSize(json.optLong("packageSize"));
            info.setDownloadUrl(json.optString("downloadUrl"));
            info.setMd5(json.optString("md5"));
            return info;
        }
    }

    /** Answer with "upgradeStatus", "upgradeProgress" and "needUpgrade" of one device. */
    static final class UpgradeStatusResponse extends BaseResponse {
        private final String deviceSerial;

        UpgradeStatusResponse(String deviceSerial) {
            // The serial is kept so the parsed DeviceInfoEx carries it; the answer is not read for
            // it.
            this.deviceSerial = deviceSerial;
        }

        @Override
        public Object parse(String response) throws JSONException, VideoGoNetSDKException {
            checkResponse(response);
            JSONObject json = new JSONObject(response);
            com.videogo.device.DeviceInfoEx info = new com.videogo.device.DeviceInfoEx();
            info.setDeviceSerial(deviceSerial);
            // Absent fields take defaults: upgradeStatus -1 (none), upgradeProgress 0 and
            // needUpgrade 0.
            info.setUpgradeStatus(json.optInt("upgradeStatus", -1));
            info.upgradeProgress = json.optInt("upgradeProgress", 0);
            info.setNeedUpgrade(json.optInt("needUpgrade", 0));
            return info;
        }
    }

    /** Answer with the unread alarm count in "alarmCount". */
    static final class MsgCountResponse extends BaseResponse {

        @Override
        public Object parse(String response) throws JSONException, VideoGoNetSDKException {
            checkResponse(response);
            MsgCount count = new MsgCount();
            count.setAlarmCount(new JSONObject(response).optInt("alarmCount"));
            return count;
        }
    }

    /** Answer listing cloud files in "cloudFiles" (none when the key is absent). */
    static final class CloudFilesResponse extends BaseResponse {

        @Override
        public Object parse(String response) throws JSONException, VideoGoNetSDKException {
            checkResponse(response);
            List<CloudFile> files = new java.util.ArrayList<CloudFile>();
            JSONArray array = new JSONObject(response).optJSONArray("cloudFiles");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    CloudFile file = new CloudFile();
                    // Each item is filled into a fresh CloudFile by
                    // ReflectionUtils.convertJsonToObject; a non-object item makes getJSONObject
                    // throw JSONException.
                    ReflectionUtils.convertJsonToObject(array.getJSONObject(i), file);
                    files.add(file);
                }
            }
            // Files keep the order of the JSON array.
            return files;
        }
    }

    /** Posts the form fields of a request to a path of the API server and parses the answer. */
    public static final class RestClient {

        /**
         * Calls now in flight, guarded by the list's own monitor; a call is listed only from just
         * before its execute until execute ends.
         */
        private final List<Call> running = new java.util.ArrayList<Call>();

        public Object postRequest(List<NameValuePair> params, String path, BaseResponse parser) throws VideoGoNetSDKException {
            if (params == null) {
                // Null fields are refused with 99997 before anything is sent; an empty list is
                // allowed.
                throw new VideoGoNetSDKException("params error", 99997);
            }
            // The address is read for each request, so a changed setting applies to the next call.
            String base = LocalInfo.getServerAddressWithFlags(false, true);
            if (TextUtils.isEmpty(base)) {
                throw new VideoGoNetSDKException("server address not set", 99991);
            }
            // Joins without a double slash: a base ending in / and the path /api/x give the base
            // plus api/x; otherwise the two are joined as they are.
            String url = base.endsWith("/") && path.startsWith("/") ? base + path.substring(1) : base + path;
            FormBody.Builder form = new FormBody.Builder();
            for (NameValuePair pair : params) {
                // Pairs without a name are skipped, and a null value is sent as an empty field.
                if (pair != null && pair.getName() != null) {
                    form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
                }
            }
            Request request = new Request.Builder().url(url).post(form.build()).build();
            // The shared default OkHttp client sends it, so that client's timeouts apply.
            OkHttpClient http = HttpClientFactory.getDefaultInstance().client;
            Call call = http.newCall(request);
            synchronized (running) {
                // Listed before execute so that cancelAll can abort it while it blocks.
                running.add(call);
            }
            String body;
            try {
                // Blocks the calling thread until the answer or a failure.
                Response response = call.execute();
                try {
                    ResponseBody responseBody = response.body();
                    // The body is read before close; a response with no body passes null on to
                    // PaserProxy.
                    body = responseBody == null ? null : responseBody.string();
                } finally {
                    response.close();
                }
            } catch (IOException e) {
                Logger2.error(TAG, "post " + path + " failed: " + e);
                // Timeouts, refused connections and cancellation by cancelAll all end here as
                // 99991; an HTTP error status does not, and its body goes on to the parser.
                throw new VideoGoNetSDKException("Network error", 99991);
            } finally {
                synchronized (running) {
                    // Removed in every case; after cancelAll has cleared the list, there is
                    // nothing left to remove.
                    running.remove(call);
                }
            }
            return PaserProxy.parseResponse(body, parser, new RequestStatus());
        }

        public Object request(List<NameValuePair> params, String path, BaseResponse parser) throws VideoGoNetSDKException {
            // request, send, post and execute only delegate, so each behaves exactly like
            // postRequest.
            return postRequest(params, path, parser);
        }

        public Object send(List<NameValuePair> params, String path, BaseResponse parser) throws VideoGoNetSDKException {
            return postRequest(params, path, parser);
        }

        public Object post(List<NameValuePair> params, String path, BaseResponse parser) throws VideoGoNetSDKException {
            return postRequest(params, path, parser);
        }

        public Object execute(List<NameValuePair> params, String path, BaseResponse parser) throws VideoGoNetSDKException {
            return postRequest(params, path, parser);
        }

        void cancelAll() {
            synchronized (running) {
                // Cancelling does not wait; each cancelled call fails on its own thread, whose
                // finally then finds the list already cleared.
                for (Call call : running) {
                    call.cancel();
                }
                // Cleared at once, so the same calls are not cancelled again by a later cancelAll.
                running.clear();
            }
        }
    }
}
