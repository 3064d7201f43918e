/*
 * Holds one process-wide skin state (resourceManager, skinResources, pluginPath, pluginPackage,
 * pluginVer) that load fills and removeAnySkin empties; a null resourceManager means no skin is
 * loaded. init must run first, because prefs, load and updateSkin all need its context. The rest
 * of the app reads this state through getResourceManager and apply: views tagged by the inflater
 * factory re-apply their attributes, and listener views and registered listeners hear of each
 * change. An update downloads, checks and replaces the file on a worker thread, then posts the
 * load, the saved preferences and the notification to the main thread.
 */
package com.ys.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.mivarex.mira.R;
import com.ys.changeskin.attr.SkinAttr;
import com.ys.changeskin.callback.ISkinChangedListener;
import com.ys.changeskin.callback.ISkinUpdatingCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.SkinUpdater;

/**
 * The skin engine: a skin is an APK of resources (texts, colours, pictures) named like the app's
 * own; while one is loaded, the app's Resources wrappers (SkinResources) read those names from it.
 * The skin in use (file, package and version) is kept in preferences and loaded again at start.
 * updateSkin downloads a newer skin, checks its MD5, puts it in place and switches to it.
 */
public class SkinManager {

    private static final String PREFS_NAME = "skin_plugin";
    private static final String KEY_PATH = "plugin_path";
    private static final String KEY_PACKAGE = "plugin_package";
    private static final String KEY_VERSION = "plugin_version";
    private static final String SKIN_DIR = "skin";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SkinManager instance;

