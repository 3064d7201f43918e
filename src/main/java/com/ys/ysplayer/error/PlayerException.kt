/*
 * Carries a player error code and converts error codes from the stream SDK, CAS and net SDK layers
 * into separate player ranges by adding fixed offsets.
 */
package com.ys.ysplayer.error

import com.ys.ysplayer.utils.LogHelper

class PlayerException(val errorCode:Int):Exception(){
    companion object {
        private const val TAG = "PlayerException"

        private const val EZSTREAMCLIENT_MAX_ERROR_CODE = 100000
        private const val CASCLIENT_P2P_ERROR = 383000

        // Shifts each stream SDK error range into its own block of player error codes
        @JvmStatic
        fun convertSdkError(errorCode:Int):Int{
            // Example: 12345 is in 10000..18999, so it becomes 12345 - 10000 + 100000 + 280000 =
            // 382345. Zero, negative codes and codes of 100000 or more pass through unchanged.
            val error = when {
                errorCode in 1..9999 -> errorCode + EZSTREAMCLIENT_MAX_ERROR_CODE + 160000
                errorCode in 10000..18999 -> errorCode - 10000 + EZSTREAMCLIENT_MAX_ERROR_CODE + 280000
                // This band is not added to the 100000 base: 19500 becomes 383500.
                errorCode in 19000..19999 -> errorCode - 19000 + CASCLIENT_P2P_ERROR
                errorCode in 20000..29999 -> errorCode - 20000 + EZSTREAMCLIENT_MAX_ERROR_CODE + 140000
                errorCode in 30000..39999 -> errorCode - 30000 + EZSTREAMCLIENT_MAX_ERROR_CODE + 260000
                errorCode in 40000..49999 -> errorCode - 40000 + EZSTREAMCLIENT_MAX_ERROR_CODE + 360000
                errorCode in 50000..99999 -> errorCode - 50000 + EZSTREAMCLIENT_MAX_ERROR_CODE + 230000
                else -> errorCode
            }
            LogHelper.d(TAG,"convertSdkError from:$errorCode to:$error")
            return error
        }

        @JvmStatic
        fun convertCasError(errorCode:Int):Int{
            // Uses the same base as the SDK band 10000..18999, so CAS code 2345 also yields
            // 382345.
            return errorCode + EZSTREAMCLIENT_MAX_ERROR_CODE + 280000
        }

        @JvmStatic
        fun convertNetSdkError(errorCode:Int):Int{
            // Uses the same base as the SDK band 50000..99999, so a net SDK code n becomes n +
            // 330000.
            return errorCode + EZSTREAMCLIENT_MAX_ERROR_CODE + 230000
        }
    }
}
