/*
 * Single fan-out point for HCNetSDK exception callbacks: the constructor registers one SDK
 * callback that forwards each event to every registered listener. Listeners live in a
 * copy-on-write list, so the SDK thread can iterate over them while other threads add or remove
 * listeners.
 */
package unnamed;

import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExceptionDispatcher {

    private static ExceptionDispatcher instance;
    final CopyOnWriteArrayList<ExceptionListener> listeners = new CopyOnWriteArrayList();

    public static synchronized ExceptionDispatcher getInstance() {
        if (instance == null) {
            instance = new ExceptionDispatcher();
        }
        return instance;
    }

    private ExceptionDispatcher() {
        listeners.clear();
        // If one listener throws, the remaining listeners miss that event; the exception is
        // printed and its type logged.
        HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(new ExceptionCallBack() {
            public final void fExceptionCallBack(int execeptionType, int userId, int handle) {
                try {
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        ((ExceptionListener) iterator.next()).onException(execeptionType, userId, handle);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.error("zzzzzzzzzzzzz", "execeptionType: " + execeptionType);
                }
            }
        });
    }

    /**
     * Null is ignored; adding the same listener twice makes it run twice per event.
     */
    public final synchronized void addListener(ExceptionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public final synchronized void removeListener(ExceptionListener listener) {
        listeners.remove(listener);
    }

    public static interface ExceptionListener {

        public void onException(int exceptionType, int userId, int handle);
    }
}
