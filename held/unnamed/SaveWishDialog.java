/*
 * Sends a wish typed into the input dialog to the wish-list service when the user confirms. The
 * dialog registers itself as its own confirm listener, so confirming runs onConfirm. That method
 * checks connectivity, shows the host activity's waiting dialog and runs the save on the io
 * scheduler, with results delivered on the main thread. Success clears the input, closes the
 * dialog and notifies the optional OnWishSavedListener; an SDK error shows a toast. The host
 * activity must be a BaseActivity, because both outcomes cast to it.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.videogo.app.BaseActivity;
import com.videogo.common.NetworkManager;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.wishList.IWishListBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.ys.ysplayer.R;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class SaveWishDialog extends InputDialog implements InputDialog.OnConfirmListener {
    public OnWishSavedListener listener;

    public SaveWishDialog(Activity activity) {
        super(activity);
        // Self-registration routes the base dialog's confirm action into onConfirm below.
        this.confirmListener = this;
    }

    @Override
    public final void show() {
        // Opens the base dialog with a null file; showWithFile, overridden below, just delegates.
        super.showWithFile(null);
    }

    @Override
    public final void onConfirm() {
        Logger2.debug("SaveWishInputDialog", "\u70b9\u51fb\u4fdd\u5b58\u5fc3\u613f");
        // When offline nothing is sent and only the offline toast at the end is shown; the early
        // return keeps that toast from also appearing after a request has started.
        if (NetworkManager.getInstance().getCurrentNetworkInfo().isConnected) {
            ((BaseActivity)this.activity).showWaitingDialog();
            // The text is trimmed before saving; the call runs on the io scheduler and callbacks
            // return on the main thread, where the views may be touched.
            Observable observable = BizFactory.create(IWishListBiz.class)
                    .saveWish(this.inputEdit.getText().toString().trim())
                    .subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.mainThread());
            observable.subscribe(new Subscriber<Object>() {
                @Override
                public final void onCompleted() {}

                @Override
                public final void onError(Throwable throwable) {
                    ((BaseActivity)SaveWishDialog.this.activity).dismissWaitingDialog();
                    // Only SDK exceptions produce a message, but the waiting dialog is dismissed
                    // for every error.
                    if (throwable instanceof VideoGoNetSDKException) {
                        VideoGoNetSDKException videoGoNetSDKException = (VideoGoNetSDKException) throwable;
                        SaveWishDialog.this.handleError(videoGoNetSDKException.getResultDes(), videoGoNetSDKException.getErrorCode());
                    }
                }

                @Override
                public final void onNext(Object obj) {
                    ((BaseActivity)SaveWishDialog.this.activity).dismissWaitingDialog();
                    SaveWishDialog.this.inputEdit.setText("");
                    // Puts the cursor at position 0 of the now empty field.
                    SaveWishDialog.this.inputEdit.setSelection("".length());
                    SaveWishDialog.this.dismiss();
                    if (SaveWishDialog.this.listener != null) {
                        SaveWishDialog.this.listener.onSaved();
                    }
                }
            });
            return;
        }
        Utils.showToast(this.activity, R.string.offline_warn_text);
    }

    /**
     * The toast text comes from resultDes alone, falling back to the generic server-failure string
     * when it is null or empty.
     */
    private void handleError(String resultDes, int errorCode) {
        if (TextUtils.isEmpty(resultDes)) {
            Utils.showToast(this.activity, R.string.update_fail_server_exception);
        } else {
            Utils.showToast(this.activity, resultDes);
        }
    }

    @Override
    public final void showWithFile(File file) {
        super.showWithFile(file);
    }

    public interface OnWishSavedListener {
        void onSaved();
    }
}
