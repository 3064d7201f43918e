/*
 * Lets the user pick one detector type for a wired zone and returns the choice to the caller. The
 * current value comes in through an intent extra. The choices come from the device's cached wired
 * zone capability. One DetectorTypeInfo list is shared with DetectorTypeAdapter, which changes the
 * enabled flags in place. On either back path, showLoading reads the flags and sets the result.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.model.DetectorTypeInfo
import com.videogo.pre.http.bean.isapi.constant.DetectorType
import kotlinx.android.synthetic.main.activity_detector_type.*
import unnamed.AxiomHubDataManager
import unnamed.CapabilityCache

class DetectorTypeActivity : BaseAxiomActivity(){
    
    /**
     * This is the same list object the adapter holds, so the user's selection is read back from
     * here.
     */
    private val detectorList: ArrayList<DetectorTypeInfo> = ArrayList()
    private lateinit var adapter: DetectorTypeAdapter
    /**
     * The caller's original value is used twice: to preselect a row and to decide whether anything
     * changed.
     */
    private var detectorValue: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_detector_type)

        detectorValue = intent.getStringExtra("com.videogo.EXTRA_DETECTOR_INFO")

        // With no cached zone capability for the current device serial, the screen finishes with
        // no result set. The return skips the rest of onCreate.
        val zoneCapability = CapabilityCache.getInstance().getZoneCap(AxiomHubDataManager.getInstance().deviceSerial) ?: run {
            finish()
            return
        }

        val index = zoneCapability.WiredZonesCap.detectorType.opt

        // Each comma-separated token becomes one row, in order; an empty opt string still yields
        // one empty token.
        for (value in index.split(",")) {
            val detectorType = DetectorType.getDetectorType(value)
            val detectorTypeInfo = DetectorTypeInfo()
            detectorTypeInfo.type = detectorType
            // TextUtils.equals treats two nulls as equal, so a missing extra preselects a row
            // whose type value is null.
            if (TextUtils.equals(detectorValue, detectorType?.value)) {
                detectorTypeInfo.enabled = true
            }
            detectorList.add(detectorTypeInfo)
        }

        title_bar.setTitle(R.string.host_detector_type)
        title_bar.addBackButton {
            showLoading()
            
        }

        rv_detector_type.layoutManager = LinearLayoutManager(this)
        adapter = DetectorTypeAdapter(detectorList, this)
        rv_detector_type.adapter = adapter
    }
    

    private fun showLoading() {
        // If no row is enabled, the value is null and only matches a null original; otherwise
        // RESULT_OK carries a null value.
        val selectedInfo = detectorList.firstOrNull { it.enabled }
        if (TextUtils.equals(selectedInfo?.type?.value, detectorValue)) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {
            Intent().let {
                it.putExtra("com.videogo.EXTRA_DETECTOR_INFO", selectedInfo?.type?.value)
                setResult(Activity.RESULT_OK, it)
                finish()
            }
        }
    }

    /**
     * Super is not called, so the back key finishes only through showLoading, which always sets a
     * result first.
     */
    override fun onBackPressed() {
        showLoading()
    }
}
