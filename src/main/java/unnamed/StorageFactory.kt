/*
 * Gives a named preference store, picked by name and Source, the SharedPreferences API and routes
 * each call by the current process. In the main process, reads and editors go straight to a
 * MainProcessPreferences delegate. In other processes, reads become content-provider queries and
 * writes are buffered in a ContentValues and sent as one update. The URI path carries the source,
 * the store name, the operation, the key and the encryption type. Instances are cached per name
 * and source, and listeners, getAll and string sets are not supported.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.videogo.constant.AppProcess
import com.videogo.data.sharedpreference.EncryptType
import com.videogo.data.sharedpreference.Source
import kotlin.reflect.KClass

/**
 * The constructor is private, so instances come only from getInstance, which returns one object
 * per name and source pair.
 */
class StorageFactory private constructor(private val name: String, private val source: Source) : SharedPreferences {
    private val context: Context = AppManager.getInstance().application
    /**
     * The delegate is fetched when the object is built, in every process, even though only
     * main-process calls use it.
     */
    private val delegate: MainProcessPreferences = MainProcessPreferences.getInstance(name, source)

    // Used outside the main process: reads the value through the preferences content provider
    private fun <T : Any> queryValue(key: String?, method: String, kc: KClass<T>, type: EncryptType): T? {
        val provider = context.contentResolver
        var value: T? = null
        // The path segments are source, name, operation, key and encryption type, in that order. A
        // null key is written into the path as the text "null". If query returns null, the !!
        // throws a NullPointerException.
        val cursor = provider.query(
            Uri.parse(
                "content://com.example.camapp.spprovider/${source.pathName}/$name/$method/$key/${type.pathName}"
            ), null, null, null, null
        )!!
        // An empty cursor leaves value null, so the read methods fall back to their default value.
        if (cursor.moveToFirst()) {
            val cIndex = cursor.getColumnIndex("col_val")
            // Any class other than these five leaves value null, which the callers also treat as a
            // miss.
            when (kc) {
                Boolean::class -> {
                    // The provider returns booleans as integers: 1 reads as true, and every other
                    // number reads as false.
                    value = (cursor.getInt(cIndex) == 1) as T
                }
                Int::class -> {
                    value = cursor.getInt(cIndex) as T
                }
                String::class -> {
                    value = cursor.getString(cIndex) as T
                }
                Long::class -> {
                    value = cursor.getLong(cIndex) as T
                }
                Float::class -> {
                    value = cursor.getFloat(cIndex) as T
                }
            }
        }
        cursor.close()
        return value
    }

    override fun contains(key: String?): Boolean {
        // When the provider returns no row, the key is reported as absent.
        return queryValue(key, "contains", Boolean::class, EncryptType.NO_ENCRYPT) ?: false
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        // The default value given here is not null, so in a non-main process a miss returns the
        // default rather than null.
        return readBoolean(key, defValue, EncryptType.NO_ENCRYPT)!!
    }

    override fun getString(key: String?, defValue: String?): String? {
        return readString(key, defValue, EncryptType.NO_ENCRYPT)
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return readInt(key, defValue, EncryptType.NO_ENCRYPT)!!
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return readLong(key, defValue, EncryptType.NO_ENCRYPT)!!
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return readFloat(key, defValue, EncryptType.NO_ENCRYPT)!!
    }

    fun readBoolean(key: String?, defValue: Boolean?, type: EncryptType): Boolean? {
        // The process is checked on every call, not once at construction.
        return if (AppProcess.getCurrentProcess() == AppProcess.MAIN) {
            delegate.readBoolean(key, defValue, type)
        } else {
            // For example, getInt("k", 5) in another process with no row in the cursor returns 5.
            queryValue(key, "getBoolean", Boolean::class, type) ?: defValue
        }
    }

    fun readString(key: String?, defValue: String?, type: EncryptType): String? {
        return if (AppProcess.getCurrentProcess() == AppProcess.MAIN) {
            delegate.readString(key, defValue, type)
        } else {
            queryValue(key, "getString", String::class, type) ?: defValue
        }
    }

    fun readInt(key: String?, defValue: Int?, type: EncryptType): Int? {
        return if (AppProcess.getCurrentProcess() == AppProcess.MAIN) {
            delegate.readInt(key, defValue, type)
        } else {
            queryValue(key, "getInt", Int::class, type) ?: defValue
        }
    }

    fun readLong(key: String?, defValue: Long?, type: EncryptType): Long? {
        return if (AppProcess.getCurrentProcess() == AppProcess.MAIN) {
            delegate.readLong(key, defValue, type)
        } else {
            queryValue(key, "getLong", Long::class, type) ?: defValue
        }
    }

