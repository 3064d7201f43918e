/*
 * Maps a raw signal value to one of five signal icons. fromSignalValue checks the thresholds in
 * order: 0 gives NONE, up to 80 LEVEL_1, 81–160 LEVEL_2, 161–200 LEVEL_3, and above that LEVEL_4.
 * Negative values land in LEVEL_1.
 */
package com.mivarex.mira.pre.alarmhost.axiom.constant

import com.mivarex.mira.R

enum class SignalLevel(
    val resId: Int
) {
    NONE(R.drawable.signal_0),
    LEVEL_1(R.drawable.signal_1),
    LEVEL_2(R.drawable.signal_2),
    LEVEL_3(R.drawable.signal_34),
    LEVEL_4(R.drawable.signal_5);

    companion object {
        fun fromSignalValue(signal: Int): SignalLevel = when {
            signal == 0 -> NONE
            signal <= 80 -> LEVEL_1
            signal <= 160 -> LEVEL_2
            signal <= 200 -> LEVEL_3
            else -> LEVEL_4
        }
    }
}
