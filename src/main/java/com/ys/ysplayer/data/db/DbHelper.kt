/*
 * Builds a realm file name from the fixed "play." prefix, an optional user segment and an optional
 * extra segment, always ending in "realm". For example, user id "abcdefgh" with extra "cache"
 * gives "play.abcde.cache.realm", and systemLevel true with no extra gives "play.realm".
 */
package com.ys.ysplayer.data.db

import android.text.TextUtils
import com.ys.ysplayer.common.GlobalHolder

object  DbHelper {

    @JvmStatic
    @JvmOverloads
    fun getRealmName(systemLevel:Boolean,extra:String?=null):String{
        val sb = StringBuilder("play.")
        if(!systemLevel){
            val userId = GlobalHolder.globalParam.userId
            if(!TextUtils.isEmpty(userId)){
                sb.append(
                    if(userId!!.length > 5)
                        userId.substring(0,5)
                    else
                        userId
                ).append('.')
            }else{
                sb.append("user.")
            }
        }
        if(!TextUtils.isEmpty(extra)){
            sb.append(extra).append('.')
        }
        sb.append("realm")
        return sb.toString()
    }
}
