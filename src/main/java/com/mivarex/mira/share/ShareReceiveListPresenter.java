/*
 * Keeps the loaded list of received shares and drives it with ShareApi requests run through
 * subscribeAsync. loadShares fetches pages of 100, replaces or extends shareList, and hands the
 * whole list to the view together with the server's stop flag. acceptShare and rejectShare remove
 * the entry from shareList only after the server succeeds, and both then reload the pending-share
 * count, which loadShareCount posts as a RefreshShareCountEvent. Accepting also stores the
 * returned device and cameras in the local managers before the subscriber sees the result.
 */
package com.mivarex.mira.share;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezvizlog.OblatixLog;
import com.mivarex.mira.R;
import com.videogo.app.BasePresenter;
import com.videogo.arouter.player.EZPlayerEventCallback;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.bean.share.ShareCountResp;
import com.videogo.pre.http.bean.share.ShareReceiveInfoResp;
import com.videogo.pre.http.bean.share.ShareReceiveResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.camera.CameraConnectionInfo;
import com.videogo.pre.model.share.ShareReceiveInfo;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.CameraManager;
import unnamed.CameraRepository;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import unnamed.Logger2;
import unnamed.LogEvent;
import unnamed.RefreshShareCountEvent;
import rx.functions.Action1;
import rx.Subscriber;
public class ShareReceiveListPresenter extends BasePresenter implements ShareReceiveListContract.Presenter {

    /**
     * Accumulates every loaded page and is passed whole to each view callback; accept and reject
     * remove entries from it with List.remove, which matches by equals.
     */
    private List<ShareReceiveInfo> shareList = new ArrayList<ShareReceiveInfo>();
    private ShareReceiveListContract.ShareListView view;
    private ShareApi shareApi;
    /**
     * The page number is changed before the request is sent and is rolled back if a "more" request
     * fails, so the next pull asks for that page again.
     */
    private int pageIndex = 0;


    public ShareReceiveListPresenter(ShareReceiveListContract.ShareListView view) {
        super(view);
        this.view = view;
        // The API client is created once and used for every request this presenter makes.
        shareApi = RetrofitFactory.getDomainRetrofitType1().create(ShareApi.class);
    }


    @Override
    public final void loadShares(final boolean isRefresh) {
        if(isRefresh) {
            // Example: after two "more" pulls pageIndex is 2; a refresh puts it back to 0, and a
            // failed third pull raises it to 3 and onError drops it back to 2.
            this.pageIndex = 0;
        } else {
            ++this.pageIndex;
        }

        Subscriber showSubscriber = new Subscriber<ShareReceiveInfoResp>() {
            @Override
            public final void onNext(ShareReceiveInfoResp response) {
                List data = response.shareInfos;
                // A refresh drops earlier pages first, so a null shareInfos gives an empty list on
                // refresh but leaves the list unchanged on a "more" load.
                if(isRefresh) {
                    ShareReceiveListPresenter.this.shareList.clear();
                    if(data != null) {
                        ShareReceiveListPresenter.this.shareList.addAll(data);
                    }
                } else if(data != null) {
                    ShareReceiveListPresenter.this.shareList.addAll(data);
                }

                // The count is reloaded only when the server marks this page as the last one.
                if(response.stop) {
                    ShareReceiveListPresenter.this.loadShareCount();
                }

                ShareReceiveListPresenter.this.view.showShareList(ShareReceiveListPresenter.this.shareList, response.stop);
            }

            @Override
            public final void onError(Throwable throwable) {
                // Only a "more" request is rolled back; a refresh already sits at 0.
                if(!isRefresh) {
                    --ShareReceiveListPresenter.this.pageIndex;
                }
                // shareList is left as it was; the view only switches to its error state.
                ShareReceiveListPresenter.this.view.showLoadError();
            }

            @Override
            public final void onCompleted() {

            }
        };
        // Fixed page size; the request asks for page pageIndex with this size.
        int pageSize = 100;
        this.subscribeAsync(this.shareApi.getShareReceiveList(this.pageIndex, pageSize), showSubscriber);
    }


