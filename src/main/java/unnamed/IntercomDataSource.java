/*
 * Wraps the video intercom API for a repository and turns a call request into a blocking operation
 * that throws when the device rejects the call. The API client comes from the type-one domain
 * Retrofit instance. Results are read from the JSON payload of the transmission response.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.exception.BaseException;
import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.http.api.VideoIntercomApi;
import com.videogo.pre.http.bean.device.TransmissionRespV3;
import com.videogo.pre.http.bean.device.transmission.CallResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.JsonUtils;

/**
 * 描述:门口机
 */
public final class IntercomDataSource extends BaseDataSource {
    public VideoIntercomApi intercomApi;

    public IntercomDataSource(BaseRepository repository) {
        super(repository);

        intercomApi = RetrofitFactory.getDomainRetrofitType1().create(VideoIntercomApi.class);
    }

    public final void sendTransmission(String deviceSerial, int channelNo) throws BaseException {
        // The logged-in user's name goes with the call as its extra info.
        String extraInfo = UserSession.getUserInfo().getUsername();

        // 呼叫操作
        TransmissionRespV3 resp = intercomApi.callOperation(deviceSerial, channelNo, extraInfo).execute();

        CallResp callResp = JsonUtils.fromJson(resp.data, CallResp.class);
        // The call counts as accepted only when rc is 1. Any other code, for example 0, is raised
        // as a VideoIntercomException carrying that code, so the caller sees the rejection on its
        // own thread.
        if (callResp.rc != 1) {
            throw new VideoIntercomException(callResp.rc);
        }
    }
}
