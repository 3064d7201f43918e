// Stand-in for the EZ stream client SDK (com.oblatix.stream; native library not available here).
// No P2P, STUN or relay server is reached: the manager keeps the settings and tokens it is given,
// makes client handles, and answers isP2PPreviewing from what the player stand-ins play (standin.Streams).
package com.oblatix.stream;

import android.content.Context;

import com.oblatix.jna.EZStreamSDKJNA;

import standin.Streams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EZStreamClientManager {
    /** Version string of the stand-in. */
    static final String VERSION = "stand-in";

    public enum EZ_NETSDK_KEY_PROJECT {
        EZ_NETSDK_KEY_DEFAULT
    }

    public interface OnGlobalListener {
        void onP2PPreConnectStatistics(String deviceId, String statistics);

        void onDirectPreConnectStatistics(String deviceId, String statistics);

        void onGlobalEventStatistics(int eventType, String statistics);

        void onEvent(String szDevSerial, int eventType, String data);

        void onReverseDirectUpnpStatistics(String statistics);

        void onData(int len);

        void onPreconnectResult(String szDevSerial, int clientType, boolean isSuccess);

        void onDevInfoUpdated(String szDevSerial, EZStreamSDKJNA.EZ_DEV_INFO ezDevInfo);
    }

    private final Context context;
    private final String keyProject;
    private OnGlobalListener globalListener;
    private boolean optimizeTimeout;
    private boolean logPrint;
    private boolean logFile;
    private int sslTryCount;
    private int natType;
    private short[] p2pV3Key;
    private int p2pV3SaltIndex;
    private int p2pV3Version;
    private final List<String> tokens = new ArrayList<>();
    private String reverseDirectStunIp;
    private int reverseDirectStunPort;
    private boolean reverseDirectStarted;
    private final Map<Integer, EZStreamClient> clients = new HashMap<>();
    private int nextClient;
    /** Devices with a preconnect started (startPreconnect), by serial. */
    private final Map<String, InitParam> preconnects = new HashMap<>();

    private EZStreamClientManager(Context context, String keyProject) {
        this.context = context;
        this.keyProject = keyProject;
    }

    public static EZStreamClientManager create(Context context, String key, EZ_NETSDK_KEY_PROJECT project) {
        return new EZStreamClientManager(context, key != null ? key : String.valueOf(project));
    }

    public String getVersion() {
        return VERSION;
    }

    public synchronized void setOptimizeTimeout(boolean optimize) {
        optimizeTimeout = optimize;
    }

    public synchronized void setLogPrintEnable(boolean print, boolean file) {
        logPrint = print;
        logFile = file;
    }

    public synchronized void setGlobalListener(OnGlobalListener listener) {
        globalListener = listener;
    }

    /** Starts listening for reverse-direct connections; 0 when started, -1 without a STUN address. */
    public synchronized int startServerOfReverseDirect(String stunIp, int stunPort, int reserved) {
        if (stunIp == null || stunIp.isEmpty() || stunPort <= 0) {
            return -1;
        }
        reverseDirectStunIp = stunIp;
        reverseDirectStunPort = stunPort;
        reverseDirectStarted = true;
        return 0;
    }

    public synchronized void stopServerOfReverseDirect() {
        reverseDirectStarted = false;
    }

    public synchronized void setSSLTryCount(int count) {
        sslTryCount = count;
    }

    public synchronized void setP2PPublicParam(int natType) {
        this.natType = natType;
    }

    /** Keeps the P2P v3 key; 0 when it is taken, -1 when it is empty. */
    public synchronized int setP2PV3ConfigInfo(short[] key, int saltIndex, int version) {
        if (key == null || key.length == 0) {
            return -1;
        }
        p2pV3Key = Arrays.copyOf(key, key.length);
        p2pV3SaltIndex = saltIndex;
        p2pV3Version = version;
        return 0;
    }

    public synchronized void setTokens(String[] newTokens) {
        if (newTokens != null) {
            tokens.addAll(Arrays.asList(newTokens));
        }
    }

    public synchronized void clearTokens() {
        tokens.clear();
    }

    public synchronized EZStreamClient createCASClient() {
        EZStreamClient client = new EZStreamClient(nextClient++);
        clients.put(client.id, client);
        return client;
    }

    public synchronized void destroyClient(EZStreamClient client) {
        if (client != null) {
            clients.remove(client.id);
        }
    }

    public synchronized boolean isP2PPreviewing(String deviceSerial, int channelNo) {
        return Streams.clientType(deviceSerial, channelNo) == Streams.CLIENT_TYPE_P2P;
    }

    /**
     * Starts a preconnect to a device: the stand-in keeps the parameters (no server is reached, so
     * no preconnect result is reported). 0 when kept, -1 without a device serial.
     */
    public synchronized int startPreconnect(InitParam initParam) {
        if (initParam == null || initParam.szDevSerial == null || initParam.szDevSerial.isEmpty()) {
            return -1;
        }
        preconnects.put(initParam.szDevSerial, initParam);
        return 0;
    }

    /** True while a preconnect to the device is kept (started and not yet cleared). */
    public synchronized boolean hasPreconnect(String deviceSerial) {
        return preconnects.containsKey(deviceSerial);
    }

    /** True while a preconnected device has a channel playing. */
    public synchronized boolean isPlayingWithPreconnect(String deviceSerial) {
        return preconnects.containsKey(deviceSerial) && Streams.isPlaying(deviceSerial);
    }

    /** Shuts the SDK down (app exit): stops the reverse-direct server, drops clients, tokens and preconnects. */
    public synchronized void finit() {
        reverseDirectStarted = false;
        clients.clear();
        tokens.clear();
        preconnects.clear();
    }

    /** Forgets the preconnect of a device. */
    public synchronized void clearPreconnectInfo(String deviceSerial) {
        preconnects.remove(deviceSerial);
    }
}
