/*
 * Declares one locally stored plain boolean, HARD_DECODE_FIRST, defaulting to false.
 */
package unnamed

/**
 * 解码配置
 */
object DecodeSettings {
    @JvmField
    val HARD_DECODE_FIRST: SharedPrefValue<Boolean> =
        SharedPrefValue.createLocalPlain("HARD_DECODE_FIRST", Boolean::class.java, false)
}
