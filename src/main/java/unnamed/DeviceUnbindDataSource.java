/*
 * Carries a single DeviceUnbindApi proxy from the default domain Retrofit; there are no methods,
 * so callers use unbindApi directly.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceUnbindApi;
import com.videogo.pre.http.core.RetrofitFactory;

public final class DeviceUnbindDataSource extends BaseDataSource {
    public DeviceUnbindApi unbindApi = RetrofitFactory.getDomainRetrofit().create(DeviceUnbindApi.class);

    public DeviceUnbindDataSource(BaseRepository repository) {
        super(repository);
    }
}
