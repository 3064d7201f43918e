/*
 * A two-step download guide dialog. It sizes itself by screen orientation and first plays a guide
 * animation. The first confirm click swaps in a second image, text and button label, and marks the
 * guide preference as seen. The next click dismisses the dialog. Cancelling is turned off, so the
 * confirm button is the only path shown here that closes it.
 */
package com.mivarex.mira.playback.widget

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.videogo.app.BaseDialog
import com.videogo.util.Utils
import com.videogo.widget.GifView
import unnamed.LocalInfo
import com.mivarex.mira.R
import unnamed.PreferenceKeys

class DownloadTipDialog : BaseDialog() {

    /**
     * Stays false until the first confirm click, which picks between the step switch and
     * dismissal.
     */
    private var clicked = false
    /**
     * 25 dp converted to pixels when the dialog is constructed, and later used as both the left
     * and the right padding.
     */
    private val dialogWidth: Int = Utils.dip2px(LocalInfo.getInstance().context, 25.0f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Base_Dialog_HikConnect)

        // 竖屏铺满宽度，横屏自适应
        val orientation = LocalInfo.getInstance().context.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // -1 and -2 equal the Android LayoutParams values MATCH_PARENT and WRAP_CONTENT.
            setWidth(-1)
        } else {
            setWidth(-2)
        }
        setHorizontalPadding(dialogWidth, dialogWidth)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.download_tip_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 适配横竖屏的宽高
        val layoutParams = view.findViewById<LinearLayout>(R.id.guide_layout).layoutParams

        if (LocalInfo.getInstance().context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val bottomMarginView = view.findViewById<View>(R.id.bottom_margin)
            // GONE frees the margin's space in portrait, while INVISIBLE in landscape keeps the
            // space but hides it.
            bottomMarginView.visibility = View.GONE

            // 按 200:325 的比例由屏宽计算高度
            layoutParams.height = LocalInfo.getInstance().screenWidth * 200 / 325
        } else {
            val bottomMarginView = view.findViewById<View>(R.id.bottom_margin)
            bottomMarginView.visibility = View.INVISIBLE

            // 宽度设为屏宽的三分之一
            layoutParams.width = LocalInfo.getInstance().screenWidth / 3
            // For example, 2340 px gives a width of 780, and the height wraps its content.
            layoutParams.height = -2
        }
        view.findViewById<LinearLayout>(R.id.guide_layout).layoutParams = layoutParams

        // 播放引导动画
        view.findViewById<GifView>(R.id.step_1_view).setMovieResource(R.raw.download_guide)

        // 确认按钮：第一次点击切换到第二步，再次点击关闭对话框
        val confirmButton = view.findViewById<Button>(R.id.confirm_button)
        confirmButton.setOnClickListener {
            if (!clicked) {
                // 隐藏第一幅图片
                view.findViewById<GifView>(R.id.step_1_view).visibility = View.GONE

                // 显示第二幅图片
                view.findViewById<ImageView>(R.id.step_2_view).visibility = View.VISIBLE

                // 修改对话框的提示文案
                val tempTV = view.findViewById<TextView>(R.id.guide_tip_text)
                tempTV.setText(R.string.playback_download_result_tip)

                // 修改对话框的按钮
                view.findViewById<Button>(R.id.confirm_button)
                    .setText(R.string.kIKnow)

                // 本引导不再出现
                PreferenceKeys.SHOW_DOWNLOAD_GUIDE_TIP.setValue(false)
            } else {
                // 隐藏对话框
                dismiss()
            }
            // Set on every click, so from the second click onward the else branch dismisses.
            clicked = true
        }
        setCancelable(false)
    }
}
