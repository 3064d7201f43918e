package unnamed;

import com.videogo.pre.http.bean.isapi.AdvanceConfigCapResp;
import com.videogo.pre.http.bean.isapi.CardCapInfo;
import com.videogo.pre.http.bean.isapi.CardReaderCapResp;
import com.videogo.pre.http.bean.isapi.CertificationStandardCapResp;
import com.videogo.pre.http.bean.isapi.ConfigCapResp;
import com.videogo.pre.http.bean.isapi.DeviceTimeCapResp;
import com.videogo.pre.http.bean.isapi.ExtensionModuleCapResp;
import com.videogo.pre.http.bean.isapi.KeypadCapResp;
import com.videogo.pre.http.bean.isapi.OutputCapInfo;
import com.videogo.pre.http.bean.isapi.OutputModuleCapResp;
import com.videogo.pre.http.bean.isapi.RegisterModeCapResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapInfo;
import com.videogo.pre.http.bean.isapi.RemoteCtrlModeCapResp;
import com.videogo.pre.http.bean.isapi.RepeaterCapResp;
import com.videogo.pre.http.bean.isapi.SecurityCapResp;
import com.videogo.pre.http.bean.isapi.SirenCapResp;
import com.videogo.pre.http.bean.isapi.SystemManageCapResp;
import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneCapResp;

import java.util.HashMap;
import java.util.Map;

/**
 * 能力缓存<br>
 * Capability cache
 *
 */
public class CapabilityCache {

    /**
     * Created lazily by getInstance() and kept for the life of the process.
     */
    private static CapabilityCache instance;

    /**
     * 单例模式获取实例<br>
     * Singleton mode gets an instance
     *
     * @return CapabilityCache
     */
    public static CapabilityCache getInstance() {
        if (instance == null) {
            synchronized (CapabilityCache.class) {
                if (instance == null) {
                    instance = new CapabilityCache();
                }
            }
        }
        return instance;
    }

    /**
     * Every map is keyed by device serial. A later put for the same serial replaces the earlier
     * entry, and a get for an unknown serial returns null.
     */
    private Map<String, RepeaterCapResp> repeaterCaps;
    private Map<String, OutputModuleCapResp> outputModuleCaps;
    private Map<String, SirenCapResp> sirenCaps;
    private Map<String, OutputCapInfo> outputCaps;
    private Map<String, RemoteCtrlCapInfo> remoteCtrlCaps;
    private Map<String, ZoneCapResp> zoneCaps;
    private Map<String, CardCapInfo> cardCaps;
    private Map<String, ConfigCapResp> configCaps;
    private Map<String, SecurityCapResp> securityCaps;
    /**
     * The public maps are read and written directly by callers, not through accessors.
     */
    public Map<String, AdvanceConfigCapResp> advanceConfigCaps;
    // 验证标准配置能力缓存
    // Verify the standard configuration capability cache
    public Map<String, CertificationStandardCapResp> certificationStandardCaps;
    // 遥控器布撤防模式能力缓存
    // Remote control arming mode capability cache
    private Map<String, RemoteCtrlModeCapResp> remoteCtrlModeCaps;
    // 扩展模块能力缓存
    // Extend the module capability cache
    private Map<String, ExtensionModuleCapResp.ExtensionModuleCap> extensionModuleCaps;
    // 设备时间能力缓存
    // Device timecapability cache
    public Map<String, DeviceTimeCapResp.DeviceTimeCap> deviceTimeCaps;
    // 管理参数能力缓存
    // Manage parameter cabability cache
    public Map<String, SystemManageCapResp.ManageCap> manageCaps;
    // 读卡器能力缓存
    // Card reader capability cache
    private Map<String, CardReaderCapResp.CardReaderCap> cardReaderCaps;
    // 键盘能力缓存
    // Keyboard capability cache
    private Map<String, KeypadCapResp.KeypadCap> keypadCaps;
    public Map<String, RegisterModeCapResp.RegisterModeCap> registerModeCaps;

