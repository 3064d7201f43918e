/*
 * Builds one-shot data requests whose rawRemote posts a parameter list to the cloud through
 * ApiRequestSender's client and returns the parsed answer. params supplies the shared session id
 * and device serial, and each request adds its own fields. The setters parse with BooleanResponse,
 * while getPowerMode parses with an inline BaseResponse that reads one integer.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.DataRequest;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.model.BooleanResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of battery cameras and their base station kept on the device and reached through the
 * cloud's restful API: the video mode (1 PAL, 2 NTSC) and a camera's power mode (1 high
 * performance, 2 balance, 3 super energy). Each is a remote-only request.
 */
public final class DeviceSettingsApi {

    private DeviceSettingsApi() {
    }

    /** Sets the video mode of a device; true once the device took it. */
    public static DataRequest<Boolean, VideoGoNetSDKException> setVideoMode(final String deviceSerial, final int videoMode) {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            @Override
            protected Boolean rawRemote(Boolean localData) throws VideoGoNetSDKException {
                // localData is ignored; the answer always comes from the post.
                List<NameValuePair> params = params(deviceSerial);
                params.add(new BasicNameValuePair("videoMode", String.valueOf(videoMode)));
                return (Boolean) ApiRequestSender.getInstance().client.post(params, "/api/device/videoMode/set", new BooleanResponse());
            }
        };
    }

    /** The power mode of one camera (channel) of a device. */
    public static DataRequest<Integer, VideoGoNetSDKException> getPowerMode(final String deviceSerial, final int channelNo) {
        return new BaseDataRequest<Integer, VideoGoNetSDKException>() {
            @Override
            protected Integer rawRemote(Integer localData) throws VideoGoNetSDKException {
                List<NameValuePair> params = params(deviceSerial);
                params.add(new BasicNameValuePair("channelNo", String.valueOf(channelNo)));
                return (Integer) ApiRequestSender.getInstance().client.post(params, "/api/device/powerMode/get", new BaseResponse() {
                    @Override
                    public Object parse(String response) throws JSONException, VideoGoNetSDKException {
                        checkResponse(response);
                        // checkResponse runs first, so an error answer throws before the field is
                        // read. A success answer without an integer powerMode throws JSONException
                        // rather than returning a default.
                        return new JSONObject(response).getInt("powerMode");
                    }
                });
            }
        };
    }

    /** Sets the power mode of one camera (channel) of a device; true once the device took it. */
    public static DataRequest<Boolean, VideoGoNetSDKException> setPowerMode(final String deviceSerial, final int channelNo, final int powerMode) {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            @Override
            protected Boolean rawRemote(Boolean localData) throws VideoGoNetSDKException {
                List<NameValuePair> params = params(deviceSerial);
                params.add(new BasicNameValuePair("channelNo", String.valueOf(channelNo)));
                // Channel and mode go as decimal strings; for example, channel 1 and mode 3 send
                // channelNo=1 and powerMode=3.
                params.add(new BasicNameValuePair("powerMode", String.valueOf(powerMode)));
                return (Boolean) ApiRequestSender.getInstance().client.post(params, "/api/device/powerMode/set", new BooleanResponse());
            }
        };
    }

    private static List<NameValuePair> params(String deviceSerial) {
        List<NameValuePair> params = new ArrayList<>();
        String sessionId = ApiRequestSender.getSessionId();
        // A null or empty session id adds no sessionId field at all; the serial is always added,
        // even when null.
        if (sessionId != null && !sessionId.isEmpty()) {
            params.add(new BasicNameValuePair("sessionId", sessionId));
        }
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        return params;
    }
}
