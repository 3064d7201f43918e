/*
 * Lets the user rename a newly added device as one step of the add flow. The screen loads the
 * device from the id extra, accepts a name of at most 32 characters while stripping forbidden
 * characters as they are typed, and hands the trimmed name to the presenter. The presenter calls
 * back onRenameSuccess or onRenameFailed. Success, and also the Skip button, posts a channel-list
 * refresh and asks CompleteProcessController for the step after MODIFY_DEVICE.
 */
package com.mivarex.mira.add.complete

import com.mivarex.mira.util.ActivityUtils
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.common.NetworkManager
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.activity_modify_alias_name.*
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceManager
import com.mivarex.mira.R
import unnamed.getStringExtra2
import java.util.regex.Pattern

class ModifyAliasNameActivity : BaseActivity(), ModifyAliasNameContract.View2{
    private var deviceId:String = ""
    private var device:DeviceInfoEx? = null
    /**
     * Created on the first save, so no presenter exists if the user only skips.
     */
    private val presenter by lazy { ModifyAliasNamePresenter(this,this@ModifyAliasNameActivity)}

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_alias_name)
        deviceId = intent.getStringExtra2("key_device_id")
        device = DeviceManager.getInstance().getDeviceBySerial(deviceId)
        // Finishing here for an unknown id means the later code that dereferences device with !!
        // only runs with a device loaded.
        if (device == null) {
            finish()
            return
        }
        title_bar.setTitle(R.string.add_modify_alias_name)
        title_bar.addBackButton()
        title_bar.addRightTextButton(getString(R.string.add_process_skip), SkipClickListener(this))
        // The input field and the hint share the same 32-character limit.
        et_name.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(32))
        input_hint.text = getString(R.string.detail_modify_device_name_limit_tip, 32)
        et_name.setText(device?.name)
        et_name.setSelection(et_name.text.length)
        et_name.addTextChangedListener(IllegalCharWatcher(this))
        et_name.requestFocus()
        save_btn.setOnClickListener(SaveClickListener(this))
    }

    override fun onRenameSuccess() {
        EventBus.getDefault().post(RefreshChannelListViewEvent())
        // Also reached from Skip, so skipping advances exactly like a successful rename.
        CompleteProcessController.startProcess(CompleteProcessController.SimpleSetItem.MODIFY_DEVICE, this,device!!)
    }

    override fun onRenameFailed(errorCode: Int) {
        when (errorCode) {
            // Known codes go to dedicated handlers; any other code is shown in the failure toast.
            99997 -> {
                ActivityUtils.handleSessionError(this)
            }
            102003 -> {
                showToast(R.string.camera_not_online)
            }
            106002 -> {
                ActivityUtils.handleTerminalException(this)
            }
            else -> {
                showToast(R.string.detail_modify_fail, errorCode)
            }
        }
    }

    private fun saveAlias() {
        // The name is trimmed first, so a name of only spaces counts as empty.
        val name = et_name.text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.kErrorDeviceNameNull)
        } else {
            // 判断如果不能连外网,则弹出来提示
            val info = NetworkManager.instance.getNetworkInfo()
            if (!info.isAvailable) {
                showToast(R.string.offline_warn_text)
            } else {
                // The rename only starts once the name is non-empty and the network is reachable.
                presenter.renameDevice(device ?: throw NullPointerException(), name)
            }
        }
    }

    private class SkipClickListener(val activity: ModifyAliasNameActivity): View.OnClickListener{
        override fun onClick(v: View?) {
            activity.onRenameSuccess()
        }

    }

    private class SaveClickListener(val activity: ModifyAliasNameActivity): View.OnClickListener{
        override fun onClick(v: View?) {
            activity.saveAlias()
        }

    }

    class IllegalCharWatcher(private val activity: ModifyAliasNameActivity): TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            val str = s.toString()
            // Matches when any forbidden character such as : or ? appears anywhere. Removing the
            // last character and calling setText fires this watcher again, so a:b becomes a: and
            // then a, with a toast on each pass.
            if (str.isNotEmpty()  && Pattern.compile("^.*[\\\\/:\\*\\?\"<>\\|'%&]+.*$").matcher(str).matches()) {
                val newStr = str.substring(0, str.length - 1)
                activity.et_name.setText(newStr)
                activity.et_name.setSelection(activity.et_name.text.toString().length)
                Utils.showToast(activity, R.string.camera_name_contain_illegel_word)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }
}