    @Override
    public final void acceptShare(final ShareReceiveInfo mShareInfo) {
        if(mShareInfo==null){
            return;
        }
        // An accept event is logged before the request is sent, whatever its outcome.
        OblatixLog.log(new LogEvent(130001));
        // Shown here and dismissed in both onNext and onError.
        this.view.showWaitingDialog();

        Subscriber showSubscriber = new Subscriber<ShareReceiveResp>() {
            @Override
            public final void onNext(ShareReceiveResp response) {
                ShareReceiveListPresenter.this.view.dismissWaitingDialog();
                // The entry passed in is removed, so the row disappears only after the server
                // accepted it.
                ShareReceiveListPresenter.this.shareList.remove(mShareInfo);
                ShareReceiveListPresenter.this.view.updateShareList(ShareReceiveListPresenter.this.shareList);
                ShareReceiveListPresenter.this.loadShareCount();
            }

            @Override
            public final void onError(Throwable throwable) {
                ShareReceiveListPresenter.this.view.dismissWaitingDialog();
                // Only a VideoGoNetSDKException produces a toast, with its error code appended;
                // other errors just close the dialog.
                if(throwable instanceof VideoGoNetSDKException) {
                    ShareReceiveListPresenter.this.view.showToast(ShareReceiveListPresenter.this.view.getContext().getString(R.string.hc_public_operational_fail) + "(" + ((VideoGoNetSDKException)throwable).getErrorCode() + ")");
                }

            }

            @Override
            public final void onCompleted() {

            }
        };
        // Stores the accepted device and its cameras locally before the subscriber is notified
        subscribeAsync(shareApi.acceptShare(mShareInfo.getShareId()).doOnNext(new Action1<ShareReceiveResp>() {
            @Override
            public final void call(ShareReceiveResp shareReceiveResp) {
                // doOnNext runs ahead of the subscriber's onNext, so the local managers already
                // hold the device when the list is updated; nothing is stored if the response or
                // its device info is null.
                if (shareReceiveResp != null) {
                    List<CameraItem> cameraItems = shareReceiveResp.getCameraInfos();
                    DeviceItem deviceItem = shareReceiveResp.getDeviceInfo();
                    if (deviceItem != null) {
                        List<CameraInfoEx> result = new ArrayList<>();
                        if (cameraItems != null) {
                            for (CameraItem cameraItem : cameraItems) {
                                result.add(cameraItem.convToCameraInfo());
                            }
                        }

                        DeviceInfoEx deviceInfoEx = deviceItem.convToDeviceInfo();
                        for (CameraInfoEx cameraInfoEx : result) {
                            // A camera not yet present in CameraManager gets addStatus -1 before
                            // it is added; cameras already known keep their value.
                            if (CameraManager.getInstance().getCamera(cameraInfoEx.getDeviceSerial(), cameraInfoEx.getChannelNo()) == null) {
                                cameraInfoEx.addStatus = -1;
                            }

                            if (CameraManager.getInstance().addAddedCamera(cameraInfoEx)) {
                                Logger2.logInfo("CameraManager", "addAddedCamera new:" + cameraInfoEx.getDeviceSerial());
                            }

                            // Connection info is saved locally only for online, non-virtual
                            // cameras with a channel number above 0.
                            if (cameraInfoEx.getChannelNo() > 0 && cameraInfoEx.isOnline() && !cameraInfoEx.isVirtual()) {
                                CameraRepository.saveConnection
                                        (new CameraConnectionInfo(cameraInfoEx)).local();
                            }
                        }

                        // Owner and share id come from the share entry, not from the response.
                        deviceInfoEx.owner = mShareInfo.getOwner();
                        deviceInfoEx.shareId = String.valueOf(mShareInfo.getShareId());
                        deviceInfoEx.setShared(true);
                        deviceInfoEx.refreshState();
                        // Read back after the loop above, so the list includes the cameras just
                        // added.
                        deviceInfoEx.setCameraList(CameraManager.getInstance().getCameraList(deviceInfoEx.getDeviceSerial(), false));
                        EZPlayerEventCallback callbackListener = ARouter.getInstance().
                                navigation(EZPlayerEventCallback.class);
                        callbackListener.onDeviceInsertOrUpdate(deviceInfoEx);
                        // Same rule as for cameras: a device not yet known to DeviceManager gets
                        // addStatus -1 before it is added.
                        if (DeviceManager.getInstance().getDeviceBySerial(deviceInfoEx.getDeviceSerial()) == null) {
                            deviceInfoEx.addStatus = -1;
                        }
                        DeviceManager.getInstance().addDeviceInfo(deviceInfoEx, true);
                        // Records the serial of the device just added in LocalInfo.
                        LocalInfo.getInstance().addDeviceId = deviceInfoEx.getDeviceSerial();
                    }
                }
            }
        }), showSubscriber);
    }

    @Override
    public final void rejectShare(final ShareReceiveInfo shareInfo) {
        if(shareInfo==null){
            return;
        }
        OblatixLog.log(new LogEvent(130002));
        // On success the entry is removed and refreshShareList is used, so unlike accept no
        // channel-list event is posted.
        Subscriber showSubscriber = new Subscriber<Object>() {
            @Override
            public final void onNext(Object response) {
                ShareReceiveListPresenter.this.view.dismissWaitingDialog();
                ShareReceiveListPresenter.this.shareList.remove(shareInfo);
                ShareReceiveListPresenter.this.view.refreshShareList(ShareReceiveListPresenter.this.shareList);
                ShareReceiveListPresenter.this.loadShareCount();
            }

            @Override
            public final void onError(Throwable throwable) {
                ShareReceiveListPresenter.this.view.dismissWaitingDialog();
                // As with accept, only a VideoGoNetSDKException produces a toast, with its error
                // code appended.
                if(throwable instanceof VideoGoNetSDKException) {
                    ShareReceiveListPresenter.this.view.showToast(ShareReceiveListPresenter.this.view.getContext().getString(R.string.hc_public_operational_fail) + "(" + ((VideoGoNetSDKException)throwable).getErrorCode() + ")");
                }

            }

            @Override
            public final void onCompleted() {

            }
        };
        // The share id is sent as a string here, while acceptShare passes getShareId() as it is.
        subscribeAsync(this.shareApi.rejectShare(String.valueOf(shareInfo.getShareId())), showSubscriber);
    }

    /**
     * Fetches the number of pending shares and posts it with a RefreshShareCountEvent; failures
     * are ignored, so no event is posted.
     */
    public final void loadShareCount() {
        Subscriber showSubscriber = new Subscriber<ShareCountResp>() {
            @Override
            public final void onNext(ShareCountResp response) {
                int count = response.count;
                EventBus.getDefault().post(new RefreshShareCountEvent(count, (byte) 0));
            }

            @Override
            public final void onError(Throwable throwable) {

            }

            @Override
            public final void onCompleted() {

            }
        };
        this.subscribeAsync(this.shareApi.getShareCount(), showSubscriber);
    }

}
