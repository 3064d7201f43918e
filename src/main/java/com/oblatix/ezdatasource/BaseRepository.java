/*
 * Keeps a map from each listener interface to the listeners registered under it, with every access
 * under the instance lock. Adding ignores duplicates, removing drops a key once its list is empty,
 * and getListeners returns a typed copy, so a caller can iterate over it while others register or
 * remove listeners.
 */
package com.oblatix.ezdatasource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the repositories: a repository builds {@link DataRequest}s over its data sources, each of
 * which is created with the repository it serves ({@link BaseDataSource#BaseDataSource(BaseRepository)}).
 * Listeners registered on a repository, by the interface they implement, are reachable from its
 * data sources through {@link #getListeners}.
 */
public abstract class BaseRepository {

    private final Map<Class<?>, List<Object>> mListeners = new LinkedHashMap<>();

    public synchronized <T> void addListener(Class<T> clazz, T listener) {
        List<Object> listeners = mListeners.get(clazz);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mListeners.put(clazz, listeners);
        }
        // Duplicates are found with equals, so registering the same listener twice keeps one entry
        // and a single remove clears it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized <T> void removeListener(Class<T> clazz, T listener) {
        List<Object> listeners = mListeners.get(clazz);
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                mListeners.remove(clazz);
            }
        }
    }

    /** The listeners registered for the class, in registration order (a copy). */
    public synchronized <T> List<T> getListeners(Class<T> clazz) {
        List<T> result = new ArrayList<>();
        List<Object> listeners = mListeners.get(clazz);
        if (listeners != null) {
            for (Object listener : listeners) {
                // clazz.cast checks each entry; the typed signature of addListener keeps every
                // entry an instance of its key.
                result.add(clazz.cast(listener));
            }
        }
        return result;
    }
}
