/*
 * Loads every output returned by an output search and builds display items from them when the
 * request finishes. onSuccess copies each Output of OutputSearch.List into the presenter's shared
 * outputs list, with no relation or module-number check. Both error entry points go through one
 * private handler that marks outputLoadFailed before applying the base listener's handling.
 * onComplete reads that flag to either toast a failure or pair each output with outputCap and any
 * cached status. It then passes outputItems to the view.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigOutputInfo;
import com.videogo.pre.http.bean.isapi.OutputConfigSearchResp;
import com.videogo.pre.http.bean.isapi.OutputInfo;
import com.videogo.pre.http.bean.isapi.OutputResp;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;

final class AxiomWirelessDeviceSettingPresenter$10 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$10(AxiomWirelessDeviceSettingPresenter presenter,
                                           BaseAxiomContract.BaseAxiomView baseView) {
        super(baseView, true, (byte) 0);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        OutputConfigSearchResp resp = (OutputConfigSearchResp) o;
        // Both the wrapper and its List may be absent; either one being null skips the copy and
        // leaves outputs as it was.
        if(resp.OutputSearch != null) {
            if(resp.OutputSearch.List != null) {
                for(ConfigOutputInfo configOutputInfo : resp.OutputSearch.List) {
                    presenter.outputs.add(configOutputInfo.Output);
                }
            }
        }
    }

    @Override
    public final void handleError(Throwable t) {
        // The cast is unchecked, so a Throwable that is not a BaseException fails here with
        // ClassCastException.
        handleError((BaseException) t);
    }

    @Override
    public final void onError(BaseException o) {
        handleError(o);
    }

    private void handleError(BaseException e)
    {
        // The flag is marked first so that the later onComplete pass toasts the failure instead of
        // showing a partial list.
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
            for(OutputInfo output : presenter.outputs) {
                OutputItemInfo item = new OutputItemInfo();
                item.info = output;
                item.capInfo = presenter.outputCap;
                // On a cache miss, item.status keeps its default. On a hit, it copies the last
                // status that the hub data manager recorded for this output id.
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
