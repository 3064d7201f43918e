package com.mivarex.ys.pub.ap

/**
 * 激活模式枚举
 */
enum class ACTIVATE_MODE {
     /**
      * Constant order fixes ordinal values, so reordering changes ordinal-based comparisons.
      */
     DEFAULT_MODE  // 默认模式
    ,IN_BACKGROUND_MODE // 后台操作模式
}
