/*
 * Reads and changes camera settings by sending raw HTTP-style request text through a device
 * passthrough call: door opening, speaker and microphone volume, and motion detection sensitivity
 * and area. Each call builds a method, a path with the channel number and CRLF, and for writes a
 * space plus an XML body made by XmlUtils, then runs the call synchronously. A reply is accepted
 * only when its status check passes and its data parses into the expected class; anything else
 * ends in VideoGoNetSDKException. The motion area methods also convert between the device's packed
 * grid string and one byte per cell. setGlobalOption stands apart and delegates to
 * DeviceSettingManager.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.api.DeviceOptionApi;
import com.videogo.pre.http.api.UserDeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.UserDeviceResp;
import com.videogo.pre.http.bean.device.option.isapi.req.AudioIn;
import com.videogo.pre.http.bean.device.option.isapi.req.AudioOutput;
import com.videogo.pre.http.bean.device.option.isapi.req.DoorOpenReq;
import com.videogo.pre.http.bean.device.option.isapi.req.SetMotionAreaReq;
import com.videogo.pre.http.bean.device.option.isapi.req.SetMotionSenseReq;
import com.videogo.pre.http.bean.device.option.isapi.res.MicroVolumeGetRes;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionAreaRes;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionAreaResult;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionSenseRes;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.pre.http.bean.device.option.isapi.res.SpeakerVolumeGetRes;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ByteUtil;
import com.videogo.util.XmlUtils;

/**
 * 摄像机常用配置相关接口
 */
public final class DeviceOptionDataSource extends  BaseDataSource {
    public DeviceOptionApi optionApi = RetrofitFactory.getDomainRetrofitType1().create(DeviceOptionApi.class);