    /**
     * 构造函数，初始化Map<br>
     * Construction function, initialization map
     */
    private CapabilityCache() {
        repeaterCaps = new HashMap<>();
        outputModuleCaps = new HashMap<>();
        sirenCaps = new HashMap<>();
        outputCaps = new HashMap<>();
        remoteCtrlCaps = new HashMap<>();
        zoneCaps = new HashMap<>();
        cardCaps = new HashMap<>();
        configCaps = new HashMap<>();
        securityCaps = new HashMap<>();
        advanceConfigCaps = new HashMap<>();
        certificationStandardCaps = new HashMap<>();
        // 遥控器布撤防模式能力缓存
        // Remote control arming mode capability cache
        remoteCtrlModeCaps = new HashMap<>();
        // 扩展模块能力缓存
        // Extend the module capability cache
        extensionModuleCaps = new HashMap<>();
        // 设备时间能力缓存
        // Device timecapability cache
        deviceTimeCaps = new HashMap<>();
        // 管理参数能力缓存
        // Manage parameter cabability cache
        manageCaps = new HashMap<>();
        // 读卡器能力缓存
        // Card reader capability cache
        cardReaderCaps = new HashMap<>();
        // 键盘能力缓存
        // Keyboard capability cache
        keypadCaps = new HashMap<>();
        registerModeCaps = new HashMap<>();
    }

    /**
     * 保存中继器能力<br>
     * Save repeater capabilities
     *
     * @param deviceSerial 设备序列号
     * @param repeaterCap 中继器能力
     */
    public final void putRepeaterCap(String deviceSerial, RepeaterCapResp repeaterCap) {
        repeaterCaps.put(deviceSerial, repeaterCap);
    }

    /**
     * 获取中继器能力<br>
     * Get Repeater Capabilities
     *
     * @param deviceSerial 设备序列号
     * @return 中继器能力
     */
    public final RepeaterCapResp getRepeaterCap(String deviceSerial) {
        return repeaterCaps.get(deviceSerial);
    }

    /**
     * 保存报警输出模块能力<br>
     * Save alarm output module capability
     *
     * @param deviceSerial 设备序列号
     * @param outputCap 输出模块能力
     */
    public final void putOutputModuleCap(String deviceSerial, OutputModuleCapResp outputCap) {
        outputModuleCaps.put(deviceSerial, outputCap);
    }

    /**
     * 获取报警输出模块能力<br>
     * Get alarm output module capability
     *
     * @param deviceSerial 设备序列号
     * @return 输出模块能力
     */
    public final OutputModuleCapResp getOutputModuleCap(String deviceSerial) {
        return outputModuleCaps.get(deviceSerial);
    }

    /**
     * 保存声光报警器能力<br>
     * Save the sound and light alarm capability
     *
     * @param deviceSerial 设备序列号
     * @param sirenCap 声光报警器能力
     */
    public final void putSirenCap(String deviceSerial, SirenCapResp sirenCap) {
        sirenCaps.put(deviceSerial, sirenCap);
    }

    /**
     * 获取声光报警器能力<br>
     * Get Sound and Light Alarm Capability
     *
     * @param deviceSerial 设备序列号
     * @return 声光报警器能力
     */
    public final SirenCapResp getSirenCap(String deviceSerial) {
        return sirenCaps.get(deviceSerial);
    }

    /**
     * 保存本地输出能力<br>
     * Save local output capability
     *
     * @param deviceSerial 设备序列号
     * @param outputCap 本地输出能力
     */
    public final void putOutputCap(String deviceSerial, OutputCapInfo outputCap) {
        outputCaps.put(deviceSerial, outputCap);
    }

    /**
     * 获取本地输出能力<br>
     * Get local output capability
     *
     * @param deviceSerial 设备序列号
     * @return 本地输出能力
     */
    public final OutputCapInfo getOutputCap(String deviceSerial) {
        return outputCaps.get(deviceSerial);
    }

    /**
     * 保存遥控器能力<br>
     * Save the remote control capability
     *
     * @param deviceSerial 设备序列号
     * @param remoteCtrlCap 遥控器能力
     */
    public final void putRemoteCtrlCap(String deviceSerial, RemoteCtrlCapInfo remoteCtrlCap) {
        remoteCtrlCaps.put(deviceSerial, remoteCtrlCap);
    }

    /**
     * 获取遥控器能力<br>
     * Get remote control capability
     *
     * @param deviceSerial 设备序列号
     * @return 遥控器能力
     */
    public final RemoteCtrlCapInfo getRemoteCtrlCap(String deviceSerial) {
        return remoteCtrlCaps.get(deviceSerial);
    }