    fun readFloat(key: String?, defValue: Float?, type: EncryptType): Float? {
        return if (AppProcess.getCurrentProcess() == AppProcess.MAIN) {
            delegate.readFloat(key, defValue, type)
        } else {
            queryValue(key, "getFloat", Float::class, type) ?: defValue
        }
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        throw UnsupportedOperationException()
    }

    override fun getAll(): MutableMap<String, *> {
        throw UnsupportedOperationException()
    }

    override fun edit(): SharedPreferences.Editor {
        // Plain edit() always writes without encryption. Use newEditor to choose another
        // EncryptType.
        return newEditor(EncryptType.NO_ENCRYPT)
    }

    fun newEditor(type: EncryptType): SharedPreferences.Editor {
        // The process is chosen when the editor is created. ProviderEditor checks it again in
        // apply.
        return if (AppProcess.getCurrentProcess() == AppProcess.MAIN) {
            delegate.newEditor(type)
        } else {
            ProviderEditor(type)
        }
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        throw UnsupportedOperationException()
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        throw UnsupportedOperationException()
    }

    /**
     * Collects pending changes in one ContentValues, so nothing is written until apply or commit.
     */
    inner class ProviderEditor(private val encryptType: EncryptType) : SharedPreferences.Editor {
        private val values = ContentValues()
        override fun clear(): SharedPreferences.Editor {
            // A clear is stored as a null entry under the key "clear". Apply treats any entry with
            // that key as a clear request, so remove("clear") has the same effect.
            values.putNull("clear")
            return this
        }

        override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
            // ContentValues holds one value per key, so a later put or remove of the same key
            // replaces the earlier one.
            values.put(key, value)
            return this
        }

        override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
            values.put(key, value)
            return this
        }

        override fun remove(key: String?): SharedPreferences.Editor {
            // A removal is a null value under the key. Apply tells it apart from a put by that
            // null.
            values.putNull(key)
            return this
        }

        override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
            values.put(key, value)
            return this
        }

        override fun putString(key: String?, value: String?): SharedPreferences.Editor {
            values.put(key, value)
            return this
        }

        override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
            values.put(key, value)
            return this
        }

        override fun apply() {
            // An editor with no pending changes does nothing at all, not even an empty update.
            if (values.size() > 0) {
                if (AppProcess.getCurrentProcess() == AppProcess.MAIN) {
                    val rel = delegate.newEditor(encryptType)
                    // Each buffered entry becomes one call on a single delegate editor, which is
                    // applied once after the loop.
                    for (i in values.valueSet()) {
                        if ("clear" == i.key) {
                            rel.clear()
                        } else if (null == i.value) {
                            rel.remove(i.key)
                        } else {
                            // Values of any other type are skipped. The put methods here only
                            // store these five types.
                            when (i.value) {
                                is Boolean -> {
                                    rel.putBoolean(i.key, i.value as Boolean)
                                }
                                is String -> {
                                    rel.putString(i.key, i.value as String)
                                }
                                is Long -> {
                                    rel.putLong(i.key, i.value as Long)
                                }
                                is Int -> {
                                    rel.putInt(i.key, i.value as Int)
                                }
                                is Float -> {
                                    rel.putFloat(i.key, i.value as Float)
                                }
                            }
                        }
                    }
                    rel.apply()
                } else {
                    // The whole buffer goes in a single update. The operation segment is "apply"
                    // and the key segment is the fixed text "no_key", since the keys travel inside
                    // the values.
                    context.contentResolver.update(
                        Uri.parse("content://com.example.camapp.spprovider/${source.pathName}/$name/apply/no_key/${encryptType.pathName}"),
                        values, null, null
                    )
                }
            }
        }

        override fun commit(): Boolean {
            // Commit runs apply and then reports true every time, because apply returns no result
            // to pass on.
            apply()
            return true
        }

        override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor {
            throw UnsupportedOperationException()
        }
    }

    companion object {
        /**
         * The cache map is created on first use. It is a plain HashMap, so writes to it happen
         * only under the class lock in getInstance.
         */
        private val instances = lazy { HashMap<String, StorageFactory>() }

        fun getInstance(name: String, source: Source): StorageFactory {
            // The source name is lowercased. For example, name "user" with a source named "APP"
            // gives the key "user-app".
            val key = "$name-${source.name.toLowerCase()}"
            var cache = getCache()[key]
            if (cache == null) {
                synchronized(StorageFactory::class.java) {
                    // The lookup is repeated inside the lock so that two threads that both missed
                    // above do not each create and store an instance.
                    cache = getCache()[key]
                    if (cache == null) {
                        cache = StorageFactory(name, source)
                        getCache()[key] = cache!!
                    }
                }
            }
            return cache!!
        }

        private fun getCache(): MutableMap<String, StorageFactory> {
            return instances.value
        }
    }
}
