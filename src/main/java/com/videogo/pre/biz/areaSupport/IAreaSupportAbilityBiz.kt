package com.videogo.pre.biz.areaSupport

import rx.Observable

/**
 * Abilities of the current area.
 */
interface IAreaSupportAbilityBiz {

    /** Whether an owner may unbind devices in this area. */
    fun isSupportUnbindDevice(): Observable<Boolean>
}
