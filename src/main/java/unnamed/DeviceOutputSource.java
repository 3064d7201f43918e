/*
 * Reads and changes a device's I/O output ports by sending text requests through deviceApi.isapi.
 * Each request string is a method and path line ending in CRLF, optionally followed by an XML
 * body, and the replies come back as XML in TransmissionResp.data. Every method passes the same
 * fixed 19713 argument and accepts only resultCode 0. It then parses the reply XML and throws
 * VideoGoNetSDKException for any other outcome, including a parse failure.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.alarm.AlarmIOOutputPort;
import com.videogo.pre.http.bean.device.alarm.AlarmIOOutputPortList;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.XmlUtils;

public final class DeviceOutputSource extends BaseDataSource {

    private DeviceApi deviceApi;

    public DeviceOutputSource(BaseRepository baseRepository){
        super(baseRepository);
        // The API proxy is created from the domain Retrofit instance, once for each
        // DeviceOutputSource.
        deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
    }

    public final AlarmIOOutputPortList getOutputPorts(String deviceSerial) throws VideoGoNetSDKException {
        String url = "GET /ISAPI/System/IO/outputs\r\n";
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713, url).execute();
        if (response != null && response.resultCode == 0) {
            try {
                AlarmIOOutputPortList output = XmlUtils.fromXml(response.data, AlarmIOOutputPortList.class);
                // isAllSelected is derived once, at load time, from isAllEnable(); later edits to
                // individual ports do not change it.
                output.isAllSelected = output.isAllEnable();
                return output;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    public final NormalIsapiRes setOutputPort(String deviceSerial, AlarmIOOutputPort port, boolean isEnable) throws VideoGoNetSDKException {
        // The caller's port object is changed before anything is sent, so it keeps the new enabled
        // value even if the request fails.
        port.enabled = isEnable;
        String xmlStr = "";
        try {
            xmlStr = XmlUtils.toXml(port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, a port id of 2 gives "PUT /ISAPI/System/IO/outputs/2\r\n" followed by the
        // port's XML.
        String url = "PUT /ISAPI/System/IO/outputs/" + port.id + "\r\n" + xmlStr;
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713, url).execute();
        if (response != null && response.resultCode == 0) {
            try {
                return XmlUtils.fromXml(response.data, NormalIsapiRes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * Sends the whole list in one PUT to the collection path, unlike setOutputPort, which targets
     * one port id.
     */
    public final NormalIsapiRes setOutputPorts(String deviceSerial, AlarmIOOutputPortList ports)throws VideoGoNetSDKException {
        String xmlStr = "";
        try {
            xmlStr = XmlUtils.toXml(ports);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "PUT /ISAPI/System/IO/outputs\r\n" + xmlStr;
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713, url).execute();
        if (response != null && response.resultCode == 0) {
            try {
                return XmlUtils.fromXml(response.data, NormalIsapiRes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }
}
