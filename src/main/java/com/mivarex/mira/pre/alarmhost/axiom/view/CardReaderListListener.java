/*
 * Handles the list of card readers already on the hub. It picks a free card reader id from that
 * list and the card reader capability, builds a related card reader entry carrying the presenter's
 * detector sequence and subsystem choice, and saves it with a listener that closes the flow. The
 * chosen id is written to the presenter before the save. A negative id ends the flow with a
 * count-limit toast.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.AllCardReaderResp;
import com.videogo.pre.http.bean.isapi.CardReaderInfo;

import unnamed.AxiomListener;
import unnamed.IdSlotFinder;
import unnamed.IsapiRepository;

final class CardReaderListListener extends AxiomListener {
    final AddWirelessDevicePresenter presenter;

    CardReaderListListener(AddWirelessDevicePresenter presenter, BaseAxiomContract.BaseAxiomView baseAxiomView) {
        super(baseAxiomView);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        AllCardReaderResp allCardReaderResp = (AllCardReaderResp) result;
        // A negative id means no free slot was found; nothing is saved in that case.
        presenter.cardReaderId = IdSlotFinder.INSTANCE.findFreeCardReaderId(allCardReaderResp.getList(), presenter.cardReaderCap);
        if (presenter.cardReaderId < 0) {
            presenter.view.showToast(R.string.wireless_device_count_limit);
            presenter.view.dismissWaitingDialog();
            return;
        }
        CardReaderInfo cardReaderInfo = new CardReaderInfo();
        CardReaderInfo.CardReader cardReader = new CardReaderInfo.CardReader();
        cardReader.setId(presenter.cardReaderId);
        cardReader.setRelated(true);
        cardReader.setSeq(presenter.detectorSeq);
        // The list belongs to the presenter, so it is cleared before it is refilled; the request
        // holds that same list instance.
        presenter.subSystems.clear();
        // -1 selects every subsystem in the capability range, -2 selects none
        if (presenter.subSystemNo == -1) {
            // Example: with a capability range of min 1 and max 3, a subSystemNo of -1 yields [1,
            // 2, 3], 2 yields [2], and -2 leaves the list empty.
            for (int i = presenter.cardReaderCap.getSubSystemNo().min; i <= presenter.cardReaderCap.getSubSystemNo().max; i++) {
                presenter.subSystems.add(i);
            }
        } else if (presenter.subSystemNo != -2) {
            presenter.subSystems.add(presenter.subSystemNo);
        }
        cardReader.setSubSystem(presenter.subSystems);
        cardReaderInfo.setCardReader(cardReader);
        IsapiRepository.setCardReaderInfo(presenter.deviceSerial, presenter.cardReaderId, cardReaderInfo).asyncRemote(new SaveCardReaderListener(presenter, presenter.view));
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
     * Both error callbacks end here, so the waiting dialog is dismissed after the base listener
     * has handled the error.
     */
    private void handleException(BaseException e) {
        super.handleError(e);
        presenter.view.dismissWaitingDialog();
    }
}
