/*
 * Holds one device's state as plain fields, with many getter aliases that return the same value.
 * Two values are derived lazily: the parsed support flags (supportMap) from the supportExt JSON,
 * and the DeviceModel from the category and model name. Both are cleared whenever their source is
 * set again. The device SDK session lives in netSdkUserId, and setNetSdkUserId keeps the static
 * userIdDeviceMap in step with it; login(), disconnect() and handleNetSdkException() open and
 * close that session. update() and copyFrom() merge another record into this one, so objects that
 * screens already hold stay current.
 */
package com.videogo.device;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.videogo.camera.CameraInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.ys.ysplayer.error.PlayerException;
import com.videogo.pre.model.device.EZStreamDeviceInfo;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.bean.resp.DeviceSwitchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.CameraInfo2;
import unnamed.DeviceInfo2;

/**
 * A cloud device as the app keeps it in memory: what the server said about it (name, model,
 * category, version, status, support flags, network addresses), what the user entered for it
 * (passwords, verify code) and the state of its connections (login to the device SDK, CAS keys,
 * upgrade progress). Screens read and change it directly; the repositories fill it.
 */
public class DeviceInfoEx implements DeviceInfo2 {

    /** Devices logged in to the device SDK, by their SDK user id. */
    public static final Map<Integer, DeviceInfoEx> userIdDeviceMap = new ConcurrentHashMap<>();

    // ---------------------------------------------------------------- identity and description
    private String deviceSerial;
    private String fullSerial;
    private String parentSerial;
    private String name;
    private String modelName;          // model name reported by the device, e.g. "DS-2CD2xx"
    private String deviceCategory;     // category reported by the server, e.g. "IPC", "SCP"
    private String deviceSeries;       // series, e.g. "DS-K"
    private String deviceType;         // type name reported by the server
    private String version;
    private String vendor;
    private String groupIdText;
    private int groupId;
    private int channelNumber;
    private String supportExt;         // support flags, a JSON object {"support_xxx": value}
    /**
     * Parsed form of supportExt. supports() builds it on first read, and it is set back to null
     * whenever supportExt changes. Being transient, it is left out of Java serialization.
     */
    private transient Map<String, String> supportMap;
    private int status;                // 1 online, other values offline
    private boolean shared;
    /**
     * Owned unless set otherwise, but isOwner() also needs shared to be false.
     */
    private boolean ownDevice = true;
    private int userCount;

    /** Kind of the device as the code compares it; set from the category/model when null. */
    public DeviceModel model;
    /** Account that shared the device with the user, for shared devices. */
    public String owner;
    /** Share record id of a shared device. */
    public String shareId;
    /** Device type code as the server stores it. */
    public String type;
    public int addStatus;
    public int cameraInfoStatus;
    public int supportChannelNum;
    public String ezDeviceCapability;

    // ---------------------------------------------------------------- network addresses
    private String deviceIp;
    private int devicePort;
    private int cmdPort;
    private String localIp;
    private int localCmdPort;
    private int localStreamPort;
    private int streamPort;
    private String casIp;
    private int casPort;
    private int netType;
    private boolean localDevice;
    private int lanStatus;
    private int upnpStatus;
    private String domain;
    private String address;
    /**
     * Used first for a LAN login when it is above 0 (see login()).
     */
    public int localPort;
    /** The app talks with the device now (two-way audio). */
    private boolean voiceTalking;
    public String vtmDomain;
    public String vtmIp;
    public int vtmPort;
    /** VTM server address and port as the player reads them. */
    public String playerVtmIp;
    public int playerVtmPort;
    /** TTS (talk) server address and port. */
    public String ttsIp;
    public int ttsPort;
    /** KMS keys of the P2P link: secret key and version, read through getKmsSecretKey() and getKmsVersion(). */
    private String kmsSecretKey;
    private int kmsVersion;
    public int p2pKeyVersion;
    public String p2pLinkKey;
    /** Seconds of free playing before a limit applies (0: no limit). */
    public int freePlaySeconds;
    /** Seconds a play may last before it stops (0: no limit). */
    public int playSecondsLimit;

    /** Seconds a play may last (playSecondsLimit; 0: no limit). */
    public int getPlayTimeLimit() {
        return playSecondsLimit;
    }

    /** Seconds of free preview (freePlaySeconds; 0: no limit). */
    public int getPreviewTimeLimit() {
        return freePlaySeconds;
    }

    // ---------------------------------------------------------------- credentials and keys
    public String operationCode;
    public String encryptKey;
    public int encryptType;
    /**
     * 1 means the video is encrypted; isEncryptedDevice() tests for exactly 1.
     */
    private int isEncrypt;
    private String encryptPwd;
    /** The device's own (LAN login / video) password; "" until the user enters it (the player reads it as text). */
    private String password = "";
    /**
     * Default login name. getLoginUserName() falls back to it when no cached login name is set.
     */
    private String userName = "admin";
    private String loginName;
    private String loginPassword;
    private String localPassword;
    private String cloudPassword;
    private String cachedUser;
    private String cachedPassword;
    private String savedPassword;
    public String backupPassword;
    public String inputPassword;
    public String lastInputPassword;
    private String staticKey;

    // ---------------------------------------------------------------- device SDK session
    private int netSdkUserId = -1;
    private boolean netSdkLocked;
    private boolean loginInProgress;
    /**
     * Set by handleNetSdkException(). login() clears it before a fresh attempt, and while it is
     * set ensureLoggedIn() logs in again.
     */
    private boolean exceptionOccurred;
    private boolean lastLoginStatus;

