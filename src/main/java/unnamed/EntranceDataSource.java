/*
 * Talks to access-control devices by sending raw HTTP-style request text through DeviceApi's
 * passthrough call. It covers door open duration, work status, event search, remote door control,
 * device language and remote-control passwords. Each method builds a method line, a path and an
 * optional body, runs the call synchronously with the fixed value 19713, and accepts the reply
 * only when resultCode is 0 and the data parses. Paths ending in format=json exchange JSON through
 * JsonUtils and org.json, and the rest exchange XML through XmlUtils. Every failure surfaces as
 * VideoGoNetSDKException.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.entrace.AcsEventCondReq;
import com.videogo.pre.http.bean.device.entrace.AcsEventCondReqWrapper;
import com.videogo.pre.http.bean.device.entrace.AcsEventRes;
import com.videogo.pre.http.bean.device.entrace.AcsWorkStatusRes;
import com.videogo.pre.http.bean.device.entrace.DeviceAllLanguageRes;
import com.videogo.pre.http.bean.device.entrace.DeviceLanguageRes;
import com.videogo.pre.http.bean.device.entrace.EntraceDoorParamSet;
import com.videogo.pre.http.bean.device.entrace.RemoteControlDoorReq;
import com.videogo.pre.http.bean.device.entrace.RemoteControlPWCfg;
import com.videogo.pre.http.bean.device.entrace.RemoteControlPWCheckWrapper;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.JsonUtils;
import com.videogo.util.XmlUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 门禁相关接口
 */
