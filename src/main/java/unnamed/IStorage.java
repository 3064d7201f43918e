/*
 * Gives typed reads and editors over one named preference store, with the encryption type chosen
 * on each call. getInstance looks up the store's factory once and wraps it in an adapter, so every
 * read and edit goes to that same factory.
 */
package unnamed;

import android.content.SharedPreferences;

import com.videogo.data.sharedpreference.EncryptType;
import com.videogo.data.sharedpreference.Source;

/**
 * A named preference store of one source, read and written with an encryption type.
 */
public interface IStorage {

    static IStorage getInstance(String name, Source source) {
        // A null source means the local store. The factory is fetched here once, not on each read.
        final StorageFactory factory = StorageFactory.Companion.getInstance(name, source == null ? Source.LOCAL : source);
        return new IStorage() {
            @Override public String read(String key, String defValue, EncryptType type) { return factory.readString(key, defValue, type); }
            @Override public Integer read(String key, Integer defValue, EncryptType type) { return factory.readInt(key, defValue, type); }
            @Override public Long read(String key, Long defValue, EncryptType type) { return factory.readLong(key, defValue, type); }
            @Override public Boolean read(String key, Boolean defValue, EncryptType type) { return factory.readBoolean(key, defValue, type); }
            @Override public Float read(String key, Float defValue, EncryptType type) { return factory.readFloat(key, defValue, type); }
            // edit() returns the factory's own editor, while edit(type) asks the factory for a new
            // editor tied to the given encryption type.
            @Override public SharedPreferences.Editor edit() { return factory.edit(); }
            @Override public SharedPreferences.Editor edit(EncryptType type) { return factory.newEditor(type); }
        };
    }

    String read(String key, String defValue, EncryptType type);

    Integer read(String key, Integer defValue, EncryptType type);

    Long read(String key, Long defValue, EncryptType type);

    Boolean read(String key, Boolean defValue, EncryptType type);

    Float read(String key, Float defValue, EncryptType type);

    SharedPreferences.Editor edit();

    SharedPreferences.Editor edit(EncryptType type);
}
