/*
 * Receives the subsystem time capability for SubsysSettingPresenter and, together with
 * SubsysSettingPresenter$2, decides when the time settings can be shown. Success stores the
 * capability and sets capStatus to 2. If the time list has already arrived (listStatus 2), this
 * callback finishes the load; otherwise it leaves that to the list callback. Failure sets
 * capStatus to 3.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.SubSysTimeCapabilityResp;

import unnamed.AxiomListener;

final class SubsysSettingPresenter$1 extends AxiomListener<SubSysTimeCapabilityResp> {
    final /* synthetic */ SubsysSettingPresenter this$0;

    SubsysSettingPresenter$1(SubsysSettingPresenter this$0, BaseAxiomContract.BaseAxiomView view) {
        super(view);
        this.this$0 = this$0;
    }

    public final void onSuccess(com.videogo.pre.http.bean.isapi.SubSysTimeCapabilityResp subSysTimeCapabilityResp) {
        this.this$0.capStatus = 2;
        this.this$0.timeCap = subSysTimeCapabilityResp.SubSysTimeCap;
        if(this.this$0.listStatus == 2) {
            if(this.this$0.config == null) {
                // A list that arrived without this subsystem's entry is treated as a failed list
                // load.
                this.this$0.listStatus = 3;
                this.this$0.view.dismissWaitingDialog();
                this.this$0.view.showToast(R.string.subsys_time_config_error);
                return;
            }
            this.this$0.view.showSubsysTime(this.this$0.config.SubSysTime);
            this.this$0.capStatus = 1;
        }

    }

    public final void onError(BaseException bE) {
        this.handleError(bE);
    }

    public final void handleThrowable(Throwable e) {
        this.handleError((BaseException) e);
    }

    /**
     * Both error paths end here: the waiting dialog closes, a toast appears, and the error code
     * goes to ErrorHandler with the presenter's context.
     */
    private void handleError(BaseException error){
        this.this$0.capStatus = 3;
        this.this$0.view.dismissWaitingDialog();
        this.this$0.view.showToast(R.string.subsys_time_config_error);
        ErrorHandler.INSTANCE.handleErrorCode(error.getErrorCode(), this.this$0.context);
    }
}
