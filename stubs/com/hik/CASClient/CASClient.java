// Stand-in for the Hikvision CAS client SDK (com.hik.CASClient; native library not available here).
// The CAS server and the devices are not rebuilt: operation codes, LAN checks and device commands
// answer from the devices that standin.DeviceRegistry knows; cloud downloads stream the local file
// registered for the file id (DeviceRegistry.addCloudFile). Failures leave a code for getLastError.
package com.hik.CASClient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.DeviceRegistry;
import standin.StandInDevice;

public class CASClient {
    // CAS client error codes (getLastError; callers add 380000)
    static final int CAS_ERR_PARAM = 2;
    /** The operation code is no longer valid: callers fetch a new one (380003). */
    static final int CAS_ERR_OPERATION_CODE = 3;
    static final int CAS_ERR_DEVICE_NOT_FOUND = 12;
    static final int CAS_ERR_SESSION = 20;
    static final int CAS_ERR_FILE_NOT_FOUND = 102;

    private static final CASClient instance = new CASClient();

    private final Map<Integer, CASClientCallback> sessions = new HashMap<>();
    private final Map<Integer, Thread> downloads = new HashMap<>();
    private int nextSession;
    private volatile int lastError;

    public static CASClient getInstance() {
        return instance;
    }

    public int getLastError() {
        return lastError;
    }

    private boolean fail(int code) {
        lastError = code;
        return false;
    }

    static String operationCode(StandInDevice device) {
        return device.operationCode != null ? device.operationCode : "op-" + device.serial;
    }

    static String key(StandInDevice device) {
        return device.encryptKey != null ? device.encryptKey : device.verificationCode;
    }

    /** Fills devInfos with the operation code and key of each known serial. */
    public boolean getDevOperationCodeEx(ST_SERVER_INFO server, String sessionId, String hardwareCode,
                                         String[] serials, int count, List<ST_DEV_INFO> devInfos) {
        if (server == null || serials == null || devInfos == null || sessionId == null || sessionId.isEmpty()) {
            return fail(CAS_ERR_PARAM);
        }
        boolean found = false;
        for (int i = 0; i < count && i < serials.length; i++) {
            StandInDevice device = DeviceRegistry.bySerial(serials[i]);
            if (device == null) {
                continue;
            }
            ST_DEV_INFO info = new ST_DEV_INFO();
            info.szDevSerial = device.serial;
            info.szOperationCode = operationCode(device);
            info.szKey = key(device);
            info.enEncryptType = 0;
            devInfos.add(info);
            found = true;
        }
        return found || fail(CAS_ERR_DEVICE_NOT_FOUND);
    }

    private StandInDevice checkDevice(ST_DEV_INFO devInfo) {
        StandInDevice device = devInfo == null ? null : DeviceRegistry.bySerial(devInfo.szDevSerial);
        if (device == null) {
            lastError = CAS_ERR_DEVICE_NOT_FOUND;
            return null;
        }
        if (!operationCode(device).equals(devInfo.szOperationCode)) {
            lastError = CAS_ERR_OPERATION_CODE;
            return null;
        }
        return device;
    }

    /** Answers for a known device at the LAN address given, with its serial. */
    public boolean queryBasicInfo(ST_SERVER_INFO server, ST_DEV_INFO devInfo, ST_DEV_BASIC_INFO basicInfo, int timeout) {
        StandInDevice device = checkDevice(devInfo);
        if (device == null) {
            return false;
        }
        if (server == null || server.szServerIP == null || !server.szServerIP.equals(device.address)) {
            return fail(CAS_ERR_DEVICE_NOT_FOUND);
        }
        basicInfo.szDevSerial = device.serial;
        return true;
    }

    public boolean ptzCtrl(String sessionId, ST_SERVER_INFO server, ST_DEV_INFO devInfo, ST_PTZ_INFO ptzInfo,
                           boolean forward) {
        StandInDevice device = checkDevice(devInfo);
        return device != null && channel(device, ptzInfo.iChannel);
    }

    public boolean displayCtrl(String sessionId, ST_SERVER_INFO server, ST_DEV_INFO devInfo,
                               ST_DISPLAY_INFO displayInfo, boolean forward) {
        StandInDevice device = checkDevice(devInfo);
        if (device == null || !channel(device, displayInfo.iChannel)) {
            return false;
        }
        device.displayCommands.add(displayInfo.iChannel + ":" + displayInfo.szCommand);
        return true;
    }

