package unnamed

/**
 * 声音配置类
 */
object SoundConfig {
    /** 是否启用声音 */
    private var soundEnabled: Boolean = true

    /** 是否自动播放 */
    private var autoPlay: Boolean = true

    /** 是否显示提示 */
    private var showHints: Boolean = true

    /** 是否显示提示 */
    private var showTips: Boolean = true

    /** 音量大小 */
    private var volume: Int = 15

    /**
     * 检查是否启用声音
     * @return 返回是否启用声音
     */
    fun isSoundEnabled(): Boolean = soundEnabled

    /**
     * 启用声音
     */
    fun enableSound() {
        soundEnabled = true
    }

    /**
     * 设置音量
     * @param value 音量值
     */
    fun setVolume(value: Int) {
        // Stored as given, with no range check.
        volume = value
    }

    /**
     * 获取音量
     * @return 返回音量值
     */
    fun getVolume(): Int = volume

    /**
     * 重置声音设置
     */
    fun reset() {
        // Reset turns sound off, but the field starts at true, so reset does not restore the
        // starting state.
        soundEnabled = false
        autoPlay = true
        showHints = true
        showTips = true
        volume = 15
    }
}
