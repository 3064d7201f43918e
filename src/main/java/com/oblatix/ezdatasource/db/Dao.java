package com.oblatix.ezdatasource.db;

import java.util.List;

/**
 * Access to the stored models of one class in a {@link DbSession}. Models read are detached
 * copies: changing them changes nothing stored until they are written back with
 * {@link #insertOrUpdate}. Writes need the session's transaction.
 *
 * @param <Model> model class
 */
public interface Dao<Model> {

    /** Every stored model. */
    List<Model> select();

    /** The stored models matching the query, in its sort order. */
    List<Model> select(Query query);

    /** One stored model matching the query, or null. */
    Model selectOne(Query query);

    /** Number of stored models. */
    long count();

    /** Number of stored models matching the query. */
    long count(Query query);

    /** Stores the model, replacing the stored one with the same primary key. */
    void insertOrUpdate(Model model);

    /** Stores the models, replacing the stored ones with the same primary keys. */
    void insertOrUpdate(List<Model> models);

    /** Removes the stored model with the model's primary key. */
    void delete(Model model);

    /** Removes the stored models with the models' primary keys. */
    void delete(List<Model> models);

    /** Removes every stored model of the class. */
    void truncate();
}
