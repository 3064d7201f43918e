/*
 * Stand-in for Realm Java 5.x-7.x: io.realm.Case, case sensitivity of string conditions.
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
