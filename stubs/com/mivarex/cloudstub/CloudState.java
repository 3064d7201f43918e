/*
 * Stand-in for the cloud API server's data (accounts, sessions, devices, cameras, shares, alarms,
 * call logs). The real server is a sign-in service and a device command server that is not rebuilt
 * here; this keeps in memory what the app (or a test) sent and the handlers answer from it.
 */
package com.mivarex.cloudstub;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Everything the stand-in server keeps. All access goes through the owning CloudStandIn's lock. */
public final class CloudState {

    public static final class Account {
        public final String userId;
        /** Login name as the app sends it: country code + phone number, or an e-mail address. */
        public final String account;
        public String email;
        public String phone;
        /** Lower-case MD5 hex of the password (the app sends MD5 at login). */
        String passwordMd5;
        public final String userCode;
        public int areaId;
        public boolean frozen;
        /** The account authorized LINE Notify (CloudStandIn.authorizeLineNotify): its devices may send alarms to LINE. */
        public boolean lineNotifyAuthorized;

        Account(String userId, String account, String passwordMd5, String userCode) {
            this.userId = userId;
            this.account = account;
            this.passwordMd5 = passwordMd5;
            this.userCode = userCode;
        }
    }

    public static final class Session {
        public final String sessionId;
        public final String rfSessionId;
        public final String userId;
        public final String hardwareCode;

        Session(String sessionId, String rfSessionId, String userId, String hardwareCode) {
            this.sessionId = sessionId;
            this.rfSessionId = rfSessionId;
            this.userId = userId;
            this.hardwareCode = hardwareCode;
        }
    }

    /** A device known to the cloud; ownerUserId is null until an account adds it. */
    public static final class Device {
        public final String serial;
        public String name;
        public String deviceType;
        public String deviceCategory;
        /** Wi-Fi signal (RSSI, dBm) of a device on Wi-Fi, as DeviceFilterApi.getWifiInfo reports it; null: no Wi-Fi information. */
        public Integer wifiSignal;
        /** Firmware version as seeded (its stand-in device's, CloudStandIn.setFirmware); null when unknown. */
        public String version;
        /** Capabilities as seeded (CloudStandIn.setCapabilities): a JSON object {"support_xxx": value}; null when none. */
        public String supportExt;
        public String validateCode;
        public int channelNumber;
        public int status = 1;
        public String ownerUserId;
        public String createTime;
        /** A doorbell's microphone and loudspeaker volumes (0 to 100). */
        public int micVolume = 50;
        public int speakerVolume = 50;
        /** The chime a doorbell rings (type 1 mechanical, 2 electronic, 3 none) and its ring time in seconds. */
        public int chimeType = 1;
        public int chimeDuration = 5;
        /** Video mode of a base station (1 PAL, 2 NTSC). */
        public int videoMode = 1;
        /** Time zone as last set (ApiRequestSender.setTimeZone): code (0 never set), text, daylight saving 1/0, time format index. */
        public int timeZoneCode;
        public String timeZone;
        public int daylightSaving;
        public int timeFormat;
        /** Language as last set (ApiRequestSender.setLanguage); null when never set. */
        public String language;
        /**
         * Upgrade (or hub language switch) state: -1 none, 14 waiting, 0 upgrading, 1 rebooting,
         * 2 done; progress 0-100; needUpgrade 1 when a newer firmware exists.
         */
        public int upgradeStatus = -1;
        public int upgradeProgress;
        public int needUpgrade;
        /** Error code the server refuses this device's firmware upgrades with (0: upgrades are taken). */
        public int upgradeRefusal;
        /** Alarms sent to the owner's LINE account (DeviceOptionApi line switch): 1 on, 0 off. */
        public int lineAlarmStatus;
        /**
         * Firmware package the cloud offers for a LAN upgrade of the device (CloudStandIn.offerFirmware):
         * its version, release notes and file bytes; null when none is offered.
         */
        public String firmwareVersion;
        /** Image encryption of the device's video: on (1) with this password, or off (0). */
        public int encrypt;
        public String encryptPassword;
        public String firmwareDesc;
        public byte[] firmwarePackage;
        /** Defence (arming) plan as last saved (ApiRequestSender.setDefencePlan): the plan's JSON, null when never set. */
        public String defencePlan;
        /** Safe-mode schedule as last saved (ApiRequestSender.setSafeModePlans): JSON array, null when never set. */
        public String safeModePlans;
        /** Alarm sound mode as last set (DeviceSettingManager.setAlarmSoundMode); -1 when never set. */
        public int alarmSoundMode = -1;
        /** Arming as last set per "type:channelNo" (DeviceSettingManager.setAlarmSettingStatus): 1 on, 0 off. */
        public final Map<String, Integer> defences = new LinkedHashMap<>();
        /** Switches as last set (DeviceSettingManager.setSwitchStatus), "type:channelNo" -> 1 on / 0 off. */
        public final Map<String, Integer> switches = new LinkedHashMap<>();
        /** Device parameters as last set (DeviceSettingManager.setDeviceParam), type -> value. */
        public final Map<Integer, Integer> params = new LinkedHashMap<>();
        /** HiDDNS entry as last set (DeviceApi.setHiddnsConfig): domain, mapping mode (0 auto, 1 manual), ports. */
        public String hiddnsDomain;
        public int hiddnsMappingMode;
        public int hiddnsCmdPort;
        public int hiddnsHttpPort;
        /** Power mode of each battery camera by channel (1 high performance, 2 balance, 3 super energy). */
        public final Map<Integer, Integer> powerModes = new LinkedHashMap<>();

