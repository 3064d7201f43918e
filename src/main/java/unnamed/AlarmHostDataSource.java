/*
 * Runs device requests for an alarm host identified by its serial and turns each reply into a
 * typed object or an exception. Each static method calls one IsapiClient.INSTANCE request, runs it
 * with execute() and reads the raw string from its data field, often logging it under logTag. The
 * string then goes through AxiomAuthUtil.INSTANCE.parseResponse, and any exception on that
 * envelope is rethrown as it is. Most methods decode the inner data as JSON with parseJson, while
 * the device-info, user and security methods decode it as XML with XmlUtils.fromXml. A null decode
 * becomes AlarmHostException(-1), and where a status is checked, any statusCode other than 1
 * becomes AlarmHostException(subStatusCode, errorCode).
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.isapi.AdvanceConfigCapResp;
import com.videogo.pre.http.bean.isapi.AdvanceConfigInfo;
import com.videogo.pre.http.bean.isapi.AllCardReaderResp;
import com.videogo.pre.http.bean.isapi.AllKeypadResp;
import com.videogo.pre.http.bean.isapi.ArmStatusResp;
import com.videogo.pre.http.bean.isapi.BaseResponseStatusResp;
import com.videogo.pre.http.bean.isapi.BatteryStatusResp;
import com.videogo.pre.http.bean.isapi.CardCapResp;
import com.videogo.pre.http.bean.isapi.CardListResp;
import com.videogo.pre.http.bean.isapi.CardModeCapResp;
import com.videogo.pre.http.bean.isapi.CardReaderCapResp;
import com.videogo.pre.http.bean.isapi.CardReaderInfo;
import com.videogo.pre.http.bean.isapi.CardReaderStatusResp;
import com.videogo.pre.http.bean.isapi.CertificationStandardCapResp;
import com.videogo.pre.http.bean.isapi.CertificationStandardReq;
import com.videogo.pre.http.bean.isapi.CommunicationResp;
import com.videogo.pre.http.bean.isapi.ConfigCardInfo;
import com.videogo.pre.http.bean.isapi.ConfigCardReq;
import com.videogo.pre.http.bean.isapi.ConfigOutputInfo;
import com.videogo.pre.http.bean.isapi.ConfigOutputModuleInfo;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq;
import com.videogo.pre.http.bean.isapi.ConfigRepeaterInfo;
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo;
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.ControlOutputReq;
import com.videogo.pre.http.bean.isapi.CtrlCardModeReq;
import com.videogo.pre.http.bean.isapi.CtrlRemoteCtrlModeReq;
import com.videogo.pre.http.bean.isapi.CtrlSirenReq;
import com.videogo.pre.http.bean.isapi.DeviceInfo;
import com.videogo.pre.http.bean.isapi.DeviceTimeCapResp;
import com.videogo.pre.http.bean.isapi.DeviceTimeInfo;
import com.videogo.pre.http.bean.isapi.ExDevStatusResp;
import com.videogo.pre.http.bean.isapi.ExtensionModuleCapResp;
import com.videogo.pre.http.bean.isapi.ExtensionStatusResp;
import com.videogo.pre.http.bean.isapi.ExtentionConfigResp;
import com.videogo.pre.http.bean.isapi.GetOutputResp;
import com.videogo.pre.http.bean.isapi.GetZoneConfigResp;
import com.videogo.pre.http.bean.isapi.HostConfigCapResp;
import com.videogo.pre.http.bean.isapi.KeypadCapResp;
import com.videogo.pre.http.bean.isapi.KeypadInfo;
import com.videogo.pre.http.bean.isapi.KeypadStatusResp;
import com.videogo.pre.http.bean.isapi.NotRelatedZoneResp;
import com.videogo.pre.http.bean.isapi.OutputCapResp;
import com.videogo.pre.http.bean.isapi.OutputCondReq;
import com.videogo.pre.http.bean.isapi.OutputConfigSearchResp;
import com.videogo.pre.http.bean.isapi.OutputModStatusResp;
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp;
import com.videogo.pre.http.bean.isapi.OutputModuleResp;
import com.videogo.pre.http.bean.isapi.OutputSearchResp;
import com.videogo.pre.http.bean.isapi.RegisterModeCapResp;
import com.videogo.pre.http.bean.isapi.RegisterModeReq;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlListResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlModeCapResp;
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp;
import com.videogo.pre.http.bean.isapi.RepeaterResp;
import com.videogo.pre.http.bean.isapi.RepeaterStatusResp;
import com.videogo.pre.http.bean.isapi.ResponseStatus;
import com.videogo.pre.http.bean.isapi.SecurityCapResp;
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;
import com.videogo.pre.http.bean.isapi.SirenResp;
import com.videogo.pre.http.bean.isapi.SirenStatusResp;
import com.videogo.pre.http.bean.isapi.SubSysListReq;
import com.videogo.pre.http.bean.isapi.SubSysTimeCapabilityResp;
import com.videogo.pre.http.bean.isapi.SubSysTimeResp;
import com.videogo.pre.http.bean.isapi.SubSystemResp;
import com.videogo.pre.http.bean.isapi.SubsysConfigResp;
import com.videogo.pre.http.bean.isapi.SystemFaultResp;
import com.videogo.pre.http.bean.isapi.SystemManageCapResp;
import com.videogo.pre.http.bean.isapi.SystemManageInfo;
import com.videogo.pre.http.bean.isapi.UserCheckResponse;
import com.videogo.pre.http.bean.isapi.UserInfo;
import com.videogo.pre.http.bean.isapi.UserList;
import com.videogo.pre.http.bean.isapi.UserPermissionListResp;
import com.videogo.pre.http.bean.isapi.ZoneCapResp;
import com.videogo.pre.http.bean.isapi.ZoneCondReq;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.ZoneResp;
import com.videogo.pre.http.bean.isapi.ZoneSearchResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.alarmhost.axiom.AxiomResponseInfo;
import com.videogo.util.XmlUtils;

/**
 * 报警主机数据源，从网络获取数据。
 */
