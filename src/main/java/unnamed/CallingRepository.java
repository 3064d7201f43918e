/*
 * Makes one request object per call-log operation. Each static factory captures its arguments as
 * finals and returns an anonymous BaseDataRequest. Its rawRemote builds a CallingDataSource over
 * the singleton repository and runs one callingApi call, so building a request costs nothing and
 * the network is reached only when it runs. localData is never read.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.message.CallingListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * 可视电话仓库: the door station call log, read from and changed on the cloud (nothing is kept
 * locally). Each request goes to the network when run.
 */
public final class CallingRepository extends BaseRepository {

    /**
     * volatile, so a thread that sees the field set also sees a fully built repository; the double
     * check in getInstance relies on this.
     */
    private static volatile CallingRepository instance;

    private CallingRepository() {
    }

    static CallingRepository getInstance() {
        if (instance == null) {
            synchronized (CallingRepository.class) {
                // Checked again under the lock, so two threads that both saw null make only one
                // repository.
                if (instance == null) {
                    instance = new CallingRepository();
                }
            }
        }
        return instance;
    }

    private static CallingDataSource remoteSource() {
        // A data source is built afresh for each request from the singleton.
        return new CallingDataSource(getInstance());
    }

    /** Calls older than lastTime ("yyyy-MM-dd HH:mm:ss"; empty: the newest), at most pageSize. */
    public static DataRequest<CallingListResp, VideoGoNetSDKException> getCallingList(final String lastTime, final int pageSize) {
        return new BaseDataRequest<CallingListResp, VideoGoNetSDKException>() {
            @Override
            protected CallingListResp rawRemote(CallingListResp localData) throws VideoGoNetSDKException {
                // To page back, pass the time of the oldest call already shown; pageSize caps how
                // many come back.
                return remoteSource().callingApi.getCallingList(lastTime, pageSize).execute();
            }
        };
    }

    /** The same for one device. */
    public static DataRequest<CallingListResp, VideoGoNetSDKException> getDeviceCallingList(final String deviceSerial,
            final String lastTime, final int pageSize) {
        return new BaseDataRequest<CallingListResp, VideoGoNetSDKException>() {
            @Override
            protected CallingListResp rawRemote(CallingListResp localData) throws VideoGoNetSDKException {
                return remoteSource().callingApi.getDeviceCallingList(deviceSerial, lastTime, pageSize).execute();
            }
        };
    }

    /** Sets the state of the calls whose ids are given joined with commas. */
    public static DataRequest<BaseRespV3, VideoGoNetSDKException> updateCallingState(final int state, final String callingIds) {
        return new BaseDataRequest<BaseRespV3, VideoGoNetSDKException>() {
            @Override
            protected BaseRespV3 rawRemote(BaseRespV3 localData) throws VideoGoNetSDKException {
                // callingIds is sent as one string, so "a1,b2" gives both calls the same state.
                return remoteSource().callingApi.updateCallingState(state, callingIds).execute();
            }
        };
    }

    /** Sets the state of every call of the account. */
    public static DataRequest<BaseRespV3, VideoGoNetSDKException> updateAllCallingState(final int state) {
        return new BaseDataRequest<BaseRespV3, VideoGoNetSDKException>() {
            @Override
            protected BaseRespV3 rawRemote(BaseRespV3 localData) throws VideoGoNetSDKException {
                // No ids are sent; the state applies to the whole account.
                return remoteSource().callingApi.updateAllCallingState(state).execute();
            }
        };
    }
}
