/*
 * Pairs a field name, fixed at construction, with generated getter and setter code, so a DAO can
 * read or write that field on any model by name.
 */
package com.oblatix.ezdatasource.db.model;

/**
 * Accessor of one named field of a model class, written by the DAO generator.
 *
 * @param <Model> model class
 * @param <V>     field type
 */
public abstract class ModelField<Model, V> {

    private final String mFieldName;

    public ModelField(String fieldName) {
        mFieldName = fieldName;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public abstract V getFieldValue(Model model);

    public abstract void setFieldValue(Model model, V value);
}
