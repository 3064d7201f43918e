/*
 * Shows a dialog that walks the user through push setup: step one exempts the app from battery
 * optimisations, step two opens an alarm settings page. Whether the app is exempt is cached in
 * ignoringBattery; the tick icon, the step-one click and the step-two gate all read it. Nothing
 * inside the dialog re-reads it after the system screen opens, so refreshBatteryState must be
 * called from outside to pick up a change. Each button logs its own event, and the not_promote and
 * step-two paths set the PUSH_CONFIGURATION preference to false.
 */
package unnamed


import com.mivarex.mira.R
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

class BatteryOptimizeDialog(
        internal val activity: Activity,
        private val powerManager: PowerManager
) : Dialog(activity) {
    var afterSetListener: OnAfterSetListener? = null
    /**
     * Starts as true, so below API 23, where isIgnoringBatteryOptimizations is not called, the app
     * counts as exempt.
     */
    private var ignoringBattery = true

    init {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.push_configuration_hint_dialog)
        val openBatteryTextView = findViewById<TextView>(R.id.open_battery_tv)
        var paint: TextPaint = openBatteryTextView.paint
        paint.flags = Paint.UNDERLINE_TEXT_FLAG

        var setPushTextView = findViewById<TextView>(R.id.set_push_tv)
        paint=setPushTextView.paint
        paint.flags=Paint.UNDERLINE_TEXT_FLAG

        if (Build.VERSION.SDK_INT >= 23) {
            ignoringBattery = powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName())
        }

        // The tick beside step one shows only when the app is already exempt.
        if (ignoringBattery)
        {
            val ImageView = findViewById<ImageView>(R.id.open_battery_iv)
            ImageView.setVisibility(View.VISIBLE)

    }
        else
        {
            val ImageView= findViewById<ImageView>(R.id.open_battery_iv)
            ImageView.setVisibility(View.GONE)
        }

        findViewById<View>(R.id.open_battery_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When already exempt, the system screen is skipped and only the event is logged.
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
        findViewById<TextView>(R.id.set_push_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Step two is refused with a toast until the app is exempt; once it is, the hint
                // preference is cleared, the settings page opens and the dialog closes.
                if (!ignoringBattery) {
                    Utils.showToast(getContext(), R.string.pls_setup_setup_one)
                } else {
                    PreferenceKeys.PUSH_CONFIGURATION.setValue(false)
                    val service = ARouter.getInstance().navigation(IHcCommonService::class.java)
                    LocalInfo.getInstance()
                    // The page URL is LocalInfo's server address with the alarm settings path
                    // appended.
                    service.openDeviceCommonWithOptions(activity,
                            LocalInfo.getServerAddress()
                                    .toString() + "/views/terms/alarmSet.html", true,
                            R.string.localmgt_help_txt)
                    dismiss()
                }
                OblatixLog.log(LogEvent(180001))
            }
        })
        findViewById<View>(R.id.not_promote_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PreferenceKeys.PUSH_CONFIGURATION.setValue(false)
                dismiss()
                OblatixLog.log(LogEvent(180002))
            }
        })
        findViewById<View>(R.id.after_set_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The listener is optional; the dialog closes whether or not one is set.
                if (afterSetListener != null) afterSetListener!!.onAfterSet()
                dismiss()
                OblatixLog.log(LogEvent(180003))
            }
        })

        // The labelled run lets the pre-API-23 case return from this block only, not from init.
        // Both cases hide the step-one layout and the step-two label when the request cannot be
        // made: below API 23, or when no activity resolves the intent.
        run steps@{
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            var oneStepLayout = findViewById<LinearLayout>(R.id.one_step_layout)
            oneStepLayout.visibility = View.GONE

            var secondStepTextView = findViewById<TextView>(R.id.second_step_tv)
            secondStepTextView.visibility = View.GONE


            return@steps
        }
        val intent: Intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        intent.data = Uri.parse("package:" + getContext().getPackageName())
        if (intent.resolveActivity(
                        getContext().getPackageManager()
                ) == null
        ) {
            val oneStepLayout: LinearLayout = findViewById(R.id.one_step_layout)
            oneStepLayout.setVisibility(View.GONE)
            val secondStepTextView: TextView = findViewById(R.id.second_step_tv)
            secondStepTextView.setVisibility(View.GONE)
        }
        }
    }

    /**
     * On API 23 and above re-reads the exemption state; below it keeps the current flag. Either
     * way the tick is synced to it.
     */
    fun refreshBatteryState() {
        if (Build.VERSION.SDK_INT >= 23) {
            ignoringBattery = powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName())
        }
        if (ignoringBattery) {
            val ImageView: ImageView = findViewById(R.id.open_battery_iv)
            ImageView.setVisibility(View.VISIBLE)
        } else {
            val ImageView: ImageView = findViewById(R.id.open_battery_iv)
            ImageView.setVisibility(View.GONE)
        }
    }

    /**
     * Callback for the after_set button, called before the dialog is dismissed.
     */
    interface OnAfterSetListener {
        fun onAfterSet()
    }
}
