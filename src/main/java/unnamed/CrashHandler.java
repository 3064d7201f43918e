/*
 * Logs an uncaught exception with Logger2, then passes it to defaultHandler. The static context
 * field and defaultHandler are public and set from outside.
 */
package unnamed;

import android.content.Context;

/**
 * Catches the app's uncaught exceptions: logs the crash, then hands it on to the handler that
 * was in place before (which ends the process as usual).
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    public static Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger2.error("CrashHandler", "uncaught exception in " + thread.getName(), throwable);
        // With defaultHandler unset, the exception ends here after logging and is not handed on.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
