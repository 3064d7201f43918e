/*
 * Maps camera and device objects to lists of SimpleDeviceCameraPair and opens the "/liveplay/main"
 * route through ARouter with the list under "deviceCameras" plus flags such as "supportFavorite"
 * and "windowMode". Local entries are keyed by database id and channel type, remote ones by
 * serial. The other methods act on a FloatingLivePlayFragment. They change its own cameras list
 * and its inner livePlayFragment together, then either post a delayed refresh on its main handler
 * or remove the fragment when it holds no cameras.
 */
package com.mivarex.mira.liveplay.arouter

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.mivarex.mira.liveplay.floating.page.DelayedDisplayUpdate
import com.mivarex.mira.liveplay.floating.page.DelayedRemoveUpdate
import com.mivarex.mira.liveplay.floating.page.FloatingLivePlayFragment
import com.videogo.arouter.LivePlayService
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.mivarex.mira.R
import unnamed.CameraInfo2
import unnamed.DeviceInfo2

/**
 * Registered with ARouter under "/liveplay/service", so callers reach it through the
 * LivePlayService interface.
 */
@Route(path = "/liveplay/service")
class LivePlayServiceImpl: LivePlayService {
    override fun init(context: Context?) {

    }

    /**
     * The two-argument pair is the serial-based form, and no windowMode extra is sent here.
     */
    override fun openLiveBySerial(context: Context, deviceSerial: String, channelNo: Int) {
        val cameras = ArrayList<SimpleDeviceCameraPair>()
        cameras.add(SimpleDeviceCameraPair(deviceSerial, channelNo))
        ARouter.getInstance()
            .build("/liveplay/main")
            .withParcelableArrayList("deviceCameras", cameras)
            .withBoolean("supportFavorite", true)
            .navigation(context)
    }

    override fun openLiveDevice(context: Context, device: DeviceInfo2) {
        if (device == null) {
            return
        }

        // Only a LocalDevice adds entries, one per channel keyed by its dbId; any other device
        // type still navigates, with an empty list.
        val cameras = ArrayList<SimpleDeviceCameraPair>()
        if (device is LocalDevice) {
            for (cameraInfo in device.channelList) {
                cameras.add(SimpleDeviceCameraPair(device.dbId, cameraInfo.channelNo, cameraInfo.channelType))
            }
        }
        ARouter.getInstance()
            .build("/liveplay/main")
            .withParcelableArrayList("deviceCameras", cameras)
            .withBoolean("supportFavorite", true)
            .withInt("windowMode", 0)
            .navigation(context)
    }

    override fun openLiveCamera(context: Context, camera: CameraInfo2) {
        if (camera == null) {
            return
        }

        // A LocalChannel maps by device db id, channel number and type; a CameraInfoEx maps by
        // serial and number; any other type leaves the list empty but the page still opens.
        val cameras = ArrayList<SimpleDeviceCameraPair>()
        if (camera is LocalChannel) {
            cameras.add(
                SimpleDeviceCameraPair(
                    camera.deviceDbId,
                    camera.channelNo,
                    camera.channelType
                )
            )
        } else if (camera is CameraInfoEx) {
            cameras.add(
                SimpleDeviceCameraPair(
                    camera.deviceSerial,
                    camera.channelNo
                )
            )
        }

        ARouter.getInstance()
            .build("/liveplay/main")
            .withParcelableArrayList("deviceCameras", cameras)
            .withBoolean("supportFavorite", true)
            .navigation(context)
    }

    /**
     * Applies the same per-camera mapping in order, so unsupported entries are skipped and the
     * list can be shorter than cameraList.
     */
    override fun openLiveCameraList(context: Context, cameraList: List<CameraInfo2>, windowMode: Int) {
        if (cameraList == null) {
            return
        }

        val cameras = ArrayList<SimpleDeviceCameraPair>()
        for (camera in cameraList) {
            if (camera is LocalChannel) {
                cameras.add(
                    SimpleDeviceCameraPair(
                        camera.deviceDbId,
                        camera.channelNo,
                        camera.channelType
                    )
                )
            } else if (camera is CameraInfoEx) {
                cameras.add(
                    SimpleDeviceCameraPair(
                        camera.deviceSerial,
                        camera.channelNo
                    )
                )
            }
        }

        ARouter.getInstance()
            .build("/liveplay/main")
            .withParcelableArrayList("deviceCameras", cameras)
            .withBoolean("supportFavorite", true)
            .withInt("windowMode", windowMode)
            .navigation(context)
    }

    /**
     * Passes the caller's list through unchanged, with the caller's favorite flag and windowMode
     * fixed at 0.
     */
    override fun openLiveCameras(
        context: Context,
        cameras: ArrayList<SimpleDeviceCameraPair>,
        supportFavorite: Boolean
    ) {
        if (cameras == null) {
            return
        }

        ARouter.getInstance()
            .build("/liveplay/main")
            .withParcelableArrayList("deviceCameras", cameras)
            .withBoolean("supportFavorite", supportFavorite)
            .withInt("windowMode", 0)
            .navigation(context)
    }

