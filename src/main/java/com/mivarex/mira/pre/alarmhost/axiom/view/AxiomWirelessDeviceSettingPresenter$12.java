/*
 * Receives the output module capability, stores it on the presenter as outputModuleCap and caches
 * it in CapabilityCache. When the request finishes, onComplete rebuilds the output list the same
 * way the output listeners do. It shows a toast if outputLoadFailed is set. Otherwise it creates
 * one OutputItemInfo per entry in outputs, carrying outputCap and the cached status, and shows the
 * result.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.pre.http.bean.isapi.OutputInfo;
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp;
import com.videogo.pre.http.bean.isapi.OutputResp;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;
import unnamed.CapabilityCache;

final class AxiomWirelessDeviceSettingPresenter$12 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$12(AxiomWirelessDeviceSettingPresenter presenter,
                                           BaseAxiomContract.BaseAxiomView baseView) {
        super(baseView, true, (byte) 0);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        OutputModuleCapabilityResp resp = (OutputModuleCapabilityResp) o;
        presenter.outputModuleCap = resp.OutputModuleCap;
        // The cache is keyed by deviceSessionKey, the deviceSerial read from AxiomHubDataManager
        // when the presenter was created, not by device.id.
        CapabilityCache.getInstance().putOutputModuleCap(presenter.deviceSessionKey, resp
                .OutputModuleCap);
    }

    @Override
    public void onComplete() {
        presenter.view.dismissWaitingDialog();
        if(presenter.outputLoadFailed) {
            presenter.view.showToast(R.string.get_output_fail);
        }
        else {
            for(OutputInfo output : presenter.outputs) {
                OutputItemInfo item = new OutputItemInfo();
                item.info = output;
                // Items take outputCap, not the outputModuleCap stored by onSuccess above.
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
