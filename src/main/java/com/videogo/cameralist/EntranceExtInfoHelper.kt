/*
 * Refreshes an entrance device's extended status by issuing two requests, door parameters and
 * access-control work status, from a background thread and merging their outcomes. Each callback
 * writes its results into the device's deviceExtStatus and calls finishEntranceUpdate, which waits
 * until both outcomes are known, then sets extInfoStatus and posts MultiCameraDoneEvent.
 * processingSerials is shared by every call and stops a second refresh of the same serial from
 * starting while one is still running.
 */
package com.videogo.cameralist

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.MultiCameraDoneEvent
import com.videogo.pre.http.bean.device.entrace.AcsWorkStatusRes
import com.videogo.pre.http.bean.device.entrace.EntraceDoorParamSet
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ThreadManager
import org.greenrobot.eventbus.EventBus
import unnamed.EntranceApi

class EntranceExtInfoHelper {
    companion object {
        // serials whose entrance info requests are still running
        private val processingSerials: ArrayList<String> = arrayListOf()

        /**
         * extInfoStatus reads 0 while a refresh runs, 1 when both requests succeeded and 2 when
         * either failed; a device without talk support is set straight to 1, with no request and
         * no event.
         */
        fun updateEntranceStatus(device: DeviceInfoEx) {
            if (!device.isTalkSupported) {
                device.deviceExtStatus.extInfoStatus = 1
                return
            }

            if (processingSerials.contains(device.deviceId)) {
                return
            }

            // The serial is recorded before the work is queued, so a repeat call arriving before
            // the results are in returns at the check above; only finishEntranceUpdate removes it.
            processingSerials.add(device.deviceId)
            device.deviceExtStatus.extInfoStatus = 0
            ThreadManager.getBackgroundPool().execute(Runnable {
                // -1 pending, 1 success, 2 failure
                var doorResult = -1
                var magneticResult = -1
                EntranceApi.getDoorParamSet(device.deviceId).asyncGet(object : AsyncListener<EntraceDoorParamSet, VideoGoNetSDKException>() {
                    override fun onError(error: VideoGoNetSDKException) {
                        super.onError(error)
                        doorResult = 2
                        finishEntranceUpdate(device, doorResult, magneticResult)
                    }

                    override fun onResult(param: EntraceDoorParamSet?, from: From) {
                        // A null result is counted as a failure.
                        if (param != null) {
                            doorResult = 1
                            device.deviceExtStatus.doorOpenDuration = param.openDuration
                            device.deviceExtStatus.remotePasswordStatus = if (param.remoteControlPWStatus) 1 else 0
                        } else {
                            doorResult = 2
                        }
                        finishEntranceUpdate(device, doorResult, magneticResult)
                    }
                })

                EntranceApi.getAcsWorkStatus(device.deviceId).asyncGet(object : AsyncListener<AcsWorkStatusRes, VideoGoNetSDKException>() {
                    override fun onError(error: VideoGoNetSDKException) {
                        super.onError(error)
                        magneticResult = 2
                        finishEntranceUpdate(device, doorResult, magneticResult)
                    }

                    override fun onResult(entranceWorkStatus: AcsWorkStatusRes?, from: From) {
                        // An empty magneticStatus list counts as a failure, just like a null
                        // response.
                        if (entranceWorkStatus != null && entranceWorkStatus.magneticStatus.isNotEmpty()) {
                            magneticResult = 1
                            // Only the first entry is read and the mapping is inverted: for
                            // magneticStatus [1, 0], doorStatus becomes 0 and the second entry is
                            // ignored; any first value other than 1 gives doorStatus 1.
                            if (entranceWorkStatus.magneticStatus[0] == 1) {
                                device.deviceExtStatus.doorStatus = 0
                            } else {
                                device.deviceExtStatus.doorStatus = 1
                            }
                        } else {
                            magneticResult = 2
                        }
                        finishEntranceUpdate(device, doorResult, magneticResult)
                    }
                })

            })
        }

        // runs once both requests have reported a result
        fun finishEntranceUpdate(ex: DeviceInfoEx, doorStatus: Int, magneticStatus: Int) {
            // Example: door 1 with magnetic still -1 returns here without changes; door 1 with
            // magnetic 2 later gives extInfoStatus 2.
            if (doorStatus == -1 || magneticStatus == -1) {
                return
            }
            if (doorStatus == 1 && magneticStatus == 1) {
                ex.deviceExtStatus.extInfoStatus = 1
            } else {
                ex.deviceExtStatus.extInfoStatus = 2
            }
            // The event carries only the device id; the merged results are left on
            // deviceExtStatus.
            EventBus.getDefault().post(MultiCameraDoneEvent(ex.deviceId))
            // Releasing the serial lets the next updateEntranceStatus call for this device start
            // fresh requests.
            processingSerials.remove(ex.deviceId)
        }

    }
}
