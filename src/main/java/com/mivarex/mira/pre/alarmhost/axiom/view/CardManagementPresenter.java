/*
 * Loads an alarm hub's card capability and card list for the card management screen, and tells the
 * view once both requests have settled. reload shows a waiting dialog and starts both requests.
 * Each callback records its own state, and whichever finishes last dismisses the dialog and shows
 * either the cards or the failure state. The capability is cached per device serial, so once it is
 * cached that request is skipped. Fetched cards are stored both in the cards list, which the
 * activity reads by row position, and in the hub settings' card list.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.content.Context;

import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.CardCapResp;
import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.CardListResp;
import com.videogo.pre.http.bean.isapi.ConfigCardInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;
import unnamed.CapabilityCache;
import unnamed.IsapiRepository;

public class CardManagementPresenter extends BasePresenter implements CardManagementContract.Presenter {
    private CardManagementContract.CardView view;
    /**
     * The activity also uses this to start the settings screen, casting it to Activity.
     */
    Context context;
    private AxiomHubDataManager settings;
    private String deviceSerial;

    public CardManagementPresenter(CardManagementContract.CardView view, Context context) {
        super(view);
        this.view = view;
        this.context = context;
        settings = AxiomHubDataManager.getInstance();
        // The serial is read once here; every request this presenter makes goes to this device.
        deviceSerial = settings.deviceSerial;
    }

    public final void reload() {
        this.view.showWaitingDialog();
        // The capability state is set before the list request starts, so the list callback can
        // tell whether to wait for it.
        fetchCardCapability();
        fetchCards();
    }

    // Request states: 1 = in progress, 2 = succeeded, 3 = failed
    private int listState;
    /**
     * Stays 2 when the capability is already cached, so the list result is shown without waiting.
     */
    private int capState;
    /**
     * The same instance is handed to the view each time; it is cleared and refilled rather than
     * replaced.
     */
    List<CardInfo> cards = new ArrayList<>();

    private void fetchCards() {
        this.listState = 1;
        IsapiRepository.getCardList(deviceSerial).asyncRemote(new AxiomListener(view) {
            @Override
            public final void onSuccess(Object data) {
                CardListResp resp = (CardListResp) data;
                listState = 2;
                view.dismissWaitingDialog();
                cards.clear();
                settings.cardList.clear();
                // A null response leaves both lists empty, which the view shows as the no-card
                // state.
                if (null != resp && resp.list.size() > 0) {
                    for (ConfigCardInfo card : resp.list) {
                        cards.add(card.Card);
                        settings.addCard(card.Card);
                    }
                }
                // Example: the capability request is still in flight (1) when the list succeeds,
                // so nothing is shown yet; the capability callback then sees listState 2 and shows
                // the cards.
                if (capState != 1) {
                    view.dismissWaitingDialog();
                    view.showCards(cards);
                }
            }

            @Override
            public final void handleError(Throwable error) {
                handleListError((BaseException) error);
            }

            @Override
            public final void onError(BaseException errInfo) {
                handleListError(errInfo);
            }

            // A list failure shows the failure state only if the capability request is not
            // pending, and always passes the error code to ErrorHandler.
            private void handleListError(BaseException e) {
                CardManagementContract.CardView cardView = view;
                listState = 3;
                if (capState != 1) {
                    view.dismissWaitingDialog();
                    view.showLoading();
                }
                ErrorHandler.INSTANCE.handleErrorCode(e.getErrorCode(), context);
            }
        });
    }

    private void fetchCardCapability() {
        if (null != CapabilityCache.getInstance().getCardCap(deviceSerial)) {
            capState = 2;
        } else {
            capState = 1;
            IsapiRepository.getCardCap(deviceSerial).asyncRemote(new AxiomListener(view) {
                @Override
                public final void onSuccess(Object data) {
                    CardCapResp resp = (CardCapResp) data;
                    capState = 2;
                    CapabilityCache.getInstance().putCardCap(deviceSerial, resp.CardCap);
                    // listState 1 means the list is still loading; its own callback will then show
                    // the result.
                    if (listState == 2) {
                        CardManagementPresenter.this.view.dismissWaitingDialog();
                        CardManagementPresenter.this.view.showCards(CardManagementPresenter.this.cards);
                    } else if (listState == 3) {
                        CardManagementPresenter.this.view.dismissWaitingDialog();
                        CardManagementPresenter.this.view.showLoading();
                    }
                }

                @Override
                public final void handleError(Throwable error) {
                    handleCapError((BaseException) error);
                }

                @Override
                public final void onError(BaseException errInfo) {
                    handleCapError(errInfo);
                }

                // A failed capability request does not hold back the cards: if the list succeeded,
                // they are still shown.
                private void handleCapError(BaseException e) {
                    CardManagementContract.CardView cardView = CardManagementPresenter.this.view;
                    capState = 3;
                    if (CardManagementPresenter.this.listState == 2) {
                        CardManagementPresenter.this.view.dismissWaitingDialog();
                        CardManagementPresenter.this.view.showCards(CardManagementPresenter.this.cards);
                    } else if (CardManagementPresenter.this.listState == 3) {
                        CardManagementPresenter.this.view.dismissWaitingDialog();
                        CardManagementPresenter.this.view.showLoading();
                    }
                    ErrorHandler.INSTANCE.handleErrorCode(e.getErrorCode(), CardManagementPresenter.this.context);
                }
            });
        }
    }

}
