/*
 * Runs the screen flow that adds a wireless keyfob (remote control) to the hub identified by
 * `serial`. `setWirelessRecvInfo` starts it by loading the remote-control capability, from
 * `CapabilityCache` or from the network. When the capability options contain "currentAddAsyn", the
 * hub is put into add mode and its config is polled until the status leaves "processing".
 * Otherwise the config is read once. Either way the returned entry is copied into the shared
 * `remoteCtrlReq`, which `saveName` later fills in and sends, so `setWirelessRecvInfo` must run
 * before `saveName`.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.constant.AsyncAddStatus
import com.mivarex.mira.pre.alarmhost.axiom.constant.CtrlMode
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.mivarex.mira.pre.alarmhost.axiom.main.AxiomSubscriber
import com.mivarex.mira.pre.alarmhost.axiom.main.BaseAxiomPresenter
import com.mivarex.mira.pre.alarmhost.axiom.model.WirelessRecvInfo
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlInfo
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq
import com.videogo.pre.http.bean.isapi.CtrlRemoteCtrlModeReq
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapInfo
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapResp
import java.io.Serializable
import unnamed.AxiomListener
import unnamed.AxiomHubDataManager
import unnamed.CapabilityCache
import unnamed.IsapiRepository

class AddKeyfobPresenter(
    private val view: AddCardKeyfobContract.View2,
    private val context: Context
) : BaseAxiomPresenter(view), AddCardKeyfobContract.Presenter {
    /**
     * Read once at construction, so every request from this presenter targets this hub.
     */
    private val serial = AxiomHubDataManager.getInstance().serialNo
    /**
     * Request body shared by all paths. Its `RemoteCtrl` is replaced with copies of server data
     * (in `fetchConfig` and `AddStatusSubscriber`) and is then edited by `saveName`.
     */
    private val remoteCtrlReq = ConfigRemoteCtrlReq()
    private var wirelessRecvInfo: WirelessRecvInfo? = null
    /**
     * Stays null until the cache or network fills it. While null, `onExit` takes the plain finish
     * branch.
     */
    private var capInfo: RemoteCtrlCapInfo? = null
    /**
     * Computed once. When true, a successful async add goes straight to `onAddFinished` without
     * sending the exit-mode request.
     */
    private val scpphaMode = TextUtils.equals(AxiomHubDataManager.getInstance().hubType, "SCPPHA")

    override fun setWirelessRecvInfo(info: WirelessRecvInfo?) {
        wirelessRecvInfo = info
        // A network request (with waiting dialog) is made only on a cache miss. A cache hit
        // applies the same "currentAddAsyn" branch that `CapInfoSubscriber` uses.
        capInfo = CapabilityCache.getInstance().getRemoteCtrlCap(serial)
        if (capInfo == null) {
            view.showWaitingDialog()
            IsapiRepository.getRemoteCtrlCap(serial)
                .asyncRemote(CapInfoSubscriber(this, view))
        } else if (capInfo?.method?.opt?.contains("currentAddAsyn") == true) {
            changeCtrlMode(CtrlMode.enter, false)
        } else {
            fetchConfig()
        }
    }

    fun onNameChanged(name: String) {
    }

    override fun saveName(name: String) {
        // Only `name` and `enabled` are set here. `id` and the other fields come from the entry
        // copied earlier, so without that copy `id` may be unset.
        remoteCtrlReq.RemoteCtrl.name = name
        remoteCtrlReq.RemoteCtrl.enabled = true
        val hubDataManager = AxiomHubDataManager.getInstance()
        // In this branch nothing is sent to the hub. The request is serialized into the intent
        // under "add_info_key" with "add_type_key" = 1, and this activity is finished.
        if (hubDataManager.needsSubsys) {
            val intent = Intent(context, RelateSubsysActivity::class.java)
            intent.putExtra("add_info_key", remoteCtrlReq as Serializable)
            intent.putExtra("add_type_key", 1)
            context.startActivity(intent)
            (context as Activity).finish()
        } else {
            view.showWaitingDialog()
            // Writes the whole request to the hub under the copied entry's `id`.
            IsapiRepository.setRemoteCtrl(serial, remoteCtrlReq.RemoteCtrl.id, remoteCtrlReq)
                .asyncRemote(object : AxiomListener<Void?>(view) {
                    override fun onSuccess(result: Void?) {
                        view.dismissWaitingDialog()
                        view.showToast(R.string.add_device_adding_succeed)
                        // 更新数据缓存
                        AxiomHubDataManager.getInstance().addRemoteCtrl(remoteCtrlReq.RemoteCtrl)
                        view.hideLoading()
                    }

                    override fun onError(error: BaseException?) {
                        handleError(error as BaseException?)
                    }

                    override fun handleError(t: Throwable?) {
                        handleError(t as BaseException?)
                    }

                    // Both error callbacks end here: the dialog is closed, the error code is
                    // shown, and the code is passed to `ErrorHandler` with this context.
                    private fun handleError(e: BaseException?) {
                        view.dismissWaitingDialog()
                        view.showError(e!!.errorCode)
                        ErrorHandler.handleErrorCode(e.errorCode, context)
                    }
                })
        }
    }

    /** Keyfobs have no card type (AddCardKeyfobContract's setCardType is for cards). */
    override fun setCardType(cardType: String?) {
    }

    override fun onExit() {
        // In async mode the presenter is destroyed first, then an exit-mode request is sent with
        // `finishActivity` = true, so the activity closes whether the request succeeds or fails.
        if (capInfo?.method?.opt?.contains("currentAddAsyn") == true) {
            onDestroy()
            changeCtrlMode(CtrlMode.exit, true)
        } else {
            (context as Activity).finish()
        }
    }

    /**
     * Outcome per call: with `finishActivity` the activity finishes on success and on error.
     * `enter` polls on success and finishes on error. `exit` without finish calls `onAddFinished`
     * on success and on error.
     */
    private fun changeCtrlMode(mode: CtrlMode, finishActivity: Boolean) {
        val req = CtrlRemoteCtrlModeReq()
        req.remoteCtrlMode = CtrlRemoteCtrlModeReq.RemoteCtrlMode()
        req.remoteCtrlMode?.mode = mode.name
        // Which address is sent depends on the receiver type. A null info or any other type sends
        // neither address, leaving only the mode.
        if (wirelessRecvInfo != null && wirelessRecvInfo!!.type == WirelessRecvInfo.TYPE_WIRELESS_RECV) {
            req.remoteCtrlMode?.wirelessRecvAddress = wirelessRecvInfo?.address
        } else if (wirelessRecvInfo != null && wirelessRecvInfo!!.type == WirelessRecvInfo.TYPE_KEY_PAD) {
            req.remoteCtrlMode?.keypadAddress = wirelessRecvInfo?.address
        }
        view.showWaitingDialog()
        IsapiRepository.setRemoteCtrlMode(serial, req).asyncRemote(object : AxiomListener<Void?>(view) {
            override fun onSuccess(result: Void?) {
                view.dismissWaitingDialog()
                if (finishActivity) {
                    (context as Activity).finish()
                } else if (mode == CtrlMode.enter) {
                    pollAddStatus(this@AddKeyfobPresenter)
                } else {
                    onAddFinished(this@AddKeyfobPresenter)
                }
            }

            override fun onError(error: BaseException?) {
                handleError(error as BaseException)
            }

            override fun handleError(t: Throwable?) {
                handleError(t as BaseException)
            }

            private fun handleError(e: BaseException) {
                super.handleError(e)
                view.dismissWaitingDialog()
                if (finishActivity || mode == CtrlMode.enter) {
                    (context as Activity).finish()
                } else if (mode == CtrlMode.exit) {
                    onAddFinished(this@AddKeyfobPresenter)
                }
            }
        })
    }

    /**
     * Single config read used when the hub lacks "currentAddAsyn". No waiting dialog is shown on
     * this path.
     */
    private fun fetchConfig() {
        IsapiRepository.getRemoteCtrlInfo(serial).asyncRemote(object : AxiomListener<ConfigRemoteCtrlInfo?>(view) {
            override fun onSuccess(result: ConfigRemoteCtrlInfo?) {
                val info = result as ConfigRemoteCtrlInfo?
                if (TextUtils.equals(
                        AxiomHubDataManager.getInstance().role,
                        "setter"
                    ) && AxiomHubDataManager.getInstance().canManage
                ) {
                    view.showToast(R.string.add_device_adding_succeed)
                    view.hideLoading()
                    return
                }
                // `remoteCtrlReq` receives `copy()` of the entry, while the view is given the
                // returned object itself.
                remoteCtrlReq.RemoteCtrl = info!!.RemoteCtrl.copy()
                view.showRemoteCtrlInfo(info.RemoteCtrl)
            }

            override fun onError(error: BaseException?) {
                handleError(error as BaseException?)
            }

            override fun handleError(t: Throwable?) {
                handleError(t as BaseException?)
            }

            private fun handleError(e: BaseException?) {
                view.showError(e!!.errorCode)
                ErrorHandler.handleErrorCode(e.errorCode, context)
            }
        })
    }

    /**
     * Network path for capability loading. It caches the result under `serial` and then branches
     * on "currentAddAsyn" exactly as the cached path does. Any error closes the screen.
     */
    private class CapInfoSubscriber(
        private val presenter: AddKeyfobPresenter,
        view: BaseAxiomContract.BaseAxiomView
    ) : AxiomListener<RemoteCtrlCapResp?>(view) {
        override fun onSuccess(result: RemoteCtrlCapResp?) {
            val resp = result as RemoteCtrlCapResp?
            presenter.view.dismissWaitingDialog()
            // Stored on the presenter, so a later `onExit` sees the async mode.
            presenter.capInfo = resp!!.RemoteCtrlCap
            CapabilityCache.getInstance().putRemoteCtrlCap(presenter.serial, presenter.capInfo)
            val opt = presenter.capInfo!!.method!!.opt
            if (opt.contains("currentAddAsyn")) {
                presenter.changeCtrlMode(CtrlMode.enter, false)
            } else {
                presenter.fetchConfig()
            }
        }

        override fun onError(error: BaseException?) {
            handleError(error as BaseException)
        }

        override fun handleError(t: Throwable?) {
            handleError(t as BaseException)
        }

        private fun handleError(e: BaseException) {
            super.handleError(e)
            presenter.view.dismissWaitingDialog()
            (presenter.context as Activity).finish()
        }
    }

    /**
     * Handles one poll response. "processing" immediately starts another request through
     * `pollAddStatus` (this code adds no delay or limit). "success" copies the entry and ends add
     * mode. Any other status closes the dialog and calls `showLoading`.
     */
    private class AddStatusSubscriber internal constructor(
        private val presenter: AddKeyfobPresenter,
        view: BaseAxiomContract.BaseAxiomView?
    ) : AxiomSubscriber<ConfigRemoteCtrlInfo?>(view) {
        override fun onNext(result: ConfigRemoteCtrlInfo?) {
            val info = result as ConfigRemoteCtrlInfo?
            // 如果是processing，继续轮询
            if (TextUtils.equals(
                    info?.RemoteCtrl?.status,
                    AsyncAddStatus.processing.name
                )
            ) {
                pollAddStatus(presenter)
            } else if (TextUtils.equals(
                    info?.RemoteCtrl?.status,
                    AsyncAddStatus.success.name
                )
            ) {
                // 添加成功后请求关闭添加模式，不关心请求结果如何
                presenter.view.dismissWaitingDialog()
                presenter.remoteCtrlReq.RemoteCtrl = info!!.RemoteCtrl.copy()
                // For hub type "SCPPHA" the exit-mode request is skipped. Otherwise
                // `changeCtrlMode(exit, false)` reaches `onAddFinished` whether that request
                // succeeds or fails.
                if (presenter.scpphaMode) {
                    onAddFinished(presenter)
                } else {
                    presenter.changeCtrlMode(CtrlMode.exit, false)
                }
            } else {
                presenter.view.dismissWaitingDialog()
                presenter.view.showLoading()
            }
        }

        /**
         * After base handling, the error code is shown only when the throwable is a
         * `BaseException`. No further poll is started, so polling stops on the first error.
         */
        override fun onError(t: Throwable?) {
            super.onError(t)
            presenter.view.dismissWaitingDialog()
            if (t is BaseException) {
                presenter.view.showError(t.errorCode)
            }
        }
    }

    companion object {
        /**
         * Each call issues one config read through the presenter's `executeRequest`. Repetition
         * comes only from `AddStatusSubscriber` calling back here while the status stays
         * "processing".
         */
        private fun pollAddStatus(presenter: AddKeyfobPresenter) {
            val observable =
                IsapiRepository.getRemoteCtrlConfig(presenter.serial).rxGet()
            presenter.executeRequest(
                observable,
                AddStatusSubscriber(presenter, presenter.view)
            )
        }

        /**
         * Called after the add completes. Unless the user is a managing "setter", it shows
         * `remoteCtrlReq.RemoteCtrl`, which holds the copy taken on success, so the user can name
         * it before `saveName`.
         */
        fun onAddFinished(presenter: AddKeyfobPresenter) {
            if (TextUtils.equals(
                    AxiomHubDataManager.getInstance().role,
                    "setter"
                ) && AxiomHubDataManager.getInstance().canManage
            ) {
                presenter.view.showToast(R.string.add_device_adding_succeed)
                presenter.view.hideLoading()
            } else {
                val info =
                    presenter.remoteCtrlReq.RemoteCtrl
                presenter.view.showRemoteCtrlInfo(info)
            }
        }
    }
}
