/*
 * Part of the stand-in for the cloud API server (see CloudStandIn): points the app at it through
 * the app's own server-address setting, the way a region change does. LocalInfo keeps the API
 * domain in SharedPreferences "videoGo" under "domain_address" (setDomainAddress) and the web
 * address in its serverAddress field; RetrofitFactory builds its clients on that address and caches
 * them, so its cache is cleared after the change.
 */
package com.mivarex.cloudstub;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class AppServerAddress {

    /** LocalInfo's preference file and key for the API domain. */
    static final String PREFS = "videoGo";
    static final String KEY_DOMAIN = "domain_address";

    private AppServerAddress() {
    }

    /** Starts a stand-in and points the app at it; returns the started stand-in. */
    public static CloudStandIn startAndPoint(Context context) {
        CloudStandIn cloud = new CloudStandIn();
        pointAt(context, cloud.start());
        return cloud;
    }

    /**
     * Makes baseUrl (e.g. CloudStandIn.start()'s answer) the app's server address. Works before
     * and after LocalInfo.init: the preference is what LocalInfo reads when it has no address in
     * memory, and a LocalInfo already made is set through its own setter. The classes are reached
     * by name so this compiles whether or not they are in the build yet.
     */
    public static void pointAt(Context context, String baseUrl) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_DOMAIN, baseUrl).commit();
        Object localInfo = call("unnamed.LocalInfo", null, "getInstance");
        if (localInfo != null) {
            call("unnamed.LocalInfo", localInfo, "setDomainAddress", baseUrl);
            setField(localInfo, "serverAddress", baseUrl);
        }
        call("com.videogo.pre.http.core.RetrofitFactory", null, "clearCache");
    }

    private static Object call(String className, Object target, String name, Object... args) {
        try {
            Class<?> c = Class.forName(className);
            for (Method m : c.getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    return m.invoke(target, args);
                }
            }
            return null;
        } catch (ClassNotFoundException absent) {
            return null; // not in the build yet: the preference alone carries the address
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot set the server address through " + className + "." + name, e);
        }
    }

    private static void setField(Object target, String name, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (NoSuchFieldException next) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