    /**
     * Null until init.
     */
    private Context context;
    private String defaultSkinPackageName;
    /**
     * Set only by load and cleared only by removeAnySkin; needChangeSkin and getResourceManager
     * test it.
     */
    private ResourceManager resourceManager;
    /**
     * Built on first need and then kept across later loads and removals.
     */
    private ResourceManager appResourceManager;
    /**
     * The skin's Resources, kept so updateConfiguration can reach them.
     */
    private Resources skinResources;
    private String pluginPath;
    private String pluginPackage;
    private String pluginVer = "";
    /**
     * Guarded by its own lock; notifyChanged iterates a copy.
     */
    private final List<ISkinChangedListener> listeners = new ArrayList<>();
    /**
     * Runs the switching half of an update on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the skin kept from an earlier run, if its file is still there. defaultSkinPackageName is
     * used for a skin file whose package cannot be read. With needCheckSkinUpdate the cloud is then
     * asked for a newer pack (SkinUpdater).
     */
    public void init(Context context, String defaultSkinPackageName, boolean needCheckSkinUpdate) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.defaultSkinPackageName = defaultSkinPackageName;
        SharedPreferences prefs = prefs();
        String path = prefs.getString(KEY_PATH, null);
        String pkg = prefs.getString(KEY_PACKAGE, null);
        String version = prefs.getString(KEY_VERSION, "");
        // A stored path whose file is gone is ignored, and the preferences are left as they are.
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            try {
                // A stored package is passed on; a null one makes load read it from the APK.
                load(path, pkg);
                pluginVer = version;
            } catch (Exception e) {
                // Clearing the preferences stops the next start from trying the same file again.
                clearPrefs();
            }
        }
        if (needCheckSkinUpdate) {
            // The check runs whether or not a skin was loaded.
            SkinUpdater.checkSkinUpdate();
        }
    }

    /** True while a skin is loaded, so resources are read from it. */
    public boolean needChangeSkin() {
        return resourceManager != null;
    }

    /**
     * The loaded skin's resources; with none loaded, the app's own (its base resources, not the
     * skin wrapper), so recorded attributes go back to the app's values.
     */
    public ResourceManager getResourceManager() {
        // Before init there is no context, so this returns null; applyView then skips recorded
        // attributes.
        if (resourceManager == null && context != null) {
            if (appResourceManager == null) {
                Context base = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : context;
                appResourceManager = new ResourceManager(base.getResources(), context.getPackageName(), null);
            }
            return appResourceManager;
        }
        return resourceManager;
    }

    /** Version of the loaded skin; "" when none is. */
    public String getPluginVer() {
        return pluginVer;
    }

    public void addChangedListener(ISkinChangedListener listener) {
        synchronized (listeners) {
            // Null and already-registered listeners are ignored, so each one is told once per
            // change.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeChangedListener(ISkinChangedListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Goes back to the app's own resources and forgets the skin. */
    public void removeAnySkin() {
        // The skin file stays on disk; only the stored record of it is removed.
        clearPrefs();
        resourceManager = null;
        skinResources = null;
        pluginPath = null;
        pluginPackage = null;
        pluginVer = "";
        // Listeners are told on the calling thread. This method walks no views itself.
        notifyChanged();
    }

    /**
     * Applies the skin to the activity's views: the skinnable attributes the inflater recorded
     * (SkinInflaterFactory), and views that skin themselves (ISkinChangedListener).
     */
    public void apply(Activity activity) {
        // Before the window exists there are no views to change.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        applyView(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private void applyView(View view) {
        if (view == null) {
            return;
        }
        // The List<SkinAttr> that SkinInflaterFactory stored; views without skinnable attributes
        // carry no tag.
        Object tag = view.getTag(R.id.skin_attrs_tag);
        // With no skin loaded, getResourceManager returns the app's own resources instead, so the
        // attributes are still applied.
        if (tag instanceof List && getResourceManager() != null) {
            for (SkinAttr attr : (List<SkinAttr>) tag) {
                attr.apply(view);
            }
        }
        // Called whether or not the view has recorded attributes.
        if (view instanceof ISkinChangedListener) {
            ((ISkinChangedListener) view).onSkinChanged();
        }
        // Depth first: a parent is updated before its children.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyView(group.getChildAt(i));
            }
        }
    }

    /** Keeps the skin's resources on the same configuration as the app's. */
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        // Without this, the skin's Resources keep the configuration they were built with in load.
        if (skinResources != null) {
            skinResources.updateConfiguration(config, metrics);
        }
    }

    /**
     * Downloads the skin of the given version from url on a worker thread, checks it against md5,
     * puts it in place of the current skin file and switches to it; callback hears each step.
     */
    public void updateSkin(final String version, final String md5, final String url,
                           final ISkinUpdatingCallback callback) {
        // Checked on the calling thread, so a missing init throws to the caller and not on the
        // worker.
        if (context == null) {
            throw new IllegalStateException("SkinManager.init was not called");
        }
        // callback must not be null, because every step calls it. Download, check and replace
        // steps report from this worker thread, and the changing steps report from the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runUpdate(version, md5, url, callback);
            }
        }, "skin-update").start();
    }

    private void runUpdate(String version, String md5, String url, final ISkinUpdatingCallback callback) {
        callback.onUpdatingStart();
        // The skin lives under the files dir and the download goes to the cache dir, both named by
        // version: version 3 gives skin_3.tmp and later skin/skin_3.apk.
        File dir = new File(context.getFilesDir(), SKIN_DIR);
        File download = new File(context.getCacheDir(), "skin_" + version + ".tmp");
        try {
            download(url, download);
            callback.onDownloadSuccess();
        } catch (Exception e) {
            // A partial download is removed. Each failing step reports its own error and then
            // onUpdatingError, and the run stops.
            download.delete();
            callback.onDownloadError(e);
            callback.onUpdatingError(e);
            return;
        }
        try {
            String actual = md5Of(download);
            // A null expected MD5 always fails. md5Of gives lowercase hex, so the case-insensitive
            // compare also accepts an uppercase expected value.
            if (md5 == null || !md5.equalsIgnoreCase(actual)) {
                throw new IOException("MD5 mismatch: expected " + md5 + ", got " + actual);
            }
            callback.onMD5CheckSuccess();
        } catch (Exception e) {
            download.delete();
            callback.onMD5CheckError(e);
            callback.onUpdatingError(e);
            return;
        }
        final File target = new File(dir, "skin_" + version + ".apk");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // An existing file of the same version is replaced; files of other versions are left
            // for the main-thread step.
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            // renameTo can fail when the cache and files dirs are on different file systems;
            // copying and then deleting gives the same result.
            if (!download.renameTo(target)) {
                copy(download, target);
                download.delete();
            }
            callback.onFileReplaceSuccess();
        } catch (Exception e) {
            download.delete();
            callback.onFileReplaceError(e);
            callback.onUpdatingError(e);
            return;
        }
        final String newVersion = version;
        // Loading and saving happen on the main thread, so the skin fields change there and
        // listeners are told there.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onChangingStart();
                // Taken before load overwrites pluginPath, so the previous file can be removed
                // afterwards.
                String oldPath = pluginPath;
                try {
                    // If this fails, the new file stays in place, but the old skin remains loaded
                    // and the preferences still name it.
                    load(target.getAbsolutePath(), null);
                } catch (Exception e) {
                    callback.onChangingError(e);
                    callback.onUpdatingError(e);
                    return;
                }
                pluginVer = newVersion;
                // Saved only after the load has worked, so the next init loads this skin.
                prefs().edit()
                        .putString(KEY_PATH, pluginPath)
                        .putString(KEY_PACKAGE, pluginPackage)
                        .putString(KEY_VERSION, pluginVer)
                        .apply();
                // Updating to the same version gives the same path, so the file just placed is
                // kept. When skin_3.apk takes over from skin_2.apk, skin_2.apk is deleted.
                if (oldPath != null && !oldPath.equals(pluginPath)) {
                    new File(oldPath).delete();
                }
                notifyChanged();
                callback.onChangingComplete();
                callback.onUpdatingComplete();
            }
        });
    }

    /** Opens the skin APK's resources; package null means read it from the APK. */
    private void load(String path, String pkg) throws Exception {
        // The package name decides where resource names are looked up. It is taken from the
        // argument first, then from the APK itself, then from defaultSkinPackageName.
        if (TextUtils.isEmpty(pkg)) {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
            pkg = info != null ? info.packageName : defaultSkinPackageName;
        }
        if (TextUtils.isEmpty(pkg)) {
            throw new IllegalArgumentException("no package name for skin " + path);
        }
        // AssetManager's constructor and addAssetPath are reached through reflection; a returned
        // cookie of 0 means the path was not added.
        AssetManager assetManager = AssetManager.class.newInstance();
        Object cookie = AssetManager.class.getMethod("addAssetPath", String.class).invoke(assetManager, path);
        if (cookie instanceof Integer && (Integer) cookie == 0) {
            throw new IOException("cannot open skin " + path);
        }
        Resources appResources = context.getResources();
        // With the app's display metrics and configuration, the skin resolves the same density and
        // locale qualifiers as the app.
        Resources resources = new Resources(assetManager, appResources.getDisplayMetrics(),
                appResources.getConfiguration());
        // The fields are set only here, after every step that can throw, so a failed load changes
        // nothing.
        skinResources = resources;
        resourceManager = new ResourceManager(resources, pkg, null);
        pluginPath = path;
        pluginPackage = pkg;
    }

    private void notifyChanged() {
        List<ISkinChangedListener> copy;
        synchronized (listeners) {
            // Listeners run outside the lock on a copy, so one of them can add or remove listeners
            // from onSkinChanged without a ConcurrentModificationException.
            copy = new ArrayList<>(listeners);
        }
        for (ISkinChangedListener listener : copy) {
            listener.onSkinChanged();
        }
    }

    private SharedPreferences prefs() {
        // Needs init's context; before init this throws a NullPointerException.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void clearPrefs() {
        // Does nothing before init.
        if (context != null) {
            prefs().edit().clear().apply();
        }
    }

    private static void download(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // A new client is made per download; try-with-resources closes the response whether or not
        // the copy succeeds.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Any non-2xx status fails with its code: a 404 gives "download failed: HTTP 404".
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    private static String md5Of(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        // BigInteger with signum 1 reads the digest as unsigned, and %032x pads leading zeros, so
        // a digest starting with byte 0x0a still gives 32 lowercase digits beginning "0a".
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    private static void copy(File from, File to) throws IOException {
        // Overwrites the target; runUpdate deletes the source afterwards.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
