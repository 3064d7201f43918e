/*
 * Runs an arm request for one subsystem or for all of them, then offers links to disarm or to arm
 * again. onCreate reads the subsystem id and arm way from the intent, builds the presenter, and
 * labels the arm link by the arm way. It then starts requestArm or requestArmAll. The presenter
 * drives the screen through showLoading, showCountdown and showStatus. The presenter is released
 * in onDestroy.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.mivarex.mira.R
import com.videogo.pre.http.bean.isapi.constant.ArmWay
import unnamed.IsapiRepository

class ArmProcessActivity : BaseAxiomActivity(), ArmProcessContract.ArmProcessView {
    private var presenter: ArmProcessPresenter? = null
    private var subsysId: Int? = null
    private var armWay: String? = null

    override fun showLoading() {
        findViewById<RelativeLayout>(R.id.rly_time).visibility = View.VISIBLE
    }

    /**
     * Negative values are ignored, so the last shown count stays on screen.
     */
    override fun showCountdown(seconds: Int) {
        if (seconds >= 0) {
            findViewById<TextView>(R.id.tv_time).text = seconds.toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arm_process)
        // A missing extra yields -1, which this screen treats as "all subsystems" both here and in
        // the disarm handler.
        subsysId = intent.getIntExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", -1)
        armWay = intent.getStringExtra("com.videogoEXTRA_ARM_WAY")
        // The id cannot be null at this point because getIntExtra always returns a value, falling
        // back to the default.
        presenter = ArmProcessPresenter(this, subsysId!!, this)
        // Assigning flags replaces any earlier paint flags, leaving only the underline.
        findViewById<TextView>(R.id.tv_disarm).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_arm).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Only AWAY gets the away label; any other value, including a missing extra, gets the stay
        // label.
        if (TextUtils.equals(armWay, ArmWay.AWAY.value)) {
            findViewById<TextView>(R.id.tv_arm).setText(R.string.host_out_organizedefence)
        } else {
            findViewById<TextView>(R.id.tv_arm).setText(R.string.host_home_organizedefence)
        }
        findViewById<TextView>(R.id.tv_disarm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The disarm request uses the presenter's deviceSerial and view, and its result
                // goes to DisarmResultListener.
                presenter?.run {
                    view.showWaitingDialog()
                    // A subsystem id of -1 addresses all subsystems
                    IsapiRepository.getStatusById(deviceSerial, if (subsysId == -1) "0xffffffff" else subsysId.toString()).asyncRemote(
                            DisarmResultListener(this, view)
                    )
                }
            }
        })
        findViewById<TextView>(R.id.tv_arm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter?.run {
                    // The arm-way extra must be present; a null value throws here.
                    armsub(armWay!!)
                }
            }
        })
        presenter?.run {
            // For example, an id of 3 arms subsystem 3 only, while the default -1 arms all
            // subsystems.
            if (subsysId != -1) {
                requestArm(true)
            } else {
                requestArmAll(true)
            }
        }
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    /**
     * The status text starts hidden and becomes visible on its first update.
     */
    override fun showStatus(status: String) {
        findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_status).text = status
    }
}