    // ---------------------------------------------------------------- settings and states
    public int timeFormat;
    public int timePattern;
    public int daylightSaving;
    public String timeZoneCode;
    public String timeZoneId;
    public String language;
    public int enableHCPlatform;
    public int isOpenHCPlatform;
    public int isActivated;
    private int defence;
    private int defenceStatus;
    private int alarmSoundMode;
    /** Safe-mode schedule (DeviceSafeModePlanSetActivity), as last saved on the cloud. */
    public java.util.List<DeviceSafeModePlan> safeModePlans = new java.util.ArrayList<DeviceSafeModePlan>();
    private int defencePlanStatus;
    /** The alarm plan of the device as the cloud or the settings page last gave it (null: none on record). */
    private DefencePlanInfo defencePlan;
    /** The device's switches (infrared light ...) as the cloud or the settings page last gave them. */
    public List<DeviceSwitchInfo> switchInfoList;
    /** The PTZ light switch (switch type 650) as last set: 1 on, 0 off. */
    public int lightState;
    /** PTZ speed of the device (as LocalDevice.ptzSpeed). */
    public int ptzSpeed = 5;
    private int switchState;
    private int notifyStatus;
    private int onlineTime;
    private int sleepStatus;
    private int indicatorLightStatus = -1;
    private int infraredLightStatus;
    /**
     * Boxed so that null can stand for not known; isDisturbModeOpen() treats null as off.
     */
    private Integer disturbModeStatus;
    private boolean alarmNotifyOn;
    private boolean alarmRemindOn;
    private int syncStatus;
    private int playType;
    private String configData;

    // ---------------------------------------------------------------- upgrade
    private int upgradeStatus = -1;
    public int upgradeProgress;
    public int upgradeErrorCode;
    private int needUpgrade;
    private int newVersionFlag;
    private boolean upgrading;
    private boolean updating;

    /** Door and lock states of door stations and doorbells (also read as deviceExtStatus). */
    public final ExtStatus extStatus = new ExtStatus();
    /** How the device is on the network as the cloud last told (device list WIFI filter); null: not told. */
    public WifiInfo wifiInfo;
    /** Mapped ports and domain of the device's HiDDNS entry. */
    public final HiddnsInfo hiddnsInfo = new HiddnsInfo();
    /** The device's HiDDNS entry as the port/domain and LAN upgrade screens read and edit it. */
    public HiddnsDeviceInfo hiddnsDeviceInfo = new HiddnsDeviceInfo();
    /**
     * One object reused by getP2pSupport(), which overwrites its fields from the flags on each
     * call.
     */
    private final P2pSupport p2pSupport = new P2pSupport();

    /**
     * null means not loaded yet. getCameraList() then gives an empty list, and getCameraCount()
     * falls back to channelNumber.
     */
    private List<CameraInfoEx> cameraList;

    /** Stream (CAS) information of the device as the stream SDK gave it; kept with its connection. */
    public EZStreamDeviceInfo ezStreamDeviceInfo;
    /** When the device was added to the account (ms), as the server reports it. */
    private long addTime;
    /** Picture of the device (URL). */
    private String coverUrl;
    private String hardwareVersion;
    /** Alarms of the device not read yet. */
    private int alarmCount;
    /** Whether the device records to its SD card (true) or on schedule (false). */
    private boolean recordEnabled;
    private boolean defaultPassword;

    public DeviceInfoEx() {
    }

    // =============================================================== identity

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    /**
     * getSerial, getSerialNumber, getSerialNo, getDeviceId, getDeviceID, getDeviceKey and
     * getChannelListKey all return the same deviceSerial field.
     */
    public String getSerial() {
        return deviceSerial;
    }

    public String getSerialNumber() {
        return deviceSerial;
    }

    public String getSerialNo() {
        return deviceSerial;
    }

    /** The cloud identifies a device by its serial. */
    public String getDeviceId() {
        return deviceSerial;
    }

    public String getDeviceID() {
        return deviceSerial;
    }

    /** Key of the device in the repositories and the channel list: its serial. */
    public String getDeviceKey() {
        return deviceSerial;
    }

    public String getChannelListKey() {
        return deviceSerial;
    }

    public String getFullSerialNo() {
        return fullSerial;
    }

    public void setFullSerial(String fullSerial) {
        this.fullSerial = fullSerial;
    }

    public String getParentSerial() {
        return parentSerial;
    }

