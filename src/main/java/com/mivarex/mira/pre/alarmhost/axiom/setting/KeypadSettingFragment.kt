/*
 * Shows the settings for a keypad or card reader: an enable switch and a linked-subsystem row. The
 * presenter reports state through onEnabledChanged and onLevelChanged, which make each row visible
 * and store the current subsystem id. A switch tap sets operationType 3 and saves. A subsystem
 * picked in RelateSubsysActivity (request 1004) sets operationType 2 and subSystemId, then saves.
 * Each save goes to saveKeypad or saveCardReader, depending on the device type.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.view.RelateSubsysActivity
import com.videogo.pre.model.device.alarmhost.ExtDeviceType

class KeypadSettingFragment : ExtDeviceSettingFragment(), KeypadSettingContract.SettingCallback {
    private var presenter: KeypadSettingPresenter? = null
    private var relateSubsysLayout: LinearLayout? = null
    private var subsysNameView: TextView? = null
    private var switchImage: ImageView? = null
    /**
     * Holds the last subsystem id the presenter reported, so the picker can open with it
     * preselected.
     */
    private var subsysId: Int? = null
    private var switchLayout: LinearLayout? = null

    override val layoutId: Int get() = R.layout.fragment_key_pad_setting

    /**
     * Builds the presenter once and returns the same instance afterwards. The fragment must be
     * attached, because activity!! throws otherwise.
     */
    override fun createPresenter(): ExtDeviceSettingContract.Presenter {
        if (presenter == null) {
            presenter = KeypadSettingPresenter(activity!!, this)
        }
        return presenter!!
    }

    override fun bindViews(parent: View) {
        super.bindViews(parent)
        relateSubsysLayout = parent.findViewById(R.id.ly_relate_subsys)
        relateSubsysLayout?.setOnClickListener(this)
        switchImage = parent.findViewById(R.id.iv_switch)
        switchImage?.setOnClickListener(this)
        subsysNameView = parent.findViewById(R.id.tv_subsys_name)
        switchLayout = parent.findViewById(R.id.ly_switch)
    }

    override fun onEnabledChanged(enabled: Boolean?) {
        // The switch row appears only after the first state report. A null value shows the off
        // image, the same as false.
        switchLayout?.visibility = View.VISIBLE
        if (enabled == true) {
            switchImage?.setImageResource(R.drawable.autologin_on)
        } else {
            switchImage?.setImageResource(R.drawable.autologin_off)
        }
    }

    override fun onLevelChanged(id: Int?) {
        relateSubsysLayout?.visibility = View.VISIBLE
        subsysId = id
        // -1 stands for all subsystems, -2 or no value for none
        if (id == -1) {
            subsysNameView?.setText(R.string.all_subsys)
        } else if (id == null || id == -2) {
            subsysNameView?.setText(R.string.unrelate_now)
        } else {
            // Any other id is formatted into the name, so 3 becomes subsystem_name_format filled
            // with 3.
            subsysNameView?.text = getString(R.string.subsystem_name_format, id)
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id ?: return
        if (id == R.id.ly_relate_subsys) {
            val i = Intent(activity, RelateSubsysActivity::class.java)
            // A null id is sent as -2, which onLevelChanged also treats as no subsystem.
            i.putExtra("select_sub_key", subsysId ?: -2)
            i.putExtra("add_type_key", 3)
            i.putExtra("support_not_relate_key", true)
            // Request code 1004 is the one onActivityResult matches.
            startActivityForResult(i, 1004)
        } else if (id == R.id.iv_switch) {
            val p = presenter ?: return
            // This path sets 3 and the subsystem result sets 2, so the presenter's save can tell
            // the two actions apart. For device types other than the three checked below, the type
            // is set but nothing is saved.
            p.operationType = 3
            if (p.device?.deviceType == ExtDeviceType.KeyPad || p.device?.deviceType == ExtDeviceType.WiredKeyPad) {
                p.saveKeypad()
            } else if (p.device?.deviceType == ExtDeviceType.CardReader) {
                p.saveCardReader()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            // If the extra is missing, the default is -1, the all-subsystems value.
            val subsysId = data?.getIntExtra("select_sub_key", -1)
            val p = presenter ?: return
            p.operationType = 2
            p.subSystemId = subsysId!!
            if (p.device?.deviceType == ExtDeviceType.KeyPad || p.device?.deviceType == ExtDeviceType.WiredKeyPad) {
                p.saveKeypad()
            } else {
                p.saveCardReader()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
