/*
 * Collects the outputs of an output-list response that belong to the current device, then turns
 * them into display items when the request finishes. onSuccess filters the response into the
 * presenter's shared outputs list. Both error entry points go through one private handler that
 * sets outputLoadFailed and then applies the base listener's handling. onComplete either shows a
 * failure toast or pairs each collected output with the presenter's outputCap and any status
 * cached in AxiomHubDataManager. It appends each result to outputItems and hands that list to the
 * view.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigOutputInfo;
import com.videogo.pre.http.bean.isapi.GetOutputResp;
import com.videogo.pre.http.bean.isapi.OutputInfo;
import com.videogo.pre.http.bean.isapi.OutputResp;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;

final class AxiomWirelessDeviceSettingPresenter$1 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$1(AxiomWirelessDeviceSettingPresenter presenter, BaseAxiomContract.BaseAxiomView baseView) {
        super(baseView, true, (byte) 0);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        GetOutputResp resp = (GetOutputResp) o;
        // A null list leaves outputs unchanged, so onComplete still builds items from whatever the
        // presenter already held.
        if(resp.list != null) {
            for(ConfigOutputInfo info : resp.list) {
                // An entry is kept only when it is related and its module number equals device.id.
                // For example, an entry with outputModuleNo 5 is added for device 5 and skipped
                // for device 6.
                if(info.Output.related && info.Output.outputModuleNo.intValue() == presenter.device.id) {
                    presenter.outputs.add(info.Output);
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

    private void handleError(BaseException e)
    {
        // The flag is set before delegating because onComplete reads it afterwards; it then shows
        // the failure toast instead of building items.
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
            // outputItems is only appended to here and never cleared, so a second completion adds
            // the items again.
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
