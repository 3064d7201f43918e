/*
 * Loads the bound terminal list and deletes bound terminals through the terminal-bind business
 * object, reporting each outcome to the list view. Both calls show the waiting dialog, subscribe
 * to the business observable on the main scheduler and dismiss the dialog in every callback. The
 * list, a delete result, a contact or a failure is then passed to the view. Delete errors of type
 * VideoGoNetSDKException are split by error code; errors of any other type only close the dialog.
 */
package com.mivarex.mira.accountmgt.terminalbind;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.List;

import unnamed.Logger2;
import rx.Observable;
import rx.Subscriber;
public class TerminalListPresent extends BasePresenter implements  TerminalListContract.Presenter{
    private TerminalListContract.TerminalListView view;
    private ITerminalBindBiz terminalBindBiz;

    public TerminalListPresent(TerminalListContract.TerminalListView view) {
        super(view);
        this.view = view;
        // Created once per presenter and reused by both the query and the delete.
        this.terminalBindBiz = BizFactory.create(ITerminalBindBiz.class);
    }

    public final void queryTerminalList(){
        view.showWaitingDialog();
        Observable result=terminalBindBiz.queryTerminalBindList()
                .observeOn(Utils.getMainScheduler());
        // With a raw Subscriber, onNext casts the emitted item to List unchecked before handing it
        // to the view.
        result.subscribe(new Subscriber() {
            @Override
            public void onNext(Object terminalBindDeviceInfos) {
                List deviceInfos = (List) terminalBindDeviceInfos;
                view.dismissWaitingDialog();
                view.showDeviceList(deviceInfos);
            }

            @Override
            public void onCompleted() {
                Logger2.d("TerminalListPresent","complete");
                // On success the dialog is dismissed in onNext and again here, so the view gets
                // two dismiss calls.
                view.dismissWaitingDialog();
            }

            @Override
            public void onError(Throwable e) {
                Logger2.d("TerminalListPresent","onError");
                view.dismissWaitingDialog();
                view.loadFailed();
            }
        });

    }

    public final void deleteTerminals(String serial,String account,String accountType,String vercode, boolean isThird) {
        this.view.showWaitingDialog();
        Observable result = this.terminalBindBiz.deleteBindTerminals(serial,account,accountType,vercode).observeOn(Utils.getMainScheduler());
        result.subscribe(new Subscriber() {
            @Override
            public void onNext(Object terminalBindInfoResp) {
                view.dismissWaitingDialog();
                // The response object is ignored; the view receives the caller's isThird flag.
                view.onDeleteResult(isThird);
            }


            public void onCompleted() {
                Logger2.d("TerminalListPresent", "testComplete");
                view.dismissWaitingDialog();
            }

            public void onError(Throwable e) {
                Logger2.d("TerminalListPresent", "e" + e);
                view.dismissWaitingDialog();
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException ee = (VideoGoNetSDKException) e;
                    // The contact is read only from the exception's attached object, so it is null
                    // for a delete error without a TerminalBindUserInfoResp.
                    Logger2.logError("TerminalListPresent", e);
                    // Only an error that carries a TerminalBindUserInfoResp has a contact.
                    TerminalBindUserInfo contact = ee.getObject() instanceof TerminalBindUserInfoResp
                            ? ((TerminalBindUserInfoResp) ee.getObject()).contact : null;

                    // Error code 106004 shows the contact, which can be null as described above;
                    // any other SDK code shows the delete failure.
                    if (ee.getErrorCode() == 106004) {
                        view.showContact(contact);
                    } else {
                        view.showDeleteFailed();
                    }
                }

            }
        });
    }
}
