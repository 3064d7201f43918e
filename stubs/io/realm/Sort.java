/*
 * Stand-in for Realm Java 5.x-7.x: io.realm.Sort, sort direction of query results.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
