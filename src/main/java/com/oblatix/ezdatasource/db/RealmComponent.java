package com.oblatix.ezdatasource.db;

/**
 * Describes one Realm database for a {@link RealmSession}: the module with its model classes,
 * the file name and the encryption key (null: the file is not encrypted).
 */
public interface RealmComponent {

    /** The Realm module (an object annotated with {@code @RealmModule}) naming the database's models. */
    Object realmModule();

    /** The key the database file is encrypted with, or null for an unencrypted file. */
    String encryptionKey();

    /** The database file name. */
    String dbName();
}
