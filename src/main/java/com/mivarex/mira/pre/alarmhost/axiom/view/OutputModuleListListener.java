/*
 * Handles the list of output modules already on the hub. It unwraps each config entry into a plain
 * module list, finds a free id against the output module capability, and saves a related module
 * carrying the presenter's detector sequence and optional linkage address. A listener then closes
 * the flow. A negative id stops with a count-limit toast.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigOutputModuleInfo;
import com.videogo.pre.http.bean.isapi.OutputModuleInfo;
import com.videogo.pre.http.bean.isapi.OutputModuleResp;

import java.util.ArrayList;
import java.util.List;

import unnamed.AxiomListener;
import unnamed.IdSlotFinder;
import unnamed.IsapiRepository;

final class OutputModuleListListener extends AxiomListener {
    final AddWirelessDevicePresenter presenter;

    OutputModuleListListener(AddWirelessDevicePresenter presenter, BaseAxiomContract.BaseAxiomView baseAxiomView) {
        super(baseAxiomView);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        OutputModuleResp outputModuleResp = (OutputModuleResp) result;
        List<OutputModuleInfo> outputModuleInfos = new ArrayList<>();
        // A null list is treated as no existing modules, so the finder receives an empty list.
        if (outputModuleResp.list != null) {
            for (ConfigOutputModuleInfo configOutputModuleInfo : outputModuleResp.list) {
                outputModuleInfos.add(configOutputModuleInfo.OutputModule);
            }
        }
        // The capability passed here is the presenter's field, which is read from the cache once
        // in its constructor.
        presenter.outputModuleId = IdSlotFinder.INSTANCE.findFreeOutputModuleId(outputModuleInfos, presenter.outputModuleCap);
        // A negative id means no free output module slot; the flow ends without saving.
        if (presenter.outputModuleId < 0) {
            presenter.view.dismissWaitingDialog();
            presenter.view.showToast(R.string.wireless_device_count_limit);
            return;
        }
        ConfigOutputModuleInfo config = new ConfigOutputModuleInfo();
        config.OutputModule = new OutputModuleInfo();
        config.OutputModule.id = presenter.outputModuleId;
        config.OutputModule.related = true;
        config.OutputModule.seq = presenter.detectorSeq;
        // Applied only when a linkage address was chosen; -1 means none.
        if (presenter.linkageAddress != -1) {
            config.OutputModule.linkageAddress = presenter.linkageAddress;
        }
        IsapiRepository.setOutputModuleConfig(presenter.deviceSerial, presenter.outputModuleId, config).asyncRemote(new SaveOutputModuleListener(presenter, presenter.view));
    }

    @Override
    public void handleError(Throwable e) {
        handleException((BaseException) e);
    }

    @Override
    public void onError(BaseException e) {
        handleException(e);
    }

    private void handleException(BaseException e) {
        super.handleError(e);
        presenter.view.dismissWaitingDialog();
    }
}
