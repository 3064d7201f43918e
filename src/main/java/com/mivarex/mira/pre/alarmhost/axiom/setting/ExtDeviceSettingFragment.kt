/*
 * Base screen for one external device of an alarm hub. It reads the device record from the
 * fragment arguments, inflates and binds the views once, and passes the record to the presenter
 * that the subclass supplies through createPresenter. The presenter then drives the screen through
 * the View2 callbacks: name, serial, icon, signal and delete button. Clicks on the name row and
 * the delete button, and the result of the name editor, go back to that same presenter. Every
 * click is refused with a toast when a permission is required but not held.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.constant.SignalLevel
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomFragment
import com.videogo.pre.http.bean.isapi.constant.ExtDeviceLinkType
import com.videogo.pre.http.bean.isapi.constant.OutputStatus
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo

import unnamed.AxiomHubDataManager

abstract class ExtDeviceSettingFragment : BaseAxiomFragment(), View.OnClickListener, ExtDeviceSettingContract.View2 {
    companion object

    private var deviceIcon: ImageView? = null
        private var deviceNameLayout: LinearLayout? = null
        private var deviceName: TextView? = null
        private var settingIcon: ImageView? = null
        private var serialLayout: LinearLayout? = null
        private var serialText: TextView? = null
        private var deleteButton: TextView? = null
        private var signalLayout: LinearLayout? = null
        private var signalIcon: ImageView? = null
        private var connectStatus: TextView? = null


    private var rootView: View? = null
    private var deleteDialog: AlertDialog? = null

    private var deviceInfo: AxiomExtDeviceInfo? = null
    /**
     * Both permission flags are read once from the hub singleton when the fragment is constructed,
     * so onClick sees the values from that moment.
     */
    private val needPermission = AxiomHubDataManager.getInstance().needPermission
    private val hasPermission = AxiomHubDataManager.getInstance().hasPermission

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is to a non-null type, so the fragment must be created with an
        // AxiomExtDeviceInfo under this key; onCreateView also relies on it with !!.
        deviceInfo = arguments?.getSerializable("com.videogoEXTRA_WIRELESS_DEVICE_INFO") as AxiomExtDeviceInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept in rootView, so the device is loaded only on the first
        // inflation and a recreated view reuses the bound widgets as they are.
        if (rootView == null) {
            rootView = inflater.inflate(layoutId, container, false)
            bindViews(rootView!!)
            createPresenter()?.loadDevice(deviceInfo!!)
        }
        return rootView
    }

    /**
     * Subclasses may return another layout; any id missing from it leaves the matching field null,
     * and the safe calls then skip its updates.
     */
    open val layoutId: Int
            get() = R.layout.fragment_ext_device_setting_layout

    open fun bindViews(rootView: View) {
        deviceIcon = rootView.findViewById(R.id.device_icon)
            deviceNameLayout = rootView
                .findViewById(R.id.ly_device_name)
            deviceName = rootView
                .findViewById(R.id.device_name)
            settingIcon = rootView
                .findViewById(R.id.setting_icon)
            serialLayout = rootView.findViewById(R.id.ly_serial)
            serialText = rootView.findViewById(R.id.serial_text)
            deleteButton = rootView
                .findViewById(R.id.delete_btn)
            // Only the delete button is wired here; the name row gets a listener only when
            // showNameEditable allows editing.
            deleteButton?.setOnClickListener(this)
            signalLayout = rootView
                .findViewById(R.id.ly_signal)
            signalIcon = rootView.findViewById(R.id.iv_signal)
            connectStatus = rootView.findViewById(R.id.tv_connect_status)
    }

    /**
     * When editing is not allowed, the listener is removed as well as the icon, so tapping the row
     * does nothing.
     */
    final override fun showNameEditable(name: String, editable: Boolean) {
        deviceNameLayout?.visibility = View.VISIBLE
            deviceName?.text = name
            if (editable) {
                settingIcon?.visibility = View.VISIBLE
                deviceNameLayout?.setOnClickListener(this)
            } else {
                settingIcon?.visibility = View.GONE
                deviceNameLayout?.setOnClickListener(null)
            }
    }

    /**
     * A null or empty sequence hides the serial row instead of showing blank text.
     */
    final override fun showSequence(sequence: String?) {
        if (!TextUtils.isEmpty(sequence)) {
            serialText?.text = sequence
            serialLayout?.visibility = View.VISIBLE
        } else {
            serialLayout?.visibility = View.GONE
        }
    }

    /**
     * This class only ever shows the delete button and never hides it again.
     */
    final override fun refreshLayout() {
        deleteButton?.visibility = View.VISIBLE
    }

    final override fun showDeviceInfo(deviceInfo: AxiomExtDeviceInfo) {
        if (deviceInfo.status == OutputStatus.offline) {
            deviceIcon?.setImageResource(deviceInfo.deviceType.drawableOffLineId)
        } else {
            deviceIcon?.setImageResource(deviceInfo.deviceType.drawableId)
        }
    }

    /**
     * There are three cases: a title equal to the wired link name shows text and no icon;
     * otherwise a signalIndex of 0 or more, for example 3, shows the icon for
     * SignalLevel.fromSignalValue(3); a negative index such as -1 hides the whole signal row.
     */
    final override fun showTitleAndIndex(title: String, signalIndex: Int) {
        if (TextUtils.equals(title, ExtDeviceLinkType.wired.name)) {
            signalLayout?.visibility = View.VISIBLE
                signalIcon?.visibility = View.GONE
                connectStatus?.visibility = View.VISIBLE
                connectStatus?.setText(R.string.wired_connection)
        } else if (signalIndex >= 0) {
            signalLayout?.visibility = View.VISIBLE
                signalIcon?.visibility = View.VISIBLE
                connectStatus?.visibility = View.GONE
                val level = SignalLevel.fromSignalValue(signalIndex)
                signalIcon?.setImageResource(level.resId)
        } else {
            signalLayout?.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        if (needPermission && !hasPermission) {
            showToast(R.string.no_permission)
            return
        }
        when (v?.id) {
            R.id.ly_device_name -> {
                createPresenter()?.openNameEditor()
            }
            R.id.delete_btn -> {
                // The dialog is built on the first delete tap and reused after that.
                if (deleteDialog == null) {
                    deleteDialog = AlertDialog.Builder(activity)
                            .setMessage(R.string.is_to_delete)
                            .setPositiveButton(R.string.hc_public_confirm, DeleteConfirmListener(this))
                            .setNegativeButton(R.string.hc_public_cancel, null)
                            .create()
                }
                deleteDialog?.show()
            }
        }
    }

    /**
     * Runs only on the positive button; cancel has no listener, so it just closes the dialog.
     */
    private class DeleteConfirmListener constructor(private val fragment: ExtDeviceSettingFragment) :
        DialogInterface.OnClickListener {


        override fun onClick(dialog: DialogInterface, which: Int) {
            fragment.createPresenter()?.deleteCard()
        }
    }

    final override fun startForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1001 is the request code that ExtensionPresenter.openNameEditor uses; an OK result
        // without the name extra throws at name!!.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            val name = data?.getStringExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME")
            createPresenter()?.saveName(name!!)
        }
    }

    /**
     * This is called on every load, click and result, so a subclass needs to return the same
     * instance each time, as ExtensionFragment does.
     */
    abstract fun createPresenter(): ExtDeviceSettingContract.Presenter?
}