public final class EntranceDataSource extends BaseDataSource {
    private DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);

    public EntranceDataSource(BaseRepository repository) {
        super(repository);
    }

    /**
     * 设置门的保持时间
     *
     * @param deviceSerial     设备序列号
     * @param channelNo        设备子通道
     * @param lockedTime       门的保持时间
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public NormalIsapiRes setDoorOpenDuration(String deviceSerial, int channelNo, int lockedTime) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/AccessControl/Door/param/";
        EntraceDoorParamSet entraceDoorParamSet = new EntraceDoorParamSet();
        // lockedTime is sent as the door's openDuration field; getDoorParam reads the same class
        // back.
        entraceDoorParamSet.openDuration = lockedTime;
        String data = "";
        try {
            // If serialization throws, data stays empty and the PUT still goes out with no body.
            data = XmlUtils.toXml(entraceDoorParamSet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // For channel 1 this gives "PUT /ISAPI/AccessControl/Door/param/1", CRLF, a space and the
        // XML.
        String request = "PUT " + isapi + channelNo + "\r\n " + data;
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713, request).execute();
        if (response != null && response.resultCode == 0) {
            try {
                NormalIsapiRes normalIsapiRes = XmlUtils.fromXml(response.data, NormalIsapiRes.class);
                return normalIsapiRes;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 获取门禁的工作状态
     *
     * @param deviceSerial     设备序列号
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public AcsWorkStatusRes getAcsWorkStatus(String deviceSerial) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/AccessControl/AcsWorkStatus?format=json";
        String request = "GET " + isapi + "\r\n";
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713, request).execute();
        if (response != null && response.resultCode == 0) {
            try {
                // The reply wraps the status under the key AcsWorkStatus. optString gives that
                // member as text, or an empty string when it is absent, and an empty string leads
                // to the exception.
                JSONObject result = new JSONObject(response.data);
                String AcsWorkStatus = result.optString("AcsWorkStatus");
                if (!TextUtils.isEmpty(AcsWorkStatus)) {
                    // Only the inner object is parsed into AcsWorkStatusRes; the outer wrapper is
                    // dropped.
                    AcsWorkStatusRes acsWorkStatusRes = (AcsWorkStatusRes) JsonUtils.fromJson(AcsWorkStatus, (Type) AcsWorkStatusRes.class);
                    return acsWorkStatusRes;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 获取门禁的事件列表.
     *
     * @param deviceSerial     设备序列号
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public AcsEventRes getAcsEvents(String deviceSerial, AcsEventCondReq acsEventCondReq) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/AccessControl/AcsEvent?format=json";
        // The condition is wrapped in AcsEventCondReqWrapper before serialization and sent as a
        // JSON POST body after the CRLF and space.
        String request = "POST " + isapi + "\r\n " + JsonUtils.toJson(new AcsEventCondReqWrapper(acsEventCondReq));

        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713, request).execute();

        if (response != null && response.resultCode == 0) {
            try {
                JSONObject result = new JSONObject(response.data);
                // As with the work status, only the AcsEvent member is parsed; a reply without it
                // throws.
                String AcsEvent = result.optString("AcsEvent");
                if (!TextUtils.isEmpty(AcsEvent)) {
                    AcsEventRes acsEventRes = (AcsEventRes) JsonUtils.fromJson(AcsEvent, (Type) AcsEventRes.class);
                    return acsEventRes;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 远程控制门
     *
     * @param deviceSerial     设备序列号
     * @param cmd              远程控制的动作
     * @param channelNo        设备子通道
     * @param password         开门密码
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public NormalIsapiRes remoteControlDoor(String deviceSerial, String cmd, int channelNo, String password) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/AccessControl/RemoteControl/door/";
        RemoteControlDoorReq remoteControlDoorReq = new RemoteControlDoorReq();
        // cmd and password go into the XML body as given, and the channel number is appended to
        // the path.
        remoteControlDoorReq.cmd = cmd;
        remoteControlDoorReq.password = password;
        String data = "";
        try {
            data = XmlUtils.toXml(remoteControlDoorReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String request = "PUT " + isapi + channelNo + "\r\n " + data;
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713, request).execute();
        if (response != null && response.resultCode == 0) {
            try {
                NormalIsapiRes normalIsapiRes = XmlUtils.fromXml(response.data, NormalIsapiRes.class);
                return normalIsapiRes;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 获取设备的语言.
     *
     * @param deviceSerial     设备序列号
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public DeviceLanguageRes getDeviceLanguage(String deviceSerial) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/System/DeviceLanguage";
        String request = "GET " + isapi + "\r\n";
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713, request).execute();
        if (response != null && response.resultCode == 0) {
            try {
                DeviceLanguageRes deviceLanguageRes = XmlUtils.fromXml(response.data, DeviceLanguageRes.class);
                return deviceLanguageRes;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 设置设备的语言
     * @param deviceSerial     设备序列号
     * @param language         设置的语言
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public NormalIsapiRes setDeviceLanguage(String deviceSerial, String language) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/System/DeviceLanguage";
        // DeviceLanguageRes doubles as the request body, with only language filled in.
        DeviceLanguageRes deviceLanguageRes = new DeviceLanguageRes();
        deviceLanguageRes.language = language;
        String data = "";
        try {
            data = XmlUtils.toXml(deviceLanguageRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String request = "PUT " + isapi + "\r\n " + data;
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713, request).execute();
        if (response != null && response.resultCode == 0) {
            try {
                // Unlike the other methods, a parse failure here is not printed before the
                // exception.
                NormalIsapiRes normalIsapiRes = XmlUtils.fromXml(response.data, NormalIsapiRes.class);
                return normalIsapiRes;
            } catch (Exception e) {

            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 获取门禁设备支持的所有语言.
     *
     * @param deviceSerial     设备序列号
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public DeviceAllLanguageRes getDeviceAllLanguages(String deviceSerial) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/System/DeviceLanguage/capabilities";
        String request = "GET " + isapi + "\r\n";
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713, request).execute();
        if (response != null && response.resultCode == 0) {
            try {
                DeviceAllLanguageRes deviceAllLanguageRes = XmlUtils.fromXml(response.data, DeviceAllLanguageRes.class);
                return deviceAllLanguageRes;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 获取门的信息.
     *
     * @param deviceSerial     设备序列号
     * @param channelNo        设备子通道
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public EntraceDoorParamSet getDoorParam(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/AccessControl/Door/param/";
        // Same path as setDoorOpenDuration, read with GET and no body.
        String request = "GET " + isapi + channelNo + "\r\n";
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713, request).execute();
        if (response != null && response.resultCode == 0) {
            try {
                EntraceDoorParamSet entraceDoorParamSet = XmlUtils.fromXml(response.data, EntraceDoorParamSet.class);
                return entraceDoorParamSet;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 设置开门密码
     * @param deviceSerial     设备序列号
     * @param pswd             开门密码
     * @param channelId        通道号
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public NormalIsapiRes setRemoteControlPassword(String deviceSerial, String pswd, int channelId) throws VideoGoNetSDKException {
        RemoteControlPWCfg remoteControlPWCfg = new RemoteControlPWCfg();
        remoteControlPWCfg.password = pswd;
        // The map nests the config under the key RemoteControlPWCfg, so the JSON body is an object
        // with that single member.
        Map<String, RemoteControlPWCfg> remoteControlPWCfgMap = new HashMap<String, RemoteControlPWCfg>();
        remoteControlPWCfgMap.put("RemoteControlPWCfg", remoteControlPWCfg);

        // For channel 2 the path is ".../remoteControlPWCfg/door/2?format=json", followed by CRLF,
        // a space and the JSON.
        String request = "PUT /ISAPI/AccessControl/remoteControlPWCfg/door/" + channelId + "?format=json\r\n " + JsonUtils.toJson(remoteControlPWCfgMap);
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713, request).execute();
        if (response != null && response.resultCode == 0) {
            try {
                // The JSON reply is parsed straight into NormalIsapiRes, with no outer member
                // unwrapped.
                NormalIsapiRes normalIsapiRes = (NormalIsapiRes) JsonUtils.fromJson(response.data, (Type) NormalIsapiRes.class);
                return normalIsapiRes;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 校验开门密码
     * @param deviceSerial     设备序列号
     * @param pswd             开门密码
     * @param channelId        通道号
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public NormalIsapiRes checkRemoteControlPassword(String deviceSerial, String pswd, int channelId) throws VideoGoNetSDKException {
        RemoteControlPWCheckWrapper remoteControlPWCheckWrapper = new RemoteControlPWCheckWrapper();
        // The wrapper's RemoteControlPWCheck member gives the body its outer key; only the
        // password is set on it.
        remoteControlPWCheckWrapper.RemoteControlPWCheck.password = pswd;

        // Also a PUT, on the remoteControlPWCheck path for the given channel; the reply is handled
        // the same way as in setRemoteControlPassword.
        String request = "PUT /ISAPI/AccessControl/remoteControlPWCheck/door/" + channelId + "?format=json\r\n " + JsonUtils.toJson(remoteControlPWCheckWrapper);

        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713, request).execute();

        if (response != null && response.resultCode == 0) {
            try {
                NormalIsapiRes normalIsapiRes = (NormalIsapiRes) JsonUtils.fromJson(response.data, (Type) NormalIsapiRes.class);
                return normalIsapiRes;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }


}
