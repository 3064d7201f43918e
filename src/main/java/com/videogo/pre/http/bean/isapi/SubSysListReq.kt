/*
 * Builds a subsystem-list request. An id of -1 expands to every subsystem that AxiomHubDataManager
 * currently reports as enabled, and any other id yields a single-entry list.
 */
package com.videogo.pre.http.bean.isapi

import unnamed.AxiomHubDataManager

class SubSysListReq {
    /**
     * The capitalised property name is kept because serializers such as Gson write the field name
     * as is.
     */
    var SubSysList: List<SubSysListItem>? = null

    companion object {
        fun generateReq(id: Int, prevent: Boolean? = null): SubSysListReq {
            val req = SubSysListReq()
            // -1 selects every enabled subsystem
            if (id == -1) {
                // The check enabled == true drops both false and null entries. If no subsystem is
                // enabled, SubSysList becomes an empty list, not null.
                val subSysItems = AxiomHubDataManager.getInstance().subsysList.filter { it.enabled == true }.map {
                    val item = SubSysListItem()
                    item.SubSys = SubSysInfo()
                    item.SubSys?.id = it.id
                    // A null prevent leaves preventFaultArm at its default, so the flag is only
                    // set when the caller passes true or false.
                    if (prevent != null) {
                        item.SubSys?.preventFaultArm = prevent
                    }
                    return@map item
                }
                req.SubSysList = subSysItems
            } else {
                val item = SubSysListItem()
                item.SubSys = SubSysInfo()
                item.SubSys?.id = id
                if (prevent != null) {
                    item.SubSys?.preventFaultArm = prevent
                }
                req.SubSysList = arrayListOf(item)
            }
            return req
        }
    }

}
