/*
 * Shows a remote control's linked-subsystem row, which the presenter fills through setSubsysId.
 * Tapping the row opens RelateSubsysActivity with the presenter's displaySubSystem preselected,
 * using request 1004. A returned choice sets actionType 2 and selectedSubSystem, then calls
 * saveConfig.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.view.RelateSubsysActivity
import java.io.Serializable

class RemoteCtrlSettingFragment : ExtDeviceSettingFragment(), RemoteCtrlSettingContract.SubsysSelectionView {
    private var presenter: RemotrCtrlSettingPresenter? = null
    private var relateSubsysLayout: LinearLayout? = null
    private var subsysNameView: TextView? = null

    override val layoutId: Int get() = R.layout.fragment_remote_ctrl_setting

    override fun createPresenter(): ExtDeviceSettingContract.Presenter {
        if (presenter == null) {
            presenter = RemotrCtrlSettingPresenter(activity!!, this)
        }
        return presenter!!
    }

    override fun bindViews(parent: View) {
        super.bindViews(parent)
        relateSubsysLayout = parent.findViewById(R.id.ly_relate_subsys)
        subsysNameView = parent.findViewById(R.id.tv_subsys_name)
        relateSubsysLayout?.setOnClickListener(this)
    }

    /**
     * Every call makes the row visible. A null id shows not_link and -1 shows all subsystems. Any
     * other id is formatted as a name, for example 2, and -2 gets no special case here.
     */
    override fun setSubsysId(id: Int?) {
        if (id == null) {
            relateSubsysLayout?.visibility = View.VISIBLE
            subsysNameView?.setText(R.string.not_link)
        } else {
            relateSubsysLayout?.visibility = View.VISIBLE
            if (id == -1) {
                subsysNameView?.setText(R.string.all_subsys)
            } else {
                subsysNameView?.text = getString(R.string.subsystem_name_format, id)
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id ?: return
        if (id == R.id.ly_relate_subsys) {
            val p = presenter ?: return
            val i = Intent(p.context, RelateSubsysActivity::class.java)
            i.putExtra("add_type_key", 3)
            // The cast to Serializable? lets a null displaySubSystem be put as the extra.
            i.putExtra("select_sub_key", p.displaySubSystem as Serializable?)
            // The activity starts through the presenter's view, and onActivityResult below matches
            // code 1004.
            p.view.startForResult(i, 1004)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            // If the extra is missing, the default is -1, which setSubsysId displays as all
            // subsystems.
            val subsysId = data?.getIntExtra("select_sub_key", -1)
            val p = presenter ?: return
            p.actionType = 2
            p.selectedSubSystem = subsysId!!
            p.saveConfig()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
