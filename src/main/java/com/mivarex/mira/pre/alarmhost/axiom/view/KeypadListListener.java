/*
 * Handles the list of keypads already on the hub. It finds a free keypad id against the keypad
 * capability, builds a related keypad entry with the presenter's detector sequence and subsystems,
 * and saves it through a listener that closes the flow. The id is stored on the presenter first. A
 * negative id stops with a count-limit toast.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.AllKeypadResp;
import com.videogo.pre.http.bean.isapi.KeypadInfo;

import unnamed.AxiomListener;
import unnamed.IdSlotFinder;
import unnamed.IsapiRepository;

final class KeypadListListener extends AxiomListener {
    final AddWirelessDevicePresenter presenter;

    KeypadListListener(AddWirelessDevicePresenter presenter, BaseAxiomContract.BaseAxiomView baseAxiomView) {
        super(baseAxiomView);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        AllKeypadResp allKeypadResp = (AllKeypadResp) result;
        // A negative result means every keypad slot in the capability is taken.
        presenter.keypadId = IdSlotFinder.INSTANCE.findFreeKeypadId(allKeypadResp.getList(), presenter.keypadCap);
        if (presenter.keypadId < 0) {
            presenter.view.showToast(R.string.wireless_device_count_limit);
            presenter.view.dismissWaitingDialog();
            return;
        }
        KeypadInfo keypadInfo = new KeypadInfo();
        KeypadInfo.Keypad keypad = new KeypadInfo.Keypad();
        keypad.setId(presenter.keypadId);
        keypad.setRelated(true);
        keypad.setSeq(presenter.detectorSeq);
        // Cleared first because the presenter's list is reused across saves and is passed by
        // reference into the keypad entry.
        presenter.subSystems.clear();
        // -1 selects every subsystem in the capability range, -2 selects none
        if (presenter.subSystemNo == -1) {
            // Example: a range of min 0 and max 2 with subSystemNo -1 gives [0, 1, 2]; a
            // subSystemNo of 1 gives just [1].
            for (int i = presenter.keypadCap.getSubSystemNo().min; i <= presenter.keypadCap.getSubSystemNo().max; i++) {
                presenter.subSystems.add(i);
            }
        } else if (presenter.subSystemNo != -2) {
            presenter.subSystems.add(presenter.subSystemNo);
        }
        keypad.setSubSystem(presenter.subSystems);
        keypadInfo.setKeypad(keypad);
        IsapiRepository.setKeypadInfo(presenter.deviceSerial, presenter.keypadId, keypadInfo).asyncRemote(new SaveKeypadListener(presenter, presenter.view));
    }

    @Override
    public void handleError(Throwable e) {
        handleException((BaseException) e);
    }

    @Override
    public void onError(BaseException e) {
        handleException(e);
    }

    /**
     * Shared by both error callbacks: the base listener reports the error, then the waiting dialog
     * is closed.
     */
    private void handleException(BaseException e) {
        super.handleError(e);
        presenter.view.dismissWaitingDialog();
    }
}
