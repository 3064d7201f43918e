/*
 * Part of the in-memory stand-in for Realm Java 5.x-7.x (not a Realm class): the store that the
 * Realm instances of one configuration share, in place of Realm's database file. Stored objects
 * are plain instances of the model classes, filled by reflection from the objects written; their
 * persisted fields are the non-static, non-transient fields without @Ignore, as Realm's.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stored objects are the model instances themselves, with their fields set directly, so a setter
 * called on one outside a write transaction changes it with no check, unlike Realm, whose managed
 * objects throw IllegalStateException there.
 */
final class RealmStore {

    /** Guards every store and the owner table. */
    static final Object LOCK = new Object();

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Object, RealmStore> OWNERS = new IdentityHashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final String path;
    private final byte[] key;
    /** Held by the thread whose Realm is in a write transaction. */
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    /** State at the start of the open write transaction, for its cancel. */
    private Map<Class<?>, List<Object>> snapshotTables;
    private Map<Object, Object[]> snapshotValues;
    private boolean inTransaction;

    private RealmStore(String path, byte[] key) {
        this.path = path;
        this.key = key;
    }

    static RealmStore open(RealmConfiguration configuration) {
        synchronized (LOCK) {
            String path = configuration.getPath();
            RealmStore store = STORES.get(path);
            if (store == null) {
                store = new RealmStore(path, configuration.getEncryptionKey());
                STORES.put(path, store);
            } else if (!Arrays.equals(store.key, configuration.getEncryptionKey())) {
                throw new IllegalArgumentException("Wrong key used to decrypt Realm: " + path);
            }
            return store;
        }
    }

    static RealmStore ownerOf(Object object) {
        synchronized (LOCK) {
            return OWNERS.get(object);
        }
    }

    // ---------------------------------------------------------------- transactions

