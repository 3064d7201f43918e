/*
 * Drives the settings screen for one Axiom hub extension device, treating KeyPad and WiredKeyPad
 * as keypads and every other device type as a card reader. loadDevice records the device, takes
 * the name and subsystem capability from CapabilityCache or fetches it, and always fetches the
 * device list. Each loader's onComplete calls refreshView, so the screen may redraw once per
 * finished request. Edits set operationType, then saveKeypad or saveCardReader send a request
 * holding only the field for that operation and, on success, apply the change locally.
 * operationType, name and subSystemId are read again when the reply arrives, so changing them
 * while a save is pending changes how that reply is applied.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.mivarex.mira.pre.alarmhost.axiom.view.ModifyNameActivity
import com.videogo.app.BaseContract
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.AllCardReaderResp
import com.videogo.pre.http.bean.isapi.AllKeypadResp
import com.videogo.pre.http.bean.isapi.CardReaderCapResp
import com.videogo.pre.http.bean.isapi.CardReaderInfo
import com.videogo.pre.http.bean.isapi.KeypadCapResp
import com.videogo.pre.http.bean.isapi.KeypadInfo
import com.videogo.pre.model.device.alarmhost.ExtDeviceType
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.CapabilityCache
import unnamed.IsapiRepository

/**
 * The same view object serves as the SettingCallback for screen updates and is passed to
 * BasePresenter as its BaseContract.View.
 */
