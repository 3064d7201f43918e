/*
 * Refreshes the hub data manager's output cache from an output search, then builds the presenter's
 * output items using those statuses. onSuccess clears the cache and adds each returned Output, so
 * the cache reflects only this response. Failures set outputLoadFailed before the base handling.
 * onComplete then either toasts the failure or pairs every entry of outputs with outputCap and the
 * freshly cached status, and gives outputItems to the view.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.OutputInfo;
import com.videogo.pre.http.bean.isapi.OutputListResp;
import com.videogo.pre.http.bean.isapi.OutputResp;
import com.videogo.pre.http.bean.isapi.OutputSearchResp;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;

final class AxiomWirelessDeviceSettingPresenter$9 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$9(AxiomWirelessDeviceSettingPresenter presenter,
                                          BaseAxiomContract.BaseAxiomView baseView) {
        super(baseView, true, (byte) 0);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        OutputSearchResp resp = (OutputSearchResp) o;
        // The cache is cleared before the null checks. A response without OutputSearch or
        // OutputList therefore leaves it empty, and every item built in onComplete keeps its
        // default status.
        AxiomHubDataManager.getInstance().clearOutputList();
        if(resp.OutputSearch != null) {
            if(resp.OutputSearch.OutputList != null) {
                for(OutputListResp item : resp.OutputSearch.OutputList) {
                    AxiomHubDataManager.getInstance().addOutput(item.Output);
                }
            }
        }
    }

    @Override
    public final void handleError(Throwable t) {
        handleError((BaseException) t);
    }

    @Override
    public final void onError(BaseException o) {
        handleError(o);
    }

    private void handleError(BaseException e) {
        presenter.outputLoadFailed = true;
        super.handleError(e);
    }

    @Override
    public void onComplete() {
        presenter.view.dismissWaitingDialog();
        if(presenter.outputLoadFailed) {
            presenter.view.showToast(R.string.get_output_fail);
        }
        else {
            // This listener does not add to outputs; it only refreshes the statuses that are
            // looked up below by output.id.
            for(OutputInfo output : presenter.outputs) {
                OutputItemInfo item = new OutputItemInfo();
                item.info = output;
                item.capInfo = presenter.outputCap;
                OutputResp outputResp = AxiomHubDataManager.getInstance().getOutput(output.id);
                if(outputResp != null) {
                    item.status = outputResp.status;
                }

                presenter.outputItems.add(item);
            }

            presenter.view.showOutputModules(presenter.device, presenter.outputItems);
        }

    }
}
