/*
 * Shows and edits a siren's settings: the volume on a seek bar, a list of linkage types and an
 * on/off switch. The fragment creates one SirenSettingPresenter, which fills the views bound in
 * bindViews through showSirenParams, showRelayTypes and setSirenEnabled. User actions set volume,
 * linkage or zone fields on the presenter and then call submitConfig, with 3 for volume and 2 for
 * linkage. When the hub is restricted and not unlocked, volume edits are ignored and then
 * reverted. The switch skips submitConfig and sends a CtrlSirenReq straight through
 * IsapiRepository.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.model.RelayTypeInfo
import com.mivarex.mira.pre.alarmhost.axiom.view.ZoneListActivity
import com.videogo.pre.http.bean.isapi.CtrlSirenReq
import com.videogo.pre.http.bean.isapi.OutputCtrlReq
import com.videogo.pre.http.bean.isapi.constant.LinkageType
import com.videogo.pre.http.bean.isapi.constant.OutputCtrl
import com.videogo.pre.http.bean.isapi.constant.OutputStatus
import com.videogo.widget.UnscrollableListView
import unnamed.AxiomHubDataManager
import unnamed.IsapiRepository
import unnamed.RelayTimeAdapter

class SirenSettingFragment : ExtDeviceSettingFragment(), AdapterView.OnItemClickListener,
    SeekBar.OnSeekBarChangeListener, SirenSettingContract.SirenSettingView {
    private var volumeLayout: LinearLayout? = null
    private var volumeSeekBar: SeekBar? = null
    private var volumeValueText: TextView? = null

    /**
     * Set by showSirenParams; currentVolume holds the last accepted seek bar value, which is the
     * value submitted when the user releases the bar.
     */
    private var maxVolume = 0
    private var minVolume = 0
    private var currentVolume = 0

    private var sirenListView: UnscrollableListView? = null
    private var sirenAdapter: RelayTimeAdapter? = null

    private var sirenTypeLayout: LinearLayout? = null
    private var switchLayout: LinearLayout? = null
    private var enableImage: ImageView? = null

    override val layoutId: Int get() {
        return R.layout.fragment_siren_setting
    }

    private var presenter: SirenSettingPresenter? = null
    /**
     * Both flags are read once, when the fragment is built, so later changes to the hub's lock
     * state are not seen here.
     */
    private val restricted = AxiomHubDataManager.getInstance().isRestricted
    private val unlocked = AxiomHubDataManager.getInstance().isUnlocked
    override fun createPresenter(): ExtDeviceSettingContract.Presenter {
         // The presenter is built on the first call and reused after that; every other callback
         // uses presenter?., so each one does nothing until this has run.
         if (presenter == null) {
            presenter = SirenSettingPresenter(activity!!, this)
        }
        return presenter!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun bindViews(rootView: View) {
        super.bindViews(rootView)
        volumeLayout = rootView.findViewById(R.id.ly_volume)
        volumeSeekBar = rootView.findViewById(R.id.sound_seeker)
        volumeValueText = rootView.findViewById(R.id.alarm_valume_value)
        volumeSeekBar?.setOnSeekBarChangeListener(this)
        sirenTypeLayout = rootView.findViewById(R.id.ly_siren_type)
        sirenListView = rootView.findViewById(R.id.list_view_siren)
        sirenListView?.onItemClickListener = this@SirenSettingFragment
        switchLayout = rootView.findViewById(R.id.ly_switch)
        enableImage = rootView.findViewById(R.id.iv_enable_siren)
        enableImage?.setOnClickListener(this)
    }

    override fun showSirenParams(value: Int, maxValue: Int, minValue: Int, enabled: Boolean) {
        volumeLayout?.visibility = View.VISIBLE
        // The seek bar gets only a maximum here; the minimum is enforced by hand in
        // onProgressChanged.
        volumeSeekBar?.max = maxValue
        volumeSeekBar?.progress = value
        volumeValueText?.text = value.toString()
        maxVolume = maxValue
        minVolume = minValue
        currentVolume = value
        volumeSeekBar?.isEnabled = enabled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // Result from ZoneListActivity, which onItemClick starts with this same request code.
            1003 ->{
                if (resultCode == Activity.RESULT_OK) {
                    val zoneName = data?.getStringExtra("com.videogo.EXTRA_NAME")
                    val zoneId = data?.getIntExtra("com.videogoEXTRA_ZONE_ID", -1)
                    presenter?.apply {
                        this.zoneId = zoneId!!
                        this.zoneName = zoneName
                        submitConfig(2)
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        view?.let {
            when (it.id){
                R.id.iv_enable_siren -> {
                    presenter?.apply {
                        val req = CtrlSirenReq()
                        req.sirenCtrl = OutputCtrlReq()
                        // Sends the opposite of the current state: on becomes CLOSE, and off or a
                        // null status becomes OPEN.
                        if (deviceInfo?.status == OutputStatus.on) {
                            req.sirenCtrl?.sch = OutputCtrl.CLOSE.value
                        } else {
                            req.sirenCtrl?.sch = OutputCtrl.OPEN.value
                        }
                        this.view.showWaitingDialog()
                        // The reply goes to OutputToggleListener, built from the presenter and its
                        // view; deviceInfo must be non-null here.
                        IsapiRepository.ctrlSiren(hubId, deviceInfo!!.id, req)
                            .asyncRemote(SirenSettingPresenter.OutputToggleListener(this, this.view))
                    }
                }
            }
        }
    }

    override fun setSirenEnabled(enabled: Boolean) {
        switchLayout?.visibility = View.VISIBLE
        if (enabled) {
            enableImage?.setImageResource(R.drawable.autologin_on)
        } else {
            enableImage?.setImageResource(R.drawable.autologin_off)
        }
    }

    override fun refresh() {
        // The switch stays hidden until setSirenEnabled makes it visible again.
        switchLayout?.visibility = View.GONE
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (restricted && !unlocked) {
            return
        }
        // Example: with minVolume 2, dragging to 0 sets progress back to 2 and shows "2". Setting
        // progress calls this method again with 2, which then takes the else branch.
        if (progress < minVolume) {
            seekBar?.apply {
                this.progress = minVolume
            }
            volumeValueText?.text = minVolume.toString()
            currentVolume = minVolume
        } else {
            volumeValueText?.text = progress.toString()
            currentVolume = progress
        }
    }


    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (restricted && !unlocked) {
            // The bar moved even though onProgressChanged ignored the drag, so it is put back to
            // the last accepted value.
            seekBar?.apply {
                progress = currentVolume
            }
            showToast(R.string.no_permission)
            return
        }
        presenter?.apply {
            // Volume is submitted once per release, not on every step of the drag.
            volume = currentVolume
            submitConfig(3)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        presenter?.apply {
            // The position indexes the presenter's relayTypes list, so that list must match the
            // order the adapter shows.
            val item = relayTypes[position] as RelayTypeInfo
            // A zone linkage opens the zone picker, passing the current zone index when the item
            // is already enabled, and submits only once the result returns. Any other type submits
            // at once only when it is not yet enabled, so tapping an enabled non-zone item does
            // nothing.
            if (item.linkageType == LinkageType.ZONE) {
                linkage = item.linkageType.value
                val intent = Intent(context,ZoneListActivity::class.java)
                if (item.enabled) {
                    intent.putExtra("com.videogoEXTRA_ZONE_ID", item.index)
                }
                this.view.startForResult(intent, 1003)
            } else if (!item.enabled) {
                linkage = item.linkageType.value
                submitConfig(2)
            }
        }
    }

    override fun showRelayTypes(data: List<RelayTypeInfo>) {
        if (data.isEmpty()) {
            sirenTypeLayout?.visibility = View.GONE
        } else {
            sirenTypeLayout?.visibility = View.VISIBLE
            // The adapter is built from the first list only; later calls hand it no new data and
            // just call notifyDataSetChanged.
            if (sirenAdapter == null) {
                sirenAdapter = RelayTimeAdapter(activity!!, data)
                sirenListView?.adapter = sirenAdapter
            } else {
                sirenAdapter?.notifyDataSetChanged()
            }
        }
    }
}