public class AlarmHostDataSource extends BaseDataSource {
    /**
     * Assigned once in the constructor from RetrofitFactory.getDomainRetrofit(), so each
     * constructed data source holds its own DeviceApi proxy; it is the only instance state the
     * class declares.
     */
    public DeviceApi deviceApi;
    /**
     * Every Logger2 call in this class passes this tag, so all logged replies can be filtered
     * together under one tag.
     */
    public static final String logTag = "anh";

    /**
     * Java requires the super call to come first, so the repository goes to BaseDataSource before
     * deviceApi is built; the field is non-null from then on.
     */
    public AlarmHostDataSource(BaseRepository repository) {
        super(repository);
        deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
    }

    /**
     * 获取分区数据
     * @param deviceSerial 设备序列号
     * @throws BaseException
     */
    public static SubSystemResp getSubSystem(String deviceSerial) throws BaseException {
        // 1. 调用网络接口
        String res = IsapiClient.INSTANCE.getSubSystemStatus(deviceSerial).execute().data;
        // The raw string is logged before parseResponse runs, so the payload is still in the log
        // when the envelope or the JSON turns out to be bad.
        Logger2.debug(logTag, "SubSystems = " + res);
        // 2. 解析返回的外层数据,向上层抛出异常
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        // The exception built by parseResponse is thrown as is, not wrapped, so the caller gets
        // that object and its codes instead of a generic -1.
        if (info.exception != null) {
            throw info.exception;
        }
        // 3. 解析返回的内层数据
        SubSystemResp subSystemResponse = AxiomAuthUtil.INSTANCE.parseJson(info.data, SubSystemResp.class);
        // Code -1 is the value this class uses for every case where no usable object comes out of
        // decoding, whether the result is null or an XML parse throws.
        if (subSystemResponse == null) {
            throw new AlarmHostException(-1);
        } else {
            // Only statusCode 1 counts as success. A body with statusCode 2, for example, throws
            // an AlarmHostException that carries that body's subStatusCode and errorCode, and the
            // decoded object is dropped.
            if (subSystemResponse.statusCode != 1) {
                throw new AlarmHostException(subSystemResponse.subStatusCode, subSystemResponse.errorCode);
            }
        }
        // Reaching this return means all three gates passed: no envelope exception, a non-null
        // decode, and statusCode 1. A caller therefore never receives a SubSystemResp that reports
        // failure.
        return subSystemResponse;
    }

