/*
 * BatchLoadSubscriber fills models and verifyCodes and then calls addDevices. addDevices maps each
 * pending row to a blocking add on the subscribe thread and changes the row object in place, so
 * the view is only told to refresh. selected means the add was tried and checked means it
 * succeeded. Rows loaded as already owned start selected and are skipped.
 */
package com.mivarex.mira.add.activity

import com.mivarex.mira.add.entity.BatchModel
import com.videogo.app.BasePresenter
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.eventbus.RefreshChannelListViewEvent
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Subscriber
import unnamed.Logger2

/**
 * Batch add: holds the rows of the batch (filled by BatchLoadSubscriber), then adds the devices
 * one after the other off the main thread. Each row is marked done (selected) and, when the cloud
 * took the device, successful (checked); the view refreshes after each and shows the end.
 */
class BatchAddPresenter(val view: BatchAddContract.BatchAddView) : BasePresenter(view), BatchAddContract.Presenter {

    /** The rows, in the order of the batch code. */
    val models: MutableList<BatchModel> = ArrayList()

    /** Verify codes of the rows, by serial. */
    val verifyCodes: MutableMap<String, String> = HashMap()

    fun <T> executeTaskAsync(observable: Observable<T>, subscriber: Subscriber<T>) {
        subscribeAsync(observable, subscriber)
    }

    /** Adds every row not done yet, one at a time. */
    fun addDevices() {
        // The pending rows are filtered once up front. Failed rows are also marked selected, so
        // calling this again does not retry them.
        val pending = models.filter { !it.selected }
        val task = Observable.from(pending).map { model ->
            model.checked = try {
                // A non-null result is success; a serial with no entry in verifyCodes passes null.
                CameraMgtCtrl.addDevice(model.serialNo, verifyCodes[model.serialNo]) != null
            } catch (e: Exception) {
                // Catching each row's failure keeps one failure from ending the Observable; the
                // row is still marked done.
                Logger2.error(TAG, "add ${model.serialNo} failed: $e")
                false
            }
            model.selected = true
            model
        }
        executeTaskAsync(task, object : Subscriber<BatchModel>() {
            override fun onNext(model: BatchModel) {
                view.refreshList()
            }

            override fun onCompleted() {
                // Only a full run posts the channel-list refresh; onError shows the end without
                // it.
                EventBus.getDefault().post(RefreshChannelListViewEvent())
                view.showCompleted()
            }

            override fun onError(e: Throwable?) {
                Logger2.error(TAG, "batch add stopped: $e")
                view.showCompleted()
            }
        })
    }

    companion object {
        private const val TAG = "BatchAddPresenter"
    }
}
