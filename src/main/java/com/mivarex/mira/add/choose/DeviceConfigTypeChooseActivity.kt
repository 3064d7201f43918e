/*
 * Screen that offers two ways to add a device and routes to the next step. onCreate reads a type
 * id from the launching intent and resolves it to an AddDeviceType. A negative id is treated as a
 * combined type, and its sub-types are loaded into list. A tap on either option picks a device
 * type and a network config type, stores both in the shared AddDeviceData singleton, and asks
 * AddDeviceNavigator to open the matching screen.
 */
package com.mivarex.mira.add.choose

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import kotlinx.android.synthetic.main.activity_device_config_type_choose.*
import unnamed.ActionTracker
import unnamed.AddDeviceData
import unnamed.AddDeviceNavigator
import unnamed.Logger2
import com.mivarex.mira.R as ResourceIds

/**
 * Both lateinit fields are set in onCreate. list is set only when the id is negative, so reading
 * it for other ids would throw.
 */
class DeviceConfigTypeChooseActivity : BaseActivity(), View.OnClickListener {

    //添加设备类型
    lateinit var addDeviceType: AddDeviceType
    //设备细分类型
    lateinit var list: List<AddDeviceType>

    override fun onCreate(savedInstanceState: Bundle?) {
        //锁定竖屏
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_device_config_type_choose)
        this.title_bar.showBackButton()
        this.title_bar.setTitle(ResourceIds.string.add_choose_add_type)
        // A missing extra gives 0, which is not negative, so the single-type branch is used.
        var typeId = intent.getIntExtra(DEVICE_TYPE_ID, 0)
        addDeviceType = AddDeviceType.getDeviceTypeById(typeId)
        if (typeId < 0) {
            list = AddDeviceNavigator.getSubList(addDeviceType).subTypes
        }
        first_image.setOnClickListener(this)
        first_tv.setOnClickListener(this)
        second_image.setOnClickListener(this)
        second_tv.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        // Taps on any other view keep index 0, so they act like the first option.
        var selectedIndex = 0
        when (v?.id) {
            ResourceIds.id.first_image, ResourceIds.id.first_tv -> {
                selectedIndex = 0
                ActionTracker.track(170041)
            }
            ResourceIds.id.second_image, ResourceIds.id.second_tv -> {
                selectedIndex = 1
            }
        }


        var type: AddDeviceType


        var netConfigType: NetConfigType


        // The id check must stay first: `&&` short-circuits, so list is read only for negative
        // ids, which are the only ids that set it.
        if (addDeviceType.id < 0 && list?.size == 2) {//联合添加
            type = list[selectedIndex]
            netConfigType = list[selectedIndex].netConfigTypes[0]
        } else {
            type = addDeviceType
            // For a single type, the option picks a config method. For example, the second option
            // uses netConfigTypes[1].
            netConfigType = addDeviceType.netConfigTypes[selectedIndex]
        }

        with(AddDeviceData.getInstance()) {
            deviceType = type // 设备类型
        }

        with((AddDeviceData.getInstance())) {
            configType = netConfigType
        }

        // A false result means no destination was found. It is only logged, and the screen stays
        // open.
        if (!AddDeviceNavigator.navigateWithNetConfig(type, this, netConfigType)) {
            Logger2.error("DeviceConfigTypeChoose", "cant find what activity to navigate !!!")
        }
    }


    companion object {
        /**
         * Intent extra key that callers must use to pass the device type id.
         */
        val DEVICE_TYPE_ID = "key_device_type_id"


    }
}
