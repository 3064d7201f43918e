/*
 * Receives the output capability, stores it as the presenter's outputCap and caches it in
 * CapabilityCache under deviceSessionKey. When the request finishes, onComplete builds one item
 * per entry in outputs. Each item carries whatever outputCap holds at that moment, plus the status
 * cached for its id.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.pre.http.bean.isapi.OutputCapResp;
import com.videogo.pre.http.bean.isapi.OutputInfo;
import com.videogo.pre.http.bean.isapi.OutputResp;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;
import unnamed.CapabilityCache;

final class AxiomWirelessDeviceSettingPresenter$14 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$14(AxiomWirelessDeviceSettingPresenter presenter,
                                           BaseAxiomContract.BaseAxiomView baseView) {
        super(baseView, true, (byte) 0);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        OutputCapResp resp = (OutputCapResp) o;
        // Any capability kept from an earlier load is overwritten here.
        presenter.outputCap = resp.OutputCap;
        CapabilityCache.getInstance().putOutputCap(presenter.deviceSessionKey,
                resp.OutputCap);
    }

    @Override
    public void onComplete() {
        presenter.view.dismissWaitingDialog();
        // The failure flag is shared by every output listener on this presenter. An earlier failed
        // output-list load therefore suppresses the item list here too.
        if(presenter.outputLoadFailed) {
            presenter.view.showToast(R.string.get_output_fail);
        }
        else {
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
