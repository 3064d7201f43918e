/*
 * Stand-in for the cloud API server that the app's Retrofit clients (com.videogo.pre.http.api.*,
 * ApConfigApi, PushApi, built by RetrofitFactory on LocalInfo's server address) and its restful
 * requests call. The real one is a sign-in service and a server that commands devices; it is not
 * rebuilt. This plain HTTP server on 127.0.0.1 keeps what it is sent (accounts, sessions, bound phones, devices,
 * cameras, shares, alarms, call logs) and answers from it.
 *
 * Routes come from the app's own Retrofit interfaces: each method's @GET/@POST/... path and its
 * parameter annotations are read at start, and the request goes to the handler named
 * "Interface.method" (or "*.method"). Handlers read the call's arguments by position (the order the
 * app's callers pass them) or by the names they were sent under.
 *
 * Wire format (what the app's response beans and call adapter read):
 *  - v3 answers: a JSON object with "meta": {"code": 200, "message": ..., "moreInfo": ...} and the
 *    bean's fields beside it; an error is HTTP 200 with meta.code = the server's code, from which
 *    the app's call adapter makes the error code its VideoGoNetSDKException carries and compares
 *    (100000 + meta.code). Handlers fail with the app's codes (101014 wrong password, 101013
 *    unknown account, 101002 account exists, 101011 wrong verification code, 102000 no such
 *    device ...), sent on the wire less 100000 (1014, 1013 ...); codes under 100000 (the app's own,
 *    such as 99997 session invalid) are sent as they are. The bean fields that go with that error
 *    (e.g. loginArea) are sent beside it.
 *  - restful answers (/api/...): {"resultCode": "0", "resultDes": ...} and fields; errors carry the
 *    code in resultCode, on the wire in the same way (the app's BaseResponse adds 100000).
 *  - a method the stand-in does not serve: HTTP 501 with meta.code 99999 (server error).
 */
