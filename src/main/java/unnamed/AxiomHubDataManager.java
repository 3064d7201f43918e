package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.videogo.pre.http.bean.isapi.AdvanceConfigInfo;
import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.DeviceInfo;
import com.videogo.pre.http.bean.isapi.OutputResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.SecurityCapResp;
import com.videogo.pre.http.bean.isapi.SubSysStatusResp;
import com.videogo.pre.http.bean.isapi.SubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.UserInfo;
import com.videogo.pre.http.bean.isapi.UserList;
import com.videogo.pre.http.bean.isapi.UserPermissionListResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo;
import com.videogo.pre.model.device.alarmhost.axiom.LocalUserCache;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;
import com.videogo.util.AESUtils;
import com.videogo.util.JsonUtils;
import com.videogo.util.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AxiomHubDataManager {
    private static AxiomHubDataManager instance;
    private List<OutputResp> outputList = new ArrayList<>();
    private Map<String, AdvanceConfigInfo> advanceConfigMap = new HashMap<>();
    public List<AxiomExtDeviceInfo> extDeviceList = new ArrayList<>();
    public List<ZoneStatusInfo> zoneStatusList = new ArrayList<>();
    private Map<String, DeviceInfo> deviceInfoMap = new HashMap<>();
    public List<SubSysStatusResp> subSysStatusList = new ArrayList<>();
    public Map<String, UserPermissionListResp> userPermissionMap = new HashMap<>();
    public Map<String, UserList> userListMap = new HashMap<>();
    public List<ZoneItemConfigInfo> zoneConfigList = new ArrayList<>();
    public List<SubSysTimeInfo> subSysTimeList = new ArrayList<>();
    public List<RemoteCtrlInfo> remoteCtrlList = new ArrayList<>();
    public List<CardInfo> cardList = new ArrayList<>();
    public boolean hasAlarm;
    public boolean isArmed;
    public boolean isBypass;
    public String deviceId;
    public String deviceName;
    public String deviceSerial;
    public int hostId;
    public String ip;
    public boolean isOnlineFlag;
    public boolean isReady;
    public boolean isSupported;
    public boolean needRefresh;
    public String password;
    public String sessionId;
    public String sn;

    /** User name of the hub login (digest authentication of the ISAPI requests). */
    public String userName;
    /** IV of the current encrypted exchange, as AxiomAuthUtil.getIv made it (32 hex characters). */
    public String iv;
    /**
     * Text of the last 400/401 answer of the hub: the digest nonce (AlarmHostException's message),
     * kept by the user check.
     */
    public String errorMessage;
    /** True while the user check of the hub has not yet passed. */
    public boolean isLoginPending;
    /** True while the hub is unlocked by a passed user check; only then LogoutManager arms the auto lock. */
    public boolean isUnlocked;
    /** Set when LogoutManager.initHandler has to make its auto-lock handler anew; initHandler clears it. */
    public boolean handlerPending = true;
    /** True from the moment the auto lock opened the user check until that check is passed. */
    public boolean isLogoutInProgress;

    /** Set from the device when a hub screen is opened (ControlPanelServiceImpl): firmware upgrade allowed. */
    public boolean upgradeSupported;
    /** The hub's vendor, as the device list has it. */
    public String vendor;
    /** The user owns the hub (not shared with them). */
    public boolean owner;
    /** The camera channels cached for the open hub; reset when another hub is opened. */
    public java.util.List<?> channels;
    /** The channel shown first for the open hub; reset when another hub is opened. */
    public Object defaultChannel;
    /** The user check was opened for the open hub's error answer, so it is not opened twice (ErrorHandler). */
    public boolean userVerifyShown;

    /** Model of the open hub (DeviceInfoEx.getDeviceModel()), set by the main screen; picks the hub picture. */
    public String deviceModel;
    /** The main screen hides its share button (set by the screen that opens the hub). */
    public boolean hideShare;
    /** The hub answers zone lists page by page (device support "support_paging"). */
    public boolean supportPaging;
    /** The hub has several subsystems (device support "support_multiple_subsystem"). */
    public boolean supportMultipleSubsystem;

    /** A user-check screen (UserVerifyPresenter) is open for the hub. */
    public boolean isPresenterActive;
    /** A fresh IV was made for the user check, so the stored session has to be set up again. */
    public boolean resetOnEnter;
    /** Token of the hub session after a passed user check; empty until then. */
    public String accessToken;

    /** Device info of the hubs as last read (IsapiRepository.getDeviceInfo), by serial. */
    private final Map<String, com.videogo.pre.http.bean.isapi.DeviceInfo> deviceInfoCache = new HashMap<>();

    public final com.videogo.pre.http.bean.isapi.DeviceInfo loadDeviceInfo(String serial) {
        return deviceInfoCache.get(serial);
    }

    public final void saveDeviceInfo(String serial, com.videogo.pre.http.bean.isapi.DeviceInfo info) {
        if (info == null) {
            deviceInfoCache.remove(serial);
        } else {
            deviceInfoCache.put(serial, info);
        }
    }

    /** The hub's serial under the other names callers use (all the same value as deviceSerial). */
    public final String getSerial() {
        return this.deviceSerial;
    }

    public final String getSerialNo() {
        return this.deviceSerial;
    }

    public final String getHubSerial() {
        return this.deviceSerial;
    }

    /** The hub's model under the other names callers use (the same value as deviceModel; "SCPPHA" checks). */
    public final String getHubModel() {
        return this.deviceModel;
    }

    public final String getHubType() {
        return this.deviceModel;
    }

    public final String getProductType() {
        return this.deviceModel;
    }

    /** The subsystem the user is on (the main screen sets hostId when a subsystem page is selected). */
    public final int getCurrentSubSystemNo() {
        return this.hostId;
    }

    /** Zones are searched page by page (the same flag as supportPaging). */
    public final boolean getSupportZoneSearch() {
        return this.supportPaging;
    }

    /** Lists are shown per subsystem (the same flag as supportMultipleSubsystem). */
    public final boolean getSubSystemMode() {
        return this.supportMultipleSubsystem;
    }

    /** The user chose to set the hub's network up again (device settings); the network screens read it. */
    public boolean reconfigNetwork;

    /** The user permission lists by hub serial (the same map as userPermissionMap). */
    public final Map<String, UserPermissionListResp> getUserPermissions() {
        return this.userPermissionMap;
    }

    /** The hub user that is logged in, from the user list read for key (the same look-up as findUserInfo). */
    public final UserInfo getLoginUser(String key, SecurityCapResp securityCapResp) {
        return findUserInfo(key, securityCapResp);
    }

    /** The hub's serial (the same value as deviceSerial). */
    public final String getSerialNumber() {
        return this.deviceSerial;
    }

    public final void setSerialNumber(String serialNumber) {
        this.deviceSerial = serialNumber;
        this.deviceId = serialNumber;
    }

    /** Whether the hub's lists have to be read again (the same flag as needRefresh). */
    public final boolean getNeedsRefresh() {
        return this.needRefresh;
    }

    public final void setNeedsRefresh(boolean needsRefresh) {
        this.needRefresh = needsRefresh;
    }

    /** The hub's id in requests and capability caches: its serial. */
    public final String getHubId() {
        return this.deviceSerial;
    }

    /**
     * The hub's name as the user named it: deviceName when a screen set it (none does), else the
     * name of the hub's device in the device list, else its serial (never null: UserAdapter keeps it
     * in a non-null String).
     */
    public final String getHubName() {
        if (this.deviceName != null) {
            return this.deviceName;
        }
        com.videogo.device.DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(this.deviceSerial);
        if (device != null && device.getName() != null) {
            return device.getName();
        }
        return this.deviceSerial == null ? "" : this.deviceSerial;
    }

    /** The nonce for digest authentication: the one the hub's last 400/401 answer handed out. */
    public final String getNonce() {
        return this.errorMessage;
    }

    /** Requests carry a digest Authorization once the hub has handed out a nonce and a user is set. */
    public final boolean getUseDigest() {
        return !TextUtils.isEmpty(this.errorMessage) && this.userName != null;
    }

    /** The subsystem status list (the same list as subSysStatusList). */
    public final List<SubSysStatusResp> getSubsysList() {
        return this.subSysStatusList;
    }


    // Members the hub screens read, set where the hub's user check / capabilities are read
    // (UserVerifyPresenter, capability loads).
    /** Level of the logged-in hub user ("setter", "installer", "administrator", ...); null while unknown. */
    public String role;
    /** The logged-in hub user is not an administrator: his actions are limited by his permission list. */
    public boolean permissionLimited;
    /** The logged-in hub user may change the hub's devices (permission list read). */
    public boolean hasPermission = true;
    /** The screen needs a permission check (hub with user permission lists). */
    public boolean needPermission;
    /** The hub restricts the logged-in user (siren settings read-only). */
    public boolean isRestricted;
    /** The logged-in user may manage devices (added devices are configured directly). */
    public boolean canManage = true;
    /** A logout of the hub session is pending (the setting page logs out on return). */
    public boolean isLogoutPending;
    /** Outputs come from the local cache (output config search) instead of a status query. */
    public boolean localCache;
    /** Adding a device needs a subsystem choice (hub with several subsystems). */
    public boolean needsSubsys;
    /** Hub capabilities as read from its capability answers. */
    public boolean extDeviceSupported = true;
    public boolean keypadSupported = true;
    public boolean listSupported = true;
    public boolean addDeviceAllowed = true;
    /** EN (EN 50131) certification standard switched on for the hub (AxiomSettingHolder caches it here). */
    public boolean enStandard;

    // More flags the axiom screens read, set where the hub's capability answers are read.
    /** The hub answers the extended device capabilities (card reader / keypad add on the device picker). */
    public boolean hasExtendedCaps;
    /**
     * Zone settings are read from the hub (zone config request) instead of the cached zone list. On by default: the
     * hub main screen the app opens (AxiomMainNewActivity) keeps no zone configs, so a zone's settings ask the hub.
     */
    public boolean useRemoteConfig = true;
    /** The hub has wireless (radio) peripherals enabled. */
    public boolean wirelessEnabled = true;
    /** The hub supports card types (operate / patrol card picker). */
    public boolean supportCardType;
    /** The subsystem settings are limited (alarm duration and delay rows hidden). */
    public boolean limitedSubsysSetting;
    /** Zones and devices are listed with the paged search flow. */
    public boolean supportNewFlow;
    /** The hub device is in simple mode (set by the hub main screen from its device info). */
    public boolean simpleMode;

    /**
     * Called before a zone screen refreshes from the cached lists. The caches (zone status, zone
     * configs, devices) are filled by the screens' own loads as the hub answers, so there is
     * nothing more to read here.
     */
    public final void loadAll() {
    }

    /** The logged-in user's level under the other name callers use (same value as role). */
    public final String getUserLevel() {
        return this.role;
    }

    public final void setUserLevel(String userLevel) {
        this.role = userLevel;
    }

    /** The logged-in hub user's password (same value as password). */
    public final String getUserPassword() {
        return this.password;
    }

    private AxiomHubDataManager() {
    }

    public static AxiomHubDataManager getInstance() {
        if (instance == null) {
            synchronized (AxiomHubDataManager.class) {
                if (instance == null) {
                    instance = new AxiomHubDataManager();
                }
            }
        }
        return instance;
    }

    public final void clearZoneConfigList() {
        this.zoneConfigList.clear();
    }

    public final void addZoneConfig(ZoneItemConfigInfo zoneItemConfigInfo) {
        this.zoneConfigList.add(zoneItemConfigInfo);
    }

    public final void clearRemoteCtrlList() {
        this.remoteCtrlList.clear();
    }

    public final void addRemoteCtrl(RemoteCtrlInfo remoteCtrlInfo) {
        this.remoteCtrlList.add(remoteCtrlInfo);
    }

    public final void removeRemoteCtrl(int i) {
        for (RemoteCtrlInfo remoteCtrlInfo : this.remoteCtrlList) {
            if (remoteCtrlInfo.id == i) {
                this.remoteCtrlList.remove(remoteCtrlInfo);
                return;
            }
        }
    }

    public final void clearSubSysTimeList() {
        this.subSysTimeList.clear();
    }

    public final void clearOutputList() {
        this.outputList.clear();
    }

    public final void addOutput(OutputResp outputResp) {
        this.outputList.add(outputResp);
    }

    public final OutputResp getOutput(int i) {
        for (OutputResp outputResp : this.outputList) {
            if (outputResp.id == i) {
                return outputResp;
            }
        }
        return null;
    }

    public final void clearZoneStatusList() {
        this.zoneStatusList.clear();
    }

    public final void setZoneStatusList(List<ZoneStatusInfo> list) {
        this.zoneStatusList.clear();
        this.zoneStatusList.addAll(list);
    }

    public final void clearExtDeviceList() {
        this.extDeviceList.clear();
    }

    public final void setExtDeviceList(List<AxiomExtDeviceInfo> list) {
        this.extDeviceList.clear();
        this.extDeviceList.addAll(list);
    }

    public final void removeZoneStatus(int i) {
        for (ZoneStatusInfo zoneStatusInfo : this.zoneStatusList) {
            if ((zoneStatusInfo.config != null && zoneStatusInfo.config.id == i) || (zoneStatusInfo.status != null && zoneStatusInfo.status.id == i)) {
                this.zoneStatusList.remove(zoneStatusInfo);
                return;
            }
        }
    }

    public final void resetRelateDetector(int i) {
        for (ZoneItemConfigInfo zoneItemConfigInfo : this.zoneConfigList) {
            if (zoneItemConfigInfo.Zone.id == i) {
                zoneItemConfigInfo.Zone.relateDetector = Boolean.FALSE;
                return;
            }
        }
    }

    public final void clearRelatedChannels(int i) {
        for (ZoneItemConfigInfo zoneItemConfigInfo : this.zoneConfigList) {
            if (zoneItemConfigInfo.Zone.id == i) {
                if (zoneItemConfigInfo.Zone.RelatedChanList != null) {
                    zoneItemConfigInfo.Zone.RelatedChanList.clear();
                }
                return;
            }
        }
    }

    public final void removeExtDevice(ExtDeviceType extDeviceType, int i) {
        for (AxiomExtDeviceInfo axiomExtDeviceInfo : this.extDeviceList) {
            if (axiomExtDeviceInfo.deviceType == extDeviceType && axiomExtDeviceInfo.id == i) {
                this.extDeviceList.remove(axiomExtDeviceInfo);
                return;
            }
        }
    }

    public final void renameExtDevice(ExtDeviceType extDeviceType, int i, String name) {
        for (AxiomExtDeviceInfo axiomExtDeviceInfo : this.extDeviceList) {
            if (axiomExtDeviceInfo.deviceType == extDeviceType && axiomExtDeviceInfo.id == i) {
                axiomExtDeviceInfo.name = name;
                return;
            }
        }
    }

    public final void addCard(CardInfo cardInfo) {
        this.cardList.add(cardInfo);
    }

    public final void removeCard(int i) {
        for (CardInfo cardInfo : this.cardList) {
            if (i == cardInfo.id) {
                this.cardList.remove(cardInfo);
                return;
            }
        }
    }

    public final DeviceInfo getDeviceInfo(String key) {
        return this.deviceInfoMap.get(key);
    }

    public final void putDeviceInfo(String key, DeviceInfo deviceInfo) {
        this.deviceInfoMap.put(key, deviceInfo);
    }

    public final UserInfo findUserInfo(String key, SecurityCapResp securityCapResp) {
        AxiomAuthUtil axiomAuthUtil = AxiomAuthUtil.INSTANCE;
        String encrypt = AxiomAuthUtil.INSTANCE.encrypt(this.userName, securityCapResp.keyIterateNum);
        UserList userList = this.userListMap.get(key);
        if (userList != null && userList.userList != null && userList.userList.size() > 0) {
            for (UserInfo userInfo : userList.userList) {
                if (TextUtils.equals(userInfo.userName, encrypt)) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    public final LocalUserCache.LoginUserInfo getLoginUserInfo(Context context) {
        UserSession userSession = UserSession.INSTANCE;
        com.videogo.pre.model.user.UserInfo userInfo = UserSession.getUserInfo();
        String string = context.getSharedPreferences(userInfo == null ? "axiom" : "axiom_" + userInfo.getUserId(), 0).getString("user", null);
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        LocalUserCache localUserCache = JsonUtils.fromJson(string, LocalUserCache.class);
        if (localUserCache != null && localUserCache.list != null) {
            for (LocalUserCache.LoginUserInfo loginUserInfo : localUserCache.list) {
                if (TextUtils.equals(loginUserInfo.deviceId, this.deviceId)) {
                    loginUserInfo.password = AESUtils.decrypt(passwordKey(), loginUserInfo.password);
                    return loginUserInfo;
                }
            }
        }
        return null;
    }

    /** The hub password is stored AES-encrypted under a key made from the hub and this phone's hardware code. */
    private String passwordKey() {
        return MD5Util.md5(this.deviceId + LocalInfo.getInstance().getHardwareCode());
    }

    public final void saveLoginUser(String username, String password, Context context) {
        password = AESUtils.encrypt(passwordKey(), password);
        UserSession userSession = UserSession.INSTANCE;
        com.videogo.pre.model.user.UserInfo userInfo = UserSession.getUserInfo();
        SharedPreferences sharedPreferences = context.getSharedPreferences(userInfo == null ? "axiom" : "axiom_" + userInfo.getUserId(), 0);
        String string = sharedPreferences.getString("user", null);
        LocalUserCache localUserCache = JsonUtils.fromJson(string, LocalUserCache.class);
        LocalUserCache.LoginUserInfo loginUserInfo;
        if (localUserCache == null || localUserCache.list == null) {
            localUserCache = new LocalUserCache();
            localUserCache.list = new ArrayList<>();
            loginUserInfo = new LocalUserCache.LoginUserInfo();
            loginUserInfo.deviceId = this.deviceId;
            loginUserInfo.username = username;
            loginUserInfo.password = password;
            localUserCache.list.add(loginUserInfo);
        } else {
            boolean found = false;
            for (LocalUserCache.LoginUserInfo existing : localUserCache.list) {
                if (TextUtils.equals(this.deviceId, existing.deviceId)) {
                    existing.username = username;
                    existing.password = password;
                    found = true;
                    break;
                }
            }
            if (!found) {
                loginUserInfo = new LocalUserCache.LoginUserInfo();
                loginUserInfo.deviceId = this.deviceId;
                loginUserInfo.username = username;
                loginUserInfo.password = password;
                localUserCache.list.add(loginUserInfo);
            }
        }
        sharedPreferences.edit().putString("user", JsonUtils.toJson(localUserCache)).apply();
    }

    public final void clearSubSysStatusList() {
        this.subSysStatusList.clear();
    }

    public static boolean isGuideShown(Context context) {
        return context.getSharedPreferences("axiom", 0).getBoolean("show_guide", false);
    }

    public static void setGuideShown(Context context) {
        context.getSharedPreferences("axiom", 0).edit().putBoolean("show_guide", true).apply();
    }
}
