/*
 * Abstract session base. Subclasses supply the store handle, the DAO factory and transaction
 * control, while this class caches one DAO per model class. The change hooks do nothing unless a
 * subclass overrides them.
 */
package com.oblatix.ezdatasource.db;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An open connection to one database: its {@link Dao}s, its transaction and its release. A data
 * source opens one per piece of work and releases it when done.
 */
public abstract class DbSession {

    /**
     * Cache of DAOs keyed by model class; it is only touched inside the synchronized dao method.
     */
    private final Map<Class<?>, Dao<?>> mDaos = new HashMap<>();

    /** The DAO of a model class in this session (one per class and session). */
    @SuppressWarnings("unchecked")
    public synchronized <Model> Dao<Model> dao(Class<Model> modelClass) {
        Dao<Model> dao = (Dao<Model>) mDaos.get(modelClass);
        // The first request makes and caches the DAO; later requests, from any thread, get the
        // same instance.
        if (dao == null) {
            dao = newDao(modelClass);
            mDaos.put(modelClass, dao);
        }
        return dao;
    }

    /** Makes the DAO of a model class for this session. */
    protected abstract <Model> Dao<Model> newDao(Class<Model> modelClass);

    /** The store's own handle of the open database. */
    public abstract Object getDbObject();

    /**
     * Must come before writes through the DAOs; commit ends the transaction and keeps the writes.
     */
    public abstract void beginTransaction();

    public abstract void commit();

    /** Undoes the writes of the open transaction; nothing when no transaction is open. */
    public abstract void rollback();

    /** Closes the session; an open transaction is undone. */
    public abstract void release();

    /** Told by the DAOs of the models they wrote. Nothing to do unless a session watches writes. */
    public void listenChanged(List<?> models) {
    }

    /** Told by the DAOs of the models they removed. Nothing to do unless a session watches writes. */
    public void listenDeleted(List<?> models) {
    }
}