    /**
     * Fetches zone state with IsapiClient.getZoneStatus and passes it through the same envelope,
     * null and statusCode gates as getSubSystem. The ZoneResp is returned only after those gates
     * pass; any failure leaves the method by exception.
     */
    public static ZoneResp getZones(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getZoneStatus(deviceSerial).execute().data;
        Logger2.debug(logTag, "Zones = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ZoneResp parseData = AxiomAuthUtil.INSTANCE.parseJson(info.data, ZoneResp.class);
        if (parseData == null) {
            throw new AlarmHostException(-1);
        } else {
            if (parseData.statusCode != 1) {
                throw new AlarmHostException(parseData.subStatusCode, parseData.errorCode);
            }
        }
        return parseData;
    }

    /**
     * Status of external devices comes from IsapiClient.getExDevStatus and is decoded into
     * ExDevStatusResp. A null decode gives code -1, and a non-1 statusCode gives the body's own
     * subStatusCode and errorCode.
     */
    public static ExDevStatusResp getExDevStatus(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getExDevStatus(deviceSerial).execute().data;
        Logger2.debug(logTag, "ExDevStatus = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ExDevStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, ExDevStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Battery state from IsapiClient.getBatteryStatus. execute() is called inline and its data
     * read at once, so the method returns only after the request has finished; nothing is cached,
     * and each call makes a fresh request.
     */
    public static BatteryStatusResp getBatteryStatus(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getBatteryStatus(deviceSerial).execute().data;
        Logger2.debug(logTag, "Battery = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BatteryStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BatteryStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Reads communication state through IsapiClient.getCommunicationStatus into CommunicationResp
     * and returns it only when statusCode is 1.
     */
    public static CommunicationResp getCommunication(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getCommunicationStatus(deviceSerial).execute().data;
        Logger2.debug(logTag, "Communication = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        CommunicationResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, CommunicationResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Arms through IsapiClient.armArea, forwarding deviceResourceMode and the data string
     * unchanged. This method builds no request body of its own, so the caller decides the format
     * of both. The BaseResponseStatusResp is returned once its statusCode is 1.
     */
    public static BaseResponseStatusResp armSubSystem(String deviceSerial, String deviceResourceMode, String data) throws BaseException {
        String res = IsapiClient.INSTANCE.armArea(deviceSerial, deviceResourceMode, data).execute().data;
        Logger2.debug(logTag, "arm subsystem = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Like armSubSystem but with no data argument: IsapiClient.disarmArea receives only the serial
     * and deviceResourceMode. The status reply is returned after the same checks.
     */
    public static BaseResponseStatusResp disarmSubSystem(String deviceSerial, String deviceResourceMode) throws BaseException {
        String res = IsapiClient.INSTANCE.disarmArea(deviceSerial,deviceResourceMode).execute().data;
        Logger2.debug(logTag, "disarm subsystem = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Sends IsapiClient.clearAlarm with the serial and deviceResourceMode and returns the
     * BaseResponseStatusResp. Because a non-1 status throws, a returned object always has
     * statusCode 1.
     */
    public static BaseResponseStatusResp clearAlarm(String deviceSerial, String deviceResourceMode) throws BaseException {
        String res = IsapiClient.INSTANCE.clearAlarm(deviceSerial, deviceResourceMode).execute().data;
        Logger2.debug(logTag, "clear alarm = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Output list from IsapiClient.getOutputs, decoded into GetOutputResp. getOutputConfig and
     * searchOutputs read outputs too, but they take an OutputCondReq filter and return other
     * types.
     */
    public static GetOutputResp getOutput(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getOutputs(deviceSerial).execute().data;
        Logger2.debug(logTag, "get output = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        GetOutputResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, GetOutputResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Writes the configuration of the output with the given id through
     * IsapiClient.setOutputConfig. The method is void, so returning normally is the only sign of
     * success; the reply is decoded into BaseResponseStatusResp only so its statusCode can be
     * checked.
     */
    public static void configOutput(String deviceSerial, int id, ConfigOutputInfo configOutputInfo) throws BaseException {
        String res = IsapiClient.INSTANCE.setOutputConfig(deviceSerial, id, configOutputInfo).execute().data;
        // This is the only Logger2.info call in the class; every other reply is logged with debug.
        Logger2.info(logTag, "config output = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Bypasses the zone with the given id through IsapiClient.bypassZone. recoverBypass takes the
     * same serial and id and calls IsapiClient.recoverBypass. Failure shows up only as an
     * exception.
     */
    public static void bypassZone(String deviceSerial, int id) throws BaseException{
        String res = IsapiClient.INSTANCE.bypassZone(deviceSerial, id).execute().data;
        Logger2.debug(logTag, "bypass = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Zone configuration as a whole from IsapiClient.getZoneConfig. getZoneConfigItem fetches one
     * zone by id as a ZoneItemConfigInfo, the same type configZone sends.
     */
    public static GetZoneConfigResp getZoneConfig(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getZoneConfig(deviceSerial).execute().data;
        Logger2.debug(logTag, "get zone config = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        GetZoneConfigResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, GetZoneConfigResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Sends a ZoneItemConfigInfo for zone id through setZoneConfig. An object read with
     * getZoneConfigItem shares this type, so it can be changed and passed back here. The method
     * returns normally only when the reply's statusCode is 1.
     */
    public static void configZone(String deviceSerial, int id, ZoneItemConfigInfo configInfo) throws BaseException {
        String res = IsapiClient.INSTANCE.setZoneConfig(deviceSerial, id, configInfo).execute().data;
        Logger2.debug(logTag, "config zone = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Runs IsapiClient.controlOutput with a ControlOutputReq for output id. configOutput sends a
     * ConfigOutputInfo to a different request, so the two methods take different request types.
     */
    public static void controlOutput(String deviceSerial, int id, ControlOutputReq controlOutputReq) throws BaseException {
        String res = IsapiClient.INSTANCE.controlOutput(deviceSerial, id, controlOutputReq).execute().data;
        Logger2.debug(logTag, "control output = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Siren capability data from IsapiClient.getWirelessSirenCapabilities, decoded into
     * SirenCapabilityResp and returned once it passes the null and statusCode gates.
     */
    public static SirenCapabilityResp getSirenCapability(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getWirelessSirenCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "siren capability = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        SirenCapabilityResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, SirenCapabilityResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Reads sirens through IsapiClient.getWirelessSiren into SirenResp. getSirenStatus uses a
     * separate request, getSirenStatus, and returns SirenStatusResp instead.
     */
    public static SirenResp getSiren(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getWirelessSiren(deviceSerial).execute().data;
        Logger2.debug(logTag, "siren = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        SirenResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, SirenResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Writes the ConfigSirenItemInfo for siren id through IsapiClient.setWirelessSiren. No value
     * is returned, and an AlarmHostException reports a reply whose statusCode is not 1.
     */
    public static void configSiren(String deviceSerial, int id, ConfigSirenItemInfo configSirenItemInfo) throws BaseException {
        String res = IsapiClient.INSTANCE.setWirelessSiren(deviceSerial, id, configSirenItemInfo).execute().data;
        Logger2.debug(logTag, "config siren = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * The request here is IsapiClient.getRemoteCtrlCurrentAdd, not IsapiClient.getRemoteCtrl; the
     * list comes from getRemoteCtrlList. getRemoteCtrlInfo decodes the same ConfigRemoteCtrlInfo
     * type but calls getRemoteCtrlCurrentAddAsync.
     */
    public static ConfigRemoteCtrlInfo getRemoteCtrl(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getRemoteCtrlCurrentAdd(deviceSerial).execute().data;
        Logger2.debug(logTag, "remote ctrl  = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ConfigRemoteCtrlInfo result = AxiomAuthUtil.INSTANCE.parseJson(info.data, ConfigRemoteCtrlInfo.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Sends a ConfigRemoteCtrlReq for remote control id through IsapiClient.setRemoteCtrl. Note
     * that the request type differs from the ConfigRemoteCtrlInfo that getRemoteCtrl returns.
     */
    public static void configRemoteCtrl(String deviceSerial, int id, ConfigRemoteCtrlReq req) throws BaseException {
        String res = IsapiClient.INSTANCE.setRemoteCtrl(deviceSerial, id, req).execute().data;
        Logger2.debug(logTag, "config remote ctrl = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * The list is fetched with IsapiClient.getRemoteCtrl and decoded into RemoteCtrlListResp, with
     * the usual gates.
     */
    public static RemoteCtrlListResp getRemoteCtrlList(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getRemoteCtrl(deviceSerial).execute().data;
        Logger2.debug(logTag, "remote ctrl list  = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        RemoteCtrlListResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, RemoteCtrlListResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Deletes remote control id through IsapiClient.deleteRemoteCtrl. The reply is checked only
     * for statusCode 1; the method returns nothing.
     */
    public static void deleteRemoteCtrl(String deviceSerial, int id) throws BaseException {
        String res = IsapiClient.INSTANCE.deleteRemoteCtrl(deviceSerial, id).execute().data;
        Logger2.debug(logTag, "delete remote ctrl = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Calls IsapiClient.getCardCurrentAdd and decodes ConfigCardInfo; the card list comes from
     * getCardList instead. getCardInfo returns the same type by way of getCardCurrentAddAsync.
     */
    public static ConfigCardInfo getCard(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getCardCurrentAdd(deviceSerial).execute().data;
        Logger2.debug(logTag, "card = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ConfigCardInfo result = AxiomAuthUtil.INSTANCE.parseJson(info.data, ConfigCardInfo.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Writes card id from a ConfigCardReq through IsapiClient.setCard. The method completes
     * silently on statusCode 1 and throws otherwise.
     */
    public static void configCard(String deviceSerial, int id, ConfigCardReq configCardReq) throws BaseException {
        String res = IsapiClient.INSTANCE.setCard(deviceSerial, id, configCardReq).execute().data;
        Logger2.debug(logTag, "config card = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * The card list is read with IsapiClient.getCard, whose name does not match this method's, and
     * decoded into CardListResp.
     */
    public static CardListResp getCardList(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getCard(deviceSerial).execute().data;
        Logger2.debug(logTag, "card list = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        CardListResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, CardListResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Deletes card id through IsapiClient.deleteCard. Like the other void writers, it signals
     * failure only through the thrown exception.
     */
    public static void deleteCard(String deviceSerial, int id) throws BaseException {
        String res = IsapiClient.INSTANCE.deleteCard(deviceSerial, id).execute().data;
        Logger2.debug(logTag, "delete card = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Repeater capability data from IsapiClient.getRepeaterCapabilities, returned as
     * RepeaterCapabilityResp once statusCode is 1.
     */
    public static RepeaterCapabilityResp getRepeaterCapability(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getRepeaterCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "repeater capability = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        RepeaterCapabilityResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, RepeaterCapabilityResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Calls IsapiClient.getRepeaters and decodes RepeaterResp. Live repeater state comes from
     * getRepeaterStatus, a separate request.
     */
    public static RepeaterResp getRepeater(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getRepeaters(deviceSerial).execute().data;
        Logger2.debug(logTag, "repeater = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        RepeaterResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, RepeaterResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Sends a ConfigRepeaterInfo for repeater id through IsapiClient.setRepeater. Nothing comes
     * back to the caller apart from a possible exception.
     */
    public static void configRepeater(String deviceSerial, int id, ConfigRepeaterInfo configRepeaterInfo) throws BaseException {
        String res = IsapiClient.INSTANCE.setRepeater(deviceSerial, id, configRepeaterInfo).execute().data;
        Logger2.debug(logTag, "config repeater = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Output-module capability data from IsapiClient.getOutputModuleCapabilities. getOutputCap
     * reads plain outputs instead, through a different request.
     */
    public static OutputModuleCapabilityResp getOutputModuleCapability(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getOutputModuleCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "output module capability = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        OutputModuleCapabilityResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, OutputModuleCapabilityResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Writes the ConfigOutputModuleInfo for module id through IsapiClient.setOutputModule. The
     * reply must carry statusCode 1 or the method throws.
     */
    public static void configOutputModule(String deviceSerial, int id, ConfigOutputModuleInfo configOutputModuleInfo) throws BaseException {
        String res = IsapiClient.INSTANCE.setOutputModule(deviceSerial, id, configOutputModuleInfo).execute().data;
        Logger2.debug(logTag, "config output module  = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Output modules are read with IsapiClient.getOutputModules into OutputModuleResp. Their
     * status comes separately from getOutputModStatus.
     */
    public static OutputModuleResp getOutputModule(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getOutputModules(deviceSerial).execute().data;
        Logger2.debug(logTag, "output module = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        OutputModuleResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, OutputModuleResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Reads what the device allows for subsystem time settings through getSubSysTimeCapabilities,
     * decoded as SubSysTimeCapabilityResp.
     */
    public static SubSysTimeCapabilityResp getSubSysTimeCapability(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getSubSysTimeCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "subsystem time capability  = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        SubSysTimeCapabilityResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, SubSysTimeCapabilityResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Subsystem time settings from IsapiClient.getSubSysTime, decoded into SubSysTimeResp and
     * returned after the usual gates.
     */
    public static SubSysTimeResp getSubSysTime(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getSubSysTime(deviceSerial).execute().data;
        Logger2.debug(logTag, "subsystem time = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        SubSysTimeResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, SubSysTimeResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Although the name says subsystem configuration, the request is IsapiClient.setSubSysTime
     * with a ConfigSubSysTimeInfo, so it pairs with getSubSysTime, not getSubsysConfig.
     */
    public static void configSubSys(String deviceSerial, int id, ConfigSubSysTimeInfo configSubSysTimeInfo) throws BaseException {
        String res = IsapiClient.INSTANCE.setSubSysTime(deviceSerial, id, configSubSysTimeInfo).execute().data;
        Logger2.debug(logTag, "config subsystem = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Output capability data via IsapiClient.getOutputCapabilities. A non-1 statusCode throws with
     * the body's subStatusCode and errorCode.
     */
    public static OutputCapResp getOutputCap(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getOutputCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "outputcap = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        OutputCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, OutputCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Remote-control capability data from getRemoteCtrlCapabilities. getRemoteCtrlModeCap reads
     * mode capability through its own request.
     */
    public static RemoteCtrlCapResp getRemoteCtrlCap(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getRemoteCtrlCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "remotectrl cap = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        RemoteCtrlCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, RemoteCtrlCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Zone capability data from IsapiClient.getZoneCapabilities, decoded into ZoneCapResp.
     */
    public static ZoneCapResp getZoneCap(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getZoneCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "zones cap = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ZoneCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, ZoneCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Card capability data from IsapiClient.getCardCapabilities. Card mode capability is read
     * separately by getCardModeCap.
     */
    public static CardCapResp getCardCap(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getCardCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "card cap  = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        CardCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, CardCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Calls IsapiClient.recoverBypass with the same serial and id form that bypassZone uses. The
     * method is void, and a failing reply throws.
     */
    public static void recoverBypass(String deviceSerial, int id) throws BaseException {
        String res = IsapiClient.INSTANCE.recoverBypass(deviceSerial, id).execute().data;
        Logger2.debug(logTag, "bypass recover = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * The request is IsapiClient.getConfigCapabilities, decoded into HostConfigCapResp.
     */
    public static HostConfigCapResp getHostConfigCap(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getConfigCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "config cap = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        HostConfigCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, HostConfigCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Unlike most methods here, the reply is XML: the inner data goes to XmlUtils.fromXml as
     * DeviceInfo. No statusCode is read; success is decided by the checks below.
     */
    public static DeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getDeviceInfo(deviceSerial).execute().data;
        Logger2.debug(logTag, "device info = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        DeviceInfo result = null;
        try {
            // Any exception from fromXml is replaced by AlarmHostException(-1), and the original
            // cause is not attached.
            result = XmlUtils.fromXml(info.data, DeviceInfo.class);
        } catch (Exception e) {
            throw new AlarmHostException(-1);
        }
        // languageType serves as a presence check. A DeviceInfo that parses but has a null
        // languageType is rejected with -1, just like a null result.
        if (result == null || result.languageType == null) {
            throw new AlarmHostException(-1);
        }
        return result;
    }

    /**
     * Sends the DeviceInfo back through IsapiClient.setDeviceInfo. A value returned by
     * getDeviceInfo has already passed its languageType check.
     */
    public static void setDeviceInfo(String deviceSerial, DeviceInfo deviceInfo) throws BaseException {
        String res = IsapiClient.INSTANCE.setDeviceInfo(deviceSerial, deviceInfo).execute().data;
        Logger2.debug(logTag, "response status = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ResponseStatus responseStatus = null;
        try {
            // The reply is read as an XML ResponseStatus, not the JSON BaseResponseStatusResp the
            // other setters use, and a parse exception becomes code -1.
            responseStatus = XmlUtils.fromXml(info.data, ResponseStatus.class);
        } catch (Exception e) {
            throw new AlarmHostException(-1);
        }

        if (responseStatus == null) {
            throw new AlarmHostException(-1);
        } else {
            // As with the JSON replies, only statusCode 1 lets the method return; any other value
            // throws with the ResponseStatus subStatusCode and errorCode.
            if (responseStatus.statusCode != 1) {
                throw new AlarmHostException(responseStatus.subStatusCode, responseStatus.errorCode);
            }
        }
    }

    /**
     * XML reply decoded into UserCheckResponse. No statusCode is examined, so any non-null parse
     * result is returned, and the caller must read the outcome from its fields.
     */
    public static UserCheckResponse checkUser(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.checkUser(deviceSerial).execute().data;
        Logger2.debug(logTag, "user check = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        UserCheckResponse result = null;
        try {
            result = XmlUtils.fromXml(info.data, UserCheckResponse.class);
        } catch (Exception e) {
            throw new AlarmHostException(-1);
        }
        // Null is the only rejection here besides a parse exception; both give code -1.
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            return result;
        }
    }

    /**
     * Reads the user list as XML into UserList. As in checkUser, only a parse failure or a null
     * result throws.
     */
    public static UserList getUsers(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getUsers(deviceSerial).execute().data;
        Logger2.debug(logTag, "users = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        UserList result = null;
        try {
            result = XmlUtils.fromXml(info.data, UserList.class);
        } catch (Exception e) {
            throw new AlarmHostException(-1);
        }
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            return result;
        }
    }

    /**
     * Permissions come from IsapiClient.getUserPermission and are parsed as XML into
     * UserPermissionListResp with no status check.
     */
    public static UserPermissionListResp getUserPermissionList(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getUserPermission(deviceSerial).execute().data;
        Logger2.debug(logTag, "user permission list = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        UserPermissionListResp result = null;
        try {
            result = XmlUtils.fromXml(info.data, UserPermissionListResp.class);
        } catch (Exception e) {
            throw new AlarmHostException(-1);
        }
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            return result;
        }
    }

    /**
     * Security capability data via getSecurityCapabilities, parsed as XML into SecurityCapResp; a
     * null result or a parse exception gives -1.
     */
    public static SecurityCapResp getSecurityCap(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getSecurityCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "security cap = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        SecurityCapResp result = null;
        try {
            result = XmlUtils.fromXml(info.data, SecurityCapResp.class);
        } catch (Exception e) {
            throw new AlarmHostException(-1);
        }
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            return result;
        }
    }

    /**
     * Writes a UserInfo through IsapiClient.setUser. The reply is an XML ResponseStatus whose
     * statusCode must be 1, the same handling as setDeviceInfo.
     */
    public static void updateUserInfo(String deviceSerial, UserInfo userInfo) throws BaseException {
        String res = IsapiClient.INSTANCE.setUser(deviceSerial, userInfo).execute().data;
        Logger2.debug(logTag, "update user info = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ResponseStatus responseStatus = null;
        try {
            responseStatus = XmlUtils.fromXml(info.data, ResponseStatus.class);
        } catch (Exception e) {
            throw new AlarmHostException(-1);
        }
        if (responseStatus == null) {
            throw new AlarmHostException(-1);
        } else {
            if (responseStatus.statusCode != 1) {
                throw new AlarmHostException(responseStatus.subStatusCode, responseStatus.errorCode);
            }
        }
    }

    /**
     * Advanced-configuration capability data from getAdvanceConfigCapabilities, decoded into
     * AdvanceConfigCapResp.
     */
    public static AdvanceConfigCapResp getAdvanceConfigCap(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getAdvanceConfigCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "advance config cap = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        AdvanceConfigCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, AdvanceConfigCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Reads AdvanceConfigInfo through IsapiClient.getAdvanceConfig. setAdvanceConfig takes the
     * same type, so a read value can be edited and written back.
     */
    public static AdvanceConfigInfo getAdvanceConfig(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getAdvanceConfig(deviceSerial).execute().data;
        Logger2.debug(logTag, "advance config = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        AdvanceConfigInfo result = AxiomAuthUtil.INSTANCE.parseJson(info.data, AdvanceConfigInfo.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Writes AdvanceConfigInfo through IsapiClient.setAdvanceConfig. The reply is decoded as
     * BaseResponseStatusResp, not as AdvanceConfigInfo.
     */
    public static void setAdvanceConfig(String deviceSerial, AdvanceConfigInfo configInfo) throws BaseException {
        String res = IsapiClient.INSTANCE.setAdvanceConfig(deviceSerial, configInfo).execute().data;
        Logger2.debug(logTag, "set advance config = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * The SubSysListReq is forwarded unchanged to IsapiClient.getSystemFaults. confirmSystemFault
     * and getArmStatus accept the same request type.
     */
    public static SystemFaultResp getSystemFault(String deviceSerial, SubSysListReq subSysListReq) throws BaseException {
        String res = IsapiClient.INSTANCE.getSystemFaults(deviceSerial, subSysListReq).execute().data;
        Logger2.debug(logTag, "get sysfault = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        SystemFaultResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, SystemFaultResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * The request sent is IsapiClient.controlSystemFault with the given SubSysListReq. The method
     * is void and throws if statusCode is not 1.
     */
    public static void confirmSystemFault(String deviceSerial, SubSysListReq subSysListReq) throws BaseException {
        String res = IsapiClient.INSTANCE.controlSystemFault(deviceSerial, subSysListReq).execute().data;
        Logger2.debug(logTag, "confirm sysfault = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Certification-standard capability data from getCertificationStandardCapabilities, decoded
     * into CertificationStandardCapResp.
     */
    public static CertificationStandardCapResp getCertificationStandardCap(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getCertificationStandardCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "standard cap = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        CertificationStandardCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, CertificationStandardCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Sends a CertificationStandardReq through IsapiClient.setCertificationStandard. A return
     * without an exception means the reply's statusCode was 1.
     */
    public static void setCertificationStandard(String deviceSerial, CertificationStandardReq req) throws BaseException {
        String res = IsapiClient.INSTANCE.setCertificationStandard(deviceSerial, req).execute().data;
        Logger2.debug(logTag, "set device standard = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Arm status for the subsystems described by the SubSysListReq, read with
     * IsapiClient.getArmStatus and decoded into ArmStatusResp.
     */
    public static ArmStatusResp getArmStatus(String deviceSerial, SubSysListReq subSysListReq) throws BaseException{
        String res = IsapiClient.INSTANCE.getArmStatus(deviceSerial, subSysListReq).execute().data;
        Logger2.debug(logTag, "arm status = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ArmStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, ArmStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Zone status filtered by a ZoneCondReq through getZoneStatusByCondition. No Logger2 call is
     * made, so the raw reply of this search is never logged.
     */
    public static ZoneSearchResp searchZones(String deviceSerial, ZoneCondReq zoneCondReq) throws BaseException {
        String res = IsapiClient.INSTANCE.getZoneStatusByCondition(deviceSerial, zoneCondReq).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ZoneSearchResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, ZoneSearchResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * One zone's configuration via IsapiClient.getZone(deviceSerial, id), decoded into
     * ZoneItemConfigInfo. This is the type configZone takes for the same id, and nothing of the
     * reply is logged.
     */
    public static ZoneItemConfigInfo getZoneConfigItem(String deviceSerial, int id) throws BaseException {
        String res = IsapiClient.INSTANCE.getZone(deviceSerial, id).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ZoneItemConfigInfo result = AxiomAuthUtil.INSTANCE.parseJson(info.data, ZoneItemConfigInfo.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Calls IsapiClient.getNotRelateZones and decodes NotRelatedZoneResp, without logging the
     * reply.
     */
    public static NotRelatedZoneResp getNotRelatedZone(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getNotRelateZones(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        NotRelatedZoneResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, NotRelatedZoneResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Output-module status via getOutputModuleStatus into OutputModStatusResp. This method logs
     * nothing, unlike getOutputModule.
     */
    public static OutputModStatusResp getOutputModStatus(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getOutputModuleStatus(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        OutputModStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, OutputModStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Siren status from IsapiClient.getSirenStatus, logged and then decoded into SirenStatusResp.
     */
    public static SirenStatusResp getSirenStatus(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getSirenStatus(deviceSerial).execute().data;
        Logger2.debug(logTag, "siren status = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        SirenStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, SirenStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Repeater status from getRepeaterStatus, decoded into RepeaterStatusResp with no logging of
     * the raw reply.
     */
    public static RepeaterStatusResp getRepeaterStatus(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getRepeaterStatus(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        RepeaterStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, RepeaterStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Calls IsapiClient.getOutputStatus with an OutputCondReq and decodes OutputSearchResp.
     * getOutputConfig takes the same request type but sends it to getOutputsByCondition.
     */
    public static OutputSearchResp searchOutputs(String deviceSerial, OutputCondReq outputCondReq) throws BaseException {
        String res = IsapiClient.INSTANCE.getOutputStatus(deviceSerial, outputCondReq).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        OutputSearchResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, OutputSearchResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Output configuration filtered by OutputCondReq, fetched with getOutputsByCondition and
     * returned as OutputConfigSearchResp.
     */
    public static OutputConfigSearchResp getOutputConfig(String deviceSerial, OutputCondReq outputCondReq) throws BaseException {
        String res = IsapiClient.INSTANCE.getOutputsByCondition(deviceSerial, outputCondReq).execute().data;
        Logger2.debug(logTag, "output config = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        OutputConfigSearchResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, OutputConfigSearchResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Remote-control mode capability data from getRemoteCtrlModeCapabilities, returned once
     * statusCode is 1.
     */
    public static RemoteCtrlModeCapResp getRemoteCtrlModeCap(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getRemoteCtrlModeCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "remotectrl mode cap = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        RemoteCtrlModeCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, RemoteCtrlModeCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Reads IsapiClient.getExtensionModule into ExtentionConfigResp. Its nested ExtentionListItem
     * type is what configExtension sends for one module id.
     */
    public static ExtentionConfigResp getExtensionConfig(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getExtensionModule(deviceSerial).execute().data;
        Logger2.debug(logTag, "extension config = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ExtentionConfigResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, ExtentionConfigResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Card-mode capability data from getCardModeCapabilities, decoded into CardModeCapResp.
     */
    public static CardModeCapResp getCardModeCap(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getCardModeCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "card mode cap = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        CardModeCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, CardModeCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Sends a CtrlCardModeReq through IsapiClient.setCardMode. No id is passed, so the request
     * covers the whole device.
     */
    public static void controlCardMode(String deviceSerial, CtrlCardModeReq req) throws BaseException{
        String res = IsapiClient.INSTANCE.setCardMode(deviceSerial, req).execute().data;
        Logger2.debug(logTag, "ctrl card mode = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Sends a CtrlRemoteCtrlModeReq through setRemoteCtrlMode. Unlike controlCardMode, the reply
     * is not logged.
     */
    public static void controlRemoteCtrlMode(String deviceSerial, CtrlRemoteCtrlModeReq req) throws BaseException {
        String res = IsapiClient.INSTANCE.setRemoteCtrlMode(deviceSerial, req).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Same decoding and return type as getRemoteCtrl, but the request is
     * getRemoteCtrlCurrentAddAsync, and nothing is logged.
     */
    public static ConfigRemoteCtrlInfo getRemoteCtrlInfo(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getRemoteCtrlCurrentAddAsync(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ConfigRemoteCtrlInfo result = AxiomAuthUtil.INSTANCE.parseJson(info.data, ConfigRemoteCtrlInfo.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Same ConfigCardInfo result as getCard, but the request is getCardCurrentAddAsync, and the
     * reply is not logged.
     */
    public static ConfigCardInfo getCardInfo(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getCardCurrentAddAsync(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ConfigCardInfo result = AxiomAuthUtil.INSTANCE.parseJson(info.data, ConfigCardInfo.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Extension-module capability data from getExtensionModuleCapabilities, decoded into
     * ExtensionModuleCapResp.
     */
    public static ExtensionModuleCapResp getExtensionModuleCap(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getExtensionModuleCapabilities(deviceSerial).execute().data;
        Logger2.debug(logTag, "extension cap = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ExtensionModuleCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, ExtensionModuleCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Writes one ExtentionConfigResp.ExtentionListItem for module id through setExtensionModule.
     * An item taken from a getExtensionConfig result fits this parameter as it is.
     */
    public static void configExtension(String deviceSerial, int id, ExtentionConfigResp.ExtentionListItem extentionListItem) throws BaseException {
        String res = IsapiClient.INSTANCE.setExtensionModule(deviceSerial, id, extentionListItem).execute().data;
        Logger2.debug(logTag, "config extension = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Sends a RegisterModeReq through IsapiClient.setRegisterMode. The status gates are the same
     * as the other setters; only the local variable name differs.
     */
    public static void setRegisterMode(String deviceSerial, RegisterModeReq req) throws BaseException{
        String res = IsapiClient.INSTANCE.setRegisterMode(deviceSerial, req).execute().data;
        Logger2.debug(logTag, "register mode = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp response = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (response == null) {
            throw new AlarmHostException(-1);
        } else {
            if (response.statusCode != 1) {
                throw new AlarmHostException(response.subStatusCode, response.errorCode);
            }
        }
    }

    /**
     * Subsystem configuration from IsapiClient.getSubSys, decoded into SubsysConfigResp. Time
     * settings come separately from getSubSysTime.
     */
    public static SubsysConfigResp getSubsysConfig(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getSubSys(deviceSerial).execute().data;
        Logger2.debug(logTag, "subsys config = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        SubsysConfigResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, SubsysConfigResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Sends a CtrlSirenReq to siren id through IsapiClient.controlSiren. configSiren writes
     * ConfigSirenItemInfo to the same id through a different request.
     */
    public static void controlSiren(String deviceSerial, int id, CtrlSirenReq req) throws BaseException {
        String res = IsapiClient.INSTANCE.controlSiren(deviceSerial, id, req).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
    }

    /**
     * Device-time capability data from getDeviceTimeCapabilities, decoded into DeviceTimeCapResp
     * without logging.
     */
    public static DeviceTimeCapResp getDeviceTimeCap(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getDeviceTimeCapabilities(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        DeviceTimeCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, DeviceTimeCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Reads DeviceTimeInfo as JSON through IsapiClient.getDeviceTime. It must have statusCode 1,
     * unlike the XML DeviceInfo path, which checks none.
     */
    public static DeviceTimeInfo getDeviceTime(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getDeviceTime(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        DeviceTimeInfo result = AxiomAuthUtil.INSTANCE.parseJson(info.data, DeviceTimeInfo.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Writes a DeviceTimeInfo through setDeviceTime. The reply is parsed as JSON
     * BaseResponseStatusResp, whereas setDeviceInfo parses an XML ResponseStatus.
     */
    public static void setDeviceTime(String deviceSerial, DeviceTimeInfo deviceTimeInfo) throws BaseException{
        String res = IsapiClient.INSTANCE.setDeviceTime(deviceSerial, deviceTimeInfo).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp response = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (response == null) {
            throw new AlarmHostException(-1);
        } else {
            if (response.statusCode != 1) {
                throw new AlarmHostException(response.subStatusCode, response.errorCode);
            }
        }
    }

    /**
     * System-management capability data from getSystemManageCapabilities, decoded into
     * SystemManageCapResp.
     */
    public static SystemManageCapResp getSystemManageCap(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getSystemManageCapabilities(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        SystemManageCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, SystemManageCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Reads SystemManageInfo through IsapiClient.getSystemManage. setSystemManage takes the same
     * type for the write.
     */
    public static SystemManageInfo getSystemManage(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getSystemManage(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        SystemManageInfo result = AxiomAuthUtil.INSTANCE.parseJson(info.data, SystemManageInfo.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Writes SystemManageInfo through setSystemManage. The method returns normally only when the
     * reply's statusCode is 1.
     */
    public static void setSystemManage(String deviceSerial, SystemManageInfo systemManageInfo) throws BaseException{
        String res = IsapiClient.INSTANCE.setSystemManage(deviceSerial, systemManageInfo).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp response = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (response == null) {
            throw new AlarmHostException(-1);
        } else {
            if (response.statusCode != 1) {
                throw new AlarmHostException(response.subStatusCode, response.errorCode);
            }
        }
    }

    /**
     * Card-reader capability data from getCardReaderCapabilities, decoded into CardReaderCapResp.
     */
    public static CardReaderCapResp getCardReaderCap(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getCardReaderCapabilities(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        CardReaderCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, CardReaderCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Sends a CardReaderInfo for reader id through IsapiClient.setCardReader. The method is void,
     * and failure comes back as an exception.
     */
    public static void configCardReader(String deviceSerial, int id, CardReaderInfo cardReaderInfo) throws BaseException{
        String res = IsapiClient.INSTANCE.setCardReader(deviceSerial, id, cardReaderInfo).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp response = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (response == null) {
            throw new AlarmHostException(-1);
        } else {
            if (response.statusCode != 1) {
                throw new AlarmHostException(response.subStatusCode, response.errorCode);
            }
        }
    }

    /**
     * All card readers are read with IsapiClient.getCardReader and decoded into AllCardReaderResp.
     */
    public static AllCardReaderResp getAllCardReaders(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getCardReader(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        AllCardReaderResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, AllCardReaderResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Keypad capability data from getKeypadCapabilities, decoded into KeypadCapResp without
     * logging.
     */
    public static KeypadCapResp getKeypadCap(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getKeypadCapabilities(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        KeypadCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, KeypadCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Sends a KeypadInfo for keypad id through IsapiClient.setKeypad. The reply must carry
     * statusCode 1.
     */
    public static void configKeypad(String deviceSerial,int id, KeypadInfo keypadInfo) throws BaseException{
        String res = IsapiClient.INSTANCE.setKeypad(deviceSerial, id, keypadInfo).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        BaseResponseStatusResp response = AxiomAuthUtil.INSTANCE.parseJson(info.data, BaseResponseStatusResp.class);
        if (response == null) {
            throw new AlarmHostException(-1);
        } else {
            if (response.statusCode != 1) {
                throw new AlarmHostException(response.subStatusCode, response.errorCode);
            }
        }
    }

    /**
     * All keypads are read with IsapiClient.getKeypad and decoded into AllKeypadResp.
     */
    public static AllKeypadResp getAllKeypads(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getKeypad(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        AllKeypadResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, AllKeypadResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Register-mode capability data from getRegisterModeCapabilities. setRegisterMode sends the
     * matching RegisterModeReq.
     */
    public static RegisterModeCapResp getRegisterModeCap(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getRegisterModeCapabilities(deviceSerial).execute().data;
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        RegisterModeCapResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, RegisterModeCapResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Card-reader status from getCardReaderStatus, logged and then decoded into
     * CardReaderStatusResp.
     */
    public static CardReaderStatusResp getCardReaderStatus(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getCardReaderStatus(deviceSerial).execute().data;
        Logger2.debug(logTag, "card reader status = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        CardReaderStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, CardReaderStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Keypad status from IsapiClient.getKeypadStatus, logged before parsing and decoded into
     * KeypadStatusResp.
     */
    public static KeypadStatusResp getKeypadStatus(String deviceSerial) throws BaseException{
        String res = IsapiClient.INSTANCE.getKeypadStatus(deviceSerial).execute().data;
        Logger2.debug(logTag, "key pad status = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        KeypadStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, KeypadStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }

    /**
     * Extension-module status from getExtensionModuleStatus into ExtensionStatusResp. Like the
     * other readers, it either returns a body with statusCode 1 or throws.
     */
    public static ExtensionStatusResp getExtensionStatus(String deviceSerial) throws BaseException {
        String res = IsapiClient.INSTANCE.getExtensionModuleStatus(deviceSerial).execute().data;
        Logger2.debug(logTag, "extension status = " + res);
        AxiomResponseInfo info = AxiomAuthUtil.INSTANCE.parseResponse(res);
        if (info.exception != null) {
            throw info.exception;
        }
        ExtensionStatusResp result = AxiomAuthUtil.INSTANCE.parseJson(info.data, ExtensionStatusResp.class);
        if (result == null) {
            throw new AlarmHostException(-1);
        } else {
            if (result.statusCode != 1) {
                throw new AlarmHostException(result.subStatusCode, result.errorCode);
            }
        }
        return result;
    }
}
