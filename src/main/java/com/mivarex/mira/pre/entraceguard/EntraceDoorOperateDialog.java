/*
 * Wraps one confirm dialog around a single door command. The constructor builds and shows the
 * dialog, and the positive button runs operate. operate sends the command on an io thread and
 * handles the answer on the main thread. A success updates the cached door state, posts refresh
 * events and then calls the optional listener; any failure shows one toast.
 */
package com.mivarex.mira.pre.entraceguard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.eventbus.UpdateEntranceStatusEvent;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.DeviceRepository;
import unnamed.EntranceDataSource;

/**
 * Asks to open (operate type 1) or close (0) the door of a door station and, when confirmed, sends
 * the remote-control command (ISAPI RemoteControl/door, door 1, with the device's door password).
 * Shown as soon as it is made. On success the device's door state is updated, the lists are told,
 * and the operate listener is called.
 */
public class EntraceDoorOperateDialog {

    public static final int OPERATE_CLOSE = 0;
    public static final int OPERATE_OPEN = 1;

    /**
     * Every command targets door 1.
     */
    private static final int DOOR_NO = 1;

    /** Told when the door command went through. */
    public interface OnOperateListener {
        void onOperated();
    }

    /**
     * Public and optional. Because the dialog is already showing when the constructor returns, it
     * must be set before the user confirms; when it is null, no callback is made.
     */
    public OnOperateListener operateListener;

    private final Context context;
    private final DeviceInfoEx device;
    private final int operateType;
    private final AlertDialog dialog;

    public EntraceDoorOperateDialog(Context context, DeviceInfoEx device, int operateType) {
        this.context = context;
        this.device = device;
        this.operateType = operateType;
        // The negative button has no listener, so it only dismisses the dialog.
        this.dialog = new AlertDialog.Builder(context)
                .setTitle(operateType == OPERATE_OPEN ? R.string.open_door : R.string.close_door)
                .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        operate();
                    }
                })
                .setNegativeButton(R.string.hc_public_cancel, null)
                .create();
        // Shown from the constructor, so creating the object is enough to display it; getDialog
        // gives callers access to it afterwards.
        dialog.show();
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    private void operate() {
        final String serial = device.getDeviceSerial();
        // Any operateType other than OPERATE_OPEN sends close.
        final String cmd = operateType == OPERATE_OPEN ? "open" : "close";
        final DeviceInfoEx.ExtStatus ext = device.getDeviceExtStatus();
        // The password is null when the device has no extended status.
        final String password = ext != null ? ext.password : null;
        Observable.fromCallable(new Callable<NormalIsapiRes>() {
            @Override
            public NormalIsapiRes call() throws Exception {
                return new EntranceDataSource(DeviceRepository.getInstance()).remoteControlDoor(serial, cmd, DOOR_NO, password);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NormalIsapiRes>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The same toast covers both a failed request and a refused command.
                Toast.makeText(context, R.string.device_set_door_open_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(NormalIsapiRes res) {
                // The terminal answers its ResponseStatus: only status 1 means the door moved.
                if (res == null || res.statusCode != 1) {
                    // A refused answer is routed through onError, so it gets the same toast; the
                    // exception message is subStatusCode, which may be null.
                    onError(new IllegalStateException(res != null ? res.subStatusCode : null));
                    return;
                }
                if (ext != null) {
                    // Only the cached status is changed, and only when it exists; the events below
                    // are posted either way.
                    ext.doorStatus = operateType == OPERATE_OPEN ? 1 : 0;
                }
                // Lists are told before the listener runs, so they may already be refreshing when
                // onOperated is called.
                EventBus.getDefault().post(new UpdateEntranceStatusEvent());
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                if (operateListener != null) {
                    operateListener.onOperated();
                }
            }
        });
    }
}
