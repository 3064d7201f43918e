/*
 * Binds one key in a storage backend to a typed value, converting between scalar types and JSON.
 * The storage handle is opened lazily from the key supplier's name and the source, kept until
 * clearCache, and shared by value and setValue. Reads use a typed read for String, Int, Long,
 * Boolean and Float, and otherwise parse JSON with one shared Gson. Writes make the same choice by
 * type and remove the key when given null. The companion factories fix the source, the storage
 * name supplier and the encryption.
 */
package unnamed

import com.google.gson.Gson
import com.videogo.data.sharedpreference.EncryptType
import com.videogo.data.sharedpreference.Source

import java.lang.reflect.Type

/**
 * type picks the read and write path by equality with Kotlin class objects, so a parameterized
 * type such as a HashMap TypeToken always takes the JSON path.
 */
open class SharedPrefValue<T> protected constructor(
    private val keySupplier: () -> String?,
    private val source: Source?,
    private val key: String,
    private val encryptType: EncryptType,
    private val type: Type,
    private val defaultValue: T?
) {
    /**
     * Null until first use, and null again after clearCache.
     */
    private var cache: IStorage? = null

    private val storage: IStorage
        get() {
            // Checked both outside and inside the lock, so the lock is only taken while no handle
            // is held.
            if (cache == null) {
                synchronized(this) {
                    if (cache == null) {
                        // A null name from the supplier falls back to "default", so the factories
                        // passing { null } ask for storage named "default".
                        cache = IStorage.getInstance(keySupplier() ?: "default", source)
                    }
                }
            }
            return cache!!
        }

    val value: T?
        get() {
            var sourceValue: Any? = null
            try {
                // Scalar types get a typed read with a null fallback; for example, a Boolean type
                // reads with read(key, null as Boolean?) and gets null when the key is absent.
                when {
                    type == String::class.java -> {
                        sourceValue = storage.read(key, null as String?, encryptType)
                    }
                    type == Int::class.java || type == Int::class.javaPrimitiveType -> {
                        sourceValue = storage.read(key, null as Int?, encryptType)
                    }
                    type == Long::class.java || type == Long::class.javaPrimitiveType -> {
                        sourceValue = storage.read(key, null as Long?, encryptType)
                    }
                    type == Boolean::class.java || type == Boolean::class.javaPrimitiveType -> {
                        sourceValue = storage.read(key, null as Boolean?, encryptType)
                    }
                    type == Float::class.java || type == Float::class.javaPrimitiveType -> {
                        sourceValue = storage.read(key, null as Float?, encryptType)
                    }
                    else -> {
                        // Any other type is read as a string and parsed with Gson; an absent key
                        // gives a null string, which Gson parses to null.
                        sourceValue = gson.fromJson(
                            storage.read(key, null as String?, encryptType),
                            type
                        )
                    }
                }
            } catch (e: IllegalStateException) {
                // An IllegalStateException from the read is logged, and the read is then treated
                // as having no value.
                Logger2.error(TAG, e)
            }
            // With no stored value and a non-null default, the default is written through and
            // returned, so later reads find it. This also happens after a caught read error, which
            // overwrites what was stored. Factories that pass a null default skip this step and
            // return null.
            if (sourceValue == null && defaultValue != null) {
                setValue(defaultValue)
                sourceValue = defaultValue
            }
            // This cast is unchecked, so a type that does not match T only fails where the caller
            // uses the result.
            return sourceValue as T?
        }

    /**
     * A null value removes the key instead of storing null.
     */
    fun setValue(value: T?) {
        if (value == null) {
            storage.edit().remove(key).apply()
            return
        }
        // Writes take the same type branches as reads, so each value written here is read back by
        // the matching typed read.
        val editor = storage.edit(encryptType)
        when {
            type == String::class.java -> {
                editor.putString(key, value as String?)
            }
            type == Int::class.java || type == Int::class.javaPrimitiveType -> {
                editor.putInt(key, value as Int)
            }
            type == Long::class.java || type == Long::class.javaPrimitiveType -> {
                editor.putLong(key, value as Long)
            }
            type == Boolean::class.java || type == Boolean::class.javaPrimitiveType -> {
                editor.putBoolean(key, value as Boolean)
            }
            type == Float::class.java || type == Float::class.javaPrimitiveType -> {
                editor.putFloat(key, value as Float)
            }
            else -> {
                // Other types are stored as Gson JSON, the form the value getter parses back with
                // type.
                editor.putString(key, gson.toJson(value))
            }
        }
        editor.apply()
    }

    /**
     * Only forgets the storage handle, and stored data stays. The next access calls keySupplier
     * again and so picks up a changed name. This method locks the same monitor as the lazy open.
     */
    @Synchronized
    fun clearCache() {
        cache = null
    }

    companion object {
        private val TAG = SharedPrefValue::class.java.simpleName
        /**
         * One Gson instance, created on first use, serves every SharedPrefValue.
         */
        private val gsonLazy = lazy { Gson() }
        val gson: Gson
            get() = gsonLazy.value

        /**
         * Creates an in-memory value with no encryption; its supplier returns null, so its storage
         * is requested as "default".
         */
        @JvmStatic
        fun <T> createMemory(key: String, type: Type, defaultValue: T?): SharedPrefValue<T?> =
            SharedPrefValue<T?>(
                { null },
                Source.MEMORY,
                key,
                EncryptType.NO_ENCRYPT,
                type,
                defaultValue
            )

        /**
         * Creates a local, unencrypted value with no default, whose storage is named by spName at
         * first use.
         */
        @JvmStatic
        fun <T> createLocalWithSpName(
            key: String,
            type: Type,
            spName: () -> String?
        ): SharedPrefValue<T> {
            return createLocalWith(key, type, null, spName, EncryptType.NO_ENCRYPT)
        }

        /**
         * Shared builder for the local factories; only the default, the name supplier and the
         * encryption vary.
         */
        @JvmStatic
        private fun <T> createLocalWith(
            key: String,
            type: Type,
            defaultValue: T?,
            spName: () -> String?,
            encryptType: EncryptType
        ): SharedPrefValue<T> =
            SharedPrefValue(spName, Source.LOCAL, key, encryptType, type, defaultValue)

        /**
         * Same as createLocalEncrypted with NO_ENCRYPT.
         */
        @JvmStatic
        fun <T> createLocalPlain(key: String, type: Type, defaultValue: T?): SharedPrefValue<T> =
            createLocalEncrypted(
                key,
                type,
                defaultValue,
                EncryptType.NO_ENCRYPT
            )

        /**
         * Creates a local value under the "default" storage name, since its supplier returns null.
         */
        @JvmStatic
        fun <T> createLocalEncrypted(
            key: String,
            type: Type,
            defaultValue: T?,
            encryptType: EncryptType
        ): SharedPrefValue<T> =
            createLocalWith(key, type, defaultValue, { null }, encryptType)

        /**
         * Creates a security-source value, also under "default", with the default and encryption
         * given by the caller.
         */
        @JvmStatic
        fun <T> createSecure(
            key: String,
            type: Type,
            defaultValue: T?,
            encryptType: EncryptType
        ): SharedPrefValue<T> =
            SharedPrefValue({ null }, Source.SECURITY, key, encryptType, type, defaultValue)
    }

}
