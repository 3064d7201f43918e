package com.mivarex.mira.main;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host (Robolectric) keeps one main looper for all runs and, while it sets up the next run and no ActivityThread is
 * installed yet, runs what is queued there. A thread that an earlier run left (a one-minute resend countdown) could
 * post a view update into that gap, and its text layout then met no application. On a phone the next run is a new
 * process that such a thread cannot reach: in that gap, messages that other threads send to the main looper are dropped.
 */
@Implements(Handler.class)
public class ShadowHandlerBetweenRuns {

    @RealObject
    private Handler realHandler;

    @Implementation
    protected boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        Looper main = Looper.getMainLooper();
        if (RuntimeEnvironment.getActivityThread() == null && realHandler.getLooper() == main && !main.isCurrentThread()) {
            return false;
        }
        return reflector(HandlerReflector.class, realHandler).sendMessageAtTime(msg, uptimeMillis);
    }

    @ForType(Handler.class)
    interface HandlerReflector {
        @Direct
        boolean sendMessageAtTime(Message msg, long uptimeMillis);
    }
}
