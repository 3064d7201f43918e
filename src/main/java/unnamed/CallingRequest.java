/*
 * A forwarding layer over CallingRepository: each method returns the repository's request
 * unchanged and adds no state or checks. When the network is reached and what is thrown are
 * decided there.
 */
package unnamed;

import com.oblatix.ezdatasource.DataRequest;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.message.CallingListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * The call log requests as the call log list names them (status: the state to set, such as
 * read or deleted); they are CallingRepository's.
 */
public final class CallingRequest {

    private CallingRequest() {
    }

    public static DataRequest<CallingListResp, VideoGoNetSDKException> getCallingList(String lastTime, int pageSize) {
        return CallingRepository.getCallingList(lastTime, pageSize);
    }

    /**
     * Arguments keep their order: serial, then paging time, then page size.
     */
    public static DataRequest<CallingListResp, VideoGoNetSDKException> getDeviceCallingList(String deviceSerial,
            String lastTime, int pageSize) {
        return CallingRepository.getDeviceCallingList(deviceSerial, lastTime, pageSize);
    }

    /**
     * status is passed on as the repository's state argument; only the name differs.
     */
    public static DataRequest<BaseRespV3, VideoGoNetSDKException> updateCallingStatus(int status, String callingIds) {
        return CallingRepository.updateCallingState(status, callingIds);
    }

    public static DataRequest<BaseRespV3, VideoGoNetSDKException> updateAllCallingStatus(int status) {
        return CallingRepository.updateAllCallingState(status);
    }
}
