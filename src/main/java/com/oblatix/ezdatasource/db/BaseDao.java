/*
 * Sits between the public Dao calls and a store's protected db hooks. Reads and counts pass
 * straight through. Inserts and deletes drop null and empty input, so the hooks never see it.
 * select never returns null.
 */
package com.oblatix.ezdatasource.db;

import com.oblatix.ezdatasource.db.model.ModelHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the {@link Dao}s: the public operations, with null and empty arguments handled here,
 * over the store-specific {@code db*} hooks.
 *
 * @param <Model> model class
 * @param <Key>   type of the model's primary key (Void: none)
 */
public abstract class BaseDao<Model, Key> implements Dao<Model> {

    /**
     * The model class, kept for subclasses that build store queries.
     */
    protected final Class<Model> mModelClass;
    private final DbSession mDbSession;

    protected BaseDao(Class<Model> modelClass, DbSession dbSession) {
        mModelClass = modelClass;
        mDbSession = dbSession;
    }

    public DbSession getDbSession() {
        return mDbSession;
    }

    /**
     * Accessors of the model's fields and its copy, written for a model class by the DAO generator;
     * null for a DAO made without one.
     */
    public ModelHolder<Model, Key> newModelHolder() {
        // DAOs that override this return their holder; code using the base must expect null.
        return null;
    }

    protected abstract Model dbSelectOne(Query query);

    protected abstract List<Model> dbSelect(Query query);

    protected abstract long dbCount(Query query);

    protected abstract void dbInsertOrUpdate(Model model);

    protected abstract void dbInsertOrUpdate(List<Model> models);

    protected abstract void dbDelete(Model model);

    protected abstract void dbDelete(List<Model> models);

    protected abstract void dbTruncate();

    @Override
    public List<Model> select() {
        // A null query means no conditions and no sort, so every model is read.
        return select(null);
    }

    @Override
    public List<Model> select(Query query) {
        List<Model> models = dbSelect(query);
        // A hook that returns null becomes a fresh empty list, so callers can iterate without
        // checking.
        return models != null ? models : new ArrayList<Model>();
    }

    @Override
    public Model selectOne(Query query) {
        // Unlike select, null is passed on when nothing matches.
        return dbSelectOne(query);
    }

    @Override
    public long count() {
        return dbCount(null);
    }

    @Override
    public long count(Query query) {
        return dbCount(query);
    }

    @Override
    public void insertOrUpdate(Model model) {
        if (model != null) {
            dbInsertOrUpdate(model);
        }
    }

    @Override
    public void insertOrUpdate(List<Model> models) {
        // Null or empty lists return early, so the hook only ever gets a non-empty list.
        if (models != null && !models.isEmpty()) {
            dbInsertOrUpdate(models);
        }
    }

    @Override
    public void delete(Model model) {
        if (model != null) {
            dbDelete(model);
        }
    }

    @Override
    public void delete(List<Model> models) {
        // Same guard as insertOrUpdate: nothing reaches the hook for a null or empty list.
        if (models != null && !models.isEmpty()) {
            dbDelete(models);
        }
    }

    @Override
    public void truncate() {
        // No guard here: truncate always reaches the store.
        dbTruncate();
    }
}
