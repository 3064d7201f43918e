/*
 * Stores a whole map as one preference value, which the parent class serializes as JSON, and
 * offers per-entry reads and writes over it. Each get or contains deserializes the full stored
 * map. Each put reads the map, changes one entry and writes the whole map back.
 */
package unnamed

import com.videogo.data.sharedpreference.EncryptType
import com.videogo.data.sharedpreference.Source

import java.lang.reflect.Type

/**
 * encryptType is forced non-null, so a null from a factory caller throws NullPointerException
 * here; no default map is given, so an empty store reads as null.
 */
class PrefMap<T, R> protected constructor(
    spName: () -> String?,
    source: Source,
    key: String,
    encryptType: EncryptType?,
    type: Type
) : SharedPrefValue<Map<T, R>>(
    spName,
    source,
    key,
    encryptType!!,
    type,
    null
) {
    /**
     * Returns false both for a null key and when nothing is stored yet.
     */
    fun contains(key: T?): Boolean {
        return if (key == null) {
            false
        } else value?.containsKey(key) ?: false
    }

    operator fun get(key: T?): R? {
        return if (key == null) {
            null
        } else value?.get(key)
    }

    /**
     * A null key is ignored and a null value removes the entry; for example, put("a", null) on
     * {a=1} writes back an empty map.
     */
    fun put(key: T?, value: R?) {
        if (key == null) {
            return
        }
        // Starts a fresh HashMap when nothing is stored; the cast assumes the stored map is
        // mutable.
        val map: MutableMap<T, R> = (this.value as MutableMap<T, R>?) ?: HashMap()
        if (value == null) {
            map.remove(key)
        } else {
            map[key] = value
        }
        setValue(map)
    }

    /**
     * The two factories differ only in the Source they pass.
     */
    companion object Factory {
        @JvmStatic
        fun <T, R> createLocal(
            key: String,
            spName: () -> String?,
            encryptType: EncryptType?,
            type: Type
        ): PrefMap<T, R> {
            return PrefMap(spName, Source.LOCAL, key, encryptType, type)
        }

        @JvmStatic
        fun <T, R> createSecurity(
            key: String,
            spName: () -> String?,
            encryptType: EncryptType?,
            type: Type
        ): PrefMap<T, R> {
            return PrefMap(spName, Source.SECURITY, key, encryptType, type)
        }
    }

}
