/*
 * Lets the user view and edit a device's DDNS settings: the domain name, the port mapping mode,
 * the server and HTTP ports, and the login name and password. The device is looked up by the
 * serial passed in the intent, and its hiddnsInfo fills the fields. setPageMode switches the
 * screen between read-only and editable. In edit state, the title-bar button checks the input with
 * validateSettings and sends it through IDeviceBiz.setHiddnsConfig. It then writes the accepted
 * values back into hiddnsInfo, logs in to the device with the entered credentials, and closes the
 * screen only if that login succeeds. mappingMode is shared state read by setMappingMode,
 * setPageMode, validation and the save path.
 */
package com.mivarex.mira.devicelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elvoro.iVMS.ui.control.util.WidgetHelper;
import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.HcNetCtrlInstance;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.MultiEditTextLayout;
import com.videogo.widget.TitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DeviceManager;
import unnamed.LoginPreferences;
import rx.Observable;
import rx.Subscriber;

@Route(group = "hcDeviceAdd", path = "/device/portInfo/setting")
public class DevicePortInfoActivity extends RootActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.domain_name_edt)
    EditText mDomainNameEdt;
    @BindView(R.id.mapping_select_tv)
    TextView mMappingSelectTv;
    @BindView(R.id.mapping_select_arrow)
    View mMappingSelectArrow;
    @BindView(R.id.server_port_edt)
    EditText mServerPortEdt;
    @BindView(R.id.http_port_edt)
    EditText mHttpPortEdt;
    @BindView(R.id.username_edt)
    EditText mUsernameEdt;
    @BindView(R.id.password_edt)
    EditText mPasswordEdt;
    @BindView(R.id.multi_edit_layout)
    MultiEditTextLayout mMultiEditLayout;
    /**
     * Created in onCreate before setPageMode first runs, because setPageMode swaps its background
     * between the edit-pen and save icons.
     */
    private Button editButton;

    DeviceInfoEx deviceInfo;

    /**
     * 0 shows every field read-only and any other value makes them editable. It starts from the
     * intent extra, and a tap on the title-bar button sets it to 1.
     */
    int pageMode = 0;
    String deviceId;

    private String tag = DevicePortInfoActivity.class.getName();

    /**
     * 映射方式：0-自动，1-手动
     */
    int mappingMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_portinfo_layout);

        ButterKnife.bind(this);

        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // This object's hiddnsInfo is read to fill the fields and is assigned the new values after
        // a successful save.
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        pageMode = getIntent().getIntExtra("com.videogoEXTRA_PAGE_MODE", 0);
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
        }
        mTitleBar.setTitle(getResources().getString(R.string.configuration_ddns));
        mTitleBar.addBackButton();
        editButton = mTitleBar.addRightButton(R.drawable.edit_pen_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In read-only mode a tap only switches to edit mode. Only a tap in edit mode
                // validates and saves.
                if (pageMode == 0) {
                    setPageMode(1);
                    return;
                }
                final String domainName = mDomainNameEdt.getText().toString();
                final String serverPort = mServerPortEdt.getText().toString();
                final String httpPort = mHttpPortEdt.getText().toString();
                // Only the password is trimmed. The domain name is already trimmed and stripped by
                // the text watcher below.
                final String password = mPasswordEdt.getText().toString().trim();
                final String usrName = mUsernameEdt.getText().toString();
                // An empty result means every check passed. Otherwise it holds the message for the
                // first failed check.
                String error = validateSettings(mappingMode, domainName, serverPort, httpPort, usrName, password);
                if(TextUtils.isEmpty(error)){
                    //do nothing
                }else {
                    showToast(error);
                    return;
                }
                final IDeviceBiz iDeviceBiz = BizFactory.create(IDeviceBiz.class);
                showWaitDialog();
                // An empty port field is sent as 0, and other text is parsed as a number. For
                // example, an empty HTTP field goes out as 0 and "8080" goes out as 8080.
                Observable<Object> observable = iDeviceBiz.setHiddnsConfig(deviceId, domainName, mappingMode, "".equals(serverPort) ? 0 : Integer.parseInt(serverPort), "".equals(httpPort) ? 0 : Integer.parseInt(httpPort));
                observable = observable.compose(Utils.schedulersTransformer());
                observable.subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissWaitDialog();
                        // Three specific error codes map to dedicated messages. Any other code is
                        // shown inside the modify-failed message.
                        VideoGoNetSDKException e = (VideoGoNetSDKException) throwable;
                        if (e.getErrorCode() == 102025){
                            showToast(R.string.device_domain_repeat);
                        }else if(e.getErrorCode() == 102000){
                            showToast(R.string.device_not_exit);
                        }else if(e.getErrorCode() == 99994){
                            showToast(R.string.hiddns_parameter_error);
                        }else{
                            showToast(R.string.detail_modify_fail, e.getErrorCode());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissWaitDialog();
                        //保存成功，设置deviceInfo
                        deviceInfo.hiddnsInfo.mappingMode = mappingMode;
                        deviceInfo.hiddnsInfo.domainName = domainName;
                        // Manual mode stores into manualServerPort/manualHttpPort, which
                        // validation has already checked are non-empty. Mode 0 stores into
                        // serverPort/httpPort, with empty stored as 0. setMappingMode later reads
                        // back whichever pair matches the mode.
                        if(mappingMode == 1){
                            deviceInfo.hiddnsInfo.manualServerPort = Integer.parseInt(serverPort);
                            deviceInfo.hiddnsInfo.manualHttpPort = Integer.parseInt(httpPort);
                        }else{
                            deviceInfo.hiddnsInfo.serverPort = (("".equals(serverPort)) ? 0 : Integer.parseInt(serverPort));
                            deviceInfo.hiddnsInfo.httpPort = (("".equals(httpPort)) ? 0 : Integer.parseInt(httpPort));
                        }
                        showWaitDialog();

                        // After the config is saved, the device is logged in with the entered name
                        // and password. The screen closes only if the login succeeds; otherwise
                        // the login error code becomes a toast.
                        HcNetCtrlInstance.INSTANCE.loginDevice(deviceInfo, usrName, password, new HcNetCtrlInstance.LoginCallback() {
                            @Override
                            public void onLoginResult(int errorCode, boolean bResult) {
                                dismissWaitDialog();
                                if(bResult){
                                    showToast(R.string.save_success);
                                    onBackPressed();
                                }else{
                                    WidgetHelper.showToastById(DevicePortInfoActivity.this, errorCode);
                                }
                            }
                        });
                    }
                });


            }
        });
        // All field setup is skipped when the serial matched no device, because finish() above
        // does not stop the rest of onCreate.
        if (deviceInfo != null) {
            // Set before setPageMode below runs, because that method decides whether the port
            // fields are enabled from mappingMode.
            mappingMode = deviceInfo.hiddnsInfo.mappingMode;
            mDomainNameEdt.setText(deviceInfo.hiddnsInfo.domainName);
            setMappingMode(deviceInfo.hiddnsInfo.mappingMode);
            // The name and password stored for this serial prefill the credential fields.
            mUsernameEdt.setText(LoginPreferences.getInstance().getLoginName(deviceId));
            mPasswordEdt.setText(LoginPreferences.getInstance().getPassword(deviceId));

            mMultiEditLayout.setEyeEnable(true);
            mMultiEditLayout.setClearBackground(R.mipmap.emotionstore_progresscancelbtn);
            mDomainNameEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every character that is not an ASCII letter or digit is removed. For
                    // example, typing "my-cam.1" leaves "mycam1". The setText call fires this
                    // watcher again, but on that pass the text is unchanged, so nothing is set and
                    // the recursion stops. The cursor is then moved to the end.
                    String reg = "[^a-zA-Z0-9]";
                    Pattern pattern = Pattern.compile(reg);
                    Matcher matcher = pattern.matcher(mDomainNameEdt.getText().toString());
                    String result = matcher.replaceAll("").trim();
                    if (!result.equals(s.toString())) {
                        mDomainNameEdt.setText(result);
                        mDomainNameEdt.setSelection(result.length());
                    }
                }
            });
            // Called last so the read-only or editable state overrides the port-field enabling
            // that setMappingMode just applied.
            setPageMode(pageMode);
        }

    }

    /**
     * Mode 0 disables every input, hides the mapping arrow and shows the edit icon. Any other mode
     * enables the domain, credentials and mapping choice and shows the save icon. The port fields
     * are enabled only when mappingMode is not 0.
     */
    final void setPageMode(int mode) {
        pageMode = mode;
        if (mode == 0) {
            editButton.setBackgroundResource(R.drawable.edit_pen_selector);
            mTitleBar.setTitle(R.string.configuration_ddns);
            mDomainNameEdt.setEnabled(false);
            mServerPortEdt.setEnabled(false);
            mHttpPortEdt.setEnabled(false);
            mUsernameEdt.setEnabled(false);
            mPasswordEdt.setEnabled(false);
            mMappingSelectTv.setClickable(false);
            mMultiEditLayout.setClearEnable(false);
            mMappingSelectArrow.setVisibility(View.GONE);
        } else {
            mTitleBar.setTitle(R.string.configuration_ddns);
            editButton.setBackgroundResource(R.drawable.save_selector);
            mDomainNameEdt.setEnabled(true);
            mMultiEditLayout.setClearEnable(true);
            if (mappingMode == 0) {
                mServerPortEdt.setEnabled(false);
                mHttpPortEdt.setEnabled(false);
            } else {
                mServerPortEdt.setEnabled(true);
                mHttpPortEdt.setEnabled(true);
            }
            mUsernameEdt.setEnabled(true);
            mPasswordEdt.setEnabled(true);
            mMappingSelectTv.setClickable(true);
            mMappingSelectArrow.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.how_to_settings_port, R.id.mapping_select_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.how_to_settings_port:
                ActivityUtils.showPortSettingHelp(this);
                break;
            case R.id.mapping_select_tv:
                // The item order matters, because the tapped index goes straight to setMappingMode
                // as the mode. Index 0 is the self_mapping entry and index 1 is the hand_mapping
                // entry.
                String[] items = new String[]{getResources().getString(R.string.self_mapping), getResources().getString(R.string.hand_mapping)};
                new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setMappingMode(which);
                    }
                }).show();
                break;
        }
    }

    /**
     * Sets mappingMode and reloads both port fields from the matching pair in hiddnsInfo. Mode 0
     * shows serverPort/httpPort disabled, and any other mode shows the manual ports enabled. A
     * stored 0 is shown as an empty field. In manual mode an empty field gets a please-write hint,
     * while in mode 0 the hint is cleared. Because the fields are reloaded, switching modes
     * replaces any unsaved port text.
     */
    public final void setMappingMode(int mode) {
        mappingMode = mode;
        if (mappingMode == 0) {
            mServerPortEdt.setEnabled(false);
            mHttpPortEdt.setEnabled(false);
            mMappingSelectTv.setText(getResources().getString(R.string.self_mapping));
            if (deviceInfo.hiddnsInfo.serverPort == 0) {
                mServerPortEdt.setHint("");
            }
            if (deviceInfo.hiddnsInfo.httpPort == 0) {
                mHttpPortEdt.setHint("");
            }
            mServerPortEdt.setText(deviceInfo.hiddnsInfo.serverPort == 0 ? "" : "" + deviceInfo.hiddnsInfo.serverPort);
            mHttpPortEdt.setText(deviceInfo.hiddnsInfo.httpPort == 0 ? "" : "" + deviceInfo.hiddnsInfo.httpPort);
        } else {
            mServerPortEdt.setEnabled(true);
            mHttpPortEdt.setEnabled(true);
            mMappingSelectTv.setText(getResources().getString(R.string.hand_mapping));
            if (deviceInfo.hiddnsInfo.manualServerPort == 0) {
                mServerPortEdt.setHint(R.string.please_write);
            }
            if (deviceInfo.hiddnsInfo.manualHttpPort == 0) {
                mHttpPortEdt.setHint(R.string.please_write);
            }
            mServerPortEdt.setText(deviceInfo.hiddnsInfo.manualServerPort == 0 ? "" : "" + deviceInfo.hiddnsInfo.manualServerPort);
            mHttpPortEdt.setText(deviceInfo.hiddnsInfo.manualHttpPort == 0 ? "" : "" + deviceInfo.hiddnsInfo.manualHttpPort);
        }
    }

    /**
     * Runs the checks in a fixed order and returns the message for the first failure, or an empty
     * string when all pass. The domain must be 6 to 32 characters, must not end in '-', and must
     * start with a lowercase letter. In manual mode the server port must be above 2000 and the
     * HTTP port above 0; for example, "2000" fails and "2001" passes. The username and password
     * must be non-empty.
     */
    private String validateSettings(int mappingMode, String domainName, String serverPort, String httpPort, String userName, String password) {
        int errorId = 0;
        String errAlert = "";
        if (TextUtils.isEmpty(domainName)) {
            errorId = R.string.domain_port_error1;
        } else if (domainName.length() < 6 || domainName.length() > 32) {
            errorId = R.string.domain_port_error4;
        } else if (String.valueOf(domainName.charAt(domainName.length() - 1)).equals("-")) {
            errorId = R.string.domain_port_error2;
        } else if (!Character.isLowerCase(domainName.charAt(0)) && !domainName.equals(deviceId)) {
            errorId = R.string.domain_port_error3;
        }
        // Each group returns as soon as errorId is set, so errorId is still 0 whenever the next
        // group starts.
        if (errorId > 0) {
            errAlert = getResources().getString(errorId);
            return errAlert;
        }
        // Ports are checked and parsed only in mode 1, since the other mode sends empty or stored
        // values and never asks the user for them.
        if (mappingMode == 1) {
            if (TextUtils.isEmpty(serverPort)) {
                errorId = R.string.server_port_error1;
            } else if (Integer.parseInt(serverPort) <= 2000) {
                errorId = R.string.kErrorSADPDevicePortRange;
            }
            if (errorId > 0) {
                errAlert = getResources().getString(errorId);
                return errAlert;
            }
            if (TextUtils.isEmpty(httpPort)) {
                errorId = R.string.http_port_error1;
            } else if (Integer.parseInt(httpPort) <= 0) {
                errorId = R.string.kErrorDevicePortRange;
            }
            if (errorId > 0) {
                errAlert = getResources().getString(errorId);
                return errAlert;
            }
        }
        if (TextUtils.isEmpty(userName)) {
            errorId = R.string.register_user_name_is_null;
        }
        if (errorId > 0) {
            errAlert = getResources().getString(errorId);
            return errAlert;
        }
        if (TextUtils.isEmpty(password)) {
            errorId = R.string.password_is_null;
        }
        if (errorId > 0) {
            errAlert = getResources().getString(errorId);
            return errAlert;
        }
        return errAlert;
    }
}
