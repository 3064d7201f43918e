/*
 * A data source tied to a BaseRepository, holding a UserApi client that each instance creates from
 * RetrofitFactory's type-1 domain Retrofit.
 */
package unnamed

import com.oblatix.ezdatasource.BaseDataSource
import com.oblatix.ezdatasource.BaseRepository
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.core.RetrofitFactory

class UserApiDataSource(repository: BaseRepository?) : BaseDataSource(repository) {
    @JvmField
    var userApi: UserApi = RetrofitFactory.getDomainRetrofitType1().create(
        UserApi::class.java
    )
}
