/*
 * Lists the general device types in a three-column grid and sends a tapped type onward. Taps come
 * as adapter events on the default EventBus, which this screen joins in onCreate and leaves in
 * onDestroy. The shared AddDeviceData choices are cleared on each resume.
 */
package com.mivarex.mira.add.choose

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.AddDeviceData
import unnamed.AddDeviceNavigator
import unnamed.Logger2
import com.mivarex.mira.R as ResourceIds
import org.greenrobot.eventbus.Subscribe

class SelectDeviceTypeActivity : BaseActivity() {


    lateinit var adapter: DeviceTypeChooseAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_select_device_type)
        EventBus.getDefault().register(this)
        findViewById<TitleBar>(ResourceIds.id.title_bar).addBackButton()
        findViewById<TitleBar>(ResourceIds.id.title_bar).setTitle(ResourceIds.string.title_select_device_type)

        val list = AddDeviceType.getGeneralDeviceList().toMutableList()
        // The class name tags the adapter, so its click events can be told apart from events sent
        // by other screens.
        adapter = DeviceTypeChooseAdapter(javaClass.simpleName).apply {
            items = list
        }
        findViewById<RecyclerView>(ResourceIds.id.recycler_view).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(ResourceIds.id.recycler_view)
            .addItemDecoration(
                GridDividerDecoration(
                    Utils.dip2px(this, 1f),
                    Utils.dip2px(this, 10f)
                )
            )
        findViewById<RecyclerView>(ResourceIds.id.recycler_view).adapter = adapter


    }

    override fun onResume() {
        super.onResume()
        // Clearing both choices on each return stops an earlier pick from carrying into the next
        // flow; the wireless config screen skips its chooser when a mode is already set.
        AddDeviceData.getInstance().addDeviceType = null
        AddDeviceData.getInstance().netConfigType = null
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickMain(event: DeviceTypeChooseAdapter.ItemClickEvent) {
        //只响应由本Activity发出的点击事件
        if (!TextUtils.equals(javaClass.simpleName, event.simpleClassName)) return
        // The event position indexes the same list the grid shows.
        val deviceType = adapter.items[event.position]
        // Only W2S stores its type and opens the model chooser. Other types go to
        // AddDeviceNavigator, and when it returns false, meaning no screen was found, the case is
        // only logged.
        if (deviceType == AddDeviceType.W2S) {
            AddDeviceData.getInstance().addDeviceType = deviceType
            intent2activity(DeviceModelChooseActivity::class.java)
        } else {
            val handled = AddDeviceNavigator.navigate(deviceType, this)
            if (!handled) {
                Logger2.logError("DeviceConfigTypeChoose", "cant find what activity to navigate !!!")
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
