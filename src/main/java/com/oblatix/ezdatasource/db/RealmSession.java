/*
 * The constructor opens one Realm instance from the component's name, module and key, and keeps it
 * for the session's life. The transaction and release calls map directly onto that instance.
 * newDao uses reflection to find a model's generated DAO by name and falls back to a generic one.
 */
package com.oblatix.ezdatasource.db;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;

import java.lang.reflect.Constructor;

/**
 * A {@link DbSession} on a Realm database described by a {@link RealmComponent} (file name,
 * module, encryption key). Its DAOs are the generated {@code <Model>Dao} classes next to the models
 * where they exist, else plain {@link RealmDao}s.
 */
public class RealmSession extends DbSession {

    private final Realm mRealm;

    public RealmSession(RealmComponent component) {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder().name(component.dbName());
        Object module = component.realmModule();
        // Without a module, Realm uses its default schema.
        if (module != null) {
            builder.modules(module);
        }
        String key = component.encryptionKey();
        if (key != null) {
            // Realm needs a 64-byte key, so the string must encode to exactly 64 bytes in the
            // platform charset, or the builder throws.
            builder.encryptionKey(key.getBytes());
        }
        // A Realm instance belongs to the thread that got it, so the session must be used on that
        // thread.
        mRealm = Realm.getInstance(builder.build());
    }

    @Override
    public Object getDbObject() {
        return mRealm;
    }

    @Override
    public void beginTransaction() {
        mRealm.beginTransaction();
    }

    @Override
    public void commit() {
        mRealm.commitTransaction();
    }

    @Override
    public void rollback() {
        // cancelTransaction throws when no transaction is open, hence the check.
        if (mRealm.isInTransaction()) {
            mRealm.cancelTransaction();
        }
    }

    @Override
    public void release() {
        mRealm.close();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected <Model> Dao<Model> newDao(Class<Model> modelClass) {
        if (!RealmModel.class.isAssignableFrom(modelClass)) {
            throw new IllegalArgumentException(modelClass.getName() + " is not a Realm model");
        }
        try {
            // The generated DAO is found by name: model com.x.Foo looks for com.x.FooDao through
            // the model's class loader. That class must have a public constructor taking a
            // DbSession.
            Class<?> daoClass = Class.forName(modelClass.getName() + "Dao", true, modelClass.getClassLoader());
            if (Dao.class.isAssignableFrom(daoClass)) {
                Constructor<?> constructor = daoClass.getConstructor(DbSession.class);
                return (Dao<Model>) constructor.newInstance(this);
            }
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // no generated DAO for this model: the plain one below
        } catch (ReflectiveOperationException e) {
            // Other reflective failures, such as a constructor that throws, are reported instead
            // of being hidden.
            throw new IllegalStateException("Cannot make the DAO of " + modelClass.getName(), e);
        }
        // The empty body makes an anonymous subclass, so this works even if RealmDao is abstract.
        return new RealmDao(modelClass, this) {
        };
    }
}