    public void setParentSerial(String parentSerial) {
        this.parentSerial = parentSerial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceName() {
        return name;
    }

    /** The name, or the serial while the device has none. */
    public String getDisplayName() {
        // An empty name counts as no name, so "" shows the serial.
        return TextUtils.isEmpty(name) ? deviceSerial : name;
    }

    /** Model name reported by the device. */
    public String getModel() {
        return modelName;
    }

    public void setModel(String model) {
        // Clearing model makes getDeviceModel() work the kind out again from the new model name.
        this.modelName = model;
        this.model = null;
    }

    public String getModelName() {
        return modelName;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public String getCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
        this.model = null;
    }

    public String getDeviceSeries() {
        // When no series was set, the series is the category name of the device's kind
        // (a door station's is "DS-K").
        return deviceSeries != null ? deviceSeries : getDeviceModel().getCategory();
    }

    public void setDeviceSeries(String deviceSeries) {
        this.deviceSeries = deviceSeries;
    }

    /** Type name reported by the server. */
    public String getDeviceTypeName() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getBrand() {
        return vendor;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Kind of the device: the kind named by its category when the category is a known one,
     * otherwise the kind found in its model name, otherwise OTHER.
     */
    public DeviceModel getDeviceModel() {
        // The kind is cached in model until setModel, setDeviceCategory, update, copyFrom or
        // refreshState clears it; a value assigned to the public field directly is returned as is.
        // The category is tried first, so a category that DeviceModel.getDeviceModel recognizes
        // decides the kind even when the model name would give another.
        if (model == null) {
            DeviceModel m = DeviceModel.getDeviceModel(deviceCategory);
            if (m == null) {
                m = DeviceModel.getDeviceModel(modelName);
            }
            // An unknown kind is stored as OTHER, so the lookup is not repeated on later calls.
            model = m == null ? DeviceModel.OTHER : m;
        }
        return model;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    /**
     * Alias of getChannelNumber().
     */
    public int getChannelCount() {
        return channelNumber;
    }

    public int getSupportChannelNum() {
        return supportChannelNum;
    }

    /** Channel to address the device itself (1 for single-channel devices). */
    public int getChannelNo() {
        // Always 1, whatever channels the device has; getDefaultChannel() gives the first loaded
        // camera's channel instead.
        return 1;
    }

    /** Number of cameras known for the device: the loaded list, else its channel count. */
    public int getCameraCount() {
        // A loaded but empty list gives 0, not channelNumber.
        return cameraList != null ? cameraList.size() : channelNumber;
    }

    /** The account that shared this device with us (see owner). */
    public String getOwnerName() {
        return owner == null ? "" : owner;
    }

    public boolean isOwner() {
        // A shared device never counts as owned, whatever ownDevice says.
        return ownDevice && !shared;
    }

    public void setOwner(boolean owner) {
        // Sets ownDevice only; isOwner() still returns false while shared is true.
        this.ownDevice = owner;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setShareDevice(boolean shared) {
        this.shared = shared;
    }

    /** Only the owner can share a device, and not one of the simple (add-on) kinds. */
    public boolean isShareable() {
        return isOwner() && !isSimpleMode();
    }

    public boolean canShare() {
        return isShareable();
    }

    public boolean hasManagePermission() {
        return isOwner();
    }

    /** A device in simple mode offers no sharing or settings of its own (support flag). */
    public boolean isSimpleMode() {
        // Only the value 1 counts; a missing or non-numeric flag reads as 0.
        return getSupportValue("support_simple_mode") == 1;
    }

    public boolean isHikConnectDevice() {
        return getSupportValue("support_hik_connect") != 0 || !"evbeza".equals(vendor);
    }

    public int getUserCount() {
        return userCount;
    }

    /** The user owns this device and shares it with other accounts (more than one user on it). */
    public boolean isSharing() {
        return isOwner() && userCount > 1;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    // =============================================================== support flags

    public String getSupportExt() {
        return supportExt;
    }

    public void setSupportExt(String supportExt) {
        this.supportExt = supportExt;
        // Dropping the parsed map makes the next flag read parse the new text.
        this.supportMap = null;
    }

    public String getNetCapability() {
        return getSupportString("support_net_capability");
    }

    public String getEzDeviceCapability() {
        return ezDeviceCapability;
    }

    public void setEzDeviceCapability(String ezDeviceCapability) {
        this.ezDeviceCapability = ezDeviceCapability;
    }

    /** Sets one support flag (the value is kept as text like those from the server). */
    public void setSupportValue(String key, Object value) {
        // Writes into the parsed map only, and supportExt keeps its old text. A later
        // setSupportExt, update(), copyFrom() or refreshState() therefore drops any value set
        // here.
        Map<String, String> map = supports();
        if (value == null) {
            map.remove(key);
        } else {
            // Values are kept as text, so setSupportValue("support_talk", 1) makes
            // getSupportString return "1" and getSupportValue return 1. A null value removes the
            // flag.
            map.put(key, String.valueOf(value));
        }
    }

    /**
     * supportExt is parsed once and the result cached. Primitive values are kept as their text (1
     * becomes "1", true becomes "true"), arrays and objects as their JSON text. JSON nulls are
     * left out, so they read as missing. Text that is not a JSON object, or does not parse, gives
     * an empty map, which is cached too, so it is not parsed again until supportExt changes.
     */
    private Map<String, String> supports() {
        if (supportMap == null) {
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(supportExt)) {
                try {
                    JsonElement root = new JsonParser().parse(supportExt);
                    if (root.isJsonObject()) {
                        JsonObject obj = root.getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                            JsonElement v = e.getValue();
                            if (v == null || v.isJsonNull()) {
                                continue;
                            }
                            map.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    }
                } catch (RuntimeException ignored) {
                    // unreadable support text: no flags
                }
            }
            supportMap = map;
        }
        return supportMap;
    }

    /** Text of a support flag, null when the device does not report it. */
    public String getSupportString(String key) {
        return supports().get(key);
    }

    /** Value of a support flag; 0 when the device does not report it or it is not a number. */
    public int getSupportValue(String key) {
        // Example: {"support_talk":"3"} gives 3, while {"support_talk":true} gives 0 because
        // "true" is not a number.
        String v = getSupportString(key);
        if (v == null) {
            return 0;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * getSupportInt, getIntProperty, getIntValue, getIntAttr and getCapability are all
     * getSupportValue under other names.
     */
    public int getSupportInt(String key) {
        return getSupportValue(key);
    }

    public int getIntProperty(String key) {
        return getSupportValue(key);
    }

    public int getIntValue(String key) {
        return getSupportValue(key);
    }

    public int getIntAttr(String key) {
        return getSupportValue(key);
    }

    public int getCapability(String key) {
        return getSupportValue(key);
    }

    public String getStringAttr(String key) {
        return getSupportString(key);
    }

    public boolean isTalkSupported() {
        // Any positive value counts, so a talk flag of 2 means supported just as 1 does.
        return getSupportValue("support_talk") > 0;
    }

    public boolean isUpgradeSupported() {
        // Only exactly 1 counts here, unlike the talk check.
        return getSupportValue("support_upgrade") == 1;
    }

    public boolean isPushNotDisturbSupported() {
        return getSupportValue("support_disturb_mode") == 1 || getSupportValue("support_distrub_mode") == 1;
    }

    /** The device can be set up over the network (port / HiDDNS / language pages). */
    public boolean isConfigurable() {
        // Needs both a status of 1 and ownership.
        return isOnline() && isOwner();
    }

    public boolean supportsPlayback() {
        // Any non-zero playback flag is enough; the cloud flag counts only at exactly 1.
        return getSupportValue("support_remote_playback") != 0 || getSupportValue("support_cloud") == 1;
    }

    /** P2P abilities of the device, from its support flags. */
    public P2pSupport getP2pSupport() {
        // The fields are refreshed on every call and the same object is returned, so a caller
        // holding it sees the values change after the next call.
        p2pSupport.v3 = getSupportValue("support_p2p_v3");
        p2pSupport.v3Sec = getSupportValue("support_p2p_v3_sec");
        p2pSupport.v3Playback = getSupportValue("support_p2p_v3_playback");
        p2pSupport.directPlaybackEndFlag = getSupportValue("support_direct_playback_end_flag");
        p2pSupport.directR = getSupportValue("support_direct_reverse");
        return p2pSupport;
    }

    // =============================================================== status

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOnline() {
        // Only status 1 is online; every other value, 0 included, is offline.
        return status == 1;
    }

    /** The record is complete enough to be used from the cache: it has a serial. */
    public boolean hasDeviceSerial() {
        return !TextUtils.isEmpty(deviceSerial);
    }

    /** A device added on the phone by its address (LocalDevice.toDeviceInfoEx()): the player logs in to it through the device SDK. */
    public boolean isLocalDevice() {
        return localDevice;
    }

    public void setLocalDevice(boolean localDevice) {
        this.localDevice = localDevice;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getLocalNetworkStatus() {
        return lanStatus;
    }

    public void setLocalNetworkStatus(int lanStatus) {
        this.lanStatus = lanStatus;
    }

    public int getExternalNetworkStatus() {
        return upnpStatus;
    }

    public void setExternalNetworkStatus(int upnpStatus) {
        this.upnpStatus = upnpStatus;
    }

    public void refreshState() {
        // Drops the two cached derived values, so the next reads derive them again from the
        // current fields.
        this.model = null;
        this.supportMap = null;
    }

    public int getDefence() {
        return defence;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public boolean isDefenceOn() {
        // Any non-zero defence value counts as on.
        return defence != 0;
    }

    public int getDefenceStatus() {
        return defenceStatus;
    }

    public void setDefenceStatus(int defenceStatus) {
        this.defenceStatus = defenceStatus;
    }

    public int getDefenceState() {
        // Returns defence, not defenceStatus.
        return defence;
    }

    public int getDefencePlanStatus() {
        return defencePlanStatus;
    }

    public void setDefencePlanStatus(int defencePlanStatus) {
        this.defencePlanStatus = defencePlanStatus;
    }

    public DefencePlanInfo getDefencePlan() {
        return defencePlan;
    }

    public void setDefencePlan(DefencePlanInfo defencePlan) {
        this.defencePlan = defencePlan;
    }

    public List<DeviceSwitchInfo> getDeviceSwitchList() {
        return switchInfoList;
    }

    public int getAlarmSoundMode() {
        return alarmSoundMode;
    }

    public void setAlarmSoundMode(int alarmSoundMode) {
        this.alarmSoundMode = alarmSoundMode;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public boolean isNotifyOn() {
        return notifyStatus == 1;
    }

    public int getOnlineTimeStatus() {
        return onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public int getSleepStatus() {
        return sleepStatus;
    }

    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public int getIndicatorLightStatus() {
        return indicatorLightStatus;
    }

    public void setIndicatorLightStatus(int indicatorLightStatus) {
        this.indicatorLightStatus = indicatorLightStatus;
    }

    public int getInfraredLightStatus() {
        return infraredLightStatus;
    }

    public void setInfraredLightStatus(int infraredLightStatus) {
        this.infraredLightStatus = infraredLightStatus;
    }

    public Integer getDisturbModeStatus() {
        return disturbModeStatus;
    }

    public void setDisturbModeStatus(Integer disturbModeStatus) {
        this.disturbModeStatus = disturbModeStatus;
    }

    public boolean isDisturbModeOpen() {
        // null counts as off, and so does any value other than 1.
        return disturbModeStatus != null && disturbModeStatus == 1;
    }

    public boolean isAlarmNotifyOn() {
        return alarmNotifyOn;
    }

    public void setAlarmNotifyOn(boolean alarmNotifyOn) {
        this.alarmNotifyOn = alarmNotifyOn;
    }

    public boolean isAlarmRemindOn() {
        return alarmRemindOn;
    }

    public void setAlarmRemindOn(boolean alarmRemindOn) {
        this.alarmRemindOn = alarmRemindOn;
    }

    /** How the device is being played now (0: not playing). */
    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void clearPlayType() {
        this.playType = 0;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public String getConfigData() {
        return configData;
    }

    /** Door/lock states (same object as extStatus). */
    public ExtStatus getDeviceExtStatus() {
        return extStatus;
    }

    public ExtStatus getExtStatus() {
        return extStatus;
    }

    public boolean isHiddnsBound() {
        // Either HiDDNS name, when non-empty, counts as bound.
        return !TextUtils.isEmpty(hiddnsInfo.domainName) || !TextUtils.isEmpty(hiddnsInfo.domain);
    }

    // =============================================================== upgrade

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setUpgradeErrorCode(int upgradeErrorCode) {
        this.upgradeErrorCode = upgradeErrorCode;
    }

    public int getNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(int needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean hasNewVersion() {
        // Either the cloud's upgrade flag or the separate new-version flag at 1 is enough.
        return needUpgrade == 1 || newVersionFlag == 1;
    }

    public boolean isUpgradeAvailable() {
        return needUpgrade == 1;
    }

    public int getNewVersionFlag() {
        return newVersionFlag;
    }

    public void setNewVersionFlag(int newVersionFlag) {
        this.newVersionFlag = newVersionFlag;
    }

    /** The last upgrade ended (3 success, 2 failure) or none runs (0). */
    public boolean isUpgradeFinished() {
        return upgradeStatus != 1;
    }

    public void setUpgrading(boolean upgrading) {
        this.upgrading = upgrading;
        // Only starting an upgrade changes upgradeStatus; setUpgrading(false) leaves the last
        // status as it was.
        if (upgrading) {
            this.upgradeStatus = 1;
        }
    }

    public boolean isUpgrading() {
        return upgrading;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /** A device rebooting after a language or firmware switch needs a short wait. */
    public boolean hasCountdownDelay() {
        return getSupportValue("support_reboot_delay") == 1;
    }

    // =============================================================== addresses

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getExternalNetworkIp() {
        return deviceIp;
    }

    public int getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    public int getExternalNetworkPort() {
        // The external port is the command port, not devicePort.
        return cmdPort;
    }

    public int getPort() {
        return devicePort;
    }

    public String getAddress() {
        // An explicit address wins, then the domain, then the public IP. Empty strings are skipped
        // like nulls.
        return !TextUtils.isEmpty(address) ? address : (!TextUtils.isEmpty(domain) ? domain : deviceIp);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getCmdPort() {
        return cmdPort;
    }

    public void setCmdPort(int cmdPort) {
        this.cmdPort = cmdPort;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public String getLocalNetworkIp() {
        return localIp;
    }

    public int getLocalCmdPort() {
        return localCmdPort;
    }

    public void setLocalCmdPort(int localCmdPort) {
        this.localCmdPort = localCmdPort;
    }

    public int getLocalNetworkPort() {
        return localCmdPort;
    }

    public int getLanPort() {
        return localCmdPort;
    }

    public int getLocalStreamPort() {
        return localStreamPort;
    }

    public void setLocalStreamPort(int localStreamPort) {
        this.localStreamPort = localStreamPort;
    }

    public String getCasIp() {
        return casIp;
    }

    public void setCasIp(String casIp) {
        this.casIp = casIp;
    }

    public String getCasServerIp() {
        return casIp;
    }

    public int getCasPort() {
        return casPort;
    }

    public void setCasPort(int casPort) {
        this.casPort = casPort;
    }

    public int getCasServerPort() {
        return casPort;
    }

    /** KMS secret key of the P2P link (the player's PlayKmsInfo.secretKey). */
    public String getKmsSecretKey() {
        return kmsSecretKey;
    }

    public void setKmsSecretKey(String kmsSecretKey) {
        this.kmsSecretKey = kmsSecretKey;
    }

    /** KMS key version of the P2P link (the player's PlayKmsInfo.version). */
    public int getKmsVersion() {
        return kmsVersion;
    }

    public void setKmsVersion(int kmsVersion) {
        this.kmsVersion = kmsVersion;
    }

    // =============================================================== credentials

    public String getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    /** CAS encryption type. */
    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    /** Video encryption password as the server keeps it (twice-MD5 of the password). */
    public String getEncryptPwd() {
        return encryptPwd;
    }

    public void setEncryptPassword(String encryptPwd) {
        this.encryptPwd = encryptPwd;
    }

    public String getPasswordMd5() {
        return encryptPwd;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDevicePassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsername() {
        return userName;
    }

    public void setUsername(String userName) {
        this.userName = userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** Device login name and password for the device SDK. */
    public String getLoginUserName() {
        return !TextUtils.isEmpty(loginName) ? loginName : userName;
    }

    public String getLoginPassword() {
        // Falls back to the device password while no cached login password is set;
        // setCachedPassword fills loginPassword.
        return !TextUtils.isEmpty(loginPassword) ? loginPassword : password;
    }

    public void setCachedUser(String cachedUser) {
        // The cached user also becomes the login name, so getLoginUserName() uses it from now on.
        // disconnect(true) clears both.
        this.cachedUser = cachedUser;
        this.loginName = cachedUser;
    }

    public void setCachedPassword(String cachedPassword) {
        this.cachedPassword = cachedPassword;
        this.loginPassword = cachedPassword;
    }

    public void setSavedPassword(String savedPassword) {
        this.savedPassword = savedPassword;
    }

    public String getSavedPassword() {
        return savedPassword;
    }

    /** Password the user entered for this device on this phone. */
    public String getLocalPassword() {
        return localPassword;
    }

    public void setLocalPassword(String localPassword) {
        this.localPassword = localPassword;
    }

    /** Verify code of the device as the cloud gave it. */
    public String getCloudPassword() {
        return cloudPassword;
    }

    public void setCloudPassword(String cloudPassword) {
        this.cloudPassword = cloudPassword;
    }

    public String getStaticKey() {
        return staticKey;
    }

    public void setStaticKey(String staticKey) {
        this.staticKey = staticKey;
    }

    // =============================================================== device SDK session

    public int getNetSdkUserId() {
        return netSdkUserId;
    }

    public void setNetSdkUserId(int netSdkUserId) {
        // Keeps userIdDeviceMap in step: the old id's entry is removed before the new one is
        // added, and a negative id only removes. Example: going from 5 to 7 removes key 5 and maps
        // 7 to this device; setting -1 afterwards removes 7.
        if (this.netSdkUserId >= 0) {
            userIdDeviceMap.remove(this.netSdkUserId);
        }
        this.netSdkUserId = netSdkUserId;
        if (netSdkUserId >= 0) {
            userIdDeviceMap.put(netSdkUserId, this);
        }
    }

    /** SDK login id, also kept in sdkLoginId. */
    public void setLoginId(int loginId) {
        setNetSdkUserId(loginId);
        this.sdkLoginId = loginId;
    }

    /** Device SDK login id as the player reads it. */
    public int sdkLoginId = -1;

    /** What the device SDK reported about the device at the last login. */
    public final NET_DVR_DEVICEINFO_V30 netSdkDeviceInfo = new NET_DVR_DEVICEINFO_V30();

    public NET_DVR_DEVICEINFO_V30 getNetSdkDeviceInfo() {
        return netSdkDeviceInfo;
    }

    /**
     * Logs in to the device through the device SDK, at its LAN address when one is known and
     * otherwise at its public address, with the login name and password kept for it. Returns
     * the SDK user id; a failed login throws HCNetSDKException with 330000 plus the SDK's last
     * error (330001: wrong user name or password). A session that is still valid is reused.
     */
    @Override
    public synchronized int login() throws HCNetSDKException {
        HCNetSDK sdk = HCNetSDK.getInstance();
        // A live session is reused unless an SDK exception was flagged. In that case the old id is
        // logged out and disconnect(false) resets it, keeping the cached login name and password.
        if (netSdkUserId >= 0) {
            if (!exceptionOccurred) {
                return netSdkUserId;
            }
            sdk.NET_DVR_Logout_V30(netSdkUserId);
            disconnect(false);
        }
        // The flag is cleared before the attempt, so after a failed login the id is -1 and the
        // next call simply tries again.
        exceptionOccurred = false;
        String ip;
        int port;
        // On the LAN path the port is localPort, else localCmdPort, else cmdPort, the first two
        // only when above 0. Example: localIp set, localPort 0 and localCmdPort 8000 give port
        // 8000. On the public path cmdPort wins over devicePort when above 0.
        if (!TextUtils.isEmpty(localIp)) {
            ip = localIp;
            port = localPort > 0 ? localPort : (localCmdPort > 0 ? localCmdPort : cmdPort);
        } else {
            ip = deviceIp;
            port = cmdPort > 0 ? cmdPort : devicePort;
        }
        loginInProgress = true;
        // Blocks while the SDK logs in. The method is synchronized, so two callers on the same
        // device object cannot log in at once.
        int userId = sdk.NET_DVR_Login_V30(ip, port, getLoginUserName(), getLoginPassword(), netSdkDeviceInfo);
        loginInProgress = false;
        // lastLoginStatus is written before the throw, so a failed login reads back as false.
        lastLoginStatus = userId >= 0;
        if (userId < 0) {
            throw new HCNetSDKException("device login failed", 330000 + sdk.NET_DVR_GetLastError());
        }
        // setNetSdkUserId also registers the new id in userIdDeviceMap.
        setNetSdkUserId(userId);
        sdkLoginId = userId;
        return userId;
    }

    public int loginNetSdk() throws HCNetSDKException {
        return login();
    }

    /** Device SDK user id of the open session, -1 when none. */
    @Override
    public int getUserId() {
        return netSdkUserId;
    }

    /** Login for the players, which take a failed login as a PlayerException. */
    public int loginForPlayer() throws PlayerException {
        try {
            return login();
        } catch (HCNetSDKException e) {
            // The SDK exception's error code, such as 330001, goes into the PlayerException
            // unchanged.
            throw new PlayerException(e.getErrorCode());
        }
    }

    /** Makes sure a device SDK session exists, logging in again after an SDK exception. */
    public void ensureLoggedIn() {
        // A failure is not reported and leaves getUserId() at -1.
        if (netSdkUserId < 0 || exceptionOccurred) {
            try {
                login();
            } catch (HCNetSDKException e) {
                // the session stays closed; the next play or check tries again
            }
        }
    }

    public boolean isNetSdkLocked() {
        return netSdkLocked;
    }

    public void setNetSdkLocked(boolean netSdkLocked) {
        this.netSdkLocked = netSdkLocked;
    }

    public void setLoginInProgress(boolean loginInProgress) {
        this.loginInProgress = loginInProgress;
    }

    public boolean isLoginInProgress() {
        return loginInProgress;
    }

    public void setExceptionOccurred(boolean exceptionOccurred) {
        this.exceptionOccurred = exceptionOccurred;
    }

    /** Result of the last device SDK login. */
    public boolean getLastLoginStatus() {
        return lastLoginStatus;
    }

    public void setLastLoginStatus(boolean lastLoginStatus) {
        this.lastLoginStatus = lastLoginStatus;
    }

    /**
     * The device SDK reported an exception for this device's session: the session is dropped,
     * the next use logs in again.
     */
    public void handleNetSdkException() {
        // The flag is set first. disconnect(false) then resets the id to -1, so the next login()
        // takes its fresh-login path and clears the flag again.
        exceptionOccurred = true;
        disconnect(false);
    }

    /** Ends the device SDK session. */
    public void disconnect(boolean clearCache) {
        // The map entry is removed and the SDK session logged out only when an id is open; the
        // fields below are reset either way. With clearCache the cached login name and password
        // are forgotten too, so getLoginUserName() and getLoginPassword() fall back to userName
        // and password.
        if (netSdkUserId >= 0) {
            userIdDeviceMap.remove(netSdkUserId);
            HCNetSDK.getInstance().NET_DVR_Logout_V30(netSdkUserId);
        }
        netSdkUserId = -1;
        // sdkLoginId is reset together with the id, so the player's copy does not keep a closed
        // session.
        sdkLoginId = -1;
        lastLoginStatus = false;
        loginInProgress = false;
        if (clearCache) {
            cachedUser = null;
            cachedPassword = null;
            loginName = null;
            loginPassword = null;
        }
    }

    public void disconnect() {
        disconnect(false);
    }

    // =============================================================== cameras

    /** The cameras, as the device list pages read them (the same list as getCameraInfoList()); empty until they arrive. */
    @Override
    @SuppressWarnings("unchecked")
    public List<CameraInfo2> getCameraList() {
        // The same list object is returned, cast to the interface type, so changes made through it
        // reach cameraList. With no list, a new empty list is returned on each call, and anything
        // added to it is not kept.
        return cameraList == null ? new ArrayList<CameraInfo2>() : (List<CameraInfo2>) (List<?>) cameraList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this device.
     */
    public void setCameraList(List<CameraInfoEx> cameraList) {
        this.cameraList = cameraList;
    }

    /** The cameras as loaded, null until they arrive. */
    public List<CameraInfoEx> getCameraInfoList() {
        return cameraList;
    }

    /** Forgets the cameras loaded for the device; they are loaded again on next use. */
    public void resetCameraInfo() {
        // cameraInfoStatus goes back to 0 together with the list.
        this.cameraList = null;
        this.cameraInfoStatus = 0;
    }

    // =============================================================== copying

    /**
     * Takes over what the server says about the device from a fresher record, and its cameras when
     * this record has none (a one-camera device's are reset before the update; a recorder keeps its own).
     */
    public void update(DeviceInfoEx other) {
        // Only facts the server gives are taken; the serial, credentials, session and local
        // settings are left alone. The derived caches are cleared because the category, model name
        // and support text may have changed.
        if (other == null || other == this) {
            return;
        }
        this.name = other.name;
        this.modelName = other.modelName;
        this.deviceCategory = other.deviceCategory;
        this.deviceSeries = other.deviceSeries;
        this.wifiInfo = other.wifiInfo;
        this.deviceType = other.deviceType;
        this.version = other.version;
        this.vendor = other.vendor;
        this.channelNumber = other.channelNumber;
        // The support text is replaced and supportMap dropped, so a flag set through
        // setSupportValue is lost here.
        this.supportExt = other.supportExt;
        this.supportMap = null;
        this.model = null;
        this.status = other.status;
        this.shared = other.shared;
        this.ownDevice = other.ownDevice;
        this.owner = other.owner;
        this.deviceIp = other.deviceIp;
        this.devicePort = other.devicePort;
        this.cmdPort = other.cmdPort;
        this.streamPort = other.streamPort;
        this.localIp = other.localIp;
        this.localCmdPort = other.localCmdPort;
        this.localStreamPort = other.localStreamPort;
        this.casIp = other.casIp;
        this.casPort = other.casPort;
        this.isEncrypt = other.isEncrypt;
        this.encryptPwd = other.encryptPwd;
        this.defence = other.defence;
        this.alarmSoundMode = other.alarmSoundMode;
        // Upgrade status and progress follow the other record, while the local upgrading flag does
        // not.
        this.upgradeStatus = other.upgradeStatus;
        this.upgradeProgress = other.upgradeProgress;
        this.needUpgrade = other.needUpgrade;
        this.ezDeviceCapability = other.ezDeviceCapability;
        // When this record had no cameras, the other record's list object is shared, not copied.
        if (this.cameraList == null) {
            this.cameraList = other.cameraList;
        }
    }

    /** Copies everything of another record, its session and cameras included. */
    public void copyFrom(DeviceInfoEx other) {
        if (other == null || other == this) {
            return;
        }
        // update() runs first. If this record already had cameras, update() keeps them, and the
        // copy below then replaces them with the other record's.
        update(other);
        this.deviceSerial = other.deviceSerial;
        this.fullSerial = other.fullSerial;
        this.parentSerial = other.parentSerial;
        this.password = other.password;
        this.userName = other.userName;
        this.operationCode = other.operationCode;
        this.encryptKey = other.encryptKey;
        this.encryptType = other.encryptType;
        // The session id is copied directly, without setNetSdkUserId, so userIdDeviceMap still
        // maps that id to the other record.
        this.netSdkUserId = other.netSdkUserId;
        this.sdkLoginId = other.sdkLoginId;
        // A new list holding the same camera objects: adding or removing cameras in one record
        // does not affect the other, but the camera objects themselves are shared.
        this.cameraList = other.cameraList == null ? null : new ArrayList<>(other.cameraList);
    }

    @Override
    public String toString() {
        return "DeviceInfoEx{" + deviceSerial + ", " + name + ", " + deviceCategory + ", status=" + status + "}";
    }

    // =============================================================== nested states

    /** Door and lock states of door stations and doorbells. */
    public static class ExtStatus {
        /** Lock (doorbell switch) state. */
        public int lockStatus;
        /** Door state as the card managers read it. */
        public int cardDoorStatus;
        public int extInfoStatus;
        public int doorStatus;
        /** Seconds the door stays open (the door station's Door/param openDuration). */
        public int doorOpenDuration;
        public int remotePasswordStatus;
        public int status;
        public String password;
        public String openTime;
        public int alarmDuration = -1;
        public int batteryStatus = -1;
        /** The device's function key: 1 enabled, 0 disabled, -1 the device has none (as last set). */
        public int funcKeyEnable = -1;

        public int getBatteryStatus() {
            return batteryStatus;
        }
    }

    /**
     * How a device is on the network: type "wireless" (on Wi-Fi, signal = RSSI in dBm) or "wire"
     * (cable only).
     */
    public static class WifiInfo {
        public String type;
        public int signal;

        /**
         * From the cloud's Wi-Fi record: netType "wired" is "wire"; "adhoc" (Wi-Fi) and
         * "adhoc+wired" are "wireless" (a Wi-Fi link with a signal); null for no record.
         */
        public static WifiInfo from(com.videogo.pre.model.device.filter.DeviceWifiInfo info) {
            if (info == null || info.getNetType() == null) {
                return null;
            }
            WifiInfo w = new WifiInfo();
            // Any net type containing "adhoc" is wireless and any other text is wire, so "wired"
            // gives "wire" and "adhoc+wired" gives "wireless".
            w.type = info.getNetType().contains("adhoc") ? "wireless" : "wire";
            // The signal is copied for wired links as well.
            w.signal = info.getSignal();
            return w;
        }
    }

    /** Mapped ports and domain of a device's HiDDNS entry. */
    public static class HiddnsInfo {
        public String domain;
        public String domainName;
        public int mappingMode;
        public int cmdPort;
        public int httpPort;
        public int serverPort;
        public int manualServerPort;
        public int manualHttpPort;
    }

    /** P2P abilities read from the support flags. */
    public static class P2pSupport {
        public int v3;
        public int v3Sec;
        public int v3Playback;
        public int directPlaybackEndFlag;
        public int directR;
    }

    // =============================================================== as the device list reads it (DeviceInfo2)

    /** Kind of device for the device list: 1 a cloud (P2P) device; devices added by address are 0. */
    @Override
    public int getDeviceType() {
        return 1;
    }

    @Override
    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    /** The video of the device is encrypted. */
    @Override
    public boolean isEncryptedDevice() {
        // Only the value 1 counts as encrypted.
        return isEncrypt == 1;
    }

    @Override
    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /** The device supports pan-tilt-zoom (its support_ptz flag is set). */
    @Override
    public boolean isPtzSupported() {
        return getSupportValue("support_ptz") > 0;
    }

    @Override
    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    /** Public address of the device. */
    @Override
    public String getDeviceAddress() {
        return getDeviceIp();
    }

    @Override
    public int getDeviceStatus() {
        return status;
    }

    /** A newer firmware is offered for the device. */
    @Override
    public boolean isUpgradable() {
        // Same test as isUpgradeAvailable(); unlike hasNewVersion(), it ignores newVersionFlag.
        return needUpgrade == 1;
    }

    @Override
    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    @Override
    public int getLocalPort() {
        return localPort;
    }

    /** Forgets the device SDK session and the kind read from the server data. */
    @Override
    public void resetState() {
        // disconnect(false) keeps the cached login name and password, and refreshState() drops the
        // derived kind and flags.
        disconnect(false);
        refreshState();
    }

    /** A device SDK session is open. */
    @Override
    public boolean isConnected() {
        // True while a user id of 0 or more is held, whether or not the device still answers.
        return netSdkUserId >= 0;
    }

    /** The device answers on the local network. */
    @Override
    public boolean isLanOnline() {
        return lanStatus == 1;
    }

    /** A password is kept for the device. */
    @Override
    public boolean isPasswordEnabled() {
        // The initial empty string counts as no password.
        return !TextUtils.isEmpty(password);
    }

    /** The device still has the password it came with (as the server reports it). */
    @Override
    public boolean isDefaultPassword() {
        return defaultPassword;
    }

    public void setDefaultPassword(boolean defaultPassword) {
        this.defaultPassword = defaultPassword;
    }

    /**
     * The home list row shows the result as its arrow icon's background resource: none (0), as LocalDevice's twin; a
     * mode number (1) there is no resource and threw on the row's second bind.
     */
    @Override
    public int setDisplayMode(boolean isSDRecord) {
        return 0;
    }

    @Override
    public void setRecordEnabled(boolean isRecord) {
        this.recordEnabled = isRecord;
    }

    public boolean isRecordEnabled() {
        return recordEnabled;
    }

    /** The cameras (channels) of the device. */
    @Override
    public List<CameraInfo2> getChannels() {
        return getCameraList();
    }

    /** Channel opened first: the first camera's, or 1 when no camera is known. */
    @Override
    public int getDefaultChannel() {
        // Takes the first camera in list order, not the lowest channel number. An empty or
        // unloaded list gives 1.
        if (cameraList != null && !cameraList.isEmpty()) {
            return cameraList.get(0).getChannelNo();
        }
        return 1;
    }

    @Override
    public int getStatusCode() {
        return status;
    }

    /** A channel of this device was deleted: it leaves the camera list and the channel count. */
    public void onChannelDeleted(int channelNo) {
        // Only the first camera with that channel is removed. channelNumber drops by one even when
        // no camera matched or the list is not loaded, but never below 0.
        if (cameraList != null) {
            for (int i = 0; i < cameraList.size(); i++) {
                if (cameraList.get(i).getChannelNo() == channelNo) {
                    cameraList.remove(i);
                    break;
                }
            }
        }
        if (channelNumber > 0) {
            channelNumber--;
        }
    }

    public boolean isVoiceTalking() {
        return voiceTalking;
    }

    public void setVoiceTalking(boolean voiceTalking) {
        this.voiceTalking = voiceTalking;
    }
}