    public boolean setSwitchEnable(String sessionId, ST_SERVER_INFO server, ST_DEV_INFO devInfo, int channel,
                                   int funType, int enable, boolean forward) {
        StandInDevice device = checkDevice(devInfo);
        return device != null && channel(device, channel);
    }

    public boolean setMicroscopeConfig(String sessionId, ST_SERVER_INFO server, ST_DEV_INFO devInfo, int connect,
                                       int mode, int level, int flip, boolean forward) {
        return checkDevice(devInfo) != null;
    }

    /**
     * Searches the device's recordings (StandInDevice.recordings) of the channel that overlap the
     * window szStartTime..szStopTime, at most maxCount a call; returns 1 when this page is the
     * last, 0 when more follow (the caller searches again from the last stop time), -1 with the
     * error otherwise.
     */
    public int serchRecordFileEx(ST_SERVER_INFO server, String sessionId, ST_DEV_INFO devInfo,
                                 ST_SEARCH_RECORD_INFO searchInfo, int maxCount, List<ST_FINDFILE_V17> files,
                                 boolean viaCasServer) {
        StandInDevice device = checkDevice(devInfo);
        if (device == null) {
            return -1;
        }
        if (!channel(device, searchInfo.iChannelNo)) {
            return -1;
        }
        String from = searchInfo.szStartTime == null ? "" : searchInfo.szStartTime;
        String to = searchInfo.szStopTime == null ? "99999999T999999Z" : searchInfo.szStopTime;
        int found = 0;
        for (String[] r : device.recordings) {
            // the times share one fixed-width form, so text order is time order
            if (Integer.parseInt(r[0]) != searchInfo.iChannelNo || r[2].compareTo(from) <= 0 || r[1].compareTo(to) >= 0) {
                continue;
            }
            if (found == maxCount) {
                return 0;
            }
            ST_FINDFILE_V17 file = new ST_FINDFILE_V17();
            file.szFileName = device.serial + "_" + r[0] + "_" + r[1];
            file.szStartTime = r[1];
            file.szStopTime = r[2];
            file.iFileType = Integer.parseInt(r[3]);
            file.iIsCrypt = device.encrypted ? 1 : 0;
            file.szCheckSum = "";
            files.add(file);
            found++;
        }
        return 1;
    }

    private boolean channel(StandInDevice device, int channel) {
        if (channel < 0 || channel > device.channels) {
            return fail(CAS_ERR_PARAM);
        }
        return true;
    }

    public synchronized int createSession(CASClientCallback callback) {
        if (callback == null) {
            lastError = CAS_ERR_PARAM;
            return -1;
        }
        int session = nextSession++;
        sessions.put(session, callback);
        return session;
    }

    public synchronized boolean destroySession(int session) {
        if (sessions.remove(session) == null) {
            return fail(CAS_ERR_SESSION);
        }
        return true;
    }

    /**
     * Streams the file registered for downloadInfo.szFileID to the session's callback: a header
     * (type 1), data (type 2) and the end (type 100), on a thread of its own.
     */
    public synchronized boolean cloudDownloadStart(int session, ST_SERVER_INFO server, ST_CLOUDREPLAY_INFO downloadInfo) {
        final CASClientCallback callback = sessions.get(session);
        if (callback == null) {
            return fail(CAS_ERR_SESSION);
        }
        final String path = DeviceRegistry.cloudFile(downloadInfo.szFileID);
        if (path == null || !new java.io.File(path).isFile()) {
            return fail(CAS_ERR_FILE_NOT_FOUND);
        }
        Thread t = new Thread(() -> {
            try (InputStream in = new FileInputStream(path)) {
                byte[] buf = new byte[40];
                int n = in.read(buf);
                if (n > 0) {
                    callback.onDataCallBack(session, 0, 1, buf, n);
                }
                byte[] data = new byte[8192];
                while (!Thread.currentThread().isInterrupted() && (n = in.read(data)) > 0) {
                    callback.onDataCallBack(session, 0, 2, data, n);
                }
                if (!Thread.currentThread().isInterrupted()) {
                    callback.onDataCallBack(session, 0, 100, new byte[0], 0);
                }
            } catch (IOException e) {
                callback.onMessageCallBack(session, 30, 0, CAS_ERR_FILE_NOT_FOUND, 0, 0);
            }
        }, "CASClient-download-" + session);
        t.setDaemon(true);
        downloads.put(session, t);
        t.start();
        return true;
    }

    public synchronized boolean cloudDownloadStop(int session) {
        Thread t = downloads.remove(session);
        if (t == null) {
            return fail(CAS_ERR_SESSION);
        }
        t.interrupt();
        return true;
    }
}