        Device(String serial) {
            this.serial = serial;
        }
    }

    public static final class Camera {
        public final String cameraId;
        public final String deviceSerial;
        public final int channelNo;
        public String cameraName;
        public int videoLevel = 2;
        public int status = 1;
        /** Shown in the channel lists (1) or hidden (0): DeviceApi.setCameraVisible. */
        public int isShow = 1;

        Camera(String cameraId, String deviceSerial, int channelNo, String cameraName) {
            this.cameraId = cameraId;
            this.deviceSerial = deviceSerial;
            this.channelNo = channelNo;
            this.cameraName = cameraName;
        }
    }

    public static final class Share {
        public final String shareId;
        public final String deviceSerial;
        public final String fromUserId;
        public final String toAccount;
        /** 0 waiting, 1 accepted, 2 rejected. */
        public int state;
        public final long createTime;

        Share(String shareId, String deviceSerial, String fromUserId, String toAccount, long createTime) {
            this.shareId = shareId;
            this.deviceSerial = deviceSerial;
            this.fromUserId = fromUserId;
            this.toAccount = toAccount;
            this.createTime = createTime;
        }
    }

    public static final class Alarm {
        public final String alarmId;
        public final String deviceSerial;
        public final int channelNo;
        public final int alarmType;
        public final long alarmTime;
        public String alarmName;
        public String picUrl = "";
        /** The picture the device took (null: none). */
        public byte[] picture;
        public boolean read;

        Alarm(String alarmId, String deviceSerial, int channelNo, int alarmType, long alarmTime) {
            this.alarmId = alarmId;
            this.deviceSerial = deviceSerial;
            this.channelNo = channelNo;
            this.alarmType = alarmType;
            this.alarmTime = alarmTime;
        }
    }

    public static final class CallLog {
        public final String id;
        public final String deviceSerial;
        public final int channelNo;
        public final long callTime;
        /** Call status as the device reported it (answered, missed, ...). */
        public final int status;
        public final int duration;
        /** Seen in the app's call log (set by the app). */
        public boolean read;

        CallLog(String id, String deviceSerial, int channelNo, long callTime, int status, int duration) {
            this.id = id;
            this.deviceSerial = deviceSerial;
            this.channelNo = channelNo;
            this.callTime = callTime;
            this.status = status;
            this.duration = duration;
        }
    }