    /**
     * Sends no camera list, only recoveryRecentLive set to true.
     */
    override fun openLive(context: Context) {
        ARouter.getInstance()
            .build("/liveplay/main")
            .withBoolean("supportFavorite", true)
            .withBoolean("recoveryRecentLive", true)
            .navigation(context)
    }

    /**
     * The list travels in the fragment arguments under "EXTRA_CAMERA_LIST", so it is kept if the
     * framework recreates the fragment.
     */
    override fun createLiveFragment(pairList: java.util.ArrayList<SimpleDeviceCameraPair>): Fragment {
        val bundle = Bundle()
        bundle.putParcelableArrayList("EXTRA_CAMERA_LIST", pairList)

        val fragment = FloatingLivePlayFragment()
        fragment.arguments = bundle

        return fragment
    }

    /**
     * Returns the pairs the fragment already holds plus the new pairs actually added. A
     * non-floating fragment, or one without an inner livePlayFragment, gives an empty list and
     * nothing changes.
     */
    override fun getSelectedCameras(
        fragment: Fragment,
        pairList: ArrayList<SimpleDeviceCameraPair>
    ): List<SimpleDeviceCameraPair> {
        if (fragment !is FloatingLivePlayFragment) {
            return emptyList()
        }

        if (fragment.livePlayFragment == null) {
            return emptyList()
        }

        var selectedCameras = mutableListOf<SimpleDeviceCameraPair>()
        var unselectedCameras = mutableListOf<SimpleDeviceCameraPair>()
        // 分为已选中列表和未选中列表
        for (pair in pairList) {
            if (fragment.containsCamera(pair)) {
                selectedCameras.add(pair)
            } else {
                unselectedCameras.add(pair)
            }
        }

        // the floating window holds at most 256 cameras
        if (fragment.cameras.size + unselectedCameras.size > 256) {
            // Example: with 250 cameras held and 10 new ones, 260 exceeds 256, so the toast is
            // shown and only the first 6 new pairs are kept.
            val tip = fragment.getString(
                R.string.float_live_max_tip,
                256)
            fragment.showToast(tip)

            // 进行截取列表
            unselectedCameras = unselectedCameras.subList(0, (256 -
                fragment.cameras.size))
        }

        // 添加回已选中列表
        selectedCameras.addAll(unselectedCameras)
        // 添加到直播列表
        fragment.cameras.addAll(unselectedCameras)

        // Only the new pairs go to the inner player, so held ones are not appended twice.
        fragment.livePlayFragment!!.appendCameraPairs(unselectedCameras)

        // An empty player closes the floating fragment; otherwise the display refresh runs 50 ms
        // later on the main handler.
        if (fragment.livePlayFragment!!.allCameras.isEmpty()) {
            fragment.removeFragment()
        } else {
            fragment.mainHandler.postDelayed(DelayedDisplayUpdate(fragment), 50)
        }

        fragment.getLivePlayLayout()

        return selectedCameras
    }

    override fun isCameraInFragment(fragment: Fragment, pair: SimpleDeviceCameraPair): Boolean {
        if (fragment is FloatingLivePlayFragment) {
            return fragment.containsCamera(pair)
        }

        return false
    }

    /**
     * A held local pair matches when its deviceDbId equals the device's addTime and the device is
     * a LocalDevice. A remote pair matches when its deviceSerial equals deviceId and the device is
     * a DeviceInfoEx.
     */
    override fun isDeviceInFragment(fragment: Fragment, device: DeviceInfo2): Boolean {
        if (fragment is FloatingLivePlayFragment) {
            return fragment.cameras.any {
                if (it.isLocal) {
                    it.deviceDbId == device.addTime && device is LocalDevice
                } else {
                    it.deviceSerial == device.deviceId && device is DeviceInfoEx
                }
            }
        }
        return false
    }

    /**
     * Removes every pair in list that the fragment already holds from both its cameras and the
     * inner player; pairs it does not hold are ignored, and nothing is added.
     */
    override fun addCamerasToFragment(
        fragment: Fragment,
        list: java.util.ArrayList<SimpleDeviceCameraPair>
    ) {
        if (fragment !is FloatingLivePlayFragment) {
            return
        }

        if (fragment.livePlayFragment == null) {
            return
        }

        val removedList = ArrayList<SimpleDeviceCameraPair>()
        for (pair in list) {
            if (fragment.containsCamera(pair)) {
                removedList.add(pair)
            }
        }

        fragment.cameras.removeAll(removedList)
        fragment.livePlayFragment!!.removeCameraPairs(removedList)
        // With cameras left, a DelayedRemoveUpdate runs 50 ms later; with none, the floating
        // fragment removes itself.
        if (fragment.cameras.size > 0) {
            fragment.mainHandler.postDelayed(DelayedRemoveUpdate(fragment), 50)
        } else {
            fragment.removeFragment()
        }

        fragment.getLivePlayLayout()
    }
}
