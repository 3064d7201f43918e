/*
 * Request object for the unread door call count; it overrides only rawRemote, which fetches the
 * count from the cloud.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.videogo.pre.http.bean.message.CallingCountResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Asks the cloud how many door station calls are not read yet.
 */
public final class CallingCountRequester extends BaseDataRequest<CallingCountResp, VideoGoNetSDKException> {

    private CallingCountRequester() {
    }

    public static CallingCountRequester getInstance() {
        // Returns a new requester on every call; nothing is shared between requests.
        return new CallingCountRequester();
    }

    @Override
    protected CallingCountResp rawRemote(CallingCountResp localData) throws VideoGoNetSDKException {
        // localData is not read; a failure surfaces as VideoGoNetSDKException from execute.
        return new CallingDataSource(CallingRepository.getInstance()).callingApi.getCallingUnreadCount().execute();
    }
}
