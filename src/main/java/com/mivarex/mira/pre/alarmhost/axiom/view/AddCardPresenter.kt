/*
 * Runs the add-card flow for an alarm hub. setWirelessRecvInfo must come first: it loads the card
 * capabilities from the cache or the hub. If the hub lists "currentAddAsyn", the presenter enters
 * an async add mode and polls the card config until its status is success. Otherwise it reads the
 * card info directly. Both paths fill the shared configReq, which saveName then completes and
 * either submits or hands to the subsystem screen. cardCapInfo, configReq, cardType and recvInfo
 * are fields shared across the remote callbacks.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.constant.AsyncAddStatus
import com.mivarex.mira.pre.alarmhost.axiom.constant.CardTypeEnum
import com.mivarex.mira.pre.alarmhost.axiom.constant.CtrlMode
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.mivarex.mira.pre.alarmhost.axiom.main.AxiomSubscriber
import com.mivarex.mira.pre.alarmhost.axiom.main.BaseAxiomPresenter
import com.mivarex.mira.pre.alarmhost.axiom.model.WirelessRecvInfo
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.CardCapInfo
import com.videogo.pre.http.bean.isapi.CardCapResp
import com.videogo.pre.http.bean.isapi.ConfigCardInfo
import com.videogo.pre.http.bean.isapi.ConfigCardReq
import com.videogo.pre.http.bean.isapi.CtrlCardModeReq
import java.io.Serializable
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.CapabilityCache
import unnamed.IsapiRepository

/**
 * Presenter for adding a card: loads the card capabilities, enters the async add mode
 * when the hub supports it, and submits the card configuration.
 */
