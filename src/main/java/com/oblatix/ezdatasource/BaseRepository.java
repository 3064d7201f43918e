package com.oblatix.ezdatasource;

/**
 * Base of the repositories: a repository builds {@link DataRequest}s over its data sources, each of
 * which is created with the repository it serves ({@link BaseDataSource#BaseDataSource(BaseRepository)}).
 */
public abstract class BaseRepository {
}
