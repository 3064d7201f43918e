/*
 * Screen that checks the device's admin password over the local network and then unbinds the
 * device using a captcha. On creation it prefills the user name, wires the buttons and asks the
 * lazily built presenter for a captcha image, which comes back through setVerifyCodeImage.
 * Pressing ensure validates the input and asks the presenter to log in at deviceInfo's ip and
 * port. After a good login the presenter calls back unbindDevice, which gathers MAC, type, version
 * and captcha and sends them with deviceSerialNo.
 */
package com.mivarex.mira.add.unbind.fragments

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar

import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.ys.pub.widget.HikClearEditText
import com.videogo.app.BaseFragment
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.SADPDevice

import com.mivarex.mira.R

class DeviceUnbindHomeFragment : BaseFragment(), View.OnClickListener, DeviceUnbindHomeContract.DeviceUnbindHomeView {
	/**
	 * Both lateinit fields must be assigned before the ensure button is pressed, because onClick
	 * and unbindDevice read them; an earlier read throws UninitializedPropertyAccessException.
	 */
	lateinit var deviceInfo: SADPDevice
	lateinit var deviceSerialNo: String
	/**
	 * Built on first use, which is the captcha request from onViewCreated. It holds the captcha
	 * seed, so the same instance must serve both the captcha load and the later unbind.
	 */
	private val presenter by lazy {
		DeviceUnbindHomePresenter(this)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_device_unbind_home, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Prefilled with admin, the same user name that onClick sends to the login.
		view!!.findViewById<HikClearEditText>(R.id.device_name_tv).let {
			it.setText("admin")
		}
		view!!.findViewById<Button>(R.id.ensure_btn).setOnClickListener(this)
		view!!.findViewById<ImageView>(R.id.refresh_verify_code_btn).setOnClickListener(this)
		view!!.findViewById<CheckBox>(R.id.pwd_status_cb).setOnCheckedChangeListener(PasswordToggleListener(this));
		loadVerifyCode()
	}


	/**
	 * Clears the old image and shows the spinner before the request, so a stale captcha is not
	 * shown while a new one loads; setVerifyCodeImage hides the spinner again.
	 */
	private fun loadVerifyCode() {
		view!!.findViewById<ImageView>(R.id.verify_code_image).setImageDrawable(null);
		view!!.findViewById<ProgressBar>(R.id.verify_code_bar).let {
			it.visibility = View.VISIBLE;
		}
		presenter.loadVerifyCode();
	}

	override fun onClick(v: View) {
		when (v.id) {
			R.id.ensure_btn -> {
				// The keyboard is hidden in two ways, by window input mode and through
				// InputMethodManager, before any input is read.
				this.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
				// 关闭键盘
				val imm: InputMethodManager? = this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
				imm?.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)


				// 验证密码的输入
				val devicePassword = view!!.findViewById<HikClearEditText>(R.id.edit_device_password).let {
					it.text.toString().trim();
				}

				val verifyCode = view!!.findViewById<EditText>(R.id.edit_verify_code).let {
					it.text.toString().trim();
				}
				val deviceUserName = "admin";

				// The password is checked before the captcha, so when both are empty only the
				// password toast appears.
				if (TextUtils.isEmpty(devicePassword)) {
					showToast(R.string.kErrorDevicePasswordNull);
					return;
				}

				if (TextUtils.isEmpty(verifyCode)) {
					showToast(R.string.login_captcha_code_is_null);
					return;
				}

				// 设备ip地址
				val deviceIp = deviceInfo.ip;
				// 设备端口号
				val devicePort = deviceInfo.port;

				// This step only checks the credentials; the unbind itself starts when the
				// presenter calls unbindDevice after a successful login.
				presenter.login(deviceIp, devicePort, deviceUserName, devicePassword);
			}
			R.id.refresh_verify_code_btn -> {
				loadVerifyCode();
			}
		}
	}

	/**
	 * Called by the presenter after the device login succeeds. It reads the captcha field again,
	 * so any edit made between login and this callback is what gets sent.
	 */
	override fun unbindDevice() {
		val ip = deviceInfo.ip;
		val address = deviceInfo.mac;

		val type = deviceInfo.type;
		val m_iFirmwareVersion = deviceInfo.version
		val verifyCode = view!!.findViewById<EditText>(R.id.edit_verify_code).let {
			it.text.toString().trim();
		}
		val name = view!!.findViewById<HikClearEditText>(R.id.device_name_tv).let {
			it.text.toString().trim();
		}

		presenter.unbindDevice(verifyCode, type, deviceSerialNo, address, ip, m_iFirmwareVersion);
	}

	/**
	 * The toast shows first, then the add-device flow is closed through the routed service; if the
	 * route yields no service, only the toast appears.
	 */
	override fun onUnbindSuccess() {
		showToast(R.string.unbind_device_success)
		(ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?)?.let {
			it.quitAddDevice(activity as Activity, true)
		}
	}

	/**
	 * Result side of loadVerifyCode: it hides the spinner and shows the new captcha.
	 */
	override fun setVerifyCodeImage(bitmap: Drawable) {
		view!!.findViewById<ProgressBar>(R.id.verify_code_bar).let {
			it.visibility = View.GONE;
		}
		view!!.findViewById<ImageView>(R.id.verify_code_image).let {
			it.setImageDrawable(bitmap);
		}
	}


	/**
	 * When checked, the password is masked with PasswordTransformationMethod; when unchecked, it
	 * is shown as plain text. The cursor is then placed after the last character.
	 */
	private class PasswordToggleListener(private val fragment: DeviceUnbindHomeFragment) : CompoundButton.OnCheckedChangeListener {
		override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
			fragment.view!!.findViewById<HikClearEditText>(R.id.edit_device_password).let {
				it.transformationMethod = if (isChecked) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance();
			}
			fragment.view!!.findViewById<HikClearEditText>(R.id.edit_device_password).let {
				it.setSelection(fragment.view!!.findViewById<HikClearEditText>(R.id.edit_device_password).let {
					it.text.toString().length;
				});
			}
		}
	}

	companion object
}