class AddCardPresenter(
    private val view: AddCardKeyfobContract.View2,
    private val context: Context
) : BaseAxiomPresenter(view), AddCardKeyfobContract.Presenter {

    /**
     * Read once at construction, so every request in this presenter goes to the hub that was
     * current when it was created.
     */
    private val serial: String? = AxiomHubDataManager.getInstance().deviceSerial
    /**
     * Its card is set by fetchConfigCard or AddStatusSubscriber; saveName, onAddFinished and the
     * set-config call all dereference it with !!, so they depend on one of those having run.
     */
    private val configReq: ConfigCardReq = ConfigCardReq()
    private var cardCapInfo: CardCapInfo? = null
    private var recvInfo: WirelessRecvInfo? = null
    /**
     * Stays operateCard unless setCardType gets a non-null value.
     */
    private var cardType: String = CardTypeEnum.operateCard.name
    /**
     * Decides, after an async add succeeds, whether the hub is told to leave add mode first
     * (non-SCPPHA) or the flow finishes directly (SCPPHA).
     */
    private val isScpphaHub: Boolean = TextUtils.equals(
        AxiomHubDataManager.getInstance().hubModel, "SCPPHA"
    )

    override fun setWirelessRecvInfo(info: WirelessRecvInfo?) {
        recvInfo = info
        // On a cache miss the remote fetch goes through CardCapCallback, which fills the cache and
        // continues with the same checkAsyncAddSupport step.
        cardCapInfo = CapabilityCache.getInstance().getCardCap(serial)
        if (cardCapInfo == null) {
            view.showWaitingDialog()
            IsapiRepository.getCardCap(serial).asyncRemote(
                CardCapCallback(this, view)
            )
        } else {
            checkAsyncAddSupport()
        }
    }

    override fun saveName(name: String) {
        configReq.card!!.name = name
        configReq.card!!.enabled = true

        // armEnabled and disarmEnabled are only ever set to true, and only for an operateCard
        // whose capability options contain "true". Otherwise they keep whatever value the fetched
        // card carried.
        cardCapInfo?.let { cap ->
            cap.armEnabled?.opt?.let { opt ->
                if (opt.contains("true") && TextUtils.equals(
                        cardType, CardTypeEnum.operateCard.name
                    )
                ) {
                    configReq.card?.armEnabled = true
                }
            }
            cap.disarmEnabled?.opt?.let { opt ->
                if (opt.contains("true") && TextUtils.equals(
                        cardType, CardTypeEnum.operateCard.name
                    )
                ) {
                    configReq.card?.disarmEnabled = true
                }
            }
        }
        configReq.card?.cardType = cardType

        val hubData = AxiomHubDataManager.getInstance()
        // When the hub needs subsystems and the card is not a patrol card, the request travels to
        // RelateSubsysActivity with add type 2. This screen finishes there, and no config is sent
        // from here.
        if (hubData.needsSubsys && !TextUtils.equals(cardType, CardTypeEnum.patrolCard.name)) {
            val intent = Intent(context, RelateSubsysActivity::class.java)
            intent.putExtra("add_info_key", configReq as Serializable)
            intent.putExtra("add_type_key", 2)
            context.startActivity(intent)
            (context as Activity).finish()
            return
        }

        view.showWaitingDialog()
        // The card id used in the path comes from the card the hub returned earlier.
        IsapiRepository.setCardConfig(serial, configReq.card!!.id, configReq).asyncRemote(
            object : AxiomListener<Void?>(view) {
                override fun onSuccess(data: Void?) {
                    view.dismissWaitingDialog()
                    view.showToast(R.string.add_card_success)
                    // The local hub data gets the card only after the hub accepted the config.
                    AxiomHubDataManager.getInstance().addCard(configReq.card)
                    view.hideLoading()
                }

                override fun handleError(error: Throwable?) {
                    onAddError(error as BaseException?)
                }

                override fun onError(error: BaseException?) {
                    onAddError(error as BaseException?)
                }

                private fun onAddError(e: BaseException?) {
                    view.dismissWaitingDialog()
                    view.showError(e!!.errorCode)
                    ErrorHandler.handleErrorCode(e.errorCode, context)
                }
            }
        )
    }

    override fun setCardType(type: String?) {
        // A null type keeps the previous value, so the default operateCard survives a null call.
        cardType = type ?: cardType
    }

    override fun onExit() {
        val cap = cardCapInfo
        // In async mode the hub must be told to exit add mode. onDestroy runs first, and
        // shouldClose=true makes the activity finish whether the exit request succeeds or fails.
        if (cap?.method?.opt?.contains("currentAddAsyn") == true) {
            onDestroy()
            sendCtrlMode(CtrlMode.exit, true)
        } else {
            (context as Activity).finish()
        }
    }

    private fun checkAsyncAddSupport() {
        val cap = cardCapInfo
        // Same capability test as onExit. Async-capable hubs enter add mode and wait for the card,
        // and others read the card config directly.
        if (cap?.method?.opt?.contains("currentAddAsyn") == true) {
            sendCtrlMode(CtrlMode.enter, false)
        } else {
            fetchConfigCard()
        }
    }

    /**
     * Outcome on success: shouldClose finishes the screen, enter starts polling and exit finishes
     * the add. On error: shouldClose or enter finishes the screen, while a failed exit still
     * finishes the add.
     */
    private fun sendCtrlMode(mode: CtrlMode, shouldClose: Boolean) {
        val req = CtrlCardModeReq()
        req.cardMode = CtrlCardModeReq.CardMode()
        req.cardMode?.mode = mode.name
        // The keypad address is sent only when entering, and only if a receiver was passed to
        // setWirelessRecvInfo.
        if (mode == CtrlMode.enter && recvInfo != null) {
            req.cardMode?.keypadAddress = recvInfo?.address
        }
        view.showWaitingDialog()
        IsapiRepository.setCardMode(serial, req).asyncRemote(
            object : AxiomListener<Void?>(view) {
                override fun onSuccess(data: Void?) {
                    view.dismissWaitingDialog()
                    if (shouldClose) {
                        (context as Activity).finish()
                    } else if (mode == CtrlMode.enter) {
                        subscribeAddStatus()
                    } else {
                        onAddFinished()
                    }
                }

                override fun handleError(error: Throwable?) {
                    onCtrlModeError(error as BaseException?)
                }

                override fun onError(error: BaseException?) {
                    onCtrlModeError(error as BaseException?)
                }

                private fun onCtrlModeError(e: BaseException?) {
                    // The base listener's error handling runs before the local dialog and
                    // navigation handling.
                    super.handleError(e)
                    view.dismissWaitingDialog()
                    if (shouldClose || mode == CtrlMode.enter) {
                        (context as Activity).finish()
                    } else if (mode == CtrlMode.exit) {
                        onAddFinished()
                    }
                }
            }
        )
    }

    private fun onAddFinished() {
        val hubData = AxiomHubDataManager.getInstance()
        // A setter with manage rights only sees a success toast. Other users see the card, with
        // the flag false for patrol cards.
        if (TextUtils.equals(hubData.role, "setter") && hubData.canManage) {
            view.showToast(R.string.add_card_success)
            view.hideLoading()
        } else {
            view.showCardInfo(
                configReq.card!!,
                !TextUtils.equals(cardType, CardTypeEnum.patrolCard.name)
            )
        }
    }

    private fun fetchConfigCard() {
        IsapiRepository.getCardInfo(serial).asyncRemote(
            object : AxiomListener<ConfigCardInfo?>(view) {
                override fun onSuccess(data: ConfigCardInfo?) {
                    val resp = data as ConfigCardInfo?
                    val hubData = AxiomHubDataManager.getInstance()
                    if (TextUtils.equals(hubData.role, "setter") && hubData.canManage) {
                        view.showToast(R.string.add_card_success)
                        view.hideLoading()
                    } else {
                        // Stored so that saveName can fill in the name and flags on the same card
                        // object, and the flag passed here is always false.
                        configReq.card = resp!!.Card
                        view.showCardInfo(resp.Card, false)
                    }
                }

                override fun handleError(error: Throwable?) {
                    onFetchError(error as BaseException?)
                }

                override fun onError(error: BaseException?) {
                    onFetchError(error as BaseException?)
                }

                private fun onFetchError(e: BaseException?) {
                    view.showError(e!!.errorCode)
                    ErrorHandler.handleErrorCode(e.errorCode, context)
                }
            }
        )
    }

    private fun subscribeAddStatus() {
        // Each call makes one GET, so polling happens only because onNext calls this again while
        // the status is processing.
        val observable = IsapiRepository.getCardConfig(serial).rxGet()
        subscribe(observable, AddStatusSubscriber(this, view))
    }

    private class CardCapCallback(
        private val presenter: AddCardPresenter,
        view: BaseAxiomContract.BaseAxiomView
    ) : AxiomListener<CardCapResp?>(view) {

        override fun onSuccess(data: CardCapResp?) {
            val resp = data as CardCapResp?
            presenter.view.dismissWaitingDialog()
            // A null response leaves cardCapInfo null and caches that. checkAsyncAddSupport then
            // takes the direct fetch path.
            presenter.cardCapInfo = resp?.CardCap
            CapabilityCache.getInstance().putCardCap(
                presenter.serial, presenter.cardCapInfo
            )
            presenter.checkAsyncAddSupport()
        }

        override fun handleError(error: Throwable?) {
            onCapError(error as BaseException?)
        }

        override fun onError(error: BaseException?) {
            onCapError(error as BaseException?)
        }

        private fun onCapError(e: BaseException?) {
            // Without capabilities the flow cannot continue, so the screen closes after the base
            // error handling.
            super.handleError(e)
            presenter.view.dismissWaitingDialog()
            (presenter.context as Activity).finish()
        }
    }

    private class AddStatusSubscriber(
        private val presenter: AddCardPresenter,
        view: BaseAxiomContract.BaseAxiomView
    ) : AxiomSubscriber<ConfigCardInfo?>(view) {

        override fun onNext(t: ConfigCardInfo?) {
            val resp = t as ConfigCardInfo?
            if (TextUtils.equals(resp?.Card?.status, AsyncAddStatus.success.name)) {
                presenter.view.dismissWaitingDialog()
                presenter.configReq.card = resp!!.Card
                if (!presenter.isScpphaHub) {
                    presenter.sendCtrlMode(CtrlMode.exit, false)
                } else {
                    presenter.onAddFinished()
                }
            } else if (TextUtils.equals(resp?.Card?.status, AsyncAddStatus.processing.name)) {
                // The next request is issued at once, with no delay, each time the status is still
                // processing.
                presenter.subscribeAddStatus()
            } else {
                // Any other status, including a null response or card, stops the polling and
                // switches the view to its loading state.
                presenter.view.dismissWaitingDialog()
                presenter.view.showLoading()
            }
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            presenter.view.dismissWaitingDialog()
            // An error code is shown only for a BaseException; other throwables get just the base
            // handling.
            if (e is BaseException) {
                presenter.view.showError(e.errorCode)
            }
        }
    }
}
