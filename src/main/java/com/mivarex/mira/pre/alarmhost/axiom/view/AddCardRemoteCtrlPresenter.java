/*
 * Loads a hub's current remote-control list and card list over ISAPI and shows them. The serial
 * and card capability are read once at construction from shared singletons. Both loads branch the
 * same way. A user whose role is "setter" and who has permission gets a success toast and a
 * refresh. Any other user gets the list shown and copied into the pending request, which the add
 * callbacks read later.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.content.Context;
import android.text.TextUtils;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.CardCapInfo;
import com.videogo.pre.http.bean.isapi.ConfigCardInfo;
import com.videogo.pre.http.bean.isapi.ConfigCardReq;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq;

import unnamed.CapabilityCache;
import unnamed.AxiomListener;
import unnamed.IsapiRepository;
import unnamed.AxiomHubDataManager;

@Deprecated
public class AddCardRemoteCtrlPresenter extends BasePresenter implements AddCardRemoteCtrlContract.Presenter {

    /**
     * Request bodies kept between calls: the load callbacks fill them, and the add callbacks read
     * RemoteCtrl or getCard() from them after a successful add.
     */
    ConfigRemoteCtrlReq remoteCtrlReq = new ConfigRemoteCtrlReq();
    ConfigCardReq cardReq = new ConfigCardReq();
    /**
     * view and context are package-visible so the add callbacks can reach them directly through
     * their presenter field.
     */
    AddCardRemoteCtrlContract.View2 view;
    Context context;
    String deviceSerial;
    CardCapInfo cardCapInfo;

    public AddCardRemoteCtrlPresenter(AddCardRemoteCtrlContract.View2 view, Context context) {
        super(view);
        this.view = view;
        this.context = context;
        // The serial is captured once, so a later change in the hub data manager does not reach
        // this presenter.
        deviceSerial = AxiomHubDataManager.getInstance().deviceSerial;
        cardCapInfo = CapabilityCache.getInstance().getCardCap(deviceSerial);
    }

    /**
     * Results come back through AxiomListener, which is bound to the view. Only the success branch
     * for non-setters touches remoteCtrlReq.
     */
    public final void loadRemoteCtrl(){
        IsapiRepository.getRemoteCtrlInfo(deviceSerial).asyncRemote(new AxiomListener(view) {
            @Override
            public void onSuccess(Object t) {
                ConfigRemoteCtrlInfo info = (ConfigRemoteCtrlInfo) t;
                // The role must equal "setter" exactly and hasPermission must be true. In that
                // case the fetched list is not stored or shown, and only the toast and refresh
                // run.
                if (TextUtils.equals(AxiomHubDataManager.getInstance().role, "setter")
                        && AxiomHubDataManager.getInstance().hasPermission) {
                    view.showToast(R.string.add_device_adding_succeed);
                    view.showLoading();
                } else {
                    // Copying the list into the request lets a later add callback record it in the
                    // hub cache.
                    remoteCtrlReq.RemoteCtrl = info.RemoteCtrl;
                    view.showRemoteCtrl(info.RemoteCtrl);
                }
            }

            @Override
            public void handleError(Throwable e) {
                handleError((BaseException) e);
            }

            @Override
            public void onError(BaseException o) {
                handleError(o);
            }

            private void handleError(BaseException e) {
                // A wireless-count-limit code hides loading instead of showing an error. Every
                // code, including this one, is still passed to ErrorHandler.
                if(e.getErrorCode() == ErrorHandler.ERROR_CODE.WIRELESS_COUNT_LIMIT.getErrorCode()){
                    view.hideLoading();
                }else {
                    view.showError(e.getErrorCode());
                }
                ErrorHandler.INSTANCE.handleErrorCode(e.getErrorCode(),context);
            }
        });
    }

    /**
     * Mirrors loadRemoteCtrl for cards. The only differences are the toast text and how the
     * count-limit error is reported.
     */
    public final void loadCard(){
        IsapiRepository.getCardInfo(deviceSerial).asyncRemote(new AxiomListener(view) {
            @Override
            public void onSuccess(Object t) {
                ConfigCardInfo info = (ConfigCardInfo) t;
                if (TextUtils.equals(AxiomHubDataManager.getInstance().role, "setter")
                        && AxiomHubDataManager.getInstance().hasPermission) {
                    view.showToast(R.string.add_card_success);
                    view.showLoading();
                } else {
                    // Uses setCard rather than a direct field write, and the add callback later
                    // reads the card back with getCard().
                    cardReq.setCard(info.Card);
                    view.showCard(info.Card);
                }
            }

            @Override
            public void handleError(Throwable e) {
                handleError((BaseException) e);
            }

            @Override
            public void onError(BaseException o) {
                handleError(o);
            }

            private void handleError(BaseException e) {
                // The same limit code here calls onCardLimit, so the view can react to a full card
                // list differently from a generic error.
                if(e.getErrorCode() == ErrorHandler.ERROR_CODE.WIRELESS_COUNT_LIMIT.getErrorCode()){
                    view.onCardLimit();
                }else {
                    view.showError(e.getErrorCode());
                }
                ErrorHandler.INSTANCE.handleErrorCode(e.getErrorCode(),context);
            }
        });
    }
}
