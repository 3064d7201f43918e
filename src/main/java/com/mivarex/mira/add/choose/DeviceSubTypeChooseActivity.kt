/*
 * Grid of sub-types for a combined device type. Tapping a cell opens the add flow for that
 * sub-type. The adapter does not call back directly: it posts ItemClickEvent on the default
 * EventBus, which this activity subscribes to between onCreate and onDestroy. Because every
 * subscriber receives every event, each event is filtered by the class name this screen passed to
 * the adapter.
 */
package com.mivarex.mira.add.choose

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.activity_device_sub_type_choose.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.AddDeviceNavigator
import unnamed.Logger2
import com.mivarex.mira.R as ResourceIds
import org.greenrobot.eventbus.Subscribe

/**
 * 联合添加时的细分类型选择
 */
class DeviceSubTypeChooseActivity : BaseActivity() {

    //添加设备类型
    private var addDeviceType: AddDeviceType? = null
    // 适配器
    lateinit var adapter: DeviceTypeChooseAdapter
    // 设备细分类型
    lateinit var dataList : List<AddDeviceType>


    override fun onCreate(savedInstanceState: Bundle?) {
        //锁定竖屏
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_device_sub_type_choose)

        // Registration comes before the early finish() calls. onDestroy still runs after finish,
        // so the unregister there pairs with this call.
        EventBus.getDefault().register(this)

        var typeId = intent.getIntExtra(KEY_DEVICE_ID, 0)
        addDeviceType = AddDeviceType.getDeviceTypeById(typeId)




        // An id with no matching type closes the screen before any views are set up.
        if (addDeviceType == null){
            finish()
            return
        }

        this.title_bar.showBackButton()
        this.title_bar.setTitle(ResourceIds.string.title_select_device_type)


        dataList = AddDeviceNavigator.getSubList(addDeviceType!!).subTypes

        // An empty sub-type list also closes the screen.
        if (dataList.size == 0) {
            finish()
        }

        // The simple class name is echoed back in each click event so onClickEvent can ignore
        // events from other screens.
        adapter = DeviceTypeChooseAdapter(this@DeviceSubTypeChooseActivity.javaClass.simpleName)

        adapter.items = dataList

        // The column count must stay 3 to match the fixed column count in GridDividerDecoration.
        val manager = GridLayoutManager(this, 3)

        recycler_view.layoutManager = manager

        val space = Utils.dpToPx(this, 0.5f)
        val firstRowTop = Utils.dpToPx(this, 10f)
        // The second argument becomes the first row's top gap (10dp). Cells are separated by
        // 0.5dp.
        recycler_view.addItemDecoration(GridDividerDecoration(space, firstRowTop))

        recycler_view.adapter = adapter
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickEvent(event: DeviceTypeChooseAdapter.ItemClickEvent){
        if (!TextUtils.equals(this@DeviceSubTypeChooseActivity.javaClass.simpleName, event.simpleClassName)) {
            return
        }

        // event.position is the holder's adapter position at click time, used directly as an index
        // into items.
        val type = adapter.items[event.position]

        if (!AddDeviceNavigator.navigate(type, this)) {
            Logger2.error("DeviceConfigTypeChoose", "cant find what activity to navigate !!!")
        }
    }






    override fun onDestroy() {
        super.onDestroy()
        // Unregistering balances the register call in onCreate, so the destroyed activity stops
        // receiving events.
        EventBus.getDefault().unregister(this)
    }


    companion object {
        //添加设备的类型(包含组合类型)
        val KEY_DEVICE_ID = "KEY_DEVICE_ID"
    }
}