package com.mivarex.cloudstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class CloudStandIn {

    public static final int CODE_OK = 200;
    /** The code the app handles as "session invalid" (ActivityUtilsService.handleSessionError). */
    public static final int CODE_SESSION_INVALID = 99997;
    public static final int CODE_SERVER_ERROR = 99999;
    public static final int CODE_ACCOUNT_EXISTS = 101002;
    public static final int CODE_VERIFY_CODE_WRONG = 101011;
    public static final int CODE_ACCOUNT_UNKNOWN = 101013;
    public static final int CODE_PASSWORD_WRONG = 101014;
    public static final int CODE_LOGIN_NEEDS_CODE = 101015;
    public static final int CODE_ACCOUNT_FROZEN = 101016;
    public static final int CODE_DEVICE_UNKNOWN = 102000;
    public static final int CODE_DEVICE_OFFLINE = 102003;
    public static final int CODE_DEVICE_TAKEN = 102032;
    public static final int CODE_DEVICE_NEEDS_CODE = 105002;

    /** An endpoint handler: returns the bean fields to answer with (meta is added), or throws CloudCall.Fail. */
    public interface Handler {
        Map<String, Object> handle(CloudCall call);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final CloudState state = new CloudState();
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Map<String, Handler> restful = new LinkedHashMap<>();
    private final List<CloudRoutes.Route> routes = new ArrayList<>();
    private final List<String> requestLog = new ArrayList<>();
    private final Map<String, Object> grayConfigs = new LinkedHashMap<>();
    /** React Native bundles offered by the bundle server: bid -> {version, zip bytes, MD5 it is announced with}. */
    private final Map<String, Object[]> rnBundles = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    public CloudStandIn() {
        CloudHandlers.install(this);
    }

    // ---------------------------------------------------------------- life cycle

    /** Starts on 127.0.0.1 with a free port and returns the base URL, e.g. "http://127.0.0.1:40123/". */
    public synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        for (String name : CloudRoutes.API_INTERFACES) {
            try {
                addApi(Class.forName(name, false, CloudStandIn.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError absent) {
                // interface not in the build (yet): nothing calls it
            }
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cloud stand-in cannot bind", e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.createContext("/firmware/", this::serveFirmware);
        server.createContext("/alarmpic/", this::serveAlarmPicture);
        server.createContext("/langpack/", this::serveLanguagePack);
        server.createContext("/nodeupdate/v4/rn/check", this::serveRnCheck);
        server.createContext("/rnbundle/", this::serveRnBundle);
        server.createContext("/api/device/unbind/verifycode", this::servePictureCode);
        server.createContext("/v3/users/captcha", this::serveLoginCaptcha);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Serves one more Retrofit interface (one not in the built-in list). */
    public synchronized void addApi(Class<?> api) {
        for (CloudRoutes.Route r : CloudRoutes.read(api)) {
            boolean known = false;
            for (CloudRoutes.Route have : routes) {
                // overloads share a key: each path of theirs is a route of its own
                known |= have.key.equals(r.key) && have.httpMethod.equals(r.httpMethod)
                        && have.pattern.pattern().equals(r.pattern.pattern());
            }
            if (!known) {
                routes.add(r);
            }
        }
    }

    /** Sets (or replaces) the handler of "Interface.method", "*.method" or a restful path "/api/...". */
    public synchronized void on(String endpoint, Handler handler) {
        if (endpoint.startsWith("/")) {
            restful.put(endpoint, handler);
        } else {
            handlers.put(endpoint, handler);
        }
    }

    // ---------------------------------------------------------------- seeding and inspection

    /** Registers an account as the register endpoint would; returns its user id. */
    public synchronized String addAccount(String account, String password) {
        CloudState.Account a = createAccount(account, password);
        return a.userId;
    }

    /** A signed-in session of the account, as a login opens it; returns its session id. */
    public synchronized String openSession(String account) {
        CloudState.Account a = requireAccount(account);
        CloudState.Session sess = new CloudState.Session(CloudState.md5(state.nextId("s")),
                CloudState.md5(state.nextId("r")), a.userId, "");
        state.sessions.put(sess.sessionId, sess);
        state.refreshSessions.put(sess.rfSessionId, sess);
        return sess.sessionId;
    }

    /** The name the cloud keeps for a device. */
    public synchronized String deviceName(String serial) {
        return requireDevice(serial).name;
    }

    /** A device's time zone as the cloud keeps it: {code, daylight saving, time format}; code 0 when never set. */
    public synchronized int[] timeZone(String serial) {
        CloudState.Device d = requireDevice(serial);
        return new int[]{d.timeZoneCode, d.daylightSaving, d.timeFormat};
    }

    /** The temporary user id the cloud gives the account for its share QR code (GuestApi.getTempUserId). */
    public synchronized String tempUserId(String account) {
        return tempIdOf(requireAccount(account));
    }

    static String tempIdOf(CloudState.Account a) {
        return CloudState.md5("tempUser" + a.userId).substring(0, 16);
    }

    /** A device's language as the cloud keeps it (null when never set). */
    public synchronized String deviceLanguage(String serial) {
        return requireDevice(serial).language;
    }

    /** A device's safe-mode schedule JSON as the cloud keeps it (null: never saved). */
    public synchronized String safeModePlans(String serial) {
        return requireDevice(serial).safeModePlans;
    }

    /** A device's defence plan JSON as the cloud keeps it (null: never saved). */
    public synchronized String defencePlan(String serial) {
        return requireDevice(serial).defencePlan;
    }

    /** A device's alarm sound mode as the cloud keeps it (-1: never set). */
    public synchronized int alarmSoundMode(String serial) {
        return requireDevice(serial).alarmSoundMode;
    }

    /** A channel's arming of that type as the cloud keeps it (1 on, 0 off), null when never set. */
    public synchronized Integer defence(String serial, int channelNo, String type) {
        return requireDevice(serial).defences.get(type + ":" + channelNo);
    }

    /** A device switch of that type and channel as the cloud keeps it (1 on, 0 off), null when never set. */
    public synchronized Integer switchStatus(String serial, int type, int channelNo) {
        return requireDevice(serial).switches.get(type + ":" + channelNo);
    }

    /** A device parameter of that type as the cloud keeps it, null when never set. */
    public synchronized Integer deviceParam(String serial, int type) {
        return requireDevice(serial).params.get(type);
    }

    /** A device's HiDDNS domain as the cloud keeps it (null when never set). */
    public synchronized String hiddnsDomain(String serial) {
        return requireDevice(serial).hiddnsDomain;
    }

    /** A device's HiDDNS mapping as the cloud keeps it: {mapping mode, server (cmd) port, HTTP port}. */
    public synchronized int[] hiddnsPorts(String serial) {
        CloudState.Device d = requireDevice(serial);
        return new int[]{d.hiddnsMappingMode, d.hiddnsCmdPort, d.hiddnsHttpPort};
    }

    /** A doorbell's microphone volume as the cloud keeps it. */
    public synchronized int micVolume(String serial) {
        return requireDevice(serial).micVolume;
    }

    /** A doorbell's chime as the cloud keeps it: {type, duration in seconds}. */
    public synchronized int[] chime(String serial) {
        CloudState.Device d = requireDevice(serial);
        return new int[]{d.chimeType, d.chimeDuration};
    }

    /** A base station's video mode as the cloud keeps it (1 PAL, 2 NTSC). */
    public synchronized int videoMode(String serial) {
        return requireDevice(serial).videoMode;
    }

    /** A battery camera's power mode as the cloud keeps it (1 to 3), 0 when never set. */
    public synchronized int powerMode(String serial, int channelNo) {
        Integer mode = requireDevice(serial).powerModes.get(channelNo);
        return mode == null ? 0 : mode;
    }

    /** The cloud id of a device's camera (channel), null when there is none. */
    public synchronized String cameraId(String serial, int channelNo) {
        for (CloudState.Camera c : state.camerasOf(serial)) {
            if (c.channelNo == channelNo) {
                return c.cameraId;
            }
        }
        return null;
    }

    /** Puts a device on Wi-Fi with this signal (RSSI in dBm), as getWifiInfo reports it. */
    /** Sets a device switch of that type and channel (1 on, 0 off), as the device would report it. */
    public synchronized void setSwitchStatus(String serial, int type, int channelNo, int enable) {
        requireDevice(serial).switches.put(type + ":" + channelNo, enable);
    }

    public synchronized void setWifiSignal(String serial, int rssi) {
        requireDevice(serial).wifiSignal = rssi;
    }

    /** A camera's name as the cloud keeps it, null when there is no such camera. */
    public synchronized String cameraName(String serial, int channelNo) {
        for (CloudState.Camera c : state.camerasOf(serial)) {
            if (c.channelNo == channelNo) {
                return c.cameraName;
            }
        }
        return null;
    }

    /** Whether a camera is shown in the channel lists (isShow 1) as the cloud keeps it. */
    public synchronized boolean cameraShown(String serial, int channelNo) {
        for (CloudState.Camera c : state.camerasOf(serial)) {
            if (c.channelNo == channelNo) {
                return c.isShow == 1;
            }
        }
        throw new IllegalArgumentException("no camera " + serial + "/" + channelNo);
    }

    /** A camera's video level (picture quality) as the cloud keeps it, -1 when there is no such camera. */
    public synchronized int videoLevel(String serial, int channelNo) {
        for (CloudState.Camera c : state.camerasOf(serial)) {
            if (c.channelNo == channelNo) {
                return c.videoLevel;
            }
        }
        return -1;
    }

    private CloudState.Device requireDevice(String serial) {
        CloudState.Device d = state.devices.get(serial);
        if (d == null) {
            throw new IllegalArgumentException("no device " + serial);
        }
        return d;
    }

    /**
     * Offers a firmware package for a device (what /api/device/upgrade/package answers): a file of
     * about size bytes starting with the header lines "model=<device type>" and "version=<version>"
     * (as the HCNetSDK stand-in reads packages), downloadable under /firmware/ without a session.
     */
    public synchronized void offerFirmware(String serial, String version, String desc, int size) {
        CloudState.Device d = requireDevice(serial);
        byte[] header = ("model=" + d.deviceType + "\nversion=" + version + "\n\n").getBytes(StandardCharsets.UTF_8);
        byte[] file = new byte[Math.max(size, header.length)];
        System.arraycopy(header, 0, file, 0, header.length);
        for (int i = header.length; i < file.length; i++) {
            file[i] = (byte) (i * 31);
        }
        d.firmwareVersion = version;
        d.firmwareDesc = desc;
        d.firmwarePackage = file;
    }

    /** Whether the area allows guest accounts, as GuestApi.getEnable answers (true until set). */
    public synchronized void setGuestEnabled(boolean enabled) {
        state.guestEnabled = enabled;
    }

    /** The feedback texts the account sent (/feedback), oldest first. */
    public synchronized List<String> feedback(String account) {
        List<String> out = new ArrayList<>();
        for (String[] f : state.feedback) {
            if (f[0].equals(account)) {
                out.add(f[2]);
            }
        }
        return out;
    }

    /** A language (skin) pack of that version, offered to an app with an older one and downloadable under /langpack/. */
    public synchronized void offerLanguagePack(String version, byte[] apk) {
        state.languagePackVersion = version;
        state.languagePack = apk.clone();
    }

    /** The account authorizes LINE Notify: its devices' alarms may then be switched to LINE. */
    public synchronized void authorizeLineNotify(String account) {
        requireAccount(account).lineNotifyAuthorized = true;
    }

    /** Whether a device's alarms go to the owner's LINE account as the cloud keeps it (1 on, 0 off). */
    public synchronized int lineAlarmStatus(String serial) {
        return requireDevice(serial).lineAlarmStatus;
    }

    /** The server refuses the device's firmware upgrades with that code (e.g. 400021, device password wrong); 0 takes them again. */
    public synchronized void refuseUpgrade(String serial, int errorCode) {
        requireDevice(serial).upgradeRefusal = errorCode;
    }

    /** A device's firmware upgrade state as the cloud keeps it (-1 none, 14 waiting, 0 upgrading, 1 rebooting, 2 done). */
    public synchronized int upgradeStatus(String serial) {
        return requireDevice(serial).upgradeStatus;
    }

    /** The password a device's video is encrypted with as the cloud keeps it, null when encryption is off. */
    public synchronized String encryptPassword(String serial) {
        CloudState.Device d = requireDevice(serial);
        return d.encrypt == 1 ? d.encryptPassword : null;
    }

    /** The account's next password login is refused (101015) until it carries the picture code of GET v3/users/captcha. */
    public synchronized void requireLoginCode(String account) {
        state.loginCodeRequired.add(requireAccount(account).account);
    }

    /** The account logs in only from phones bound to it: another phone is refused (106002) until it logs in with a TERMINAL_BIND code. */
    public synchronized void requireTerminalBinding(String account) {
        state.terminalBindRequired.add(requireAccount(account).account);
    }

    /** The account belongs to another region: its login answers 89979 until the app moves it (PUT v3/users/transfer). */
    public synchronized void requireMigration(String account) {
        state.migrationRequired.add(requireAccount(account).account);
    }

    /** Whether the account still waits to be moved to its region. */
    public synchronized boolean migrationPending(String account) {
        return state.migrationRequired.contains(requireAccount(account).account);
    }

    /** Freezes an account (login answers 101016). */
    public synchronized void freezeAccount(String account) {
        requireAccount(account).frozen = true;
    }

    /** A device that exists in the cloud (online, not yet added by anyone); an account adds it with its validate code. */
    public synchronized void addCloudDevice(String serial, String deviceType, String validateCode, int channels) {
        CloudState.Device d = state.devices.get(serial);
        if (d == null) {
            d = new CloudState.Device(serial);
            standin.StandInDevice local = standin.DeviceRegistry.bySerial(serial);
            d.version = local == null ? null : local.softwareVersion;
            state.devices.put(serial, d);
        }
        d.deviceType = deviceType;
        d.deviceCategory = deviceType;
        d.validateCode = validateCode;
        d.channelNumber = Math.max(1, channels);
        d.name = deviceType + "(" + serial + ")";
    }

    /** A device already added to an account (as the add-device endpoint would leave it). */
    public synchronized void addDeviceToAccount(String account, String serial, String deviceType, int channels) {
        addCloudDevice(serial, deviceType, "ABCDEF", channels);
        bindDevice(requireAccount(account), state.devices.get(serial));
    }

    /** The firmware version the cloud knows a device runs, and whether a newer one exists for it (needUpgrade). */
    public synchronized void setFirmware(String serial, String version, boolean newerAvailable) {
        CloudState.Device d = requireDevice(serial);
        d.version = version;
        d.needUpgrade = newerAvailable ? 1 : 0;
    }

    /** The capabilities the cloud knows of a device, as its supportExt JSON ({"support_audio_onoff":1, ...}). */
    public synchronized void setCapabilities(String serial, String supportExt) {
        requireDevice(serial).supportExt = supportExt;
    }

    /** Sets a device online (status 1) or offline (0). */
    public synchronized void setDeviceOnline(String serial, boolean online) {
        CloudState.Device d = state.devices.get(serial);
        if (d == null) {
            throw new IllegalArgumentException("no device " + serial);
        }
        d.status = online ? 1 : 0;
    }

    /** Shares an owned device with another account (a waiting share, as the share endpoint leaves it); returns the share id. */
    public synchronized String shareDevice(String ownerAccount, String serial, String toAccount) {
        CloudState.Account owner = requireAccount(ownerAccount);
        if (!state.canSee(owner, serial)) {
            throw new IllegalArgumentException(ownerAccount + " does not own " + serial);
        }
        return createShare(owner, serial, toAccount).shareId;
    }

    /** The receiving account accepts a waiting share (as ShareApi.acceptShare leaves it). */
    public synchronized void acceptShare(String account, String shareId) {
        requireAccount(account);
        for (CloudState.Share s : state.shares) {
            if (s.shareId.equals(shareId) && account.equals(s.toAccount)) {
                s.state = 1;
            }
        }
    }

    /** An alarm as a device reports it; returns the alarm id. */
    public synchronized String postAlarm(String serial, int channelNo, int alarmType, long alarmTimeMillis, String alarmName) {
        return postAlarm(serial, channelNo, alarmType, alarmTimeMillis, alarmName, null);
    }

    /** An alarm with the picture the device took (served under /alarmpic/ALARMID.jpg); returns the alarm id. */
    public synchronized String postAlarm(String serial, int channelNo, int alarmType, long alarmTimeMillis, String alarmName,
            byte[] picture) {
        CloudState.Alarm a = new CloudState.Alarm(state.nextId("alarm"), serial, channelNo, alarmType, alarmTimeMillis);
        a.alarmName = alarmName;
        if (picture != null) {
            a.picture = picture;
            a.picUrl = baseUrl + "alarmpic/" + a.alarmId + ".jpg";
        }
        state.alarms.add(a);
        return a.alarmId;
    }

    /** Whether the app marked the alarm read. */
    public synchronized boolean alarmRead(String alarmId) {
        for (CloudState.Alarm a : state.alarms) {
            if (a.alarmId.equals(alarmId)) {
                return a.read;
            }
        }
        return false;
    }

    /** A call log as a door station reports it; returns its id. */
    public synchronized String postCallLog(String serial, int channelNo, long callTimeMillis, int status, int durationSeconds) {
        CloudState.CallLog c = new CloudState.CallLog(state.nextId("call"), serial, channelNo, callTimeMillis, status, durationSeconds);
        state.callLogs.add(c);
        return c.id;
    }

    /**
     * A visitor rings the door station: a new call from a calling device of that type; callerInStatus: the station gives its caller in its status answer (else on request);
     * place: zone, building, unit, floor and device number of the calling device. Returns the call id.
     */
    public synchronized String ringDoorStation(String serial, int devType, boolean callerInStatus, int... place) {
        requireDevice(serial);
        CloudCallHandlers.Call c = new CloudCallHandlers.Call(state.nextId("calling"), devType,
                callerInStatus ? 1 : 0, place);
        state.doorCalls.put(serial, c);
        return c.callId;
    }

    /** How the station's last call stands: "ringing", "answered", "refused" or "hung up"; null when it never rang. */
    public synchronized String doorCall(String serial) {
        CloudCallHandlers.Call c = state.doorCalls.get(serial);
        return c == null ? null : c.outcome;
    }

    /** A gray (feature switch) config the config endpoint answers for its type. */
    public synchronized void setGrayConfig(int type, Map<String, Object> config) {
        grayConfigs.put(String.valueOf(type), config);
    }

    /** The last verification code sent to an account (what the SMS or mail would carry). */
    public synchronized String lastVerifyCode(String account) {
        return state.verifyCodes.get(account);
    }

    /** The code of the picture handed out for a seed (what the picture shows). */
    public synchronized String pictureCode(String seed) {
        return state.pictureCodes.get(seed);
    }

    /** The code of the picture handed out last (what the app's picture shows now). */
    public synchronized String lastPictureCode() {
        String last = null;
        for (String code : state.pictureCodes.values()) {
            last = code;
        }
        return last;
    }

    public synchronized boolean hasAccount(String account) {
        return state.account(account) != null;
    }

    /** Binds a phone (terminal) to the account: its feature code and name. */
    public synchronized void addTerminal(String account, String featureCode, String name) {
        state.terminalsOf(requireAccount(account).userId).put(featureCode,
                new String[]{name, String.valueOf(System.currentTimeMillis())});
    }

    /** Feature codes of the phones bound to the account. */
    public synchronized List<String> terminalCodes(String account) {
        return new ArrayList<>(state.terminalsOf(requireAccount(account).userId).keySet());
    }

    /** Serials in the account's device list (owned, then accepted shares). */
    public synchronized List<String> deviceSerials(String account) {
        CloudState.Account a = requireAccount(account);
        List<String> out = new ArrayList<>();
        for (CloudState.Device d : visibleDevices(a)) {
            out.add(d.serial);
        }
        return out;
    }

    /** Number of signed-in sessions of the account. */
    public synchronized int sessionCount(String account) {
        CloudState.Account a = requireAccount(account);
        int n = 0;
        for (CloudState.Session s : state.sessions.values()) {
            if (s.userId.equals(a.userId)) {
                n++;
            }
        }
        return n;
    }

    /** "METHOD /path -> endpoint" of every request received, oldest first. */
    public synchronized List<String> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requestLog));
    }

    // ---------------------------------------------------------------- shared by the handlers

    CloudState state() {
        return state;
    }

    Map<String, Object> grayConfigs() {
        return grayConfigs;
    }

    CloudState.Account requireAccount(String account) {
        CloudState.Account a = state.account(account);
        if (a == null) {
            throw new IllegalArgumentException("no account " + account);
        }
        return a;
    }

    CloudState.Account createAccount(String account, String password) {
        String name = account.replace(" ", "");
        if (state.account(name) != null) {
            throw new CloudCall.Fail(CODE_ACCOUNT_EXISTS, "account exists");
        }
        CloudState.Account a = new CloudState.Account(state.nextId("u"), name,
                CloudState.normalizePassword(password), state.nextId("c"));
        if (name.contains("@")) {
            a.email = name;
        } else {
            a.phone = name;
        }
        state.accountsByName.put(name, a);
        state.accountsById.put(a.userId, a);
        return a;
    }

    void bindDevice(CloudState.Account a, CloudState.Device d) {
        d.ownerUserId = a.userId;
        d.createTime = String.valueOf(System.currentTimeMillis());
        if (state.camerasOf(d.serial).isEmpty()) {
            for (int ch = 1; ch <= d.channelNumber; ch++) {
                state.cameras.add(new CloudState.Camera(d.serial + "-" + ch, d.serial, ch,
                        d.channelNumber == 1 ? d.name : d.name + " " + ch));
            }
        }
    }

    CloudState.Share createShare(CloudState.Account owner, String serial, String toAccount) {
        // share ids are numbers: the app reads ShareReceiveInfo.shareId as an int
        CloudState.Share s = new CloudState.Share(state.nextId(""), serial, owner.userId,
                toAccount.replace(" ", ""), System.currentTimeMillis());
        state.shares.add(s);
        return s;
    }

    List<CloudState.Device> visibleDevices(CloudState.Account a) {
        List<CloudState.Device> out = state.devicesOf(a.userId);
        for (CloudState.Device d : state.sharedTo(a)) {
            if (!out.contains(d)) {
                out.add(d);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            int status;
            String answer;
            synchronized (this) {
                Object[] found = route(method, decode(path), query);
                CloudCall call = new CloudCall(method, decode(path), (String) found[0], state, baseUrl);
                for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                    if (!h.getValue().isEmpty()) {
                        call.headers.put(h.getKey(), h.getValue().get(0));
                    }
                }
                call.params.putAll(query);
                call.body = body;
                if (type != null && type.contains("x-www-form-urlencoded")) {
                    call.params.putAll(parseForm(body));
                } else if (body.trim().startsWith("{")) {
                    call.addJsonBody(body);
                }
                CloudRoutes.Route r = (CloudRoutes.Route) found[1];
                if (r != null) {
                    @SuppressWarnings("unchecked")
                    List<String> pathValues = (List<String>) found[2];
                    for (int i = 0; i < r.pathNames.size(); i++) {
                        call.params.put(r.pathNames.get(i), pathValues.get(i));
                    }
                    call.args = new String[r.argNames.length];
                    for (int i = 0; i < r.argNames.length; i++) {
                        call.args[i] = r.argIsBody[i] ? body : (r.argNames[i] == null ? null : call.param(r.argNames[i]));
                    }
                }
                boolean isRestful = r == null && restful.containsKey(call.endpoint);
                Handler h = isRestful ? restful.get(call.endpoint) : handlerFor(r);
                requestLog.add(method + " " + call.path + " -> " + (h == null ? "(not served) " : "") + call.endpoint);
                Map<String, Object> out = new LinkedHashMap<>();
                if (h == null) {
                    status = 501;
                    out.put("meta", meta(CODE_SERVER_ERROR, "not served by the cloud stand-in: " + call.endpoint));
                } else {
                    status = 200;
                    try {
                        Map<String, Object> fields = h.handle(call);
                        if (isRestful) {
                            out.put("resultCode", "0");
                            out.put("resultDes", "success");
                        } else {
                            out.put("meta", meta(CODE_OK, "Operation succeeded"));
                        }
                        if (fields != null) {
                            out.putAll(fields);
                        }
                    } catch (CloudCall.Fail f) {
                        if (isRestful) {
                            out.put("resultCode", String.valueOf(wireCode(f.code)));
                            out.put("resultDes", f.getMessage());
                        } else {
                            out.put("meta", meta(wireCode(f.code), f.getMessage()));
                        }
                        if (f.extra != null) {
                            out.putAll(f.extra);
                        }
                    }
                }
                answer = GSON.toJson(out);
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (RuntimeException e) {
            byte[] bytes = GSON.toJson(Collections.singletonMap("meta", meta(CODE_SERVER_ERROR, String.valueOf(e))))
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    /**
     * Offers a React Native bundle (what the bundle check nodeupdate/v4/rn/check announces for a
     * bid whose installed version differs): a zip of BID/bundle.json (name, version, fileName,
     * fileMD5) and BID/index.android.bundle holding script, downloadable under /rnbundle/BID.zip.
     * With intact false the download is damaged on the way (it no longer matches its MD5).
     */
    public synchronized void offerRnBundle(String bid, String version, String script, boolean intact) {
        try {
            byte[] js = script.getBytes(StandardCharsets.UTF_8);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", bid);
            info.put("version", version);
            info.put("fileName", "index.android.bundle");
            info.put("entryName", "index");
            info.put("fileMD5", CloudState.md5(js));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bos)) {
                zip.putNextEntry(new java.util.zip.ZipEntry(bid + "/bundle.json"));
                zip.write(GSON.toJson(info).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.putNextEntry(new java.util.zip.ZipEntry(bid + "/index.android.bundle"));
                zip.write(js);
                zip.closeEntry();
            }
            byte[] file = bos.toByteArray();
            String hash = CloudState.md5(file);
            if (!intact) {
                file = java.util.Arrays.copyOf(file, file.length);
                file[file.length / 2] ^= 0x5a;
            }
            rnBundles.put(bid, new Object[]{version, file, hash});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * GET nodeupdate/v4/rn/check?bids=[{bid, version}...]: for each offered bundle, flag 1 with its
     * download when the phone's version differs, else flag 0; meta.code 200, maxage 600 s.
     */
    private void serveRnCheck(HttpExchange ex) throws IOException {
        try {
            String bids = parseForm(ex.getRequestURI().getRawQuery()).get("bids");
            Map<String, String> installed = new LinkedHashMap<>();
            if (bids != null && bids.trim().startsWith("[")) {
                for (Object o : GSON.fromJson(bids, List.class)) {
                    if (o instanceof Map) {
                        Map<?, ?> m = (Map<?, ?>) o;
                        installed.put(String.valueOf(m.get("bid")), String.valueOf(m.get("version")));
                    }
                }
            }
            List<Object> data = new ArrayList<>();
            synchronized (this) {
                requestLog.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> rn/check");
                for (Map.Entry<String, Object[]> b : rnBundles.entrySet()) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    String version = (String) b.getValue()[0];
                    boolean newer = !version.equals(installed.get(b.getKey()));
                    d.put("bid", b.getKey());
                    d.put("version", version);
                    d.put("flag", newer ? 1 : 0);
                    d.put("downloadUrl", newer ? baseUrl + "rnbundle/" + b.getKey() + ".zip" : "");
                    d.put("isIncrement", 0);
                    d.put("fileHash", b.getValue()[2]);
                    d.put("isforce", 0);
                    d.put("reloadMode", 0);
                    data.add(d);
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("meta", meta(CODE_OK, "Operation succeeded"));
            out.put("data", data);
            out.put("maxage", 600);
            byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    /** GET /rnbundle/BID.zip: the bundle offered for that bid (offerRnBundle). */
    private void serveRnBundle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            String bid = name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
            byte[] file;
            synchronized (this) {
                requestLog.add(ex.getRequestMethod() + " " + path + " -> rnbundle");
                Object[] b = rnBundles.get(bid);
                file = b == null ? null : (byte[]) b[1];
            }
            if (file == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/zip");
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
        } finally {
            ex.close();
        }
    }

    /** Answers the file's bytes with that content type, or 404 when there is none. */
    private static void sendFile(HttpExchange ex, byte[] file, String contentType) throws IOException {
        if (file == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, file.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(file);
        }
    }

    /** GET /alarmpic/ALARMID.jpg: the picture of that alarm (postAlarm). */
    private void serveAlarmPicture(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] file = null;
            synchronized (this) {
                requestLog.add(ex.getRequestMethod() + " " + path + " -> alarm picture");
                for (CloudState.Alarm a : state.alarms) {
                    if (path.endsWith("/" + a.alarmId + ".jpg")) {
                        file = a.picture;
                    }
                }
            }
            sendFile(ex, file, "image/jpeg");
        } finally {
            ex.close();
        }
    }

    /** GET /langpack/VERSION.apk: the language pack offered (offerLanguagePack), when it is of that version. */
    private void serveLanguagePack(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] file;
            synchronized (this) {
                requestLog.add(ex.getRequestMethod() + " " + path + " -> language pack");
                boolean offered = state.languagePack != null
                        && path.equals("/langpack/" + state.languagePackVersion + ".apk");
                file = offered ? state.languagePack : null;
            }
            sendFile(ex, file, "application/vnd.android.package-archive");
        } finally {
            ex.close();
        }
    }

    /** GET /firmware/SERIAL.dav: the bytes of the package offered for that device (offerFirmware). */
    private void serveFirmware(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            String serial = name.endsWith(".dav") ? name.substring(0, name.length() - 4) : name;
            byte[] file;
            synchronized (this) {
                requestLog.add(ex.getRequestMethod() + " " + path + " -> firmware");
                CloudState.Device d = state.devices.get(serial);
                file = d == null ? null : d.firmwarePackage;
            }
            sendFile(ex, file, "application/octet-stream");
        } finally {
            ex.close();
        }
    }

    /**
     * GET /api/device/unbind/verifycode?verifyCodeSeed=S: the picture code of the seed, as a PNG. The picture is a
     * plain placeholder (no lettering is drawn here); pictureCode(seed) tells what it stands for.
     */
    private void servePictureCode(HttpExchange ex) throws IOException {
        try {
            String seed = parseForm(ex.getRequestURI().getRawQuery()).get("verifyCodeSeed");
            synchronized (this) {
                requestLog.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> picture code");
                // a repeated request for the same seed (a client retry) gets the same picture
                state.pictureCodes.putIfAbsent(seed == null ? "" : seed, state.nextCode());
            }
            BufferedImage picture = new BufferedImage(96, 32, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream os = ex.getResponseBody()) {
                png.writeTo(os);
            }
        } finally {
            ex.close();
        }
    }

    /**
     * GET v3/users/captcha?account=A (UserApi.getCaptchaImage): a new picture code for the account's login, as a PNG
     * (a plain placeholder); pictureCode(account) tells what it stands for.
     */
    private void serveLoginCaptcha(HttpExchange ex) throws IOException {
        try {
            String account = parseForm(ex.getRequestURI().getRawQuery()).get("account");
            synchronized (this) {
                requestLog.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> login picture code");
                state.pictureCodes.put(account == null ? "" : account.replace(" ", ""), state.nextCode());
            }
            BufferedImage picture = new BufferedImage(96, 32, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream os = ex.getResponseBody()) {
                png.writeTo(os);
            }
        } finally {
            ex.close();
        }
    }

    /** [endpoint name, Route or null, path values]: the Retrofit route that fits best, else the restful path. */
    private Object[] route(String method, String path, Map<String, String> query) {
        CloudRoutes.Route best = null;
        List<String> bestValues = null;
        int bestScore = -1;
        CloudCall probe = new CloudCall(method, path, "", state, baseUrl);
        probe.params.putAll(query);
        for (CloudRoutes.Route r : routes) {
            List<String> values = r.match(method, path);
            if (values != null) {
                int score = r.score(probe) * 2 + (handlerFor(r) != null ? 1 : 0);
                if (score > bestScore) {
                    best = r;
                    bestValues = values;
                    bestScore = score;
                }
            }
        }
        if (best != null) {
            return new Object[]{best.key, best, bestValues};
        }
        return new Object[]{path.startsWith("/") ? path : "/" + path, null, null};
    }

    private Handler handlerFor(CloudRoutes.Route r) {
        if (r == null) {
            return null;
        }
        Handler h = handlers.get(r.key);
        return h != null ? h : handlers.get("*." + r.methodName);
    }

    /** The code sent for an app error code: the app adds 100000 to what the server sends. */
    static int wireCode(int appCode) {
        return appCode >= 100000 ? appCode - 100000 : appCode;
    }

    static Map<String, Object> meta(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("moreInfo", null);
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!k.isEmpty() && !out.containsKey(k)) {
                out.put(k, v);
            }
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
