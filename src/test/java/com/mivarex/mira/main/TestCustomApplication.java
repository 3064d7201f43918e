/*
 * Resets process-wide state before running CustomApplication.onCreate, so each Robolectric test
 * gets the start a new phone process would have. onCreate first installs a connected mobile
 * network and a new WorkManager. It then restores the host's crash handler, reopens the click
 * guard and empties the hub singletons. The parent start runs while holding the EventBus class
 * lock, with the default bus cleared. Afterwards the router's context is pointed at this
 * application and the device list is emptied.
 */
package com.mivarex.mira.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.DeviceManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric (the host) builds this instead of the manifest's CustomApplication in every test. It gives the host the
 * network a phone has, a connected mobile network with a named subtype (Robolectric's own names none), and the
 * WorkManager that a phone's merged manifest starts, then runs the app's own start unchanged.
 */
public class TestCustomApplication extends CustomApplication {

    /**
     * Read when the class loads, before any app start installs its own handler, so it holds the
     * host's default.
     */
    private static final Thread.UncaughtExceptionHandler HOST_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void onCreate() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Type mobile, subtype 13, available and connected. The reflective setSubtype call below
        // also gives that subtype the name "LTE".
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.callInstanceMethod(mobile, "setSubtype", ClassParameter.from(int.class, 13),
                ClassParameter.from(String.class, "LTE"));
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        // What the merged manifest's WorkManager initializer does on a phone before onCreate; a fresh one each test.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        // Both static instances are cleared so initialize builds a new WorkManager instead of
        // finding the previous test's.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManager.initialize(this, new Configuration.Builder().build());
        // A phone starts each run in a new process: the app installs its EventBus (below) and crash handler on clean ones.
        Thread.setDefaultUncaughtExceptionHandler(HOST_HANDLER);
        // ButterKnife's click guard is one static switch that a phone's main looper opens again after a click; the
        // host drops that queued task at the end of a test, so a new run starts with it open.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The hub screens keep the open hub and its capabilities in process-wide singletons: a new process has none.
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        // Threads an earlier run left (a phone's new process has none) wait until the app has installed its own bus.
        synchronized (EventBus.class) {
            // Clearing the default bus while holding the lock means the parent start creates and
            // installs a new one before any waiting thread can read it.
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            super.onCreate();
        }
        // The router is started once per process and keeps the application it was started with: on a phone that is this
        // run's, so the pages it opens without an activity start from here.
        try {
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", this);
        } catch (ClassNotFoundException e) {
            // A missing router class fails the application start instead of leaving the router
            // bound to an earlier test's application.
            throw new IllegalStateException(e);
        }
        // The device list is kept per process too; a new run starts without the last run's devices.
        DeviceManager.getInstance().clearDeviceList(false);
    }
}
