/*
 * Lets the user view and change the DDNS domain of a shared device, along with the username and
 * password used to log in to it. The screen opens read-only. The title bar's right button first
 * switches to edit mode, then on the next press checks the inputs and saves. A save sends the new
 * domain, with the stored mapping mode and ports, to the server; on success it writes the domain
 * into the device record, logs in with the entered credentials, and returns to view mode once the
 * login result arrives. mMode and mDevice are shared by the click handler, the callbacks and
 * setEditMode.
 */
package com.mivarex.mira.devicemgt;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvoro.iVMS.ui.control.util.WidgetHelper;
import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.HiddnsDeviceInfo;
import com.videogo.devicemgt.HcNetCtrlInstance;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;
import unnamed.LocalInfo;
import rx.Observable;
import rx.Subscriber;

public class ShareDeviceSettingPortActivity extends BaseActivity {
    private static final String TAG = ShareDeviceSettingPortActivity.class.getName();
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.domain_name_edt)
    EditText mDomainNameEdt;
    @BindView(R.id.username_edt)
    EditText mUsernameEdt;
    @BindView(R.id.password_edt)
    EditText mPasswordEdt;

    /**
     * Right button added to the title bar in onCreate; setEditMode swaps its background between
     * the edit and save icons, so it must be assigned before that method is first called.
     */
    private Button mEditButton;
    //当前编辑模式
    int mMode = 0;
    /**
     * Device record looked up by serial in onCreate; its hiddnsDeviceInfo fills the domain field
     * and is updated in place after a successful save.
     */
    DeviceInfoEx mDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before the superclass setup and before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_device_port_page);
        // Binding fills the title bar and the three edit fields; all later code expects them to be
        // set.
        ButterKnife.bind(this);

        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        mDevice = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        // With no matching device there is nothing to edit, and the return stops the rest of
        // onCreate, which reads mDevice throughout.
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        // 设置标题栏view
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDeviceSettingPortActivity.this.onBackPressed();
            }
        });
        //编辑按钮
        mEditButton = mTitleBar.addRightButton(R.drawable.device_edit_s, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑名称
                if (mMode == 0) {
                    // The first press only unlocks the fields; nothing is saved until the next
                    // press.
                    setEditMode(1);
                } else {// 保存
                    final String domainName = mDomainNameEdt.getText().toString();
                    if (TextUtils.isEmpty(domainName)) {
                        showToast(R.string.domain_port_error1);
                        return;
                    }
                    // Length must be 6 to 32 characters inclusive: 'abcde' (5) is rejected,
                    // 'abcdef' (6) passes.
                    if (domainName.length() < 6 || domainName.length() > 32) {
                        showToast(R.string.domain_port_error4);
                        return;
                    }
                        // Only a trailing '-' reaches the error branch: for 'mycam-' the first
                        // test is false and the last character is not '_', so the toast is shown.
                        if (!(String.valueOf(domainName.charAt(domainName.length() - 1))).equals("-") ||
                                (String.valueOf(domainName.charAt(domainName.length() - 1))).equals("_")) {
                        } else {
                            showToast(R.string.domain_port_error2);
                            return;
                        }
                    // The first character must be a lowercase letter unless the whole name equals
                    // the device serial: 'Mycam1' is rejected, 'mycam1' passes.
                    if (!Character.isLowerCase(domainName.charAt(0)) && !domainName.equals(mDevice.getDeviceSerial())) {
                        showToast(R.string.domain_port_error3);
                        return;
                    }
                    String username = mUsernameEdt.getText().toString();
                    // The password is trimmed and the username is not, so spaces around the
                    // username are kept.
                    String password = mPasswordEdt.getText().toString().trim();
                    if (TextUtils.isEmpty(username)) {
                        showToast(R.string.kErrorDeviceUserNameNull);
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        showToast(R.string.kErrorApplicationPasswordNull);
                        return;
                    }
                    final String oldDomain = mDevice.getDomain();
                    final HiddnsDeviceInfo hiddnsInfo = mDevice.hiddnsDeviceInfo;
                    // When the typed domain already matches the stored DDNS domain, the screen
                    // returns to view mode without a request.
                    if (domainName.equals(hiddnsInfo.domain)) {
                        setEditMode(0);
                        return;
                    }
                    // Only the domain changes; the mapping mode and both ports are sent exactly as
                    // already stored.
                    IDeviceBiz deviceInstance = BizFactory.create(IDeviceBiz.class);
                    // The wait dialog stays open until onError, or until the login callback after
                    // onNext.
                    showWaitDialog();
                    final Observable<Object> observable = deviceInstance.setHiddnsConfig(mDevice.getDeviceSerial(),
                            domainName, hiddnsInfo.mappingMode, hiddnsInfo.cmdPort, hiddnsInfo.httpPort)
                            .compose(Utils.applySchedulers());

                    observable.subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Three specific error codes get their own messages, and any other
                            // code is shown inside the generic failure text; edit mode stays on so
                            // the user can correct the input.
                            dismissWaitDialog();
                            VideoGoNetSDKException exception = (VideoGoNetSDKException) throwable;
                            if (exception.getErrorCode() == 102025) {
                                showToast(R.string.device_domain_repeat);
                            } else if (exception.getErrorCode() == 102000) {
                                showToast(R.string.device_not_exit);
                            } else if (exception.getErrorCode() == 99994) {
                                showToast(R.string.hiddns_parameter_error);
                            } else {
                                showToast(R.string.detail_modify_fail, exception.getErrorCode()); //修改DDNS失败
                            }

                        }

                        @Override
                        public void onNext(Object response) {
                            // The domain is written into the in-memory record before the login, so
                            // it stays changed even if the login then fails.
                            mDevice.hiddnsDeviceInfo.domain = domainName;
                            // Credentials are read from the fields again at this point instead of
                            // reusing the values checked above.
                            String username = mUsernameEdt.getText().toString();
                            String password = mPasswordEdt.getText().toString().trim();
                            HcNetCtrlInstance.INSTANCE.loginDevice(mDevice, username, password, new HcNetCtrlInstance.LoginCallback() {

                                @Override
                                public void onLoginResult(int retCode, boolean isLoginSuccess) {
                                    // The dialog opened before the request is closed only here,
                                    // after both the request and the login have finished.
                                    dismissWaitDialog();
                                    if (isLoginSuccess) {
                                        showToast(R.string.detail_modify_success);
                                        // On success the device serial is stored in the shared
                                        // LocalInfo.extraInfo.
                                        LocalInfo.getInstance().extraInfo = mDevice.getDeviceSerial();
                                    } else {
                                        WidgetHelper.showToastById(ShareDeviceSettingPortActivity.this, retCode);
                                    }
                                    // View mode is restored whether or not the login worked; on
                                    // failure the login return code chooses the toast.
                                    setEditMode(0);
                                }
                            });
                        }

                    });
                }
            }
        });


        // The form is filled after the button exists, and setEditMode(0) has to come after both,
        // because it uses mEditButton and locks the fields.
        mDomainNameEdt.setText(mDevice.hiddnsDeviceInfo.domain);
        mUsernameEdt.setText(mDevice.getUserName());
        mPasswordEdt.setText(mDevice.getPassword());

        setEditMode(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置编辑模式
     * 在编辑模式中，编辑按钮背景图片是save，并且输入框是可以更改的
     */
    final void setEditMode(int mode) {
        // Mode 0 is view mode and any other value is edit mode; the click handler reads mMode to
        // decide between unlocking the fields and saving.
        mMode = mode;
        if (mode == 0) {
            mEditButton.setBackgroundResource(R.drawable.device_edit_s);
            mTitleBar.setTitle(R.string.device_portinfo);
            mDomainNameEdt.setEnabled(false);
            mUsernameEdt.setEnabled(false);
            mPasswordEdt.setEnabled(false);
        } else {
            mTitleBar.setTitle(R.string.kEditDevice);
            mEditButton.setBackgroundResource(R.drawable.device_save_s);
            mDomainNameEdt.setEnabled(true);
            mUsernameEdt.setEnabled(true);
            mPasswordEdt.setEnabled(true);
        }
    }
}
