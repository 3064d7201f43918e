/*
 * Builds the device and route HTTP API clients for a repository, both from the same domain
 * Retrofit instance, and exposes them as public fields that callers invoke directly.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.api.RouteApi;
import com.videogo.pre.http.core.RetrofitFactory;

/**
 * 描述：设备及路由远程数据源
 */
public final class DeviceRouteDataSource extends BaseDataSource {
    public DeviceApi deviceApi;
    public RouteApi routeApi;

    public DeviceRouteDataSource(BaseRepository repository) {
        super(repository);

        deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        routeApi = RetrofitFactory.getDomainRetrofit().create(RouteApi.class);
    }

}
