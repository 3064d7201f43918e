/*
 * Fluent builder: each method appends to a public list or map and returns the same object, so
 * calls chain.
 */
package com.oblatix.ezdatasource.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conditions and sort order of a {@link Dao} read. Conditions are applied in the order they were
 * added and all must hold; sorts are applied in the order they were added (true: ascending).
 */
public class Query {

    public final List<Condition> conditions = new ArrayList<>();
    public final Map<String, Boolean> sorts = new LinkedHashMap<>();

    /** The field equals {@code value} (strings compared case-sensitively). */
    public Query equalTo(String fieldName, Object value) {
        // Always case-sensitive. A second equalTo on the same field adds another condition instead
        // of replacing the first.
        conditions.add(new Condition(Condition.Operation.EQUAL_TO, fieldName, true, value));
        return this;
    }

    /** Sorts by the field, ascending or descending. */
    public Query sort(String fieldName, boolean ascending) {
        // A repeated field keeps its first position but takes the new direction. For example,
        // sort(a,true).sort(b,false).sort(a,false) sorts by a descending, then by b descending.
        sorts.put(fieldName, ascending);
        return this;
    }
}
