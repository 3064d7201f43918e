/*
 * Receives the holder list built in the background and hands it to the presenter's view; errors
 * and completion are ignored.
 */
package com.mivarex.mira.devicemgt.setting.activity

import com.mivarex.mira.devicemgt.setting.holder.AbstractSettingHolder
import com.mivarex.mira.devicemgt.setting.holder.SettingType
import rx.Subscriber
import java.util.ArrayList

class ListSubscriber(val presenter: DeviceSettingPresenter) : Subscriber<Any?>() {
    @Suppress("UNCHECKED_CAST")
    override fun onNext(list: Any?) {

        // A null result leaves the settings already on screen unchanged.
        if (list != null) {
            presenter.view.showSettings(list as ArrayList<SettingType>)
        }

    }

    override fun onError(e: Throwable?) {}

    override fun onCompleted() {}
}
