/*
 * Holds one file API client, created from the type-one domain Retrofit instance, which
 * repositories call directly through the public field.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.FileApi;
import com.videogo.pre.http.core.RetrofitFactory;

/**
 * 描述：文件远程数据源
 */
public final class FileDataSource extends BaseDataSource {

    public FileApi fileApi;

    public FileDataSource(BaseRepository repository) {
        super(repository);

        fileApi = RetrofitFactory.getDomainRetrofitType1().create(FileApi.class);
    }
}