    /**
     * 保存防区能力<br>
     * Save zone capability
     *
     * @param deviceSerial 设备序列号
     * @param zoneCap 防区能力
     */
    public final void putZoneCap(String deviceSerial, ZoneCapResp zoneCap) {
        zoneCaps.put(deviceSerial, zoneCap);
    }

    /**
     * 获取防区能力<br>
     * Get zone capability
     *
     * @param deviceSerial 设备序列号
     * @return 防区能力
     */
    public final ZoneCapResp getZoneCap(String deviceSerial) {
        return zoneCaps.get(deviceSerial);
    }

    /**
     * 保存门卡能力<br>
     * Save the card capability
     *
     * @param deviceSerial 设备序列号
     * @param cardCap 门卡能力
     */
    public final void putCardCap(String deviceSerial, CardCapInfo cardCap) {
        cardCaps.put(deviceSerial, cardCap);
    }

    /**
     * 获取门卡能力<br>
     * Get a door card capability
     *
     * @param deviceSerial 设备序列号
     * @return 门卡能力
     */
    public final CardCapInfo getCardCap(String deviceSerial) {
        return cardCaps.get(deviceSerial);
    }

    /**
     * 保存配置能力<br>
     * Save config capability
     *
     * @param deviceSerial 设备序列号
     * @param configCap 配置能力
     */
    public final void putConfigCap(String deviceSerial, ConfigCapResp configCap) {
        configCaps.put(deviceSerial, configCap);
    }

    /**
     * 获取配置能力<br>
     * Get config capability
     *
     * @param deviceSerial 设备序列号
     * @return 配置能力
     */
    public final ConfigCapResp getConfigCap(String deviceSerial) {
        return configCaps.get(deviceSerial);
    }

    /**
     * 可以添加 (防区 / 输出 / 中继 / 警灯)<br>
     * Can add (zone / output / repeater / siren)
     *
     * @param deviceSerial 设备序列号
     * @return 是否可以添加
     */
    public final boolean supportsAdd(String deviceSerial) {
        return supportsAddDetector(deviceSerial)
                || supportsAddOutput(deviceSerial)
                || supportsAddRepeater(deviceSerial)
                || supportsAddSiren(deviceSerial);
    }

    /**
     * 支持添加防区<br>
     * Support to add zone detector
     *
     * @param deviceSerial 设备序列号
     * @return 是否支持
     */
    public final boolean supportsAddDetector(String deviceSerial) {
        // Returns false when no zone capability is cached yet for this serial.
        if (getZoneCap(deviceSerial) == null) {
            return false;
        }
        ZoneCapInfo zoneCapInfo = getZoneCap(deviceSerial).ZonesCap;
        return zoneCapInfo != null && zoneCapInfo.isSptAddDetector;
    }

    /**
     * 支持添加输出<br>
     * Support for adding output
     *
     * @param deviceSerial 设备序列号
     * @return 是否支持
     */
    public final boolean supportsAddOutput(String deviceSerial) {
        OutputModuleCapResp outputModuleCap = getOutputModuleCap(deviceSerial);
        // Unlike the card reader and keypad checks, this assumes that method and opt are non-null
        // whenever the capability is cached.
        return outputModuleCap != null && outputModuleCap.method.opt.contains("add");
    }

    /**
     * 支持添加中继<br>
     * Support for adding repeater
     *
     * @param deviceSerial 设备序列号
     * @return 是否支持
     */
    public final boolean supportsAddRepeater(String deviceSerial) {
        RepeaterCapResp repeaterCapResp = getRepeaterCap(deviceSerial);
        // Assumes method and opt are non-null whenever the capability is cached.
        return repeaterCapResp != null && repeaterCapResp.method.opt.contains("add");
    }

    /**
     * 支持添加警灯<br>
     * Supports adding a siren
     *
     * @param deviceSerial 设备序列号
     * @return 是否支持
     */
    public final boolean supportsAddSiren(String deviceSerial) {
        SirenCapResp sirenCapResp = getSirenCap(deviceSerial);
        // Assumes method and opt are non-null whenever the capability is cached.
        return sirenCapResp != null && sirenCapResp.method.opt.contains("add");
    }

