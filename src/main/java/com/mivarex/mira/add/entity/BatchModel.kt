/*
 * Mutable holder for one batch-list device: two selection flags, serial, names, type, and
 * modelType, which defaults to a color resource id.
 */
package com.mivarex.mira.add.entity

import com.mivarex.mira.R as ResourceIds

class BatchModel {
    @JvmField var selected: Boolean = false //列表选中
    @JvmField var checked: Boolean = false//滑动列表选中
    @JvmField var serialNo: String = ""//序列号
    @JvmField var deviceName: String = ""
    @JvmField var deviceType: String = ""
    @JvmField var displayName: String = ""//搜索的模糊名字
    @JvmField var modelType: Int = ResourceIds.color.c10
}
