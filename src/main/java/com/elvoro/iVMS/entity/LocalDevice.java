/*
 * One address-based device in two layers: the stored fields, and the transient session state
 * (loginId, netSdkDeviceInfo, channelList). copyFrom and getDeviceInfo copy the stored fields and
 * a non-empty channel list, but never loginId or netSdkDeviceInfo. loginId alone decides
 * connection state: isConnected, getDeviceStatus, getStatusCode and isLanOnline all read it, login
 * fills it through DeviceSessionManager, and resetState clears it. The class adapts the record to
 * DeviceInfo2 and to DeviceInfoEx, preferring session values (loaded channels, login id) over the
 * stored ones when a session is open.
 */
package com.elvoro.iVMS.entity;

import android.text.TextUtils;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraInfo2;
import unnamed.DeviceInfo2;

/**
 * A device added on the phone by address (IP/domain, IP server or DDNS), with the login name and
 * password kept for it. LocalDeviceManager2 keeps these between runs; DeviceSessionManager logs in
 * to them through the device SDK and fills in what the device reports (serial, channels, alarm
 * outputs).
 */
public class LocalDevice implements DeviceInfo2 {

    /** Default command port of the device SDK. */
    public static final int DEFAULT_PORT = 8000;

    /** Database id, given when the device is added: the time it was added. */
    public long id = -1;
    /**
     * Text fields start as "" rather than null, so readers such as getLoginAddress and toString
     * need no null checks for a freshly made device.
     */
    public String name = "";
    /** IP address or domain name (IP/domain mode). */
    public String address = "";
    /**
     * toDeviceInfoEx uses this one port as the device port, the command port and the local command
     * port.
     */
    public int port = DEFAULT_PORT;
    public String userName = "";
    public String password = "";
    /**
     * Decides which address getLoginAddress returns.
     */
    public DeviceConstant.REG_MODE_TYPE_ENUM regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
    /** Serial number, as the device reports it at login. */
    public String serialNo = "";
    /** Device domain on the IP server / DDNS server. */
    public String domain = "";
    /**
     * The IP server or DDNS server address. getDdnsInfo and getStunInfo both read it, together
     * with serverPort.
     */
    public String serverAddress = "";
    public int serverPort;
    /**
     * Starts at 5; no range is checked here.
     */
    public int ptzSpeed = 5;
    /**
     * getDefaultChannel returns this, so a new device opens channel 1.
     */
    public int startChannelNo = 1;
    public int startAudioChannelNo = 1;
    /**
     * The stored count. getChannelCount falls back to it only while no channels are loaded.
     */
    public int channelCount;
    /**
     * Talk is reported as supported only when this is above 0.
     */
    public int audioChannelCount;
    public int alarmOutCount;
    public int deviceType;
    public String hardwareVersion = "";

    /** Device SDK login id of the open session, -1 when none. */
    public transient int loginId = -1;
    /** What the device SDK reported at the last login. */
    public transient NET_DVR_DEVICEINFO_V30 netSdkDeviceInfo;
    /** The channels the device reported at the last channel load (DeviceSessionManager.loadChannels). */
    public transient List<LocalChannel> channelList = new ArrayList<>();
    /**
     * Not transient, unlike the session fields. copyFrom gives the copy its own entries.
     */
    public List<OutputAlarmConfig> outputAlarmConfigs = new ArrayList<>();

    public LocalDevice() {
    }

    /** One alarm output of the device and whether it is switched on. */
    public static class OutputAlarmConfig {
        public int index;
        public boolean enabled;

        public OutputAlarmConfig() {
        }

        public OutputAlarmConfig(int index, boolean enabled) {
            this.index = index;
            this.enabled = enabled;
        }
    }

    /** Where a DDNS device is found: the DDNS server and the device's domain on it. */
    public static class DdnsInfo {
        public final String serverAddress;
        public final int serverPort;
        public final String domain;

        public DdnsInfo(String serverAddress, int serverPort, String domain) {
            this.serverAddress = serverAddress;
            this.serverPort = serverPort;
            this.domain = domain;
        }
    }

    /** Where the STUN server of a DDNS device is: the same server, found by serial number. */
    public static class StunInfo {
        public final String serverAddress;
        public final int serverPort;
        public final String serialNo;

        public StunInfo(String serverAddress, int serverPort, String serialNo) {
            this.serverAddress = serverAddress;
            this.serverPort = serverPort;
            this.serialNo = serialNo;
        }
    }

    /** Database id; also the key of the device in caches. */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The same id as getId and getAddTime; all three read one field.
     */
    public long getDbId() {
        return id;
    }

