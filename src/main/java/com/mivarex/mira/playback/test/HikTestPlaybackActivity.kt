/*
 * A test screen that saves a number from a text field as the SoundConfig volume and turns sound
 * on. A reset button restores SoundConfig and sets three tip preferences back to true.
 * loadMinDiskValue fills the field from the saved volume only while sound is enabled. It runs once
 * when the screen opens and again after each reset.
 */
package com.mivarex.mira.playback.test

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.videogo.app.BaseActivity
import com.mivarex.mira.R
import unnamed.PreferenceKeys
import unnamed.SoundConfig

/**
 * 回放模块的测试 Activity
 */
class HikTestPlaybackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // 固定锁定竖屏，不随系统方向变化
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hik_test_playback_activity)

        // 初始化输入框中的数值
        loadMinDiskValue()

        // 保存按钮：保存输入的数值
        findViewById<Button>(R.id.set_min_disk).setOnClickListener {
            val minDiskET = findViewById<EditText>(R.id.min_et)
            // toIntOrNull() yields null on empty or non-numeric input, so a blank field
            // leaves this click handler without saving.
            val volume = minDiskET.text.toString().toIntOrNull() ?: return@setOnClickListener
            SoundConfig.setVolume(volume)
            // Sound is enabled after the volume is stored, because loadMinDiskValue only shows the
            // volume while sound is enabled.
            SoundConfig.enableSound()
            showToast(R.string.kSaveSucess)
        }

        // 重置按钮：恢复默认值并刷新 UI
        findViewById<Button>(R.id.reset_btn).setOnClickListener {
            SoundConfig.reset()
            PreferenceKeys.SHOW_DOWNLOAD_NEW_TIP.setValue(true)
            PreferenceKeys.SHOW_PLAYBACK_SPEED_NEW_TIP.setValue(true)
            // DownloadTipDialog sets this flag to false on its first confirm click, so resetting
            // it to true lets that guide appear again.
            PreferenceKeys.SHOW_DOWNLOAD_GUIDE_TIP.setValue(true)
            // If sound is no longer enabled after the reset, the field is not cleared and keeps
            // its old text.
            loadMinDiskValue()
            showToast("重置成功")
        }
    }

    /**
     * 读取已保存的数值并填充到 EditText
     */
    private fun loadMinDiskValue() {
        if (SoundConfig.isSoundEnabled()) {
            val minDiskET = findViewById<EditText>(R.id.min_et)
            minDiskET.setText(SoundConfig.getVolume().toString())
        }
    }
}
