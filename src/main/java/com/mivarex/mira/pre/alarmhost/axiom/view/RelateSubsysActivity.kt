/*
 * Lets the user choose which subsystem a remote control, tag or device is linked to, with the
 * add-type extra deciding the flow. onCreate reads the extras and picks one of three presenters.
 * It then builds the choice list from the hub's subsystem status list plus sentinel rows (-1 for
 * all subsystems, -2 for not relating now) and passes it to showSubsystems, which sets up the
 * adapter. The adapter reports taps to onItemSelected. Types 1 and 2 wait for the save button
 * before calling relateToSubsys, while other types relate on the tap itself. showLoading closes
 * the screen after posting refresh events.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.model.SelectSubsysInfo
import com.mivarex.mira.qrcode.activity.QrCodeCaptureActivity
import com.videogo.eventbus.RefreshCardEvent
import com.videogo.pre.http.bean.isapi.RelateDeviceInfo
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityStack
import unnamed.AddCardEvent
import unnamed.AxiomHubDataManager

/**
 * 关联子系统（遥控和标签的后退按钮需要弹框）
 */
class RelateSubsysActivity : BaseAxiomActivity(), RelateSubsysAdapter.OnItemSelectListener,
        RelateSubsysContract.View2 {

    /**
     * Created by the first showSubsystems call and reused by later calls.
     */
    private var mSubsysAdapter: RelateSubsysAdapter? = null

    /**
     * Stays null when addType is not 1 to 4, so every presenter call below is skipped.
     */
    private var mPresenter: RelateSubsysPresenter? = null

    private var deviceInfo: RelateDeviceInfo? = null

    private var exitDialog: AlertDialog? = null

    /**
     * 选中的子系统
     */
    private var selectedSubsys = 0

    /**
     * When true, the list also gets a -2 "not relate now" row.
     */
    private var supportNotRelate = false

    /**
     * Set only by onItemSelected for types 1 and 2, and read by the save button.
     */
    private var selectedId: Int? = null

    /**
     * 添加类型：1遥控 2标签 3、4设备
     */
    private var addType = 1

    companion object {
        /**
         * key 添加子系统结果
         */
        const val SELECTED_SUB_KEY = "select_sub_key"

        const val SUPPORT_NOT_RELATE_KEY = "support_not_relate_key"

        const val ADD_INFO_KEY = "add_info_key"

        const val ADD_TYPE_KEY = "add_type_key"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_relate_subsys)
        // Falls back to 1, the remote-control flow, when the extra is absent.
        addType = intent.getIntExtra(ADD_TYPE_KEY, 1)
        supportNotRelate = intent.getBooleanExtra(SUPPORT_NOT_RELATE_KEY, false)
        deviceInfo = intent.getSerializableExtra(ADD_INFO_KEY) as RelateDeviceInfo?
        selectedSubsys = intent.getIntExtra(SELECTED_SUB_KEY, 0)
        val mTitleBar = findViewById<View>(R.id.title_bar) as TitleBar
        mTitleBar.setTitle(R.string.relate_subsys)
        when (addType) {
            1 -> {
                mPresenter = RelateRemoteCtrlPresenter(this, this)
                val button = findViewById<Button>(R.id.btn_save)
                button.setVisibility(View.VISIBLE)
            }
            2 -> {
                mPresenter = RelateCardPresenter(this, this)
                val button = findViewById<Button>(R.id.btn_save)
                button.setVisibility(View.VISIBLE)
            }
            // Types 3 and 4 leave the save button as the layout defines it, because a tap relates
            // at once.
            3, 4 -> mPresenter = RelateDevicePresenter(this, this)
        }
        val view = findViewById<View>(R.id.rv_subsystem) as RecyclerView
        view.layoutManager = LinearLayoutManager(this)
        // Same branching as onBackPressed: types 1 and 2 confirm first, type 3 just closes, and
        // any other type returns selectedSubsys as an OK result.
        mTitleBar.setBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (addType == 2 || addType == 1) {
                    showExitDialog()
                } else if (addType == 3) {
                    finish()
                } else {
                    val intent = Intent()
                    intent.putExtra(SELECTED_SUB_KEY, selectedSubsys)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        })
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            mPresenter?.relateToSubsys(selectedId!!, deviceInfo)
        }
        // The list is built and shown only when a presenter exists.
        mPresenter?.let { presenter ->
            presenter.selectedSubsys = selectedSubsys
            presenter.addType = addType
            // Each hub status entry becomes a row carrying only its id.
            val list = AxiomHubDataManager.getInstance().subSysStatusList
            presenter.subsystems = list.map { resp ->
                val info = SelectSubsysInfo()
                info.subsysIndex = resp.id
                info
            }.toMutableList()
            // 全部子系统
            val allInfo = SelectSubsysInfo()
            allInfo.subsysIndex = -1
            // "All" goes in at index 0 before "not relate". With hub ids 1 and 2 and
            // supportNotRelate set, the final order is -2, -1, 1, 2.
            presenter.subsystems!!.add(0, allInfo)
            if (supportNotRelate) {
                // 暂不关联
                val notRelateInfo = SelectSubsysInfo()
                notRelateInfo.subsysIndex = -2
                presenter.subsystems?.add(0, notRelateInfo)
            }
            // Checks the row whose index equals the incoming selectedSubsys. If none matches, no
            // row starts checked.
            presenter.subsystems?.forEach {
                if (selectedSubsys == it.subsysIndex) {
                    it.selected = true
                }
            }
            // The presenter's view is this activity, so this call lands in showSubsystems below.
            presenter.view.showSubsystems(presenter.subsystems!!)
        }
    }

    /**
     * The dialog is built once and reused. Confirm finishes the activity and cancel only dismisses
     * the dialog.
     */
    private fun showExitDialog() {
        if (exitDialog == null) {
            exitDialog = AlertDialog.Builder(this)
                    .setMessage(R.string.exit_add_tip)
                    .setNegativeButton(R.string.hc_public_cancel, null)
                    .setPositiveButton(R.string.hc_public_confirm) { _, _ -> finish() }
                    .create()
        }
        exitDialog?.show()
    }

    override fun onBackPressed() {
        if (addType == 2 || addType == 1) {
            showExitDialog()
        }  else if (addType == 3) {
            finish()
        } else {
            val intent = Intent()
            intent.putExtra(SELECTED_SUB_KEY, selectedSubsys)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * The first call binds an adapter to this list. Later calls only notify, so they redraw the
     * list the adapter already holds, not the argument.
     */
    override fun showSubsystems(subsystems: List<SelectSubsysInfo>) {
        if (mSubsysAdapter == null) {
            mSubsysAdapter = RelateSubsysAdapter(subsystems, this, this)
            val view = findViewById<View>(R.id.rv_subsystem) as RecyclerView
            view.adapter = mSubsysAdapter
        } else {
            mSubsysAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Finishes the screen after posting events. Type 1 also closes any open QR scanner screens and
     * posts AddCardEvent(3), while other types post RefreshCardEvent.
     */
    override fun showLoading() {
        if (addType == 1) {
            //关闭扫一扫界面
            ActivityStack.getInstance().finishActivitiesOf(QrCodeCaptureActivity::class.java)
            EventBus.getDefault().post(AddCardEvent(3))
        } else {
            EventBus.getDefault().post(RefreshCardEvent())
        }
        finish()
    }

    /**
     * The adapter has already moved the checkmark to info before calling this.
     */
    override fun onItemSelected(info: SelectSubsysInfo) {
        if (addType == 1 || addType == 2) {
            selectedId = info.subsysIndex
            val button = findViewById<View>(R.id.btn_save) as Button
            button.isEnabled = true
        } else {
            mPresenter?.relateToSubsys(info.subsysIndex, deviceInfo)
        }
    }
}
