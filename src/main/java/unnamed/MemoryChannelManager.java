/*
 * Holds one process-wide list of MemoryChannel records, read lazily from a preference file as JSON
 * and written back after every change. Every public method is synchronized and calls ensureLoaded
 * first, so the stored list is merged in once before any read or edit. Getters return copies of
 * the list, while setChannels appends to it and clear empties it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvoro.iVMS.entity.MemoryChannel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels last shown in the live view (MemoryChannel), kept between runs so the live view can
 * open them again and the channel list can show them as "recent live".
 */
public class MemoryChannelManager {

    private static final String TAG = "MemoryChannelManager";
    private static final String PREFS_NAME = "memory_channels";
    private static final String KEY_CHANNELS = "channels";

    private static MemoryChannelManager instance;

    private final List<MemoryChannel> channels = new ArrayList<>();
    private final Gson gson = new Gson();
    private boolean loaded;

    private MemoryChannelManager() {
    }

    public static synchronized MemoryChannelManager getInstance() {
        if (instance == null) {
            instance = new MemoryChannelManager();
        }
        return instance;
    }

    /**
     * Falls back to LocalInfo's context when the application is not available. With neither, null
     * is returned, and reads and saves are skipped.
     */
    private static SharedPreferences prefs() {
        Context context = com.elvoro.iVMS.app.CustomApplication.getApplication();
        if (context == null && LocalInfo.getInstance() != null) {
            context = LocalInfo.getInstance().context;
        }
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void ensureLoaded() {
        if (loaded) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        // loaded is set only once preferences exist, so a call made before any context is ready
        // retries later. After a parse failure the list stays empty, and the next save overwrites
        // the unreadable text.
        loaded = true;
        String json = prefs.getString(KEY_CHANNELS, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            List<MemoryChannel> stored = gson.fromJson(json, new TypeToken<List<MemoryChannel>>() {}.getType());
            if (stored != null) {
                channels.addAll(stored);
            }
        } catch (RuntimeException e) {
            Logger2.error(TAG, "stored channels unreadable: " + e);
        }
    }

    private void save() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply() writes the file in the background; the in-memory list is already current.
            prefs.edit().putString(KEY_CHANNELS, gson.toJson(channels)).apply();
        }
    }

    /** The remembered channels (a copy of the list). */
    public synchronized List<MemoryChannel> getChannelList() {
        // The new list holds the same MemoryChannel objects, so changing one changes the
        // remembered record.
        ensureLoaded();
        return new ArrayList<>(channels);
    }

    public List<MemoryChannel> getChannels() {
        return getChannelList();
    }

    public List<MemoryChannel> getData() {
        return getChannelList();
    }

    /** Copies of the remembered channels, safe to change. */
    public synchronized List<MemoryChannel> getAllChannelWithClone() {
        ensureLoaded();
        List<MemoryChannel> copies = new ArrayList<>();
        for (MemoryChannel c : channels) {
            // Each copy is a new MemoryChannel built from five of the original's fields, so edits
            // to it stay out of the stored list.
            copies.add(new MemoryChannel(c.b, c.c, c.f, c.d, c.e));
        }
        return copies;
    }

    /** Remembers these channels after the ones kept (callers clear() first to replace them). */
    public synchronized void setChannels(List<MemoryChannel> newChannels) {
        ensureLoaded();
        if (newChannels != null) {
            channels.addAll(newChannels);
        }
        save();
    }

    public synchronized void clear() {
        ensureLoaded();
        channels.clear();
        save();
    }

    /** Forgets the channels of a cloud device (one that left the account). */
    public synchronized void removeDevice(String deviceSerial) {
        ensureLoaded();
        boolean changed = false;
        // Walks backwards so that removing by index does not skip the next entry. Local devices
        // and entries with a null f are kept, and a null serial matches nothing.
        for (int i = channels.size() - 1; i >= 0; i--) {
            MemoryChannel c = channels.get(i);
            if (!c.isLocalDevice() && c.f != null && c.f.equals(deviceSerial)) {
                channels.remove(i);
                changed = true;
            }
        }
        if (changed) {
            save();
        }
    }
}
