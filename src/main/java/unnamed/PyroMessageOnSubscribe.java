/*
 * Does its work once per subscription, on whatever thread it is subscribed on: it stores the
 * messages, refreshes the main tab count, then emits the same list and completes.
 */
package unnamed;

import android.content.Context;

import com.videogo.pyronix.bean.PyroMsgInfo;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Saves pushed evbeza (panel) messages on the phone (LocalDeviceStore), updates the panel unread
 * count of the main tab, and emits the saved messages.
 */
public class PyroMessageOnSubscribe implements Observable.OnSubscribe<List<PyroMsgInfo>> {

    private final LocalDeviceStore store;
    private final List<PyroMsgInfo> messages;
    private final Context context;

    public PyroMessageOnSubscribe(LocalDeviceStore store, List<PyroMsgInfo> messages, Context context) {
        this.store = store;
        this.messages = messages;
        this.context = context;
    }

    @Override
    public void call(Subscriber<? super List<PyroMsgInfo>> subscriber) {
        try {
            store.addPyroMsgInfos(messages);
            MessageController.getInstance().updateMainTabEvbeza(context);
        } catch (RuntimeException e) {
            subscriber.onError(e);
            return;
        }
        // Reached only if both steps succeeded; onNext and onCompleted sit outside the try, so a
        // subscriber's exception is not turned into onError.
        subscriber.onNext(messages);
        subscriber.onCompleted();
    }
}
