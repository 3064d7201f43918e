/*
 * Builds three data requests around the user account, each doing its work in rawRemote or handing
 * back another repository's request. The guest check answers from saved preferences or from
 * GuestEnableDataSource. The guest account comes from a synchronous Retrofit call whose answer is
 * written into LocalInfo. No request keeps state of its own, so every call returns a fresh
 * request.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.videogo.pre.http.api.WeakApi;
import com.videogo.pre.http.bean.user.LoginResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Server-side requests about the user: the user's info, whether the area allows guest accounts,
 * and the guest account a signed-out phone logs in with.
 */
public class RemoteUserRepository extends BaseRepository {

    /**
     * The user's info: remote/asyncRemote read it again from the server and save it, local reads
     * the saved copy. Callers pass true when they will ask the server.
     */
    public static DataRequest<UserInfo, VideoGoNetSDKException> refresh(boolean fromServer) {
        // The request returned is UserRepository's own user-info request, so its remote,
        // asyncRemote and local reads behave as that repository defines them.
        return UserRepository.getUserInfo();
    }

    /**
     * Whether the area allows guests. With useSaved, an answer the server gave before is reused;
     * otherwise the server is asked again and the answer saved.
     */
    public static DataRequest<Boolean, VideoGoNetSDKException> checkGuestEnable(final Boolean useSaved) {
        return new BaseDataRequest<Boolean, VideoGoNetSDKException>() {
            @Override
            protected Boolean rawRemote(Boolean local) throws VideoGoNetSDKException {
                // A null useSaved counts as false, and the saved answer is used only when the
                // saved fetch time is above 0; at 0 or below the server is asked even with
                // useSaved true.
                if (Boolean.TRUE.equals(useSaved) && PreferenceKeys.SUPPORT_GUEST_GET_TIME.getValue() > 0) {
                    return PreferenceKeys.SUPPORT_GUEST.getValue();
                }
                return GuestEnableDataSource.fetchGuestEnable();
            }
        };
    }

    /**
     * Registers this signed-out phone by its hardware code (the weak register) and saves the user it
     * gets as the guest account, with the hardware code as its password.
     */
    public static DataRequest<Void, VideoGoNetSDKException> fetchGuestAccount() {
        return new BaseDataRequest<Void, VideoGoNetSDKException>() {
            @Override
            protected Void rawRemote(Void local) throws VideoGoNetSDKException {
                // The call runs synchronously inside rawRemote, so it blocks whichever thread runs
                // the request.
                WeakApi api = RetrofitFactory.getRetrofit(64, RetrofitFactory.BaseUrlType.DOMAIN).create(WeakApi.class);
                LocalInfo localInfo = LocalInfo.getInstance();
                LoginResp resp = api.weakRegister(localInfo.getHardwareCode(), DeviceInfo3.getInstance().getAreaId(),
                        localInfo.getHardwareNameNoEncrypt()).execute();
                // A null answer, or one without a userId, saves nothing, and the request still
                // ends without an error.
                if (resp != null && resp.userId != null) {
                    localInfo.loadAccountInfo(resp.userId, localInfo.getHardwareCode());
                }
                return null;
            }
        };
    }
}