class KeypadSettingPresenter(val context: Context, view: KeypadSettingContract.SettingCallback) :
    BasePresenter(view as BaseContract.View),
    KeypadSettingContract.Presenter {

    val view: KeypadSettingContract.SettingCallback
    private var keypadCap: KeypadCapResp.KeypadCap? = null
    /**
     * The hub's current record for this keypad, matched by id in KeypadListLoader; it stays null
     * until that list arrives or when no entry matches, and saveKeypad does nothing while it is
     * null.
     */
    private var keypadInfo: KeypadInfo? = null
    /**
     * True when the loaded capability carries a name range; recomputed in refreshView and passed
     * back to showNameEditable after a rename.
     */
    private var hasRange = false
    var device: AxiomExtDeviceInfo? = null
    /**
     * The pending name from saveName; it is copied into device only after the hub accepts it.
     */
    private var name: String? = null
    /**
     * Holds a subsystem number, -1 for several or all, or -2 for none; refreshView derives it from
     * the hub record and buildKeypadInfo/buildCardReaderInfo expand it into a list.
     */
    var subSystemId: Int? = null
    /**
     * Selects both which field build*Info fills and which onSuccess branch runs. Only saveName and
     * deleteCard assign it here; the level and buzzer branches are reached only when other code
     * sets this internal field, and subSystemId for levels, before calling saveKeypad or
     * saveCardReader.
     */
    internal var operationType = KeypadSettingPresenter.TYPE_SET_NAME
    private var cardReaderCap: CardReaderCapResp.CardReaderCap? = null
    private var cardReaderInfo: CardReaderInfo? = null
    /**
     * Read once at construction; it keys the capability cache and addresses every request, so the
     * hub must be selected in AxiomHubDataManager before this presenter is built.
     */
    private val hubKey: String = AxiomHubDataManager.getInstance().deviceSerial

    init {
        this.view = view

    }

    /**
     * Puts the fetched keypad capability into CapabilityCache, so later loadDevice calls for the
     * same hub skip this request.
     */
    internal inner class KeypadCapLoader(view: BaseAxiomContract.BaseAxiomView?) :
        AxiomListener<KeypadCapResp?>(view, true) {
        override fun onSuccess(data: KeypadCapResp?) {
            val result = data as KeypadCapResp?
            CapabilityCache.getInstance().putKeypadCap(hubKey, result?.keypadCap)
            keypadCap = result?.keypadCap
        }

        override fun onComplete() {
            refreshView()
        }
    }

    /**
     * Calls device!! inside the search, so loadDevice must have set device before this runs.
     */
    internal inner class KeypadListLoader(view: BaseAxiomContract.BaseAxiomView?) :
        AxiomListener<AllKeypadResp?>(view, true) {
        override fun onSuccess(data: AllKeypadResp?) {
            val result = data as AllKeypadResp?
            keypadInfo = result?.list?.find { device!!.id == it.keypad?.id }
        }

        override fun onComplete() {

            refreshView()
        }
    }

    internal inner class CardReaderCapLoader(view: BaseAxiomContract.BaseAxiomView?) :
        AxiomListener<CardReaderCapResp?>(view, true) {
        override fun onSuccess(data: CardReaderCapResp?) {
            val result = data as CardReaderCapResp?
            cardReaderCap = result?.cardReaderCap
            CapabilityCache.getInstance().putCardReaderCap(hubKey, result?.cardReaderCap)
        }

        override fun onComplete() {
            refreshView()
        }
    }

    internal inner class CardReaderListLoader(view: BaseAxiomContract.BaseAxiomView?) :
        AxiomListener<AllCardReaderResp?>(view, true) {
        override fun onSuccess(data: AllCardReaderResp?) {
            val result = data as AllCardReaderResp?
            cardReaderInfo = result?.list?.find { it.cardReader?.id == device?.id }
        }

        override fun onComplete() {
            refreshView()
        }
    }

    /**
     * Range extras come from whichever capability matches the device type and are null when that
     * capability has not loaded yet; device!! requires loadDevice to have run.
     */
    override fun openNameEditor() {
        val i = Intent(context, ModifyNameActivity::class.java)
        i.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", device!!.name)
        if (device?.deviceType == ExtDeviceType.KeyPad || device?.deviceType == ExtDeviceType.WiredKeyPad) {
            i.putExtra("com.videogoEXTRA_RANGE_MIN", keypadCap?.name?.min)
            i.putExtra("com.videogoEXTRA_RANGE_MAX", keypadCap?.name?.max)
        } else {
            i.putExtra("com.videogoEXTRA_RANGE_MIN", cardReaderCap?.name?.min)
            i.putExtra("com.videogoEXTRA_RANGE_MAX", cardReaderCap?.name?.max)
        }

        view.startForResult(i, KeypadSettingPresenter.REQUEST_CODE_RENAME)
    }

    /**
     * The name is not applied locally here; the save's onSuccess does that once the hub confirms.
     */
    override fun saveName(name: String) {
        operationType = KeypadSettingPresenter.TYPE_SET_NAME
        this.name = name
        if (device?.deviceType == ExtDeviceType.KeyPad || device?.deviceType == ExtDeviceType.WiredKeyPad) {
            saveKeypad()
        } else {
            saveCardReader()
        }


    }


    /**
     * Sends related = false rather than a separate delete call; the success branch then finishes
     * the Activity with RESULT_OK.
     */
    override fun deleteCard() {
        operationType = KeypadSettingPresenter.TYPE_DELETE
        if (device?.deviceType == ExtDeviceType.KeyPad || device?.deviceType == ExtDeviceType.WiredKeyPad) {
            saveKeypad()
        } else {
            saveCardReader()
        }

    }

    /**
     * The waiting dialog opened here is closed by refreshView from whichever loader completes
     * first. The list request is sent even when the capability is cached, so the hub record is
     * always fresh.
     */
    override fun loadDevice(device: AxiomExtDeviceInfo) {
        this.device = device
        view.showWaitingDialog()
        if (device.deviceType == ExtDeviceType.KeyPad || device.deviceType == ExtDeviceType.WiredKeyPad ) {
            keypadCap = CapabilityCache.getInstance().getKeypadCap(hubKey)
            if (keypadCap == null) {
                IsapiRepository.getKeypadCap(hubKey).asyncRemote(KeypadCapLoader(view))

            }
            IsapiRepository.getAllKeypad(hubKey).asyncRemote(KeypadListLoader(view))
        } else {
            cardReaderCap = CapabilityCache.getInstance().getCardReaderCap(hubKey)
            if (cardReaderCap == null) {
                IsapiRepository.getCardReaderCap(hubKey).asyncRemote(CardReaderCapLoader(view))

            }
            IsapiRepository.getAllCardReaders(hubKey).asyncRemote(CardReaderListLoader(view))
        }
    }

    /**
     * The request is built before the dialog opens; the id in the path comes from the loaded hub
     * record, while buildKeypadInfo uses device!!.id for the body.
     */
    internal fun saveKeypad() {
        if (keypadInfo == null) return
        val keypadInfo = buildKeypadInfo()
        view.showWaitingDialog()
        IsapiRepository.setKeypadInfo(hubKey, this.keypadInfo?.keypad?.id!!, keypadInfo).asyncRemote(
            object : AxiomListener<Void?>(view) {
                override fun onError(data: BaseException?) {
                    handleException(data as BaseException?)
                }

                override fun handleError(data: Throwable?) {
                    handleException(data as BaseException?)
                }

                private fun handleException(data: BaseException?) {
                    super.handleError(data)
                    view.dismissWaitingDialog()
                }

                override fun onSuccess(data: Void?) {
                    view.dismissWaitingDialog()
                    // The check runs on operationType as it is when the reply arrives, not when
                    // the request was sent.
                    when (operationType) {
                        TYPE_SET_NAME -> {
                            device?.name = name
                            view.showNameEditable(name!!, hasRange)
                            (context as Activity).setResult(Activity.RESULT_OK)
                        }
                        TYPE_SET_LEVEL -> {
                            view.onLevelChanged(subSystemId)
                        }
                        TYPE_SET_BUZZ -> {
                            // Flips the local flag the same way buildKeypadInfo did, so true
                            // becomes false and false or null becomes true, matching what was
                            // sent.
                            this@KeypadSettingPresenter.keypadInfo.let {
                                it?.keypad?.buzzerEnabled = it?.keypad?.buzzerEnabled != true
                            }
                            view.onEnabledChanged(this@KeypadSettingPresenter.keypadInfo?.keypad?.buzzerEnabled)
                        }
                        TYPE_DELETE -> {
                            (context as Activity).setResult(Activity.RESULT_OK)
                            view.showToast(R.string.delete_success)
                            context.finish()
                        }
                    }

                }
            })
    }

    /**
     * Fills only the field for the current operation, plus the id, and leaves the rest of the new
     * Keypad at its defaults.
     */
    private fun buildKeypadInfo(): KeypadInfo {
        val keypadInfo = KeypadInfo()
        val keypad = KeypadInfo.Keypad()
        keypad.id = device!!.id
        when (operationType) {
            TYPE_SET_NAME -> {
                keypad.name = name
            }
            TYPE_SET_LEVEL -> {
                val subSystems: MutableList<Int> = java.util.ArrayList()
                    // -1 selects every subsystem in the capability range, -2 selects none
                    if (subSystemId == -1) {
                        // With capability range 1 to 4 and subSystemId -1 this yields [1, 2, 3,
                        // 4]; subSystemId 3 yields [3] and -2 yields an empty list. The !! calls
                        // throw if keypadCap has not loaded.
                        for (i in keypadCap?.subSystemNo?.min!!..keypadCap?.subSystemNo?.max!!) {
                            subSystems.add(i)
                        }
                    } else if (subSystemId != -2) {
                        subSystems.add(subSystemId!!)
                    }
                keypad.subSystem = subSystems
            }
            TYPE_SET_BUZZ -> {
                // Sends the opposite of the current state: a current value of true sends false,
                // while false or null sends true.
                keypad.buzzerEnabled = this.keypadInfo?.keypad?.buzzerEnabled != true
            }
            TYPE_DELETE -> {
                keypad.related = false
            }
        }
        keypadInfo.keypad = keypad
        return keypadInfo
    }
    /**
     * Unlike buildKeypadInfo it sets no id; saveCardReader passes device!!.id to the request
     * instead. Apart from that it follows the same per-operation rules.
     */
    private fun buildCardReaderInfo(): CardReaderInfo {
        val cardReaderInfo = CardReaderInfo()
        val keypad = CardReaderInfo.CardReader()
        when (operationType) {
            TYPE_SET_NAME -> {
                keypad.name = name
            }
            TYPE_SET_LEVEL -> {
                val subSystems: MutableList<Int> = java.util.ArrayList()
                    // -1 selects every subsystem in the capability range, -2 selects none
                    if (subSystemId == -1) {
                        for (i in cardReaderCap?.subSystemNo?.min!!..cardReaderCap?.subSystemNo?.max!!) {
                            subSystems.add(i)
                        }
                    } else if (subSystemId != -2) {
                        subSystems.add(subSystemId!!)
                    }
                keypad.subSystem = subSystems
            }
            TYPE_SET_BUZZ -> {
                keypad.buzzerEnabled = this.cardReaderInfo?.cardReader?.buzzerEnabled != true
            }
            TYPE_DELETE -> {
                keypad.related = false
            }
        }
        cardReaderInfo.cardReader = keypad
        return cardReaderInfo
    }

    /**
     * Does nothing until CardReaderListLoader has found a matching record.
     */
    internal fun saveCardReader() {
        if (cardReaderInfo == null) {
            return
        }
        view.showWaitingDialog()
        val cardReaderInfo = buildCardReaderInfo()
        IsapiRepository.setCardReaderInfo(hubKey, device!!.id, cardReaderInfo).asyncRemote(object : AxiomListener<Void?>(view) {
            override fun onError(data: BaseException?) {
                handleException(data as BaseException?)
            }

            override fun handleError(data: Throwable?) {
                handleException(data as BaseException?)
            }

            private fun handleException(data: BaseException?) {
                super.handleError(data)
                view.dismissWaitingDialog()
            }

            override fun onSuccess(data: Void?) {
                view.dismissWaitingDialog()
                when (operationType) {
                    TYPE_SET_NAME -> {
                        device?.name = name
                        view.showNameEditable(name!!, hasRange)
                        (context as Activity).setResult(Activity.RESULT_OK)
                        val hub: AxiomHubDataManager = AxiomHubDataManager.getInstance()
                        // On this path a successful rename is also pushed to AxiomHubDataManager,
                        // along with the local device object.
                        hub.renameExtDevice(device!!.deviceType, device!!.id,name)
                    }
                    TYPE_SET_LEVEL -> {
                        view.onLevelChanged(subSystemId)
                    }
                    TYPE_SET_BUZZ -> {
                        this@KeypadSettingPresenter.cardReaderInfo.let {
                            it?.cardReader?.buzzerEnabled = it?.cardReader?.buzzerEnabled != true
                        }
                        view.onEnabledChanged(this@KeypadSettingPresenter.cardReaderInfo?.cardReader?.buzzerEnabled)
                    }
                    TYPE_DELETE -> {
                        view.showToast(R.string.delete_success)
                        (AxiomHubDataManager.getInstance()).removeExtDevice(device!!.deviceType, device!!.id)
                        (context as Activity).setResult(Activity.RESULT_OK)
                        context.finish()
                    }
                }
            }
        })

    }

    /**
     * Shared by all four loaders, so it must cope with a capability or record that has not arrived
     * yet; the subsystem section below is skipped or guarded in those cases.
     */
    private fun refreshView() {
        view.dismissWaitingDialog()
        // An empty or null device name falls back to the string resource for the device type.
        val name = if (TextUtils.isEmpty(device?.name)) {
            context.getString(device!!.deviceType.getName())
        } else {
            device?.name
        }
        hasRange = if (device?.deviceType == ExtDeviceType.KeyPad || device?.deviceType == ExtDeviceType.WiredKeyPad) {
            keypadCap?.name != null
        } else {
            cardReaderCap?.name != null
        }
        view.showNameEditable(name!!, hasRange)
        view.showDeviceInfo(device!!)
        view.showSequence(device!!.seq)
        view.showTitleAndIndex(device!!.linkType, device!!.signal)
        // Every device type except WiredKeyPad gets refreshLayout.
        if (device?.deviceType != ExtDeviceType.WiredKeyPad) {
            view.refreshLayout()
        }
        run {
            // The early return applies only to KeyPad and CardReader; a WiredKeyPad with no record
            // falls through and ends with subSystemId -2.
            if (device?.deviceType == ExtDeviceType.KeyPad) {
                if (keypadInfo == null) return@run
            }
            if (device?.deviceType == ExtDeviceType.CardReader) {
                if (cardReaderInfo == null) return@run
            }
            if (device?.deviceType == ExtDeviceType.KeyPad || device?.deviceType == ExtDeviceType.WiredKeyPad) {
                val subSystemIds = keypadInfo?.keypad?.subSystem
                // For example, [2] gives 2, [1, 3] gives -1, and an empty or null list gives -2.
                if (subSystemIds != null && subSystemIds.isNotEmpty()) {
                    // -1 stands for "all subsystems"
                    subSystemId = if (subSystemIds.size > 1) {
                        -1
                    } else {
                        subSystemIds[0]
                    }
                } else {
                    // -2 stands for "no subsystem"
                    subSystemId = -2
                }
                // Levels are reported only once the capability is known, since the subsystem range
                // comes from it.
                if (keypadCap != null) {
                    view.onLevelChanged(subSystemId)
                }
            } else if (device?.deviceType == ExtDeviceType.CardReader) {
                val subSystemIds = cardReaderInfo?.cardReader?.subSystem
                // Unlike the keypad branch, an empty or null list leaves subSystemId at its
                // previous value instead of setting -2.
                if (subSystemIds != null && subSystemIds.isNotEmpty()) {
                    subSystemId = if (subSystemIds.size > 1) {
                        -1
                    } else {
                        subSystemIds[0]
                    }
                }
                // Only the card reader branch reports the buzzer state to the view here.
                if (cardReaderCap != null) {
                    view.onLevelChanged(subSystemId)
                    view.onEnabledChanged(cardReaderInfo?.cardReader?.buzzerEnabled)
                }
            }
        }
    }


    /**
     * Operation codes stored in operationType; REQUEST_CODE_RENAME tags the ModifyNameActivity
     * launch from openNameEditor.
     */
    companion object {
        const val TYPE_SET_LEVEL = 2
        const val TYPE_SET_BUZZ = 3
        const val TYPE_DELETE = 4
        private const val TYPE_SET_NAME = 1
        const val REQUEST_CODE_RENAME = 1001
    }
}
