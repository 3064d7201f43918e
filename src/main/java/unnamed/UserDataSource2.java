/*
 * Exposes a UserApi built from the type-1 domain Retrofit factory, created with each instance; the
 * repository goes to the base class.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.core.RetrofitFactory;

public class UserDataSource2 extends BaseDataSource {

    private static final String TAG = "aol";

    public UserApi userApi = RetrofitFactory.getDomainRetrofitType1().create(UserApi.class);

    public UserDataSource2(BaseRepository baseRepository) {
        super(baseRepository);
    }
}