    /**
     * Serves every request method here except openDoor, which goes through userDeviceApi and
     * checks a different response type.
     */
    private DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);

    private UserDeviceApi userDeviceApi = RetrofitFactory.getDomainRetrofitType1().create(UserDeviceApi.class);

    public DeviceOptionDataSource(BaseRepository repository) {
        super(repository);
    }

    /**
     * 开门
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    设备子通道
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public NormalIsapiRes openDoor(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/AccessControl/RemoteControl/door/";

        DoorOpenReq doorOpenReq = new DoorOpenReq("open", channelNo);

        // If serialization throws, the body stays empty and the PUT is still sent with nothing
        // after the CRLF and space.
        String openXml = "";
        try {
            openXml = XmlUtils.toXml(doorOpenReq);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For channel 1 this gives "PUT /ISAPI/AccessControl/RemoteControl/door/1", CRLF, a space
        // and then the XML.
        String request = "PUT " + isapi + channelNo + "\r\n " + openXml;

        // Passes the fixed string "100044" along with the serial and channel. Success here means
        // meta.code 200, unlike the resultCode 0 check on the deviceApi calls.
        UserDeviceResp response = userDeviceApi.isapi(deviceSerial, channelNo, "100044",
                request).execute();

        // A null response, any other code or a parse failure all fall through to the exception
        // below.
        if (response != null && response.meta.code == 200) {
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
     * 获取扬声器信息
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    设备子通道
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public SpeakerVolumeGetRes getSpeakerVolume(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/System/Audio/AudioOut/channels/";
        // Reads carry no body, so the request text ends right after the CRLF.
        String request = "GET " + isapi + channelNo + "\r\n";
        // Every deviceApi.isapi call in this class passes the same fixed value 19713.
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713,
                request).execute();
        if (response != null && response.resultCode == 0) {
            try {
                SpeakerVolumeGetRes speakerVolumeGetRes = XmlUtils.fromXml(response.data, SpeakerVolumeGetRes.class);
                return speakerVolumeGetRes;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 设置扬声器音量
     *
     * @param deviceSerial 设备序列号
     * @param volume       音量
     * @param channelNo    扬声器通道
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public NormalIsapiRes setSpeakerVolume(String deviceSerial, int volume, int channelNo) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/System/Audio/AudioOut/channels/";
        AudioOutput audioOut = new AudioOutput();
        AudioOutput.AudioOutVolume audioOutVolume = new AudioOutput.AudioOutVolume();
        audioOutVolume.volume = volume;
        // The type is audioOutput here and audioInput in setMicroVolume; the volume is written as
        // given.
        audioOutVolume.type = "audioOutput";
        audioOut.audioOutVolume = audioOutVolume;
        String audioOutXml = "";
        try {
            audioOutXml = XmlUtils.toXml(audioOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same shape as openDoor: path plus channel, CRLF, a space, then the XML body.
        String request = "PUT " + isapi + channelNo + "\r\n " + audioOutXml;
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713,
                request).execute();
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
     * 获取麦克风信息
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    设备子通道
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public MicroVolumeGetRes getMicroVolume(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/System/Audio/AudioIn/channels/";
        String request = "GET " + isapi + channelNo + "\r\n";
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713,
                request).execute();
        if (response != null && response.resultCode == 0) {
            try {
                MicroVolumeGetRes microVolumeGetRes = XmlUtils.fromXml(response.data, MicroVolumeGetRes.class);
                return microVolumeGetRes;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 设置麦克风音量
     *
     * @param deviceSerial 设备序列号
     * @param volume       音量
     * @param channelNo    麦克风通道
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public NormalIsapiRes setMicroVolume(String deviceSerial, int volume, int channelNo) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/System/Audio/AudioIn/channels/";
        AudioIn audioIn = new AudioIn();
        AudioIn.AudioInVolume audioInVolume = new AudioIn.AudioInVolume();
        audioInVolume.volume = volume;
        // Mirrors setSpeakerVolume with the AudioIn classes and path; the local is named
        // audioOutXml but holds the AudioIn XML.
        audioInVolume.type = "audioInput";
        audioIn.audioInVolume = audioInVolume;
        String audioOutXml = "";
        try {
            audioOutXml = XmlUtils.toXml(audioIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String request = "PUT " + isapi + channelNo + "\r\n " + audioOutXml;
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713,
                request).execute();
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
     * 获取设备动体检测的信息
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    设备子通道
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public MotionSenseRes getMotionDetection(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/System/Video/inputs/channels/";
        // Same GET as getMotionArea; the two differ only in the class the XML is parsed into.
        String request = "GET " + isapi + channelNo + "/motionDetection" + "\r\n";
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713,
                request).execute();
        if (response != null && response.resultCode == 0) {
            try {
                MotionSenseRes motionSenseRes = XmlUtils.fromXml(response.data, MotionSenseRes.class);
                return motionSenseRes;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 设置动体检测的灵敏度
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    设备子通道
     * @param level        灵敏等级
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public NormalIsapiRes setMotionSensitivity(String deviceSerial, int channelNo, int level) throws VideoGoNetSDKException {
        SetMotionSenseReq setMotionSenseReq = new SetMotionSenseReq();
        // Only the sensitivity level is filled before the request object is turned into XML.
        setMotionSenseReq.motionDetectionLayout.sensitivityLevel = level;
        String motionSenseXml = "";
        try {
            motionSenseXml = XmlUtils.toXml(setMotionSenseReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String isapi = "/ISAPI/System/Video/inputs/channels/";
        // For channel 1 the path is ".../channels/1/motionDetection", shared with the area and
        // detection reads.
        String request = "PUT " + isapi + channelNo + "/motionDetection" + "\r\n " + motionSenseXml;
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713,
                request).execute();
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
     * 获取动体检测区域设置信息
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    设备子通道
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public MotionAreaResult getMotionArea(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
        String isapi = "/ISAPI/System/Video/inputs/channels/";
        String request = "GET " + isapi + channelNo + "/motionDetection" + "\r\n";
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713,
                request).execute();
        if (response != null && response.resultCode == 0) {
            try {
                MotionAreaRes motionAreaRes = XmlUtils.fromXml(response.data, MotionAreaRes.class);
                // A null conversion (no grid, a zero dimension or a length mismatch) skips the
                // return and ends in the exception.
                MotionAreaResult motionAreaResult = convertMotionArea(motionAreaRes);
                if (motionAreaResult != null) {
                    return motionAreaResult;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * Unpacks the device's grid string into motionAreaResult.mapArray with one entry per cell, or
     * returns null when the data is missing or inconsistent.
     */
    private static MotionAreaResult convertMotionArea(MotionAreaRes motionAreaRes) {
        if (motionAreaRes == null) {
            return null;
        }
        if (motionAreaRes.grid == null) {
            return null;
        }
        MotionAreaResult motionAreaResult = new MotionAreaResult(motionAreaRes.grid.columnGranularity, motionAreaRes.grid.rowGranularity);
        // A grid with zero columns or rows is rejected before the length check and the per-row
        // division below.
        if (motionAreaResult.columnNum == 0 || motionAreaResult.rowNum == 0) {
            return null;
        }
        String gridMap = motionAreaRes.motionDetectionLayout.layout.gridMap;

        // Each character carries four cells, and each row holds columnNum + 2 cells so that its
        // length is a multiple of four. For example, 22 columns and 18 rows need (22+2)*18 = 432
        // cells, so exactly 108 characters.
        if (gridMap.length() * 4 != (motionAreaResult.columnNum + 2) * motionAreaResult.rowNum) {
            Logger2.log("DeviceOptionData", "illegal data!!!");
            return null;
        }

        // Characters per row: in the example (22+2)/4 = 6, and the last of them holds only two
        // real cells.
        int intArrayLength = (motionAreaResult.columnNum + 2) / 4;
        byte[] tempArray = new byte[4];
        char[] tempArrayChar;
        int index = 0;
        tempArrayChar = gridMap.toCharArray();
        //基于每个char转换
        int convertLength = 0;
        for (int i = 0; i < tempArrayChar.length; i++) {
            // charToBits fills tempArray from one character; the loop below copies its leading
            // entries.
            ByteUtil.charToBits(tempArray, tempArrayChar[i]);
            // The last character of each row adds 2 entries and the others add 4, so a 6-character
            // row yields 5*4+2 = 22 entries. 18 rows fill 396 entries in row order.
            convertLength = (i + 1) % intArrayLength == 0 ? 2 : 4;
            for (int j = 0; j < convertLength; j++) {
                motionAreaResult.mapArray[index++] = tempArray[j];
            }
        }
        return motionAreaResult;
    }

    /**
     * 设置动体检测区域信息
     *
     * @param deviceSerial  设备序列号
     * @param mapArray      设置的检测区域矩阵
     * @param columnNum     列数
     * @param rowNum        行数
     * @param channelNo     检测的子通道
     * @throws VideoGoNetSDKException 网络请求异常
     */
    public NormalIsapiRes setMotionArea(String deviceSerial, byte[] mapArray, int columnNum, int rowNum, int channelNo) throws VideoGoNetSDKException {
        String gridMap = "";
        // The grid is packed only when mapArray holds exactly columnNum*rowNum entries. Otherwise
        // gridMap stays empty and the method throws before any request is sent.
        if (mapArray != null && mapArray.length == columnNum * rowNum) {
            StringBuilder strBuilder = new StringBuilder();
            byte[] array = new byte[4];
            // Characters per group, padding included: with rowNum 22 this is (22+2)/4 = 6, and
            // there are columnNum groups.
            int intArrayLength = (rowNum + 2) / 4;
            int tempIndex = 0;
            int tempLength = 0;
            int maxLength = columnNum * intArrayLength;
            for (int i = 0;i < maxLength; i++) {
                // Start index in mapArray is 4 per character minus 2 for each finished group. With
                // 6 per group, i = 5 reads from 20 and i = 6 reads from 22, so no cell is skipped
                // or repeated.
                tempIndex = 4 * i - 2 * (i / intArrayLength);
                // The last character of each group takes only two cells.
                tempLength = ((i + 1) % intArrayLength == 0 ? 2 : 4);
                System.arraycopy(mapArray, tempIndex, array, 0, tempLength);
                //高位不足 补0
                if (tempLength == 2) {
                    array[2] = 0;
                    array[3] = 0;
                }
                strBuilder.append(ByteUtil.bitsToChar(array));
            }

            gridMap = strBuilder.toString();
        }
        if (TextUtils.isEmpty(gridMap)) {
            throw new VideoGoNetSDKException();
        }

        SetMotionAreaReq setMotionAreaReq = new SetMotionAreaReq();
        // Only the grid string is set; the rest of the request follows the same path and format as
        // setMotionSensitivity.
        setMotionAreaReq.motionDetectionLayout.layout.gridMap = gridMap;
        String motionAreaXml = "";
        try {
            motionAreaXml = XmlUtils.toXml(setMotionAreaReq);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String isapi = "/ISAPI/System/Video/inputs/channels/";
        String request = "PUT " + isapi + channelNo + "/motionDetection" + "\r\n " + motionAreaXml;
        TransmissionResp response = deviceApi.isapi(deviceSerial, 19713,
                request).execute();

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
     * Static and independent of the proxies. It passes the flag and value to DeviceSettingManager
     * under the option name "Global" and returns true once setOption returns; a BaseException from
     * setOption propagates.
     */
    public static Boolean setGlobalOption(String deviceSerial, int checked, int enable) throws BaseException {
        DeviceSettingManager.getInstance().setOption(deviceSerial, checked, "Global", enable);
        return true;
    }
}
