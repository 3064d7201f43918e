package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextPaint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.arouter.IHcCommonService
import com.videogo.util.Utils

/**
 * Dialog that helps the user exempt the app from battery optimization and then set up push.
 */
class BatteryOptimizeDialog(
        internal val activity: Activity,
        private val powerManager: PowerManager
) : Dialog(activity) {
    var afterSetListener: OnAfterSetListener? = null
    /**
     * Starts true so that below API 23, where the exemption API does not exist, the app is treated
     * as already exempt.
     */
    private var ignoringBattery = true

    init {
        setCanceledOnTouchOutside(false)
        setContentView(AppResources3.LayoutRes.push_configuration_hint_dialog)
        val openBatteryTextView = findViewById<TextView>(AppResources3.IdRes.open_battery_tv)
        var paint: TextPaint = openBatteryTextView.paint
        paint.flags = Paint.UNDERLINE_TEXT_FLAG

        var setPushTextView = findViewById<TextView>(AppResources3.IdRes.set_push_tv)
        paint=setPushTextView.paint
        paint.flags=Paint.UNDERLINE_TEXT_FLAG

        if (Build.VERSION.SDK_INT >= 23) {
            ignoringBattery = powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName())
        }

        // The open_battery_iv image is shown only once the app is exempt.
        if (ignoringBattery)
        {
            val ImageView = findViewById<ImageView>(AppResources3.IdRes.open_battery_iv)
            ImageView.setVisibility(View.VISIBLE)

    }
        else
        {
            val ImageView= findViewById<ImageView>(AppResources3.IdRes.open_battery_iv)
            ImageView.setVisibility(View.GONE)
        }

        findViewById<View>(AppResources3.IdRes.open_battery_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ignoringBattery) {
                    try {
                        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        intent.data = Uri.parse("package:" + getContext().getPackageName())
                        getContext().startActivity(intent)
                    } catch (exception: ActivityNotFoundException) {
                        ignoringBattery = true
                        refreshBatteryState()
                    }
                }
                OblatixLog.log(LogEvent(180000))
            }

        })
        findViewById<TextView>(AppResources3.IdRes.set_push_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Push setup is blocked until the battery step is done, whether by exemption or by
                // the fallback above.
                if (!ignoringBattery) {
                    Utils.showToast(getContext(), AppResources3.StringRes.pls_setup_setup_one)
                } else {
                    // Clearing this preference is shared with "not promote" and appears to stop
                    // the dialog from being offered again.
                    PreferenceKeys.pushConfiguration.set(false)
                    val service = ARouter.getInstance().navigation(IHcCommonService::class.java)
                    LocalInfo.getInstance()
                    service.openDeviceCommonWithOptions(activity,
                            LocalInfo.getServerAddress()
                                    .toString() + "/views/terms/alarmSet.html", true,
                            AppResources3.StringRes.localmgt_help_txt)
                    dismiss()
                }
                OblatixLog.log(LogEvent(180001))
            }
        })
        findViewById<View>(AppResources3.IdRes.not_promote_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PreferenceKeys.pushConfiguration.set(false)
                dismiss()
                OblatixLog.log(LogEvent(180002))
            }
        })
        findViewById<View>(AppResources3.IdRes.after_set_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The listener is optional; the dialog is dismissed either way.
                if (afterSetListener != null) afterSetListener!!.onAfterSet()
                dismiss()
                OblatixLog.log(LogEvent(180003))
            }
        })

        // Below Marshmallow there is no battery-optimization step, so both step views are hidden
        // and the resolve check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            var oneStepLayout = findViewById<LinearLayout>(AppResources3.IdRes.one_step_layout)
            oneStepLayout.visibility = View.GONE

            var secondStepTextView = findViewById<TextView>(AppResources3.IdRes.second_step_tv)
            secondStepTextView.visibility = View.GONE


            return
        }
        val intent: Intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        intent.data = Uri.parse("package:" + getContext().getPackageName())
        // Also hides the steps on devices where no activity can handle the request intent.
        if (intent.resolveActivity(
                        getContext().getPackageManager()
                ) == null
        ) {
            val oneStepLayout: LinearLayout = findViewById(AppResources3.IdRes.one_step_layout)
            oneStepLayout.setVisibility(View.GONE)
            val secondStepTextView: TextView = findViewById(AppResources3.IdRes.second_step_tv)
            secondStepTextView.setVisibility(View.GONE)
        }
    }

    /**
     * Call when returning from system settings so the flag and the image match the current
     * exemption state.
     */
    fun refreshBatteryState() {
        if (Build.VERSION.SDK_INT >= 23) {
            ignoringBattery = powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName())
        }
        if (ignoringBattery) {
            val ImageView: ImageView = findViewById(AppResources3.IdRes.open_battery_iv)
            ImageView.setVisibility(View.VISIBLE)
        } else {
            val ImageView: ImageView = findViewById(AppResources3.IdRes.open_battery_iv)
            ImageView.setVisibility(View.GONE)
        }
    }

    interface OnAfterSetListener {
        fun onAfterSet()
    }
}
