/*
 * Shows a guide dialog with one step for exempting the app from battery optimization and one for
 * push settings. Touching outside the dialog does not close it. The constructor inflates the
 * layout, then initView reads the exemption state and shows or hides open_battery_iv. After that,
 * initListener wires four text links to a PushConfigDialogListener, which the host assigns after
 * construction. Only the battery link acts on its own by opening the system request screen. The
 * other links only forward to the listener, which gets the dialog and decides whether to dismiss
 * it. refreshView re-reads the exemption state and updates the image.
 */
package com.mivarex.mira.push.configview

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mivarex.mira.push.R

/**
 * 推送配置引导界面.
 *
 */
class PushConfigDialog(val activity: Activity, private val powerManager: PowerManager) : Dialog(activity) {
    /**
     * Starts true so that below API 23, where the exemption query does not exist, the battery step
     * counts as done and the image shows.
     */
    private var mIsIgnoreBattery: Boolean = true
    /**
     * Every click handler checks this for null, so clicks before the host assigns it do nothing
     * beyond the battery request.
     */
    var mPushConfigDialogListener: PushConfigDialogListener?=null;
    init {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.push_configuration_hint_dialog)
        initView()
        initListener()
    }

    private fun initView() {
        val openBatteryTv = findViewById<View>(R.id.open_battery_tv) as TextView
        val paint = openBatteryTv.getPaint()
        // setFlags replaces the paint's existing flags with underline only instead of adding
        // underline to them.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG )
        val setPushTv = findViewById<View>(R.id.set_push_tv) as TextView
        val pushPaint = setPushTv.getPaint()
        pushPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mIsIgnoreBattery = powerManager.isIgnoringBatteryOptimizations(context.packageName)
        }

        if (mIsIgnoreBattery) {
            val openBatterIv = findViewById<View>(R.id.open_battery_iv) as ImageView
            openBatterIv.visibility = View.VISIBLE
        } else {
            val openBatterIv = findViewById<View>(R.id.open_battery_iv) as ImageView
            openBatterIv.visibility = View.GONE
        }
    }

    private fun initListener() {
        findViewById<View>(R.id.open_battery_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The request screen is opened only while the app is not yet exempt. When it is
                // already exempt, the click only reaches the listener.
                if (!mIsIgnoreBattery) {
                    try {
                        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        intent.data = Uri.parse("package:" + context.packageName)
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        mIsIgnoreBattery = true
                        refreshView()
                    }

                }

                if (null != mPushConfigDialogListener) {
                    mPushConfigDialogListener!!.openBatteryClick()
                }
            }
        })

        findViewById<View>(R.id.set_push_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (null != mPushConfigDialogListener) {
                    // Passes the current exemption flag so the listener can tell whether the
                    // battery step is still pending.
                    mPushConfigDialogListener!!.goToSettingClick(this@PushConfigDialog,mIsIgnoreBattery)
                }
            }
        })



        findViewById<View>(R.id.not_promote_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (null != mPushConfigDialogListener) {
                    mPushConfigDialogListener!!.notPromoteClick(this@PushConfigDialog)
                }
            }
        })


        findViewById<View>(R.id.after_set_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (null != mPushConfigDialogListener) {
                    mPushConfigDialogListener!!.afterSetClick(this@PushConfigDialog)
                }
            }
        })

        // Hides the battery step below API 23. On newer devices it also hides it when no activity
        // resolves the request intent, so users never see a link that cannot open.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val oneStepLayout = findViewById<View>(R.id.one_step_layout) as LinearLayout
            oneStepLayout.visibility = View.GONE
            val secondStepTv = findViewById<View>(R.id.second_step_tv) as TextView
            secondStepTv.visibility = View.GONE
        } else {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + context.packageName)
            if (intent.resolveActivity(context.packageManager) == null) {
                val oneStepLayout = findViewById<View>(R.id.one_step_layout) as LinearLayout
                oneStepLayout.visibility = View.GONE
                val secondStepTv = findViewById<View>(R.id.second_step_tv) as TextView
                secondStepTv.visibility = View.GONE
            }
        }
    }

    /**
     * Re-reads the exemption state on API 23 and later. Below that, the flag keeps its current
     * value, true unless the click handler changed it.
     */
    fun refreshView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mIsIgnoreBattery = powerManager.isIgnoringBatteryOptimizations(context.packageName)
        }

        if (mIsIgnoreBattery) {
            val openBatterIv = findViewById<View>(R.id.open_battery_iv) as ImageView
            openBatterIv.visibility = View.VISIBLE
        } else {
            val openBatterIv = findViewById<View>(R.id.open_battery_iv) as ImageView
            openBatterIv.visibility = View.GONE
        }
    }

    /**
     * Each dismiss-related callback receives the dialog itself, so the host decides whether to
     * close it.
     */
    public interface PushConfigDialogListener{
        public  fun openBatteryClick()

         fun goToSettingClick(
            dialog: Dialog,
            mIsIgnoreBattery: Boolean
        )

         fun notPromoteClick(
            dialog: Dialog
        )

         fun afterSetClick(
            dialog: Dialog
        )
    }

}
