/*
 * createRequest builds a fresh request on each call. Its remote step ignores the parameter and
 * returns whatever UserRepository's remote user info fetch gives, null included.
 */
package unnamed

import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.BaseRepository
import com.oblatix.ezdatasource.DataRequest
import com.videogo.pre.model.user.UserInfo
import com.videogo.restful.exception.VideoGoNetSDKException

/**
 * After a session refresh: the user's info is fetched again from the cloud and stored.
 */
class RefreshSyncRepository private constructor() : BaseRepository() {
    companion object {
        private val instance = RefreshSyncRepository()

        @JvmStatic
        fun createRequest(): DataRequest<UserInfo?, VideoGoNetSDKException?> {
            return object : BaseDataRequest<UserInfo?, VideoGoNetSDKException?>() {
                /**
                 * Only the remote step is overridden here.
                 */
                override fun rawRemote(param: UserInfo?): UserInfo? {
                    return UserRepository.getUserInfo().remote()
                }
            }
        }
    }
}
