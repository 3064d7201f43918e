/*
 * Application-wide singleton that holds settings, device identity, server addresses and session
 * flags, mirrored in a private SharedPreferences file. init builds the one instance: the
 * constructor opens the preferences and a single shared editor at once, then loads the stored
 * values on a ThreadManager pool thread, so fields keep their declared defaults until that task
 * has run. Setters update the field, then put and commit through the shared editor, and the
 * hardware getters build and persist a value whenever theirs is empty. Login names and tokens are
 * held by PreferenceKeys and UserSession, and server addresses come from ServerAddressManager and
 * AreaManager.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.data.constant.ServerAddressManager;
import com.videogo.pre.model.device.alarmhost.DefendTypeInfo;
import com.videogo.util.Installation;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalInfo {

    public static String LOG_TAG = "LocalInfo";
    /**
     * Created by the first init call and never replaced; getInstance returns null until then.
     */
    private static LocalInfo instance = null;
    /**
     * Opened synchronously in the constructor, so setters can persist values even before the
     * background load has finished.
     */
    public SharedPreferences prefs = null;
    /**
     * One editor is shared by every setter; each setter commits right after its put, which writes
     * to disk on the calling thread.
     */
    public SharedPreferences.Editor prefsEditor = null;
    public Context context = null;
    public String appName = "ExampleCam";
    /**
     * Built once when the instance is constructed from the external storage path and appName, so a
     * later change to appName does not update it.
     */
    public String appDir = Environment.getExternalStorageDirectory().getPath() + File.separator + appName;
    /**
     * Static and cleared to empty by the background load.
     */
    public static String lastStamp = "";
    private String domainAddress = "";
    public String serverAddress = "";
    /** Set while the account logs out: device lists are then left as they are. */
    public volatile boolean logouting;
    public String regionInfo;
    public String extraInfo;
    public String loginName;
    public String date = "";
    /**
     * The flow counters below are persisted under "today_flow", "month_flow" and "totle_flow";
     * those exact key spellings must be kept or stored totals are no longer found.
     */
    public long flowSnapshot = 0L;
    public long todayFlow = 0;
    public long monthFlow = 0;
    public long totalFlow = 0;
    /**
     * Loaded with a default of 20 when no value was ever stored.
     */
    public int limitFlow = 0;
    public String userName = "";
    public String oauthToken = null;
    public boolean isPending = true;
    public int useCount = 0;
    public int screenHeight = 0;
    public int screenWidth = 0;
    public int titleBarHeight = 0;
    /** Height of the status bar in pixels (0 until a screen measures it). */
    public int statusBarHeight = 0;
    /** Size of the list icons in pixels for this screen (set by the loading page). */
    public int iconSize = 0;
    public boolean isPay;
    public boolean isForced = false;
    public long time = 0;
    public boolean isNewUser = true;
    /**
     * isSpecialAccount treats the value 1 as special and every other value as ordinary.
     */
    public int accountType;
    private int versionCode = 0;
    public String versionName = "";
    private String hardwareCode = "";
    private String hardwareName = "";
    private String hardwareNameRaw = "";
    private Location location = null;
    private boolean isLocating = false;
    private int lastErrorCode = -1;
    private boolean isIspAuto = true;
    private int ispSelect = -1;
    public int ispType = -1;
    private long lastNoticeTime;
    private boolean pendingSync = true;
    public Boolean pendingFlag = null;
    private String lastReadAd;

    private boolean firstAddCamera = true;
    private boolean firstPullToRefresh = true;
    private boolean firstUsedMyVideogo = true;
    private boolean firstUsedRemote = true;
    private boolean firstUsedRealplay = true;
    private boolean firstUsedCameraDetail = true;
    private boolean firstUsedTabMessage = true;
    private boolean firstUsedScan = true;
    private boolean firstSquareCollection = true;
    private boolean closeAlarmPrompt = true;
    public boolean isMessagePush = true;
    public boolean isBootReceivePush = true;
    public boolean isDeviceUpgradeAutoDownload = true;
    public boolean isBigImage = true;
    public boolean isNetWarn = true;
    public boolean isSaveDevInfo = true;
    /**
     * Whether the message call tone (the sound of alarm notifications) can be chosen on this phone: it
     * gates SetActivity's "new" mark on the sound row and its push-off notice. Off until something
     * reports the capability.
     */
    public boolean canSetMessageCallTone = false;
    private boolean showDemo = true;
    private boolean isBigCameraList = true;

    // 推送声音相关设置
    private boolean isNoticeVoiceStrong = false;
    public boolean isNoticeVoiceNew = false;

    // 云存储在线下载做完提示
    public boolean isCloudDownFinished = true;

    private boolean isBindCameraNew = true;

    public boolean isDefencePlanNew = true;

    private boolean terminalTipShow = false;

    public boolean isFlaggedSecure = false;
    public boolean isRefreshing = false;
    public boolean isShowGuide = true;
    public boolean isOffline = false;
    // sound on/off of live view and playback
    public boolean soundOpen = true;
    // red dots of the Me tab
    public boolean hasSoftwareUpdate = false;
    public boolean hasNewImages = false;
    // the device that was just added or accepted, shown first in the device list
    public String addDeviceId = null;
    public String currentOperatingDeviceSerial = null;
    // time of the cached device list; cloud services hidden for the account (login answer)
    public long cachedTime = 0;
    public int cloudServiceShield = 0;

    /**
     * Keyed by device id; getDefendTypeInfos reads this map for type 0 and defendTypeMapSub for
     * any other type. Both are plain HashMaps.
     */
    public Map<String, List<DefendTypeInfo>> defendTypeMap = new HashMap<String, List<DefendTypeInfo>>();
    public Map<String, List<DefendTypeInfo>> defendTypeMapSub = new HashMap<String, List<DefendTypeInfo>>();

    /**
     * Restored from the "PTZ_PROMPT_COUNT" key, 0 when absent.
     */
    private int ptzPromptCount = 0;

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold on to
     * a shorter-lived context.
     */
    private LocalInfo(Application application) {
        this.context = application.getApplicationContext();
        prefs = this.context.getSharedPreferences("videoGo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Runs later on a pool thread, so code reading these fields straight after init may still
        // see the declared defaults.
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                if (prefs != null) {
                    try {
                        // On NameNotFoundException versionName stays "" and versionCode stays 0.
                        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        versionName = info.versionName;
                        versionCode = info.versionCode;
                    } catch (PackageManager.NameNotFoundException ee) {
                        Logger2.debugLog("LocalInfo", "get version name failed!");
                    }
                    userName = prefs.getString("user_name", "");
                    oauthToken = prefs.getString("oauth", "");
                    hardwareCode = prefs.getString("hardwareCode", "");
                    // Generated only when none is stored, and then persisted, so the same code is
                    // returned on later launches while the preferences survive.
                    if (TextUtils.isEmpty(hardwareCode)) {
                        hardwareCode = generateHardwareCode();
                        setHardwareCode(hardwareCode);
                    }
                    hardwareName = prefs.getString("hardwareName", "");
                    if (TextUtils.isEmpty(hardwareName)) {
                        hardwareName = encodeHardwareName();
                        setHardwareName(hardwareName);
                    }
                    // hardwareNameRaw is never read back from the preferences, so it is empty at
                    // each launch and is rebuilt from the device model on every load.
                    if (TextUtils.isEmpty(hardwareNameRaw)) {
                        hardwareNameRaw = getHardwareNameNoEncrypt();
                        setHardwareNameNoEncrypt(hardwareNameRaw);
                    }

                    firstAddCamera = prefs.getBoolean("first_add_camera", true);
                    // "000000" is the value used when no date was ever saved.
                    date = prefs.getString("date", "000000");
                    todayFlow = prefs.getLong("today_flow", 0);
                    monthFlow = prefs.getLong("month_flow", 0);
                    totalFlow = prefs.getLong("totle_flow", 0);
                    limitFlow = prefs.getInt("limit_flow", 20);
                    closeAlarmPrompt = prefs.getBoolean("close_alarm_prompt", true);
                    firstUsedScan = prefs.getBoolean("first_used_scan", true);
                    firstUsedMyVideogo = prefs.getBoolean("first_used_myvideogo", true);
                    firstUsedRealplay = prefs.getBoolean("first_used_realplay", true);
                    firstSquareCollection = prefs.getBoolean("first_square_collection", true);
                    firstPullToRefresh = prefs.getBoolean("first_pull_to_refresh", true);
                    firstUsedCameraDetail = prefs.getBoolean("first_used_cameradetail", true);
                    firstUsedRemote = prefs.getBoolean("first_used_remote", true);
                    isMessagePush = prefs.getBoolean("is_message_push", true);
                    isBootReceivePush = prefs.getBoolean("is_boot_receive_push", true);
                    isDeviceUpgradeAutoDownload = prefs.getBoolean("is_device_upgrade_auto_download", true);
                    isBigImage = prefs.getBoolean("is_big_image", true);
                    isNetWarn = prefs.getBoolean("is_net_warn", true);
                    isSaveDevInfo = prefs.getBoolean("is_save_dev_info", true);
                    firstUsedTabMessage = prefs.getBoolean("first_used_tab_message", true);
                    hardwareName = prefs.getString("hardwareName", "");

                    showDemo = prefs.getBoolean("show_demo", true);
                    isBigCameraList = prefs.getBoolean("is_big_cameralist", true);

                    regionInfo = prefs.getString("regon_info", "");

                    // 获取推送声音相关
                    isNoticeVoiceStrong = prefs.getBoolean("is_notice_voice_strong", false);
                    isNoticeVoiceNew = prefs.getBoolean("is_notice_voice_new", false);

                    // When the key was never written, the flag becomes false here;
                    // setCloudDownFinished is what stores true.
                    isCloudDownFinished = prefs.getBoolean("is_cloud_down_finish_tip", false);

                    isBindCameraNew = prefs.getBoolean("is_bind_camera_new", true);

                    isDefencePlanNew = prefs.getBoolean("is_defence_plan_new", true);

                    ptzPromptCount = prefs.getInt("PTZ_PROMPT_COUNT", 0);

                    lastReadAd = prefs.getString("last_read_ad", null);
                    lastNoticeTime = prefs.getLong("last_notice_time", 0L);

                    isIspAuto = prefs.getBoolean("is_isp_auto", true);
                    // -1 is the value used when no selection was stored.
                    ispSelect = prefs.getInt("isp_select", -1);

                    terminalTipShow = prefs.getBoolean("terminal_tip_show", false);

                    lastStamp = "";
                }
            }
        });
    }// end of constructor.

    /**
     * Only the first call creates the instance; later calls, even with a different Application, do
     * nothing.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new LocalInfo(application);
        }
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static LocalInfo getInstance() {
        return instance;
    }

    /**
     * x is stored as the width and y as the height.
     */
    public final void setDisplayIndex(int x, int y) {
        this.screenHeight = y;
        screenWidth = x;
    }

    /** The longer and the shorter side of the screen. */
    public int getMaxWidth() {
        return Math.max(screenWidth, screenHeight);
    }

    public int getMinWidth() {
        return Math.min(screenWidth, screenHeight);
    }


    /**
     * Takes Build.MODEL, or "unknow" when it is null or empty, and returns its UTF-8 bytes as
     * Base64 without line breaks. For example, a model of "ABC" gives "QUJD". If UTF-8 is
     * unsupported, the platform default charset is used instead.
     */
    private static String encodeHardwareName() {
        String result = Build.MODEL;// 手机型号
        if (null == result || result.equalsIgnoreCase("")) {
            result = "unknow";
        }
        Logger2.debugLog("Utils", "getHardwareName:" + result);
        try {
            result = Base64.encodeToString(result.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = Base64.encodeToString(result.getBytes(), Base64.NO_WRAP);
        }
        return result;
    }

    /**
     * Same model lookup and "unknow" fallback as encodeHardwareName, but the name is returned as
     * plain text, not Base64.
     */
    public static String getHardwareModel() {
        String result = Build.MODEL;// 手机型号
        if (null == result || result.equalsIgnoreCase("")) {
            result = "unknow";
        }
        Logger2.debugLog("Utils", "getHardwareName:" + result);

        return result;
    }

    /**
     * Also covers the case where the background load has not yet filled the field: the code is
     * generated and persisted on the caller's thread.
     */
    public final String getHardwareCode() {
        if (TextUtils.isEmpty(hardwareCode)) {
            hardwareCode = generateHardwareCode();
            setHardwareCode(hardwareCode);
        }
        return hardwareCode;
    }

    /**
     * Commits synchronously, so the code is stored before the caller continues.
     */
    private void setHardwareCode(String hardwareCode) {
        this.hardwareCode = hardwareCode;
        if (prefsEditor != null) {
            prefsEditor.putString("hardwareCode", hardwareCode);
            prefsEditor.commit();
        }
    }

    /**
     * Lazily rebuilds the Base64 model name when the field is empty and persists it under
     * "hardwareName".
     */
    public final String getHardwareName() {
        if (TextUtils.isEmpty(hardwareName)) {
            hardwareName = encodeHardwareName();
            setHardwareName(hardwareName);
        }
        return hardwareName;
    }

    /**
     * Lazily takes the plain model name, keeps it in the field and stores it under
     * "hardwareNameNoEncrypt".
     */
    public final String getHardwareNameNoEncrypt() {
        if (TextUtils.isEmpty(hardwareNameRaw)) {
            hardwareNameRaw = getHardwareModel();
            setHardwareNameNoEncrypt(hardwareNameRaw);
        }
        return hardwareNameRaw;
    }

    private void setHardwareName(String hardwareName) {
        this.hardwareName = hardwareName;
        if (prefsEditor != null) {
            prefsEditor.putString("hardwareName", hardwareName);
            prefsEditor.commit();
        }
    }

    /**
     * Writes only the preference key; the field is assigned by the callers before they call this.
     */
    private void setHardwareNameNoEncrypt(String hardwareNameRaw) {
        if (prefsEditor != null) {
            prefsEditor.putString("hardwareNameNoEncrypt", hardwareNameRaw);
            prefsEditor.commit();
        }
    }

    public static String getServerAddressWithFlags(boolean isWeb, boolean isTest) {
        return ServerAddressManager.getServerAddress(isWeb, isTest);
    }

    /**
     * Always reads the stored value, skipping the in-memory domainAddress.
     */
    public final String getSavedDomainAddress() {
        return prefs.getString("domain_address", "");
    }

    /**
     * Falls back to the stored value when the field is empty or holds the literal text "null". For
     * example, a field of "null" with "a.example" stored returns "a.example" and caches it.
     */
    public final String getDomainAddress() {
        if (TextUtils.isEmpty(domainAddress) || domainAddress.equals("null")) {
            domainAddress = prefs.getString("domain_address", "");
        }
        return domainAddress;
    }

    /**
     * Needs init to have run, since it calls getInstance. For an unsupported area, both the domain
     * and serverAddress keep their current values.
     */
    public static void initServerAddress() {
        if (ServerAddressManager.isAreaSupported(AreaManager.getAreaId())) {
            LocalInfo.getInstance().setDomainAddress(ServerAddressManager.getAreaDomainAddress(AreaManager.getAreaId()));
            LocalInfo.getInstance().serverAddress = ServerAddressManager.getAreaServerAddress(AreaManager.getAreaId());
        }
    }

    /**
     * Updates the cached domain and persists it under "domain_address", which
     * getSavedDomainAddress and getDomainAddress read back.
     */
    public final void setDomainAddress(String domainAddress) {
        this.domainAddress = domainAddress;
        if (prefsEditor != null) {
            prefsEditor.putString("domain_address", domainAddress);
            prefsEditor.commit();
        }
    }

    /**
     * Returns the manager's default address, which is independent of the serverAddress field set
     * by initServerAddress.
     */
    public static String getServerAddress() {
        return ServerAddressManager.getDefaultServerAddress();
    }

    /**
     * The login name lives in PreferenceKeys, not in the userName field loaded by the constructor.
     */
    @Deprecated
    public static String getUserName() {
        return PreferenceKeys.USER_LOGIN_NAME.getValue();
    }

    /**
     * Besides storing the name, a non-empty name is set as the crash reporter's user id.
     */
    @Deprecated
    public static void setUserName(String userName) {
        PreferenceKeys.USER_LOGIN_NAME.setValue(userName);
        if (!TextUtils.isEmpty(userName)) {
            CrashReport.setUserId(userName);    //bugly
        }
    }

    /**
     * Reads the token from the USER_LOGIN_PASSWORD key, not from the oauthToken field.
     */
    @Deprecated
    public static String getOauthToken() {
        return PreferenceKeys.USER_LOGIN_PASSWORD.getValue();
    }

    @Deprecated
    public static void setOauthToken(String token) {
        PreferenceKeys.USER_LOGIN_PASSWORD.setValue(token);
    }

    /**
     * Stored under the GUEST_USERNAME key, the same key that loadAccountInfo writes the name to.
     */
    public static String getAccountToken() {
        return PreferenceKeys.GUEST_USERNAME.getValue();
    }

    /**
     * Clears the key by storing null.
     */
    public static void clearAccountToken() {
        PreferenceKeys.GUEST_USERNAME.setValue(null);
    }

    /**
     * Stored under GUEST_LOGIN_PASSWORD, which loadAccountInfo writes the password to.
     */
    public static String getSecondaryToken() {
        return PreferenceKeys.GUEST_LOGIN_PASSWORD.getValue();
    }

    public static void clearSecondaryToken() {
        PreferenceKeys.GUEST_LOGIN_PASSWORD.setValue(null);
    }

    @Deprecated
    public static boolean isCloudLogin() {
        return UserSession.isLoggedIn();
    }

    /** Set by the message tab once it has shown after a cloud log-in (the log-in state is UserSession's). */
    public boolean cloudLoginShown;

    public void setCloudLogin(boolean cloudLogin) {
        // Inverted on purpose: setCloudLogin(true) sets cloudLoginShown to false, so the message
        // tab treats the new log-in as not yet shown.
        cloudLoginShown = !cloudLogin;
    }


    /**
     * Each flow setter updates its counter and commits it under its key, "today_flow" here.
     */
    public final void setTodayFlow(long flow) {
        this.todayFlow = flow;
        if (prefsEditor != null) {
            prefsEditor.putLong("today_flow", todayFlow);
            prefsEditor.commit();
        }
    }

    public final void setMonthFlow(long flow) {
        this.monthFlow = flow;
        if (prefsEditor != null) {
            prefsEditor.putLong("month_flow", monthFlow);
            prefsEditor.commit();
        }
    }

    public final void setTotalFlow(long flow) {
        this.totalFlow = flow;
        if (prefsEditor != null) {
            prefsEditor.putLong("totle_flow", totalFlow);
            prefsEditor.commit();
        }
    }

    /**
     * With setting false, only memory changes and the stored choice is kept. loadAccountInfo uses
     * this to turn push off for a session without user info, then restores the stored value once
     * there is one.
     */
    public final void setMessagePush(boolean isMessagePush, boolean setting) {
        this.isMessagePush = isMessagePush;
        if (setting) {
            if (null != prefsEditor) {
                prefsEditor.putBoolean("is_message_push", isMessagePush);
                prefsEditor.commit();
            }
        }
    }

    /**
     * Same split as setMessagePush: the preference is written only when setting is true.
     */
    public final void setDeviceUpgradeAutoDownload(boolean isDeviceUpgradeAutoDownload, boolean setting) {
        this.isDeviceUpgradeAutoDownload = isDeviceUpgradeAutoDownload;
        if (setting) {
            if (null != prefsEditor) {
                prefsEditor.putBoolean("is_device_upgrade_auto_download", isDeviceUpgradeAutoDownload);
                prefsEditor.commit();
            }
        }
    }

    /**
     * A null name or password leaves the stored value unchanged. Without user info, push, big
     * images and upgrade auto-download are switched off in memory only; with user info, they are
     * reloaded from the preferences, defaulting to true. The area domain is saved only when the
     * session is valid and user info exists.
     */
    public final void loadAccountInfo(String name, String password) {
        if (null != name) {
            PreferenceKeys.GUEST_USERNAME.setValue(name);
        }
        if (null != password) {
            PreferenceKeys.GUEST_LOGIN_PASSWORD.setValue(password);
        }
        if (UserSession.getUserInfo() == null) {
            setMessagePush(false, false); // 若退出云账号，关闭云推送开关

            // Assigned directly without a commit, so the stored "is_big_image" choice survives for
            // the reload in the else branch.
            isBigImage = false;
            setDeviceUpgradeAutoDownload(false, false);

        } else {
            isMessagePush = prefs.getBoolean("is_message_push", true);
            isDeviceUpgradeAutoDownload = prefs.getBoolean("is_device_upgrade_auto_download", true);
            isBigImage = prefs.getBoolean("is_big_image", true);
        }
        if (UserSession.hasValidSession()
                && UserSession.getUserInfo() != null) {
            AreaManager.saveAreaDomain(AreaManager.getAreaDomain2());
        }
    }

    /**
     * Updates the flag and commits it under "is_save_dev_info".
     */
    public final void setSaveDevInfo(boolean isSaveDevInfo) {
        this.isSaveDevInfo = isSaveDevInfo;

        if (null != prefsEditor) {
            prefsEditor.putBoolean("is_save_dev_info", isSaveDevInfo);
            prefsEditor.commit();
        }
    }

    /**
     * Takes the MD5 of the build serial, the android_id setting and Utils' local hardware
     * property. Each input is first replaced by a fixed sixteen-zero string when it is null,
     * empty, "unknown" or "UNKNOWN"; other casings are kept as they are. The three hex digests are
     * joined and hashed again. If that result is in hashs, the installation id is appended and the
     * whole string is hashed once more, so the code then depends on this install.
     */
    private String generateHardwareCode() {
        // 取硬件信息
        String serial = android.os.Build.SERIAL;
        if (null == serial
                || serial.equals("")
                || serial.equals("unknown")
                || serial.equals("UNKNOWN")) {
            serial = "0000000000000000";
        }
        Logger2.debugLog(LOG_TAG, "android.os.Build.SERIAL:" + serial);
        String md5Serial = MD5Util.md5Hex(serial);
        String testMd5Serial = "android.os.Build.SERIAL:" + md5Serial;
        Logger2.debugLog(LOG_TAG, testMd5Serial);

        String deviceId = null;
        try {
            // Any exception from the lookup is logged and leaves deviceId null, which the check
            // below turns into the fallback string.
            deviceId = Settings.System.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.errorLog(LOG_TAG, "deviceId error");
        }

        if (null == deviceId
                || deviceId.equals("")
                || deviceId.equals("unknown")
                || deviceId.equals("UNKNOWN")) {
            deviceId = "0000000000000000";
        }
        Logger2.debugLog(LOG_TAG, "deviceId:" + deviceId);
        String md5DeviceId = MD5Util.md5Hex(deviceId);
        testMd5Serial = "deviceId:" + md5DeviceId;
        Logger2.debugLog(LOG_TAG, testMd5Serial);
        // Uses the same sixteen-zero fallback rule as the serial and the android_id.
        String localHarewareProperty = Utils.getLocalHardwareProperty();
        if (null == localHarewareProperty
                || localHarewareProperty.equals("")
                || localHarewareProperty.equals("unknown")
                || localHarewareProperty.equals("UNKNOWN")) {
            localHarewareProperty = "0000000000000000";
        }
        Logger2.debugLog(LOG_TAG, localHarewareProperty);
        String md5LocalHarewareProperty = MD5Util.md5Hex(localHarewareProperty);
        Logger2.debugLog(LOG_TAG, md5LocalHarewareProperty);

        // 生成硬件特征码
        StringBuffer hardwareFeatureCode = new StringBuffer();
        hardwareFeatureCode.append(md5Serial);
        hardwareFeatureCode.append(md5DeviceId);
        hardwareFeatureCode.append(md5LocalHarewareProperty);

        String md5HardwareFeatureCode = MD5Util.md5Hex(hardwareFeatureCode.toString());
        if (!isUnlistedHash(md5HardwareFeatureCode)) {
            hardwareFeatureCode.append(Installation.id(context));
            md5HardwareFeatureCode = MD5Util.md5Hex(hardwareFeatureCode.toString());
        }
        return md5HardwareFeatureCode;
    }

    // codes in this list get the installation id appended before hashing again
    private static String[] hashs = {"70b3ef8c687401763eb3701d13551da3", "a0af25ea9cca2a78f6f09770668713f8",
            "2ed20c5439a3537b36dbc3f65fb40bb1", "309aaacc676cab57e08edff202997b85", "b99834bc19bbad24580b3adfa04fb947",
            "5c16c5a981d50f754a7a290c0c950a52", "3c113b58e26a6dc708c50bb57bff9c31", "8edf4128562283e898efca2facfc0349",
            "463c2de3ce74b3b4bb9e337284a5dc95", "018848aeb64e6fb8c461fb0be79cf867", "7f9e2c84e821090db5447c273e84a494",
            "c8b832d2677d523d5948f7a5b3787023", "d5d7dff982f9dd70304a87f75c04c97f", "34cbeec7a5552b1de3265cdeec5922ed",
            "7f79739cc33e61100f859aec53d099ed", "597cf3a8d6ae739637914fe50fb5ce85", "f70749ce6121c08c0b0e30a8c2d2768f",
            "48a35b921d66c35d825c333cc4b751a1", "fc27b2cc9e466500af88471652b6d326", "7e7b35c6e953bd340bca0d90c6f71a11",
            "7947ea7a35a022b653811785309b0648", "00f12a2b198426dfbce7db9eb50250df", "7ba2a06d685ceb4e19a4c71681680d73",
            "4f9c52e31b14c2e75b262847966e8e9b", "70d661ec9623ade8ffc628685230f949", "fa5abbea8c88acd7363a0ccad8b433c7",
            "7adf2a86059a18f58c17569f7f90a1e8", "38fd17539b34a7a29354d0961a3ae02a", "f6c506ad4310d4f8582322d0ce5ddac0",
            "78fec5337f8e78b89f0d2d71115e1b89", "d054da329fecbbe7a73804829c713eca", "929ec8cc6e6a01997bf40f030eaf9129",
            "f625470d6f99d0b3dd4f3393a7f44115", "462efd8ae68132b4c85fa8a808c529b9", "ce5bba832ab751ed8e828f19ecf0a9e5",
            "2cdba23e6fa884d24783884fa287d9aa", "89ddc560a74b88ecf6b33fa4c635d3fb", "07c77f26ed1b7656e45ff57ad179e02d",
            "8e5e996d58070d61d7267f24f78e72b8", "cbd0d21e1a918d1fdcced310918314e7", "780218f32d62642edc4f7fc6ed5ee79b",
            "c8bc3e5de87aba24951f9fefd95a1372", "2985a37b5f27500606ad67ca7e8bf1e8", "bbbf25ffd0c1a3ad711bbae93c32adc4",
            "18a7a7b04575dd84998f44ee3fded048", "c4528a667c1a25baabf39208ff0e3fee", "2fed41e53ef4033e2c6c5c7ae995d1ef",
            "ad9212edb08271509c5679b79b52db2a", "0efaf840111b6d61e00fd1f00e744003", "c5e89e9227767c3923fcacaf47080677",
            "74b45bec67843f6b0adcfabacca29b25", "becb3c43c2943a0bde3e9d9c0dda7077", "996b232e5eab9ac38f0a047c2641e5fd",
            "af46dd8747ccda93c690926effcc3356", "2b02afeaa641ebb7a50cc4f1b1aac0bb", "8d8537e22b1661739d23c92ea8b386d6",
            "05f2f8346271f70411895f5041f37261", "ae81a10d3731a3d33f07b2c18b444623", "4ae709fc86158d1ad050bce254776611",
            "225578fe3a755052bba0c84e220792d3", "7a2196392d6c838503f05dc4fe3a3642", "33b1601a8d81cabd199404e623770106",
            "6520c74c4af26e108b869fa004e75332", "ccd2aa7a37e597597b964c4643dcef1c", "77dbe49b80b50ac7b6d1caa1821fcb2d",
            "c98bc838d39fc357ea706531feb4686b", "08c9b3b457d8514e49082bc5b3789153", "9abe2cd5be3505c2d280bb984d984a1f",
            "ad6c982f0405fd7ba128a96355e8910e", "e69e30050989b30b5b1561e451dc6a21"};

    /**
     * Returns false when target matches an entry, ignoring case, and true otherwise, so
     * generateHardwareCode's negated call means "is listed". Every entry is scanned one by one.
     */
    private static boolean isUnlistedHash(String target) {
        for (int i = 0; i < hashs.length; i++) {
            if (hashs[i].equalsIgnoreCase(target)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sets the flag and persists true under "is_cloud_down_finish_tip".
     */
    public final void setCloudDownFinished() {
        isCloudDownFinished = true;
        if (prefsEditor != null) {
            prefsEditor.putBoolean("is_cloud_down_finish_tip", true);
            prefsEditor.commit();
        }
    }

    /**
     * Clears the flag in memory and in the preferences, so the "new" state does not come back on
     * the next load.
     */
    public final void clearDefencePlanNew() {
        isDefencePlanNew = false;

        if (prefsEditor != null) {
            prefsEditor.putBoolean("is_defence_plan_new", false);
            prefsEditor.commit();
        }
    }

    public final boolean isSpecialAccount() {
        return this.accountType == 1;
    }


    /**
     * Returns null when the map has no entry for deviceId.
     */
    public final List<DefendTypeInfo> getDefendTypeInfos(String deviceId, int type) {
        if (type == 0) {
            return defendTypeMap.get(deviceId);
        } else {
            return defendTypeMapSub.get(deviceId);
        }
    }
}
