/*
 * Holds a nullable detector type paired with an enabled flag, disabled by default.
 */
package com.mivarex.mira.pre.alarmhost.axiom.model

import com.videogo.pre.http.bean.isapi.constant.DetectorType

class DetectorTypeInfo {
    var type: DetectorType? = null
    var enabled: Boolean = false
}