    void begin() {
        synchronized (LOCK) {
            snapshotTables = new LinkedHashMap<>();
            snapshotValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
                snapshotTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (Object row : table.getValue()) {
                    snapshotValues.put(row, readFields(row));
                }
            }
            inTransaction = true;
        }
    }

    void commit() {
        synchronized (LOCK) {
            snapshotTables = null;
            snapshotValues = null;
            inTransaction = false;
        }
    }

    /**
     * Objects stored since begin drop out of the store but keep their values and stay readable,
     * unlike Realm, where objects created in a cancelled transaction become invalid.
     */
    void rollback() {
        synchronized (LOCK) {
            for (List<Object> rows : tables.values()) {
                for (Object row : rows) {
                    OWNERS.remove(row);
                }
            }
            tables.clear();
            tables.putAll(snapshotTables);
            for (List<Object> rows : tables.values()) {
                for (Object row : rows) {
                    writeFields(row, snapshotValues.get(row));
                    OWNERS.put(row, this);
                }
            }
            snapshotTables = null;
            snapshotValues = null;
            inTransaction = false;
        }
    }

    private void checkWrite() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---------------------------------------------------------------- reads

    /** The stored objects of a class, in the order they were stored. */
    List<Object> rows(Class<?> clazz) {
        synchronized (LOCK) {
            List<Object> rows = tables.get(clazz);
            return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        }
    }

    /** A detached copy of a stored object, with its linked objects copied too. */
    Object copyOut(Object row, Map<Object, Object> done) {
        Object known = done.get(row);
        if (known != null) {
            return known;
        }
        Object copy = newInstance(row.getClass());
        done.put(row, copy);
        for (Field field : persistedFields(row.getClass())) {
            set(field, copy, copyValueOut(get(field, row), done));
        }
        return copy;
    }

    private Object copyValueOut(Object value, Map<Object, Object> done) {
        if (value instanceof RealmModel) {
            return copyOut(value, done);
        }
        if (value instanceof Collection) {
            Collection<Object> copy = newCollection((Collection<?>) value);
            for (Object element : (Collection<?>) value) {
                copy.add(copyValueOut(element, done));
            }
            return copy;
        }
        return copyPlain(value);
    }

    /** An empty collection of the same kind: a RealmList for a RealmList (or a list type without a public constructor). */
    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Collection<?> like) {
        if (!(like instanceof RealmList)) {
            try {
                return (Collection<Object>) like.getClass().getConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                if (!(like instanceof List)) {
                    return new java.util.LinkedHashSet<>();
                }
            }
        }
        return new RealmList<>();
    }

    // ---------------------------------------------------------------- writes

    /**
     * Stores an object (and the objects it links to): an object already stored here is returned as
     * it is; one whose primary key is stored replaces the stored values when {@code update}, else is
     * refused; any other is added. {@code requireKey}: refuse a class without a primary key.
     */
    Object copyIn(Object object, boolean update, boolean requireKey, Map<Object, Object> done) {
        synchronized (LOCK) {
            checkWrite();
            if (OWNERS.get(object) == this) {
                return object;
            }
            Object known = done.get(object);
            if (known != null) {
                return known;
            }
            Class<?> clazz = object.getClass();
            Field keyField = primaryKey(clazz);
            if (keyField == null && requireKey) {
                throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
            }
            Object row = null;
            if (keyField != null) {
                row = findByKey(clazz, keyField, get(keyField, object));
                if (row != null && !update) {
                    throw new IllegalArgumentException("Primary key value already exists: "
                            + get(keyField, object) + " ('" + clazz.getSimpleName() + "')");
                }
            }
            boolean added = row == null;
            if (added) {
                row = newInstance(clazz);
            }
            done.put(object, row);
            for (Field field : persistedFields(clazz)) {
                set(field, row, copyValueIn(get(field, object), update, done));
            }
            if (added) {
                List<Object> rows = tables.get(clazz);
                if (rows == null) {
                    rows = new ArrayList<>();
                    tables.put(clazz, rows);
                }
                rows.add(row);
                OWNERS.put(row, this);
            }
            return row;
        }
    }

    private Object copyValueIn(Object value, boolean update, Map<Object, Object> done) {
        if (value instanceof RealmModel) {
            return copyIn(value, update, false, done);
        }
        if (value instanceof Collection) {
            Collection<Object> copy = newCollection((Collection<?>) value);
            for (Object element : (Collection<?>) value) {
                copy.add(copyValueIn(element, update, done));
            }
            return copy;
        }
        return copyPlain(value);
    }

    /**
     * The removed object keeps its field values and stays readable, unlike Realm, where reading a
     * deleted managed object throws IllegalStateException.
     */
    void delete(Object row) {
        synchronized (LOCK) {
            checkWrite();
            if (OWNERS.get(row) != this) {
                throw new IllegalArgumentException("Object not managed by this Realm, so it cannot be removed.");
            }
            List<Object> rows = tables.get(row.getClass());
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i) == row) {
                        rows.remove(i);
                        break;
                    }
                }
            }
            OWNERS.remove(row);
        }
    }

    void deleteClass(Class<?> clazz) {
        synchronized (LOCK) {
            checkWrite();
            List<Object> rows = tables.remove(clazz);
            if (rows != null) {
                for (Object row : rows) {
                    OWNERS.remove(row);
                }
            }
        }
    }

    void deleteAll() {
        synchronized (LOCK) {
            checkWrite();
            for (Class<?> clazz : new ArrayList<>(tables.keySet())) {
                deleteClass(clazz);
            }
        }
    }

    private Object findByKey(Class<?> clazz, Field keyField, Object key) {
        List<Object> rows = tables.get(clazz);
        if (rows != null) {
            for (Object row : rows) {
                Object rowKey = get(keyField, row);
                if (rowKey == null ? key == null : rowKey.equals(key)) {
                    return row;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- reflection

    /** Persisted fields: declared in the class and its superclasses, not static, transient or @Ignore. */
    static List<Field> persistedFields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                                || field.isAnnotationPresent(Ignore.class) || field.isSynthetic()) {
                            continue;
                        }
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field persistedField(Class<?> clazz, String name) {
        for (Field field : persistedFields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : persistedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            if (value == null && field.getType().isPrimitive()) {
                return;
            }
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] readFields(Object row) {
        List<Field> fields = persistedFields(row.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = get(fields.get(i), row);
            values[i] = value instanceof Collection ? new ArrayList<Object>((Collection<?>) value) : value;
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private static void writeFields(Object row, Object[] values) {
        if (values == null) {
            return;
        }
        List<Field> fields = persistedFields(row.getClass());
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            Object current = get(fields.get(i), row);
            if (value instanceof List && current instanceof Collection) {
                // the list object may be shared: restore its elements in place
                Collection<Object> list = (Collection<Object>) current;
                list.clear();
                list.addAll((List<Object>) value);
                continue;
            }
            set(fields.get(i), row, value);
        }
    }

    private static Object copyPlain(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + clazz.getName() + " needs a no-argument constructor", e);
        }
    }
}
