/*
 * Opens the ModulePIRSetting React Native page for one device channel, using the entry chosen by
 * the caller.
 */
package com.mivarex.mira.reactnative.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.reactnative.HcReactNativeBaseBizModule
import com.videogo.arouter.reactnative.PIRSettingReactService

@Route(path = "/reactnative/pir/setting")
class PIRSettingReactServiceImpl : PIRSettingReactService {
    override fun init(context: Context?) {

    }

    override fun startRnModulePIRSetting(context: Context,deviceSerial:String, chanelNo:Int, entryStr:String, pageFromFlag:Int) {
        // Stored in a shared static field before the page starts, so each later open overwrites
        // it.
        HcReactNativeBaseBizModule.pirSettingPageFrom = pageFromFlag
        // showSkip is 1 only when pageFromFlag is 1; any other flag, for example 2, gives 0.
        context.startActivity(
            BaseReactIntent.Builder()
                .biz("ModulePIRSetting")
                .entry(entryStr)
                .subSerial(deviceSerial)
                .channelNo(chanelNo)
                .showSkip(if (pageFromFlag == 1) 1 else 0)
                .create(context)
        )
    }

}
