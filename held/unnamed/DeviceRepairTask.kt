/*
 * Searches for a device by serial number once its state has been set to STATE_READY from outside
 * (DeviceWhitelistTask does this) and onStateChanged is then called. The search runs off the
 * caller's thread through presenter.subscribeAsync. It retries every five seconds after an
 * exception until pause or cancel clears running. A found device stops the presenter's timeMeter
 * and is passed to the view.
 */
package unnamed

import com.mivarex.mira.add.search.illegalcode.DeviceRepairPresenter
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.SearchDeviceInfo
import java.util.concurrent.Callable

/**
 * 修复设备任务
 */
class DeviceRepairTask(
    private val presenter: DeviceRepairPresenter,
    private val deviceSN: String
) : RepairTask<DeviceRepairPresenter> {

    /**
     * Moving from STATE_READY to STATE_SEARCHING means another onStateChanged call does not start
     * a second search until something sets the state back to ready.
     */
    var state: Int = STATE_IDLE
    /**
     * Read by the search loop on its worker thread, so pause or cancel stops the retries only
     * after the current attempt or sleep ends.
     */
    private var running = true

    override fun start() {
        // do nothing.
    }

    override fun onStateChanged(newState: Int) {
        // The branch tests the state field, not newState.
        when {
            state == STATE_READY -> {
                state = STATE_SEARCHING
                running = true
                // search the device
                presenter.subscribeAsync(
                    Observable.fromCallable(SearchCallable()),
                    SearchResultObserver()
                )
            }
        }
    }

    override fun pause() {
        running = false
    }

    override fun cancel() {
        running = false
        presenter.view.onRepairCancelled()
    }

    private inner class SearchCallable : Callable<Any> {

        override fun call(): Any? {
            return searchDevice()
        }

        /**
         * 搜索设备
         */
        private fun searchDevice(): SearchDeviceInfo? {
            // Returns the first result that does not throw, even if it is null; only exceptions
            // lead to the sleep and another try.
            while (running) {
                Logger2.debug("DeviceRepair", "device repair search device!")
                try {
                    return if (AccountTypeHelper.isPrivateAccount()) {
                        CameraMgtCtrl.searchDevice(deviceSN)
                    } else {
                        CameraMgtCtrl.searchDeviceWithType(deviceSN, 1)
                    }
                } catch (ignore: Exception) {
                    try {
                        Thread.sleep(5000)
                    } catch (ignore: Exception) {
                    }

                }

            }
            // Reached only when running was false before a search attempt succeeded.
            return null
        }
    }

    private inner class SearchResultObserver : Subscriber<Any>() {
        override fun onNext(result: Any?) {
            // A null result is dropped, so the view is not told about the device.
            val info = result as SearchDeviceInfo?
            if (info != null) {
                presenter.timeMeter.stop()
                presenter.view.onDeviceFound(info)
            }
        }

        override fun onError(e: Throwable) {
            // do nothing.
        }

        override fun onCompleted() {
            // do nothing.
        }
    }


    companion object {
        // 修复任务状态
        const val STATE_IDLE = 1
        const val STATE_SEARCHING = 2
        const val STATE_READY = 3
    }
}
