/*
 * Waits until the remembered channels' devices are ready, then turns the remembered channels into
 * DeviceChannelPair entries and tells the view they are loaded. Two flags gate this. The remote
 * side counts as done at start when no remembered channel is non-local, and the local side counts
 * as done when none is local. Construction starts a timeout and sends each needed local device to
 * a worker thread that logs it in. The last worker to finish marks the local side done and posts
 * to the handler. addExitMemoryChannels loads only when both flags are set, and exited stops the
 * handler and the timeout from loading again.
 */
package unnamed

import android.os.Handler
import com.elvoro.iVMS.entity.LocalDevice
import com.mivarex.mira.liveplay.base.component.recovery.page.RecoveryRecentLiveContract
import com.videogo.util.ThreadManager

class RecoveryRecentLivePresenter(private val callback: RecoveryRecentLiveContract.View) {
    /**
     * True at start when every remembered channel is local, so there is nothing remote to wait
     * for; otherwise only markCloudDeviceFinished or the timeout sets it.
     */
    private var cloudDeviceFinished = !hasUnavailableChannel()
    private var localDeviceFinished = !hasAvailableChannel()
    /**
     * Number of local logins still running; the workers decrement it only while holding the
     * presenter's lock.
     */
    private var pendingLoginCount = 0
    var exited = false
    val exitMemoryChannels = ArrayList<DeviceChannelPair>()

    /**
     * Uses the looper of the thread that builds the presenter, so both the posted message and the
     * timeout run on that thread; the callback returns false, so the message is not treated as
     * fully handled.
     */
    private val handler =
            Handler(Handler.Callback { message ->
                if (!exited) {
                    addExitMemoryChannels()
                }
                return@Callback false
            })

    private val timeoutRunnable = Runnable { onTimeout() }

    // Handles one local device on a worker thread; the last one to finish marks the local devices as done
    inner class DeviceLoginThread(private val device: LocalDevice) : Thread() {
        override fun run() {
            // A device that is not logged in yet is logged in; either way the thread counts as
            // finished.
            if (!DeviceSessionManager.getInstance().isLoggedIn(device)) {
                DeviceSessionManager.getInstance().login(device)
            }

            // Locks the presenter, not the thread, so all workers share one count; with three
            // devices the count goes 3, 2, 1, 0, and only the worker that reaches 0 marks the
            // local side done and posts the message.
            synchronized(this@RecoveryRecentLivePresenter) {
                pendingLoginCount--
                if (pendingLoginCount <= 0) {
                    markLocalDeviceFinished()
                    Logger2.debug(TAG, "LoginThread  localDeviceFinish")
                    // The message moves the final check from this worker onto the handler's
                    // thread.
                    handler.sendEmptyMessage(0)
                }
            }
        }
    }

    init {
        // Stop waiting for the devices after 7 seconds
        handler.postDelayed(timeoutRunnable, 7000)
        startLocalDeviceLogin()
    }

    fun markCloudDeviceFinished() {
        cloudDeviceFinished = true
        Logger2.debug(TAG, "set cloudDeviceFinish : $cloudDeviceFinished")
    }

    private fun markLocalDeviceFinished() {
        localDeviceFinished = true
        Logger2.debug(TAG, "set localDeviceFinish : $localDeviceFinished")
    }

    fun addExitMemoryChannels() {
        Logger2.debug(TAG, "addExitMemoryChannel cloudDeviceFinish : $cloudDeviceFinished" + "  localDeviceFinish $localDeviceFinished")

        // If either side is unfinished nothing happens, and a later worker message,
        // markCloudDeviceFinished caller or the timeout must call again.
        if (cloudDeviceFinished && localDeviceFinished) {
            // Set before loading so that a pending message or the timeout, both of which check
            // exited, do nothing afterwards.
            exited = true
            handler.removeCallbacks(timeoutRunnable)

            val memoryChannels = MemoryChannelManager.getInstance().allChannelWithClone
            for (memoryChannel in memoryChannels) {
                // Channels that fromMemoryChannel cannot turn into a pair are skipped.
                DeviceChannelPair.fromMemoryChannel(memoryChannel)?.let { exitMemoryChannels.add(it) }
            }

            callback.onMemoryChannelsLoaded()
        }
    }

    private fun startLocalDeviceLogin() {
        // Already true when no remembered channel was local at construction.
        if (localDeviceFinished) {
            return
        }

        // 本地设备需要登陆
        val localDevices = ArrayList<LocalDevice>()
        for (memory in MemoryChannelManager.getInstance().allChannelWithClone) {
            if (memory.isLocalDevice()) {
                // One entry is added per local channel, so two channels on the same device start
                // two workers for that device.
                localDevices.add(OnlineLoginDeviceManager.getInstance().getLocalDevice(memory.deviceId))
            }
        }
        if (localDevices.size == 0) {
            markLocalDeviceFinished()
            return
        }

        // The count is set before any worker starts, so an early finisher cannot see zero too
        // soon.
        pendingLoginCount = localDevices.size
        for (device in localDevices) {
            ThreadManager.getThreadPool().execute(DeviceLoginThread(device))
        }
    }

    fun onTimeout() {
        // Does nothing once the list has been loaded; otherwise it forces both flags so that
        // addExitMemoryChannels is sure to load.
        if (!exited) {
            markCloudDeviceFinished()
            markLocalDeviceFinished()
            addExitMemoryChannels()
        }
    }

    companion object {
        var TAG = "RecoveryRecentLivePresenter"

        private fun hasUnavailableChannel(): Boolean {
            val channels = MemoryChannelManager.getInstance().allChannelWithClone
            for (channel in channels) {
                if (!channel.isLocalDevice()) {
                    return true
                }
            }
            return false
        }

        private fun hasAvailableChannel(): Boolean {
            val channels = MemoryChannelManager.getInstance().allChannelWithClone
            for (channel in channels) {
                if (channel.isLocalDevice()) {
                    return true
                }
            }
            return false
        }
    }
}