    /**
     * 获取安全能力<br>
     * Get security capability
     *
     * @param deviceSerial 设备序列号
     * @return 安全能力
     */
    public final SecurityCapResp getSecurityCap(String deviceSerial) {
        return securityCaps.get(deviceSerial);
    }

    /**
     * 保存安全能力<br>
     * Save the security capability
     *
     * @param deviceSerial 设备序列号
     * @param securityCap 安全能力
     */
    public final void putSecurityCap(String deviceSerial, SecurityCapResp securityCap) {
        securityCaps.put(deviceSerial, securityCap);
    }

    /**
     * 保存扩展模块能力<br>
     * Save the extended module capability
     *
     * @param deviceSerial            设备序列号
     * @param extensionModuleCapabili 扩展模块能力
     */
    public final void putExtensionModuleCap(String deviceSerial,
                                            ExtensionModuleCapResp.ExtensionModuleCap extensionModuleCapabili) {
        extensionModuleCaps.put(deviceSerial, extensionModuleCapabili);
    }

    /**
     * 获取扩展模块能力<br>
     * Gets the extended module capability
     *
     * @param deviceSerial 设备序列号
     * @return 扩展模块能力
     */
    public final ExtensionModuleCapResp.ExtensionModuleCap getExtensionModuleCap(String deviceSerial) {
        return extensionModuleCaps.get(deviceSerial);
    }

    /**
     * 获取设备时间能力<br>
     * Get device time capability
     *
     * @param deviceSerial 设备序列号
     * @return 设备时间能力
     */
    public final DeviceTimeCapResp.DeviceTimeCap getDeviceTimeCap(String deviceSerial) {
        return deviceTimeCaps.get(deviceSerial);
    }

    /**
     * 保存读卡器能力<br>
     * Save the reader capability
     *
     * @param deviceSerial 设备序列号
     * @param cardReaderCapability 读卡器能力
     */
    public final void putCardReaderCap(String deviceSerial, CardReaderCapResp.CardReaderCap cardReaderCapability) {
        cardReaderCaps.put(deviceSerial, cardReaderCapability);
    }

    /**
     * 获取读卡器能力<br>
     * Get card reader capability
     *
     * @param deviceSerial 设备序列号
     * @return 读卡器能力
     */
    public final CardReaderCapResp.CardReaderCap getCardReaderCap(String deviceSerial) {
        return cardReaderCaps.get(deviceSerial);
    }

    /**
     * 保存键盘能力<br>
     * Save the keypad capability
     *
     * @param deviceSerial 设备序列号
     * @param keypadCap 键盘能力
     */
    public final void putKeypadCap(String deviceSerial, KeypadCapResp.KeypadCap keypadCap) {
        keypadCaps.put(deviceSerial, keypadCap);
    }

    /**
     * 获取键盘能力<br>
     * Get keyboard capability
     *
     * @param deviceSerial 设备序列号
     * @return 键盘能力
     */
    public final KeypadCapResp.KeypadCap getKeypadCap(String deviceSerial) {
        return keypadCaps.get(deviceSerial);
    }

    /**
     * 支持添加读卡器<br>
     * Support to add card readers
     *
     * @param deviceSerial 设备序列号
     * @return 是否支持
     */
    public final boolean supportsAddCardReader(String deviceSerial) {
        // Every link is checked for null, so a capability with no method or no opt list gives
        // false instead of throwing.
        CardReaderCapResp.CardReaderCap cap = getCardReaderCap(deviceSerial);
        return cap != null
                && cap.getMethod() != null
                && cap.getMethod().opt != null
                && cap.getMethod().opt.contains("add");
    }

    /**
     * 支持添加键盘<br>
     * Support adding keyboard
     *
     * @param deviceSerial 设备序列号
     * @return 是否支持
     */
    public final boolean supportsAddKeypad(String deviceSerial) {
        // Same null-guarded check as supportsAddCardReader: add is supported only when opt
        // contains "add".
        KeypadCapResp.KeypadCap cap = getKeypadCap(deviceSerial);
        return cap != null && cap.getMethod() != null && cap.getMethod().opt != null && cap.getMethod().opt.contains("add");
    }
}
