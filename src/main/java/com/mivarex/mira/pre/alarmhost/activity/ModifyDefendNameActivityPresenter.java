/*
 * Performs the saves for the rename screen and reports each outcome to the view. Defence-zone
 * names go through the alarm-host business interface as an RxJava Observable. Siren and relay
 * names go through IsapiRepository's asyncRemote listener. modifyPassword verifies the device on a
 * new thread and passes the result to the caller's Handler. The activity then calls saveDefendName
 * from that Handler. Every save shows the waiting dialog and dismisses it in its success or error
 * callback.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.mivarex.mira.R;
import com.videogo.app.BasePresenter;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.NetworkManager;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
import com.videogo.exception.ExtraException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.IsapiRepository;
import unnamed.Logger2;
import rx.Observable;
import rx.Subscriber;
public class ModifyDefendNameActivityPresenter  extends BasePresenter implements ModifyDefendNameActivityContract.Presenter {

    ModifyDefendNameActivityContract.View2 view;

    private IAlarmHostBiz alarmHostBiz;

    public ModifyDefendNameActivityPresenter(ModifyDefendNameActivityContract.View2 view) {
        super(view);
        this.view = view;
        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    public void saveDefendName(String deviceSerial,int defendId, final String name) {
        // An empty name is rejected before the network check. Because the caller trims the name, a
        // name made only of spaces counts as empty.
        if (TextUtils.isEmpty(name)) {
            view.showToast(R.string.company_addr_is_empty);
            return;
        }
        if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
            view.showToast(R.string.offline_warn_text);
            return;
        }

        // The Observable is built first. The dialog is only shown once both precondition checks
        // have passed.
        Observable observable = alarmHostBiz.setDefendName(deviceSerial, defendId, name);
        view.showWaitingDialog();
        subscribeAsync(observable, new Subscriber() {

            // This is left empty because the dialog is dismissed in onNext and onError.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                if (e instanceof AlarmHostException) {
                    int errorCode = ((AlarmHostException) e).getErrorCode();
                } else if (e instanceof VideoGoNetSDKException) {
                    int errorCode =  ((VideoGoNetSDKException) e).getErrorCode();
                }
                // Every error, whatever its type, reaches the view as the single onModifyFailed
                // call.
                view.onModifyFailed();
            }

            @Override
            public void onNext(Object o) {
                view.dismissWaitingDialog();
                // Each emitted item counts as success and passes the captured name back to the
                // view.
                view.onNameModified(name);
            }
        });

    }

    /**
     * The blocking verifyDevice call runs on a plain new thread, and only Handler messages cross
     * back to the caller. The device id comes from the EXTRA_DEVICE_ID extra of the given intent.
     */
    public void modifyPassword(final Handler handler, final Intent intent) {
        // the handler gets what 1 on success, what 2 with the error code in arg1 on failure
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CameraMgtCtrl.verifyDevice(intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID"), 1);
                    // With a null handler the outcome is only logged, and the caller is never
                    // told.
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessage(message);
                        return;
                    }
                    Logger2.d(ModifyDefendNameActivity.TAG, "sendMessage-> mMsgHandler object is null");
                } catch (VideoGoNetSDKException | ExtraException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.arg1 = e.getErrorCode();
                        handler.sendMessage(message);
                        return;
                    }
                    Logger2.d(ModifyDefendNameActivity.TAG, "sendMessage-> mMsgHandler object is null");
                }
            }
        }).start();
    }

    public void saveSirenNameModify(String deviceSerial, int sirenId, final String name, int volume) {
        view.showWaitingDialog();
        // The siren's volume is sent along with its name. The result arrives through the
        // AsyncListener callbacks.
        IsapiRepository.setSirenName(deviceSerial, sirenId, name, volume).asyncRemote(new AsyncListener() {
            @Override
            public void onError(Throwable o) {
                // The error is treated as a BaseException so that its error code can be read. The
                // base listener's onError runs before the dialog is dismissed.
                BaseException e = (BaseException) o;
                super.onError(e);
                view.dismissWaitingDialog();
                // Only an AlarmHostException is forwarded as a siren error. Other failures just
                // close the dialog.
                if (e instanceof AlarmHostException && view != null) {
                    view.onSirenNameError(e.getErrorCode());
                }
            }

            @Override
            public void onResult(Object o, From from) {
                view.dismissWaitingDialog();
                view.onSirenNameSaved(name);
            }
        });
    }

    public void saveRelayNameModify(String deviceSerial, int outputModuleId, int relayId, final String name) {
        view.showWaitingDialog();
        // A relay is addressed by both the output module id and the relay id.
        IsapiRepository.setRelayName(deviceSerial, outputModuleId, relayId, name).asyncRemote(new AsyncListener() {
            @Override
            public void onError(Throwable o) {
                BaseException e = (BaseException) o;
                super.onError(e);
                view.dismissWaitingDialog();
                // As in the siren case, only an AlarmHostException produces a view callback.
                if (view != null && e instanceof AlarmHostException) {
                    view.onRelayNameError(e.getErrorCode());
                }
            }

            @Override
            public void onResult(Object o, From from) {
                view.dismissWaitingDialog();
                view.onRelayNameSaved(name);
            }
        });
    }

}
