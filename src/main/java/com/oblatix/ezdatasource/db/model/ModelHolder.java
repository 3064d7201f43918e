/*
 * Per-class metadata that generated subclasses fill in: a map from field name to accessor, a key
 * accessor, and a copy method.
 */
package com.oblatix.ezdatasource.db.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description of a model class written by the DAO generator: its fields by name, its primary-key
 * field (null when it has none) and how to copy a model.
 *
 * @param <Model> model class
 * @param <Key>   primary-key type
 */
public abstract class ModelHolder<Model, Key> {

    /**
     * LinkedHashMap keeps the fields in the order they were added.
     */
    protected final Map<String, ModelField<Model, ?>> fields = new LinkedHashMap<>();
    protected ModelField<Model, ?> keyField;

    public abstract Model copy(Model model);
}
