/*
 * Receives the time settings of all subsystems and keeps as config the entry whose SubSysTime.id
 * equals the presenter's subsysId. It is the counterpart of SubsysSettingPresenter$1: each sets
 * its own status to 2 on success. Whichever finishes second sees the other's 2 and either shows
 * config.SubSysTime through the view or, with no config, sets listStatus to 3 and reports an
 * error. Failure sets listStatus to 3.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.SubSysTimeResp;

import java.util.Iterator;

import unnamed.AxiomListener;

final class SubsysSettingPresenter$2 extends AxiomListener<SubSysTimeResp> {
    final /* synthetic */ SubsysSettingPresenter this$0;

    SubsysSettingPresenter$2(SubsysSettingPresenter this$0, BaseAxiomContract.BaseAxiomView view) {
        super(view);
        this.this$0 = this$0;
    }

    public final void onSuccess(com.videogo.pre.http.bean.isapi.SubSysTimeResp subSysTimeResp) {
        this.this$0.listStatus = 2;
        // An empty list or no matching id leaves config unchanged, so it stays null on first load
        // and is reported below as a config error.
        if(subSysTimeResp.list != null && subSysTimeResp.list.size() > 0){
            Iterator iterator = subSysTimeResp.list.iterator();

            while(iterator.hasNext()) {
                ConfigSubSysTimeInfo wrapper = (ConfigSubSysTimeInfo)iterator.next();
                // The first entry with a matching id wins, and any later entry with the same id is
                // ignored.
                if(wrapper.SubSysTime.id == this.this$0.subsysId) {
                    this.this$0.config = wrapper;
                    break;
                }
            }
        }

        // Acts only when the capability is already stored; otherwise SubsysSettingPresenter$1
        // shows the settings once it arrives.
        if(this.this$0.capStatus == 2) {
            if(this.this$0.config == null) {
                this.this$0.listStatus = 3;
                this.this$0.view.dismissWaitingDialog();
                this.this$0.view.showToast(R.string.subsys_time_config_error);
                return;
            }
            this.this$0.view.showSubsysTime(this.this$0.config.SubSysTime);
            this.this$0.listStatus = 1;
        }

    }

    public final void onError(BaseException bE) {
        this.handleError(bE);
    }

    public final void handleThrowable(Throwable e) {
        this.handleError((BaseException) e);
    }

    private void handleError(BaseException error){
        // Status 3 keeps the capability callback from showing settings afterwards.
        this.this$0.listStatus = 3;
        this.this$0.view.dismissWaitingDialog();
        this.this$0.view.showToast(R.string.subsys_time_config_error);
        ErrorHandler.INSTANCE.handleErrorCode(error.getErrorCode(), this.this$0.context);
    }
}
