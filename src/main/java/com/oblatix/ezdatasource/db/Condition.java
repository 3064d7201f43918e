/*
 * Immutable value holding one query step. Every field is public final and set once by the
 * constructor, and DAOs read these fields to build their store's query.
 */
package com.oblatix.ezdatasource.db;

/**
 * One step of a {@link Query}: an operation on a field with its values, or a grouping / logical
 * step (BEGIN_GROUP, END_GROUP, OR, NOT) that acts on the steps after it.
 */
public class Condition {

    public enum Operation {
        BEGIN_GROUP,
        END_GROUP,
        OR,
        NOT,
        IS_NULL,
        IS_EMPTY,
        IS_NOT_NULL,
        IS_NOT_EMPTY,
        BEGINS_WITH,
        ENDS_WITH,
        CONTAINS,
        EQUAL_TO,
        NOT_EQUAL_TO,
        IN,
        GREATER_THAN,
        LESS_THAN,
        GREATER_THAN_OR_EQUAL_TO,
        LESS_THAN_OR_EQUAL_TO,
        BETWEEN
    }

    public final Operation operation;
    public final String fieldName;
    public final Object[] values;
    public final boolean caseSensitive;

    /**
     * values is a varargs array. Passing no values gives an empty array, and passing one value
     * wraps it; Query.equalTo passes one value with caseSensitive true.
     */
    public Condition(Operation operation, String fieldName, boolean caseSensitive, Object... values) {
        this.operation = operation;
        this.fieldName = fieldName;
        this.caseSensitive = caseSensitive;
        this.values = values;
    }
}
