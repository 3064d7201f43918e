/*
 * Splits binding a setting row into five optional steps with empty defaults. An implementation
 * overrides only the steps it needs, and bind always runs them in the same order.
 */
package unnamed

import com.mivarex.mira.devicemgt.setting.holder.AbstractSettingHolder

/**
 * One row of the device-setting list. The adapter calls [bind] each time the row is shown; a row
 * fills itself in by overriding one of the refresh steps that [bind] runs in turn.
 */
interface SettingHolder {

    fun bind() {
        refresh()
        refreshView()
        refreshSettings()
        refreshUi()
        updateView()
    }

    fun refresh() {}

    fun refreshView() {}

    fun refreshSettings() {}

    fun refreshUi() {}

    fun updateView() {}

    /** Whether this row applies to the host's device (see AbstractSettingHolder.updateVisibility). */
    fun updateVisibility(): Boolean {
        // An implementation that is not an AbstractSettingHolder is always reported as not
        // applying.
        val holder = this as? AbstractSettingHolder ?: return false
        return AbstractSettingHolder.updateVisibility(holder)
    }
}
