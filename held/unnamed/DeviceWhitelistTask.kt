/*
 * Adds the device to a whitelist using its serial number and the local hardware code when start is
 * called; the other lifecycle methods do nothing. A 200 response, given that timing has started,
 * marks every DeviceRepairTask in the timeMeter as ready. A non-200 response, a null response or
 * an error still reaches presenter.onWhiteListFinished, so the flow continues whatever the
 * outcome.
 */
package unnamed

import com.mivarex.mira.add.search.illegalcode.DeviceRepairPresenter
import com.videogo.pre.http.bean.device.option.DeviceAddWhiteListRes

class DeviceWhitelistTask(
    val presenter: DeviceRepairPresenter,
    private val deviceSN: String
) : RepairTask<DeviceRepairPresenter> {

    override fun onStateChanged(newState: Int) {
    }

    override fun pause() {
    }

    override fun start() {
        // 添加白名单
        val localInfo = LocalInfo.getInstance()

        presenter.subscribeAsync(DeviceRepository.addWhiteList(
            deviceSN,
            localInfo.hardwareCode
        ).rxGet(), object : Subscriber<Any>() {
            override fun onNext(result: Any?) {
                val res = result as DeviceAddWhiteListRes?
                if (res?.meta?.code == 200) {
                    // 计时已开始时，让修复任务进入就绪状态
                    if (presenter.timeMeter.startTime > 0L) {
                        // Only the state field is set here; a repair task starts searching when
                        // its onStateChanged is called later.
                        for (task in presenter.timeMeter.tasks) {
                            if (task is DeviceRepairTask) {
                                task.state = DeviceRepairTask.STATE_READY
                            }
                        }
                    }
                    Logger2.debug("DeviceRepair", "add the device to whitelist successfully!")
                    presenter.onWhiteListFinished()
                    return
                }
                // A null response or a code other than 200 takes this path, and repair tasks stay
                // in their current state.
                Logger2.debug("DeviceRepair", "add the device to whitelist successfully!")
                presenter.onWhiteListFinished()
            }

            override fun onError(e: Throwable) {
                // Errors also finish the whitelist step, so the presenter never waits on a failed
                // request.
                Logger2.debug("DeviceRepair", "add the device to whitelist failed!")
                presenter.onWhiteListFinished()
            }

            override fun onCompleted() {
                // do nothing.
            }
        })
    }

    override fun cancel() {
    }
}
