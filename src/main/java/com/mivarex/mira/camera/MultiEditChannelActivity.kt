/*
 * Screen for renaming all channels of one device at once. It shows the shared channel list in a
 * MultiChannelAdapter in edit mode. Its save button collects the adapter's pendingNames and sends
 * them in one batchUpdateName request. On success it copies the new names into the camera cache
 * and the shared list, posts a refresh event and finishes with RESULT_OK. A failed request leaves
 * the screen open with the edited names still held by the adapter.
 */
package com.mivarex.mira.camera

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.multi_channel_edit_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.CameraManager
import unnamed.DeviceManager
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1

class MultiEditChannelActivity : BaseActivity() {
    // 设备信息
    private var deviceInfo: DeviceInfoEx? = null

    // 通道列表
    private var adapter: MultiChannelAdapter? = null

    /**
     * Serial taken from the intent, used both to look up deviceInfo and as the device id in the
     * rename request.
     */
    private var deviceId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.multi_channel_edit_activity)

        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)

        title_bar.addBackButton()
        title_bar.setTitle(R.string.edit_device_name)
        // saveNames() only builds the listener here; the names are read when the button is tapped.
        title_bar.addRightButton(R.drawable.save_selector, saveNames())

        // 通道列表
        channel_rv.setLayoutManager(LinearLayoutManager(this))
        adapter = MultiChannelAdapter(this, deviceInfo, true)
        channel_rv.setAdapter(adapter)
        // Rows come from the same list MultiChannelActivity exposes, which the success path below
        // edits in place.
        adapter!!.setChannels(MultiChannelActivity.getChannelList())

        // 限制设备名称最大长度
        val deviceNameNumUpLimit = 32
        hint_tv.setText(getString(R.string.detail_modify_device_name_limit_tip, deviceNameNumUpLimit))
    }

    fun saveNames() : View.OnClickListener {
        return View.OnClickListener { it ->
            val tempNames = ArrayList<String>()
            val pendingNames = adapter?.pendingNames
            showWaitingDialog()
            // Each entry becomes "channel#name". A single blank name cancels the whole save before
            // any request is made, dismissing the dialog that was just opened.
            pendingNames?.forEach { (k, v) ->
                val channelNumber = k.toInt()
                val name = v.toString()
                if (name.isBlank()) {
                    showToast(R.string.kErrorDeviceNameNull)
                    dismissWaitingDialog()
                    return@OnClickListener
                }
                tempNames.add(channelNumber.toString() + "#" + name)
            }

            // For example, {1: "Front", 2: "Back"} is sent as "1#Front,2#Back", in HashMap
            // iteration order. The map step ignores its argument and reads tempNames directly.
            Observable.just(tempNames)
                    .map(object : Func1<Any?, Any?> {
                        override fun call(o: Any?): Any? {
                            val builder = StringBuilder()
                            tempNames.forEachIndexed { index, name ->
                                if (index != 0) {
                                    builder.append(",")
                                }
                                builder.append(name)
                            }
                            return builder.toString()
                        }
                    })
                    .flatMap(object : Func1<Any?, Observable<Any>> {
                        override fun call(o: Any?): Observable<Any> {
                            val names = o as String
                            return BizFactory
                                    .create(IDeviceBiz::class.java)
                                    .batchUpdateName(deviceInfo?.getName(), deviceId, names)
                        }

                    })
                    .compose(Utils.applySchedulers())
                    .subscribe( object: Action1<Any> {
                        override fun call(o: Any?) {
                            this@MultiEditChannelActivity.dismissWaitingDialog()
                            // This reads pendingNames again rather than tempNames; every entry
                            // here has already passed the blank check.
                            adapter?.pendingNames!!.forEach { (k, v) ->
                                val channelNumber = k
                                val name = v

                                // 修改缓存列表中通道名
                                var cameraInfoEx = CameraManager.getInstance().getCameraInfo(deviceId, channelNumber)
                                cameraInfoEx?.setCameraName(name)
                                // 修改展示列表中通道名
                                MultiChannelActivity.getChannelList().forEach {
                                    if (it.getChannelNo() == channelNumber) {
                                        it.setCameraName(name)
                                    }
                                }
                            }
                            EventBus.getDefault().post(RefreshChannelListViewEvent())
                            setResult(Activity.RESULT_OK)
                            this@MultiEditChannelActivity.finish()
                        }
                    },object : Action1<Throwable> {
                        override fun call(o: Throwable?) {
                            // pendingNames is left untouched, so tapping save again retries with
                            // the same names.
                            dismissWaitingDialog()
                            this@MultiEditChannelActivity.showToast(R.string.detail_modify_fail)
                        }
                    })
        }
    }
}
