/*
 * Drives the settings screen for one card device on an alarm hub. It shows the device's basic
 * details and loads the card capability, from CapabilityCache or from the hub, along with the
 * hub's card list. Changes are written back through IsapiRepository. loadDevice must run first,
 * because almost every other method dereferences deviceInfo. The capability and the matched
 * CardInfo are shared state filled in by the listener callbacks, and each load callback ends in
 * updateView, so the screen is redrawn as data arrives. Every save goes through saveCard, which
 * builds a partial ConfigCardReq for the current operation code and mirrors the change into the
 * view on success.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.constant.CardTypeEnum
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.mivarex.mira.pre.alarmhost.axiom.view.ModifyNameActivity
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.CardCapInfo
import com.videogo.pre.http.bean.isapi.CardCapResp
import com.videogo.pre.http.bean.isapi.CardInfo
import com.videogo.pre.http.bean.isapi.CardListResp
import com.videogo.pre.http.bean.isapi.ConfigCardReq
import com.videogo.pre.http.bean.isapi.constant.OutputStatus
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.CapabilityCache
import unnamed.IsapiRepository
import java.io.Serializable

internal class CardSettingPresenter(val context: Context, val view: CardSettingContract.View2) : BasePresenter(view), CardSettingContract.Presenter {
    /**
     * Subsystem the user has just chosen, where -1 means all subsystems; it is copied into
     * subSystem only after a successful operation 3 save.
     */
    internal var pickedSubSystem: Int? = null
    /**
     * Subsystem shown in the view: a single number, or -1 when the card belongs to more than one
     * subsystem.
     */
    internal var subSystem: Int? = null
    internal var cardType: String? = null
    /**
     * Selects what saveCard sends: 1 renames, 2 changes the card type, 3 changes subsystems. It is
     * read again when the response arrives, not captured at send time.
     */
    internal var operation: Int? = null
    private var cardCap: CardCapInfo? = null
    /**
     * Set when the capability was not cached and had to be requested from the hub.
     */
    private var capMissing: Boolean = false
    private var deviceInfo: AxiomExtDeviceInfo? = null
    private var nameEditable: Boolean = false
    private var newName: String? = null
    private val hubId: String
    internal var cardInfo: CardInfo? = null

    init {

        // The hub id is captured once, so the presenter stays bound to the hub selected when it
        // was built.
        this.hubId = AxiomHubDataManager.getInstance().hubId
    }

    /**
     * 编辑名称
     */
    override fun openNameEditor() {
        val intent = Intent(context, ModifyNameActivity::class.java)
        // Name length limits come from the card capability and are null until the capability has
        // loaded.
        intent.putExtra("com.videogoEXTRA_RANGE_MIN", cardCap?.name?.min as Serializable?)
        intent.putExtra("com.videogoEXTRA_RANGE_MAX", cardCap?.name?.max as Serializable?)
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", deviceInfo?.name)
        intent.putExtra("com.videogo.EXTRA_DEVICE_TYPE", 1)
        view.startForResult(intent, 1001)
    }

    /**
     * Stores the name and runs saveCard as a rename; the displayed name changes only after the hub
     * accepts it.
     */
    override fun saveName(newName: String) {
        operation = 1
        this.newName = newName
        saveCard()
    }

    override fun loadDevice(deviceInfo: AxiomExtDeviceInfo) {
        this.deviceInfo = deviceInfo
        view.showWaitingDialog()
        // Draws the device details before any request returns; the waiting dialog stays up until a
        // callback calls updateView(true).
        updateView(false)
        // The capability is requested only when it is not cached, while the card list is always
        // requested.
        cardCap = CapabilityCache.getInstance().getCardCap(hubId)
        if (cardCap == null) {
            capMissing = true
            view.showWaitingDialog()
            IsapiRepository.getCardCap(hubId).asyncRemote(CardCapListener(view))
        }
        IsapiRepository.getCardList(hubId).asyncRemote(CardListListener(view))
    }

    /**
     * Redraws the screen from deviceInfo, cardCap and cardInfo, dismissing the waiting dialog
     * first when done is true. Card-specific rows are skipped while cardInfo is still null.
     */
    private fun updateView(done: Boolean) {
        if (done)
            view.dismissWaitingDialog()

        view.showDeviceInfo(deviceInfo!!)
        val str = if (TextUtils.isEmpty(deviceInfo!!.name)) context.getString(R.string.card) else deviceInfo!!.name
        // Name editing is offered only when the capability describes a name field.
        nameEditable = cardCap?.name != null
        view.showNameEditable(str!!, nameEditable)

        view.showSequence(deviceInfo!!.seq)
        view.refreshLayout()
        if (cardInfo == null) return
        val info = cardInfo
        //判断子系统
        if (!info!!.subSystem.isNullOrEmpty()) {
            val subSystems = info.subSystem
            // Example: subSystem [2] gives 2, while [1, 3] gives -1 for several subsystems.
            subSystem = if (subSystems!!.size > 1) {
                -1
            } else {
                subSystems[0]
            }
        }
        //显示子系统
        if (cardCap?.subSystem != null) {
            // Patrol cards get no subsystem row.
            if (cardInfo!!.cardType != CardTypeEnum.patrolCard.name) {
                view.showSubsys(subSystem)
            }
        }
        view.showCardType(cardInfo!!.cardType)
    }

    /**
     * Sends only the fields for the current operation, plus seq, id and enabled taken from
     * deviceInfo. Requires loadDevice to have run. Operation 3 with pickedSubSystem -1 also needs
     * the subsystem number range in the capability.
     */
    fun saveCard() {
        val configCardReq = ConfigCardReq()
        configCardReq.card = CardInfo()
        when (operation) {
            1 -> {
                configCardReq.card!!.name = newName
            }
            2 -> {
                //操作性设备&是否支持布防
                if (cardType == CardTypeEnum.operateCard.name) {
                    val armEnabled = cardCap?.armEnabled
                    if (armEnabled?.opt != null) {
                        // The arm flag is set only when the capability options include "true";
                        // otherwise it keeps CardInfo's default, and the same holds for disarm
                        // below.
                        if (armEnabled.opt.contains("true")) {
                            configCardReq.card!!.armEnabled = true
                        }
                    }
                }
                //操作性设备&是否支持撤防
                if (cardType == CardTypeEnum.operateCard.name) {
                    val disarmEnabled = cardCap?.disarmEnabled
                    if (disarmEnabled?.opt != null) {
                        if (disarmEnabled.opt.contains("true")) {
                            configCardReq.card!!.disarmEnabled = true
                        }
                    }
                }
                configCardReq.card!!.cardType = cardType
            }
            3 -> {
                //子系统
                val subSystems = ArrayList<Int>()
                if (pickedSubSystem == null || pickedSubSystem != -1) {
                    subSystems.add(pickedSubSystem!!)
                } else {  //多子系统
                    // Example: pickedSubSystem -1 with a range of min 1 and max 4 sends [1, 2, 3,
                    // 4].
                    val min = cardCap?.subSystemNo?.min!!
                    val max = cardCap?.subSystemNo?.max!!
                    for (i in min..max) {
                        subSystems.add(i)
                    }
                }
                configCardReq.card!!.subSystem = subSystems
            }
        }
        configCardReq.card!!.seq = deviceInfo!!.seq
        configCardReq.card!!.id = deviceInfo!!.id
        // enabled is true only when the device status equals OutputStatus.on.
        configCardReq.card!!.enabled = deviceInfo!!.status == OutputStatus.on
        view.showWaitingDialog()
        IsapiRepository.setCardConfig(hubId, deviceInfo!!.id, configCardReq).asyncRemote(object : AxiomListener<Void?>(view) {
            override fun onError(e: BaseException?) {
                super.onError(e)
                view.dismissWaitingDialog()
            }

            override fun onSuccess(response: Void?) {
                view.dismissWaitingDialog()
                // Mirrors the saved change locally, so the view matches the hub without reloading.
                when (operation) {
                    1 -> {
                        // On a rename the hub-accepted name replaces the local one and RESULT_OK
                        // is set; context must be an Activity for that cast.
                        deviceInfo?.name = newName
                        view.showNameEditable(newName!!, nameEditable)
                        (context as Activity).setResult(Activity.RESULT_OK)
                    }
                    3 -> {
                        subSystem = pickedSubSystem
                        view.showSubsys(subSystem)
                    }
                    2 -> {
                        cardInfo?.cardType = cardType
                        view.showCardType(cardType)
                        // After a type change, the subsystem row is hidden for patrol cards and
                        // shown for every other type.
                        if (cardInfo?.cardType != CardTypeEnum.patrolCard.name) {
                            view.showSubsys(subSystem)
                        } else {
                            view.hideRelateSubsys()
                        }
                    }
                }
            }
        })
    }

    /**
     * 删除卡设备
     */
    override fun deleteCard() {
        view.showWaitingDialog()
        IsapiRepository.deleteCard(hubId, deviceInfo!!.id).asyncRemote(DeleteListener(view))
    }

    /**
     * Stores the fetched capability both in memory and in CapabilityCache for later use on the
     * same hub; onComplete redraws whether or not the request succeeded.
     */
    private inner class CardCapListener(view: BaseAxiomContract.BaseAxiomView) : AxiomListener<CardCapResp?>(view, true) {
        override fun onSuccess(response: CardCapResp?) {
            val cardCapResp = response as CardCapResp?
            cardCap = cardCapResp?.CardCap
            CapabilityCache.getInstance().putCardCap(hubId, cardCapResp?.CardCap)
        }

        override fun onComplete() {
            updateView(true)
        }


    }

    private inner class CardListListener(view: BaseAxiomContract.BaseAxiomView) : AxiomListener<CardListResp?>(view, true) {
        override fun onSuccess(response: CardListResp?) {
            val cardListResp = response as CardListResp?
            if (cardListResp != null) {
                val list = cardListResp.list
                if (list != null) {
                    for (sysCard in list) {
                        // Takes the list entry whose id matches this device; if none matches,
                        // cardInfo keeps its previous value.
                        if (sysCard.Card.id == deviceInfo!!.id) {
                            cardInfo = sysCard.Card
                        }
                    }
                }
            }
        }

        override fun onComplete() {
            updateView(true)
        }
    }

    private inner class DeleteListener(view: BaseAxiomContract.BaseAxiomView) : AxiomListener<Void?>(view) {

        override fun onError(e: BaseException?) {
            super.onError(e)
            view.dismissWaitingDialog()
        }

        override fun onSuccess(`object`: Void?) {
            view.dismissWaitingDialog()
            view.showToast(R.string.delete_success)
            // Removes the card from the shared hub data, then returns RESULT_OK and closes the
            // screen.
            AxiomHubDataManager.getInstance().removeCard(deviceInfo!!.id)
            (context as Activity).setResult(Activity.RESULT_OK)
            (context as Activity).finish()
        }
    }

    companion object
}
