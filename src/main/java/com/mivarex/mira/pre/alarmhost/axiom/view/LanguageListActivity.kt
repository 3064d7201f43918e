/*
 * Lists the device's languages and runs a language switch with LanguageListPresenter. The
 * presenter holds the device info, the language items and the current and pending names. Tapping
 * an unselected language while online records both names and opens a confirm dialog. Confirming
 * saves the switch info, writes the pending language into the device info and saves it remotely.
 * Progress returns as SwitchStatusEvent through EventBus and as activity results with an upgrade
 * status. Success ends in hideLoading, which finishes with RESULT_OK.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.mivarex.mira.R
import com.mivarex.mira.util.ActivityUtils
import com.videogo.common.NetworkManager
import kotlinx.android.synthetic.main.activity_language_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DeviceUpgradePoller
import unnamed.IsapiRepository
import unnamed.LanguageAdapter
import unnamed.LanguageItem
import unnamed.SwitchStatusEvent
import rx.Observable
class LanguageListActivity : BaseAxiomActivity(), AdapterView.OnItemClickListener, LanguageListContact.LanguageListView  {

    private lateinit var presenter: LanguageListPresenter
    private var listAdapter: LanguageAdapter? = null
    private var languageDialog: AlertDialog? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Locks the screen to portrait before super.onCreate and the layout are set up.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_list)

        title_bar.setTitle(R.string.device_language)
        title_bar.addDefaultBackButton()

        lv_language.onItemClickListener = this

        presenter = LanguageListPresenter(this, this)
        // Without device info, the presenter refreshes first; otherwise the list is built and
        // shown and the switch is started at once.
        if (presenter.deviceInfo == null) {
            presenter.refreshDeviceInfo(false)
        }else {
            presenter.buildLanguageList()
            presenter.view.showLanguages(presenter.languageItems)
            presenter.startLanguageSwitch()
        }

        // Registration comes after the presenter is assigned, since updateStatus reads the
        // lateinit presenter.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. A successful event starts SwitchTask with SwitchObserver; a failed
     * one calls presenter.switchLanguage, then closes the waiting dialog and shows the failure
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateStatus(event: SwitchStatusEvent) {
        if (event.success) {
            presenter.subscribeAsync(Observable.create(LanguageListPresenter.SwitchTask(presenter)), presenter.SwitchObserver(presenter))
        }else {
            presenter.switchLanguage()
            presenter.view.dismissWaitingDialog()
            presenter.view.showToast(R.string.host_switch_fail)
        }

    }

    override fun showLoading() {

        // The dialog is built once and reused. Its listener reads currentLanguage and
        // pendingLanguage when clicked, so later taps still use the latest names.
        if (languageDialog == null) {
            languageDialog = AlertDialog.Builder(this)
                    .setPositiveButton(R.string.change, DialogInterface.OnClickListener { dialogInterface, i ->
                        DeviceUpgradePoller.saveSwitchLanguageInfo(presenter.deviceId, presenter.currentLanguage!!, presenter.pendingLanguage!!, presenter.context)
                        presenter.view.showWaitingDialog()
                        // The device info is changed in place before saving. Both names must
                        // already be set, as onItemClick does, or the !! calls throw.
                        presenter.deviceInfo!!.languageType.value = presenter.pendingLanguage
                        IsapiRepository.saveDeviceInfo(presenter.deviceId, presenter.deviceInfo)
                                .asyncRemote(presenter.FetchCallback(presenter, presenter.view))
                    })
                    .setNegativeButton(R.string.hc_public_cancel, null)
                    .setMessage(R.string.confirm_switch_tip)
                    .create()
        }

        languageDialog!!.show()
    }

    override fun showLanguages(languages: List<LanguageItem>) {
        // Only the first call binds the given list. Later calls just notify, so updates must
        // change that same list object.
        if (listAdapter == null) {
            listAdapter = LanguageAdapter(languages, this)
            lv_language.adapter = listAdapter
        }else {
            listAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (!NetworkManager.instance.getNetworkInfo().isAvailable) {
            presenter.view.showToast(R.string.offline_warn_text)
            return
        }
        // Tapping the selected row does nothing. If no item is marked selected, first throws
        // NoSuchElementException.
        if (!presenter.languageItems[position].selected) {
            presenter.currentLanguage = presenter.languageItems.first{it.selected}.name
            presenter.pendingLanguage = presenter.languageItems[position].name
            presenter.view.showLoading()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // A missing extra defaults to 3, which is treated as a failure; a RESULT_OK with null
            // data throws at the !!.
            val upgradeStatus = data!!.getIntExtra("com.videogoEXTRA_UPGRADE_STATUS", 3)

            // 2 is the only status treated as a successful switch
            when {
                upgradeStatus != 2 -> {
                    showToast(R.string.host_switch_fail)
                    presenter.switchLanguage()
                    // Status 17 shows the toast and calls switchLanguage, then goes back to the
                    // main screen instead of finishing. Other failures, such as 3, finish this
                    // screen.
                    if (upgradeStatus == 17) {
                        ActivityUtils.backToMain(this, true)
                        return
                    }
                    finish()
                }
                else -> presenter.refreshDeviceInfo(true)
            }
        }else {
            // Any result other than RESULT_OK closes the list.
            finish()
        }
    }

    override fun showSwitchError(code: Int?) {
        // Null, 0 and -1 give the plain failure message; a code of 42 gives the message followed
        // by " (42)".
        if (code == null || code == 0 || code == -1) {
            showToast(R.string.host_switch_fail)
        } else {
            showToast(getString(R.string.host_switch_fail) + " (" + code + ")")
        }
    }

    /**
     * Called on success: shows the success toast and returns RESULT_OK to the caller.
     */
    override fun hideLoading() {
        showToast(R.string.switch_success)
        setResult(Activity.RESULT_OK)
        finish()
    }
}
