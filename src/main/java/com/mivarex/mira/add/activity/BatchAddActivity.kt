/*
 * Hosts the batch device-adding screen. It reads the batch data passed in the launch intent and
 * hands loading to the presenter as a background task. Results appear in a list whose header image
 * and finish row change once showCompleted is called. Back press, the dialog's exit button and the
 * finish event posted by the adapter all leave through exitBatchAdd. The EventBus registration
 * made in onCreate is undone in onDestroy.
 */
package com.mivarex.mira.add.activity

import android.app.AlertDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.stream.JsonUtils
import com.oblatix.stream.LogUtil
import com.mivarex.mira.add.BatchAddFinishClickEvent
import com.mivarex.mira.add.entity.BatchModel
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.scan.dispatch.BatchAddModel
import com.videogo.widget.TitleBar
import kotlinx.android.synthetic.main.activity_batch_add_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionTracker
import rx.Observable
import com.mivarex.mira.R as ResourceIds
import org.greenrobot.eventbus.Subscribe

/**
 * ARouter resolves this path to this activity, so callers open it by path rather than by class.
 */
@Route(path = "/addModule/batch/add")
class BatchAddActivity : BaseActivity(), BatchAddContract.BatchAddView {
    private lateinit var adapter: BatchAddAdapter
    /**
     * Built on first access, with this activity passed in as the presenter's view.
     */
    private val presenter by lazy { BatchAddPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the screen is locked to portrait from the start.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_batch_add_layout)

        title_bar.addBackButton { onBackPressed() }
        title_bar.setTitle(ResourceIds.string.auto_wifi_title_add_device)

        recycler_view.layoutManager = LinearLayoutManager(this@BatchAddActivity)
        adapter = BatchAddAdapter()
        recycler_view.adapter = adapter
        // Needed for onFinishClick to receive the adapter's finish event; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this@BatchAddActivity)

        // also returns its receiver, so finish runs only when the extra is missing and there is
        // nothing to load.
        intent.getParcelableExtra<BatchAddModel>("key_raw_data")
            ?.also {
                presenter.apply {
                    view.showWaitingDialog()
                    // The callable is given the raw batch data and this activity; the subscriber
                    // reports results back through the presenter.
                    val observable = Observable.fromCallable(BatchLoadCallable(it, this@BatchAddActivity))
                    executeTaskAsync(observable, BatchLoadSubscriber(presenter))
                }
            } ?: finish()
    }

    override fun onBackPressed() {
        // all is true for an empty list, so with no models back exits at once; otherwise the user
        // chooses between waiting and leaving.
        if (presenter.models.all { it.selected }) {
            exitBatchAdd()
            return
        }

        AlertDialog.Builder(this@BatchAddActivity)
            .setMessage(ResourceIds.string.auto_wifi_dialog_connecting_msg)
            .setPositiveButton(ResourceIds.string.wait) { dialog, _ ->
                ActionTracker.onEvent(170051)
                dialog.dismiss()
            }
            .setNegativeButton(ResourceIds.string.update_exit) { dialog, _ ->
                ActionTracker.onEvent(170050)
                dialog.dismiss()
                exitBatchAdd()
            }
            .create().show()
    }

    /**
     * Both this and refreshList lock the activity's monitor, so an insert and a refresh never run
     * at the same time.
     */
    @Synchronized
    override fun addItem(model: BatchModel) {
        adapter.models.add(model)
        // Adapter position 0 is the header image, so the new model at index size-1 is shown at
        // position size.
        adapter.notifyItemInserted(adapter.models.size)
        LogUtil.e("BatchAddActivity", JsonUtils.toJson(model))
    }

    @Synchronized
    override fun refreshList() {
        adapter.notifyDataSetChanged()
    }

    override fun showCompleted() {
        adapter.bottomButtonShown = true
        // The footer tip is hidden only when every model is checked.
        adapter.allDone = presenter.models.all { it.checked }
        adapter.titleImageRes = ResourceIds.drawable.add_batch_add_complete
        adapter.notifyDataSetChanged()
    }

    override fun getHostContext(): Context = this

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishClick(event: BatchAddFinishClickEvent) {
        exitBatchAdd()
    }

    private fun exitBatchAdd() {
        // If ARouter finds no such service, the safe call is skipped and the screen stays open.
        ARouter.getInstance()
            .navigation(ActivityUtilsService::class.java)?.quitAddDevice(this@BatchAddActivity, true)
    }
}