    public void setDeviceName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public DeviceConstant.REG_MODE_TYPE_ENUM getRegMode() {
        return regMode;
    }

    public void setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM regMode) {
        this.regMode = regMode;
    }

    /**
     * Reads and writes the same field as getRegMode and setRegMode.
     */
    public DeviceConstant.REG_MODE_TYPE_ENUM getRegModeType() {
        return regMode;
    }

    public void setRegModeType(DeviceConstant.REG_MODE_TYPE_ENUM regMode) {
        this.regMode = regMode;
    }

    public int getPtzSpeed() {
        return ptzSpeed;
    }

    public void setPtzSpeed(int ptzSpeed) {
        this.ptzSpeed = ptzSpeed;
    }

    /**
     * Returns the live list, not a copy, so changes to it change the device.
     */
    public List<LocalChannel> getChannelList() {
        return channelList;
    }

    /** The channel with this number and type, or null. */
    public LocalChannel getChannel(int channelNo, int channelType) {
        // Both number and type must match, so the same number under another type is a different
        // channel. The first match in the list wins.
        if (channelList != null) {
            for (LocalChannel channel : channelList) {
                if (channel.channelNo == channelNo && channel.type == channelType) {
                    return channel;
                }
            }
        }
        return null;
    }

    public List<OutputAlarmConfig> getOutputAlarmConfigs() {
        return outputAlarmConfigs;
    }

    public DdnsInfo getDdnsInfo() {
        // A new snapshot on each call: changes made later to the device's fields do not show in an
        // object already returned.
        return new DdnsInfo(serverAddress, serverPort, domain);
    }

    public StunInfo getStunInfo() {
        // The same server as the DDNS data, but the device is looked up by serial number instead
        // of domain.
        return new StunInfo(serverAddress, serverPort, serialNo);
    }

    /** The device's stored record: a copy of what LocalDeviceManager2 keeps, without the session. */
    public LocalDevice getDeviceInfo() {
        // The copy is a new object, so its loginId is -1 and netSdkDeviceInfo is null even when
        // this device has an open session.
        LocalDevice copy = new LocalDevice();
        copy.copyFrom(this);
        return copy;
    }

    /** Takes over the stored fields of another record of the same device (not its session). */
    public void copyFrom(LocalDevice other) {
        // Plain fields and strings are assigned directly. Only the two lists below need special
        // handling.
        id = other.id;
        name = other.name;
        address = other.address;
        port = other.port;
        userName = other.userName;
        password = other.password;
        regMode = other.regMode;
        serialNo = other.serialNo;
        domain = other.domain;
        serverAddress = other.serverAddress;
        serverPort = other.serverPort;
        ptzSpeed = other.ptzSpeed;
        startChannelNo = other.startChannelNo;
        startAudioChannelNo = other.startAudioChannelNo;
        channelCount = other.channelCount;
        audioChannelCount = other.audioChannelCount;
        alarmOutCount = other.alarmOutCount;
        deviceType = other.deviceType;
        hardwareVersion = other.hardwareVersion;
        // A null or empty list on the other record keeps this device's own channels, so copying a
        // stored record onto a live device does not wipe the channels loaded in its session. The
        // new list still holds the same LocalChannel objects.
        if (other.channelList != null && !other.channelList.isEmpty()) {
            channelList = new ArrayList<>(other.channelList);
        }
        // Always replaced, with a new object for each entry, so editing the copy's alarm outputs
        // never changes the other record. A null list on the other side leaves an empty list.
        outputAlarmConfigs = new ArrayList<>();
        if (other.outputAlarmConfigs != null) {
            for (OutputAlarmConfig c : other.outputAlarmConfigs) {
                outputAlarmConfigs.add(new OutputAlarmConfig(c.index, c.enabled));
            }
        }
    }

    /**
     * The address the device SDK logs in at: the address itself in IP/domain mode, otherwise the
     * address the server resolved for the domain (kept in address), or the server address.
     */
    public String getLoginAddress() {
        // IP_DOMAIN always returns address, even when it is empty. In the server modes a non-empty
        // address (one resolved earlier) wins; only an empty address falls back to serverAddress.
        if (regMode == DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN || !TextUtils.isEmpty(address)) {
            return address;
        }
        return serverAddress;
    }

    /** The device as the player and the cloud screens see a device. */
    public DeviceInfoEx toDeviceInfoEx() {
        DeviceInfoEx info = new DeviceInfoEx();
        info.setLocalDevice(true);
        info.setDeviceSerial(serialNo);
        info.setName(name);
        info.setDeviceIp(getLoginAddress());
        info.setLocalIp(getLoginAddress());
        info.setDevicePort(port);
        info.setCmdPort(port);
        info.setLocalCmdPort(port);
        // The CAS address and encrypt password are left empty for a device reached by address.
        info.setCasIp("");
        info.setEncryptPassword("");
        info.setUserName(userName);
        info.setPassword(password);
        info.setChannelNumber(channelCount);
        // The add time is the database id, which is the time the device was added.
        info.setAddTime(id);
        // Copied only while a session is open; otherwise the DeviceInfoEx keeps its own default.
        if (loginId >= 0) {
            info.setLoginId(loginId);
        }
        return info;
    }

    // ------------------------------------------------------------------ DeviceInfo2

    @Override
    public long getAddTime() {
        return id;
    }

    @Override
    public boolean isOwner() {
        return true;
    }

    @Override
    public boolean isEncryptedDevice() {
        return false;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public List<CameraInfo2> getCameraList() {
        // A new list on each call, so callers cannot change channelList through it. The
        // constructor accepts channelList, so LocalChannel must be a CameraInfo2.
        return channelList == null ? new ArrayList<CameraInfo2>() : new ArrayList<CameraInfo2>(channelList);
    }

    @Override
    public boolean isPtzSupported() {
        return true;
    }

    @Override
    public String getDeviceId() {
        return serialNo;
    }

    @Override
    public String getHardwareVersion() {
        return hardwareVersion;
    }

    @Override
    public String getDeviceAddress() {
        return getLoginAddress();
    }

    @Override
    public String getLocalIp() {
        // The raw stored address, with no fallback to the server address as in getDeviceAddress.
        return address;
    }

    /** 1 online (a session is open), 0 otherwise. */
    @Override
    public int getDeviceStatus() {
        return isConnected() ? 1 : 0;
    }

    @Override
    public boolean isUpgradable() {
        return false;
    }

    @Override
    public boolean isUpgradeSupported() {
        return false;
    }

    @Override
    public int getChannelCount() {
        // Loaded channels win: with 4 loaded and a stored count of 8 the result is 4. With none
        // loaded it is 8.
        return channelList != null && !channelList.isEmpty() ? channelList.size() : channelCount;
    }

    @Override
    public int getAlarmCount() {
        return 0;
    }

    @Override
    public int getLocalPort() {
        return port;
    }

    @Override
    public void resetState() {
        // Only forgets the login id; ending the SDK session is left to disconnect.
        loginId = -1;
    }

    /** Logs in through DeviceSessionManager unless a session is open; the SDK user id, -1 when it failed. */
    @Override
    public int login() {
        // On success the result is whatever the session manager's login left in loginId. A failed
        // login returns -1 whatever loginId holds.
        return unnamed.DeviceSessionManager.getInstance().login(this) ? loginId : -1;
    }

    @Override
    public int getUserId() {
        return loginId;
    }

    @Override
    public boolean isConnected() {
        // 0 is a valid SDK user id, hence ">= 0".
        return loginId >= 0;
    }

    @Override
    public boolean isLanOnline() {
        return isConnected();
    }

    @Override
    public boolean isPasswordEnabled() {
        // TextUtils.isEmpty treats null like "", so a null password also counts as not enabled.
        return !TextUtils.isEmpty(password);
    }

    @Override
    public boolean isDefaultPassword() {
        return false;
    }

    @Override
    public int setDisplayMode(boolean isSDRecord) {
        return 0;
    }

    @Override
    public void setRecordEnabled(boolean isRecord) {
    }

    @Override
    public String getDeviceName() {
        return name;
    }

    @Override
    public List<CameraInfo2> getChannels() {
        return getCameraList();
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public boolean isTalkSupported() {
        // Talk support comes from the audio channel count the device reported.
        return audioChannelCount > 0;
    }

    @Override
    public int getDefaultChannel() {
        return startChannelNo;
    }

    /** Closes the device SDK session. */
    @Override
    public void disconnect() {
        unnamed.DeviceSessionManager.getInstance().logout(this);
    }

    @Override
    public int getStatusCode() {
        return getDeviceStatus();
    }

    @Override
    public DeviceModel getDeviceModel() {
        return DeviceModel.OTHER;
    }

    @Override
    public String getVendor() {
        return "";
    }

    @Override
    public String getSerialNumber() {
        return serialNo;
    }

    @Override
    public String toString() {
        // userName and password are left out of the text.
        return "LocalDevice{id=" + id + ", name=" + name + ", address=" + address + ":" + port
                + ", regMode=" + regMode + ", serialNo=" + serialNo + "}";
    }
}