    final Map<String, Account> accountsByName = new LinkedHashMap<>();
    final Map<String, Account> accountsById = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Session> refreshSessions = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final List<Camera> cameras = new ArrayList<>();
    final List<Share> shares = new ArrayList<>();
    final List<Alarm> alarms = new ArrayList<>();
    final List<CallLog> callLogs = new ArrayList<>();
    /** The last call of each door station, by serial (CloudCallHandlers). */
    final Map<String, CloudCallHandlers.Call> doorCalls = new LinkedHashMap<>();
    /** Verification codes sent, by the account (phone or e-mail) they were sent to. */
    final Map<String, String> verifyCodes = new LinkedHashMap<>();
    /** Picture codes handed out, by the seed the app asked with. */
    final Map<String, String> pictureCodes = new LinkedHashMap<>();
    /** Accounts whose next password login must carry the picture code (captcha) of GET v3/users/captcha. */
    final java.util.Set<String> loginCodeRequired = new java.util.LinkedHashSet<>();
    /** Accounts that log in only from bound phones (terminals): another phone binds itself with a TERMINAL_BIND code. */
    final java.util.Set<String> terminalBindRequired = new java.util.LinkedHashSet<>();
    /** Accounts that belong to another region: login answers 89979 until the account is moved (PUT v3/users/transfer). */
    final java.util.Set<String> migrationRequired = new java.util.LinkedHashSet<>();
    /** The account each client (clientNo) was last told to move, for its signed-out transfer request. */
    final Map<String, String> migrationClients = new LinkedHashMap<>();
    final Map<String, String> guestAccounts = new LinkedHashMap<>();
    /** Whether the area allows guest accounts (GuestApi.getEnable). */
    boolean guestEnabled = true;
    /** Feedback received (/feedback): {account, feedbackType, feedbackContent}. */
    final List<String[]> feedback = new ArrayList<>();
    /** The language pack offered to the app (FileApi.getAppMulLan) and its version; null when none. */
    byte[] languagePack;
    String languagePackVersion;
    /** Phones (terminals) bound to each account, by user id: feature code -> {name, bind time}. */
    final Map<String, Map<String, String[]>> terminals = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** A 6-digit code derived from the running id counter, so each request gets a new one. */
    String nextCode() {
        return String.format(Locale.ROOT, "%06d", (ids.incrementAndGet() * 7919L) % 1000000L);
    }

    Map<String, String[]> terminalsOf(String userId) {
        Map<String, String[]> m = terminals.get(userId);
        if (m == null) {
            m = new LinkedHashMap<>();
            terminals.put(userId, m);
        }
        return m;
    }

    Account account(String name) {
        return name == null ? null : accountsByName.get(name.replace(" ", ""));
    }

    List<Device> devicesOf(String userId) {
        List<Device> out = new ArrayList<>();
        for (Device d : devices.values()) {
            if (userId.equals(d.ownerUserId)) {
                out.add(d);
            }
        }
        return out;
    }

    /** Devices the account received as accepted shares. */
    List<Device> sharedTo(Account a) {
        List<Device> out = new ArrayList<>();
        for (Share s : shares) {
            if (s.state == 1 && a.account.equals(s.toAccount)) {
                Device d = devices.get(s.deviceSerial);
                if (d != null && !out.contains(d)) {
                    out.add(d);
                }
            }
        }
        return out;
    }

    List<Camera> camerasOf(String serial) {
        List<Camera> out = new ArrayList<>();
        for (Camera c : cameras) {
            if (c.deviceSerial.equals(serial)) {
                out.add(c);
            }
        }
        return out;
    }

    /** True when the account owns the device or received it as an accepted share. */
    boolean canSee(Account a, String serial) {
        Device d = devices.get(serial);
        return d != null && (a.userId.equals(d.ownerUserId) || sharedTo(a).contains(d));
    }

    /** Passwords are kept and compared as lower-case MD5 hex; a 32-hex value is taken as MD5 already. */
    static String normalizePassword(String password) {
        if (password == null) {
            return "";
        }
        if (password.matches("[0-9a-fA-F]{32}")) {
            return password.toLowerCase(Locale.ROOT);
        }
        return md5(password);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format(Locale.ROOT, "%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format(Locale.ROOT, "%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
