/*
 * Builds Intents that open EZReactActivity, the React Native host screen. Each Intent carries a
 * shared set of extras (server host, session id, client and OS info, network type, locale tag,
 * colour palette) plus optional routing fields. Callers chain Builder setters, which fill one
 * private BaseReactIntent. They then call create, which reads the DeviceInfo3, LocalInfo and
 * UserSession singletons at that moment, copies in only the routing fields that were set, logs
 * them and returns the Intent. Nothing is started here; the caller launches the Intent or stores
 * it.
 */
package com.mivarex.mira.reactnative.arouter

import android.content.Context
import android.content.Intent
import com.mivarex.mira.reactnative.common.ResourceManager
import com.mivarex.mira.reactnative.language.rnLanguageTag
import com.videogo.ezhybridnativesdk.EZReactActivity
import com.videogo.util.JsonUtils
import java.util.Locale
import unnamed.DeviceInfo3
import unnamed.LocalInfo
import unnamed.Logger2
import unnamed.UserSession

/**
 * Holds the optional routing fields; a null field means it was never set and is left out of the
 * Intent.
 */
class BaseReactIntent {
    private var biz:String? = null
    private var entry:String? = null
    private var subSerial:String? = null
    private var channelNo:Int? = null
    private var showSkip:Int? = null

    class Builder(){

        /**
         * There is one instance per Builder, so calling create a second time on the same Builder
         * carries every value set before it.
         */
        private var data:BaseReactIntent? = BaseReactIntent()
        fun biz(biz:String?):Builder{
            data?.biz = biz
            return this
        }

        fun entry(entry:String?):Builder{
            data?.entry = entry
            return this
        }

        fun subSerial(subSerial:String?):Builder{
            data?.subSerial = subSerial
            return this
        }

        /**
         * channelNo and showSkip take a non-null Int, so once set they are always written to the
         * Intent.
         */
        fun channelNo(channelNo:Int):Builder{
            data?.channelNo = channelNo
            return this
        }

        fun showSkip(showSkip:Int):Builder{
            data?.showSkip = showSkip
            return this
        }

        /**
         * context must be non-null because it is force-unwrapped for the palette lookup, so a null
         * context throws there.
         */
        fun create(context: Context?) : Intent {
            val intent = Intent(context,EZReactActivity::class.java)

            var baseInfo = DeviceInfo3.getInstance();
            LocalInfo.getInstance()
            intent.putExtra("host", LocalInfo.getServerAddressWithFlags(false, true));
            intent.putExtra("sessionId", UserSession.cachedSessionId);
            intent.putExtra("clientType", baseInfo.clientType);
            intent.putExtra("clientVersion", baseInfo.clientVersion);
            intent.putExtra("osVersion", baseInfo.osVersion);
            intent.putExtra("netType", baseInfo.netType);
            val locale = Locale.getDefault()
            intent.putExtra("localeLanguage", rnLanguageTag(locale))

            //添加RN基础页面编辑的调色板的值
            intent.putExtra("RNPageTextColor", ResourceManager.getUniformColorMap(context!!))
            // Keys are added only for non-null fields, so the React side sees a missing key rather
            // than a null value; channelNo and showSkip go in as Int extras.
            data?.biz?.let {
                intent.putExtra("biz",it)
            }
            data?.entry?.let{
                intent.putExtra("entry",it)
            }
            data?.subSerial?.let{
                intent.putExtra("subSerial",it)
            }
            data?.channelNo?.let{
                intent.putExtra("channelNo",it)
            }
            data?.showSkip?.let{
                intent.putExtra("showSkip",it)
            }
            // Logs the routing fields and the device info as JSON under the tag BaseReactIntent.
            Logger2.debug("BaseReactIntent", JsonUtils.toJson(data) + ",baseInfo:" + JsonUtils.toJson(baseInfo))
            return intent
        }

    }
}
