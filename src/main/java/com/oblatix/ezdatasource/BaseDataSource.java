/*
 * Holds the owning repository so that a source can reach it, for example to read its listeners
 * through getListeners.
 */
package com.oblatix.ezdatasource;

/**
 * Base of the data sources (remote APIs, local stores), each created for the repository it serves.
 */
public abstract class BaseDataSource {

    protected final BaseRepository repository;

    public BaseDataSource(BaseRepository repository) {
        this.repository = repository;
    }
}
