/*
 * Creates, when it is constructed, a CallingApi client from RetrofitFactory's domain Retrofit and
 * exposes it through the public callingApi field.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.CallingApi;
import com.videogo.pre.http.core.RetrofitFactory;

/**
 * 可视电话数据源
 *
 */

public final class CallingDataSource extends BaseDataSource {

    public CallingApi callingApi;

    public CallingDataSource(BaseRepository baseRepository) {
        super(baseRepository);
        callingApi = RetrofitFactory.getDomainRetrofitType1().create(CallingApi.class);
    }

}
