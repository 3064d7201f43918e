/*
 * Shows the network details of one discovered device, lets the user edit its IPv4 address, subnet
 * mask, gateway, port and DHCP flag, and sends the changes together with an admin password. It
 * also opens the activation or add-device screens and the cloud add flow. The device lives in the
 * static sadpDevice field, which callers set through setSadpDevice before starting the activity.
 * onCreate reads the requested action, wires the listeners and calls refreshView. refreshView then
 * acts on actionType: 1 fills the fields and shows the detail layout, 2 switches to the edit
 * layout, and 3 validates the form and asks for the password. On success ModifyTask writes the new
 * values back into sadpDevice and returns the screen to the detail view.
 */
package com.mivarex.mira.devicemgt.sadp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezvizlog.OblatixLog;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.business.sadpdevice.RefreshSadpListEvent;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.component.ClearEditText;
import com.elvoro.iVMS.ui.control.main.BaseActivity;
import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.LocalActivate.ActivateDeviceActivity;
import com.mivarex.mira.devicemgt.add.AddDeiceHomeActivity;
import com.videogo.device.SADPDevice;
import com.videogo.util.Utils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import unnamed.AlertDialogs;
import unnamed.AppErrorManager;
import unnamed.DeviceModifier;
import unnamed.LocalInfo;
import unnamed.LogEvent;
import unnamed.LoadingDialog;
import unnamed.Logger2;
import unnamed.RegModeManager;

/**
 * leftButton, rightButton and centerTitle are inherited from BaseActivity. leftButton closes the
 * screen, rightButton moves between edit and save, and centerTitle follows actionType.
 */
public class SADPDeviceInfoActivity extends BaseActivity {

    private TextView deviceInfoTextView;
    private ImageView topLine;
    private ImageView underLine;

    private ClearEditText macAddressEdit;
    private TableRow macAddressRow;
    private ClearEditText softVersionEdit;
    private TableRow softVersionRow;
    private ClearEditText serialNoEdit;
    private TableRow serialNoRow;

    private View dhcpSwitchTopMargin;
    private ImageView dhcpSwitchTopLine;

    private LinearLayout dhcpSwitchLayout;
    private ImageView dhcpSwitchImage;
    private ImageView dhcpSwitchBottomLine;


    private ClearEditText ipAddressEdit;
    private ClearEditText subnetMaskEdit;
    private ClearEditText gatewayEdit;
    /**
     * Package-visible so PortTextWatcher can read it through its activity reference.
     */
    ClearEditText portEdit;
    private LinearLayout remarkLayout;
    private Button activateButton;

    private TextView addDeviceCloudText;

    /**
     * Shared by every instance and by callers through the static accessors. The DHCP toggle writes
     * into it directly. The edited addresses and port are written into it only after a successful
     * save.
     */
    static SADPDevice sadpDevice;

    // Action: 1 = show details, 2 = start editing, 3 = save changes
    private final int initialAction = 1;
    // Mode: 0 = detail view, 1 = edit view
    private final int initialMode = 0;
    private int editMode = initialMode;
    private int actionType = initialAction;

    /**
     * Password dialog, built on the first save attempt and reused afterwards. The empty-password
     * prompt also reopens it.
     */
    AlertDialogs pw = null;

    /**
     * Created once in attachPortWatcher. It is removed when the activate/add button launches
     * another screen and re-added in onActivityResult.
     */
    PortTextWatcher portWatcher = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sadp_device_info_activity);

        Intent intent = getIntent();
        if(intent!=null) {
            // A missing extra falls back to 1, the detail view. Passing 2 opens the screen
            // straight into edit mode.
            actionType = intent.getIntExtra("device_action_key", initialAction);
        }

        // Checked before any view lookup, so the listeners below can read sadpDevice without a
        // null check.
        if(sadpDevice==null){
            finish();
            return;
        }


        leftButton.setBackgroundResource(R.drawable.back_selector);
        leftButton.setFocusable(true);
        leftButton.requestFocus();

        deviceInfoTextView = (TextView)findViewById(R.id.sadp_device_info_textview);
        topLine = (ImageView)findViewById(R.id.sadp_device_info_top_line);
        underLine = (ImageView)findViewById(R.id.sadp_device_info_under_line);

        macAddressEdit = (ClearEditText)findViewById(R.id.sadp_deviceedit_macaddress_edittext);
        macAddressRow = (TableRow)findViewById(R.id.sadp_device_info_macaddress_tablerow);
        softVersionEdit = (ClearEditText)findViewById(R.id.sadp_deviceedit_softversion_edittext);
        softVersionRow = (TableRow)findViewById(R.id.sadp_device_info_softversion_tablerow);
        serialNoEdit = (ClearEditText)findViewById(R.id.sadp_deviceedit_serialno_edittext);
        serialNoRow = (TableRow)findViewById(R.id.sadp_device_info_serialno_tablerow);

        dhcpSwitchTopMargin = findViewById(R.id.sadp_dhcp_switch_top_margin);
        dhcpSwitchTopLine = (ImageView)findViewById(R.id.sadp_dhcp_switch_top_line);

        dhcpSwitchLayout = (LinearLayout)findViewById(R.id.sadp_dhcp_switch_layout);
        dhcpSwitchImage = (ImageView)findViewById(R.id.sadp_dhcp_switch_imageview);
        dhcpSwitchBottomLine = (ImageView)findViewById(R.id.sadp_dhcp_switch_bottom_line);

        ipAddressEdit = (ClearEditText) findViewById(R.id.sadp_deviceedit_ipaddress_editview);
        subnetMaskEdit = (ClearEditText) findViewById(R.id.sadp_deviceedit_subnetmask_editview);
        gatewayEdit = (ClearEditText) findViewById(R.id.sadp_deviceedit_gateway_editview);
        portEdit = (ClearEditText) findViewById(R.id.sadp_deviceedit_port_editview);
        remarkLayout = (LinearLayout) findViewById(R.id.remark_layout);
        activateButton = (Button)findViewById(R.id.sadp_device_add_activate_button);

        addDeviceCloudText = (TextView)findViewById(R.id.add_device_cloud_tv);


        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the soft keyboard an edit field may have opened before the activity
                // finishes. Nothing is hidden when no view has focus.
                View currentFocusView = SADPDeviceInfoActivity.this.getCurrentFocus();
                if(currentFocusView!=null) {
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
                    if (manager.isActive() && currentFocusView!=null) {
                        manager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Maps the current mode to the next action: the detail view (0) requests editing
                // (2) and the edit view (1) requests a save (3). editMode itself changes only
                // inside refreshView or ModifyTask, so a save that fails validation keeps the edit
                // view open.
                if(editMode == 1) {
                    actionType = 3;
                }
                else if(editMode == 0){
                    actionType = 2;
                }

                refreshView();

            }
        });

        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OblatixLog.log(new LogEvent(170006));

                // An activated device goes to the add-device flow with request code 0, prefilled
                // with its IPv4 address and port in IP/domain registration mode. A device that is
                // not activated goes to activation with request code 1. Both results come back in
                // onActivityResult.
                if (sadpDevice.activated) {
                    RegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
                    LocalDevice device = new LocalDevice();
                    device.address = sadpDevice.ipv4Address;
                    device.port = sadpDevice.port;
                    AddDeiceHomeActivity.setLocalDevice(device);
                    Intent addDeviceIntent = new Intent();
                    addDeviceIntent.putExtra("device_action_key", 0);
                    addDeviceIntent.putExtra("from_sadp_key", true);
                    addDeviceIntent.setClass(SADPDeviceInfoActivity.this, AddDeiceHomeActivity.class);
                    startActivityForResult(addDeviceIntent, 0);
                } else {
                    Intent activateIntent = new Intent();
                    activateIntent.setClass(SADPDeviceInfoActivity.this, ActivateDeviceActivity.class);
                    activateIntent.putExtra("from_sadp_key", true);
                    startActivityForResult(activateIntent, 1);
                }
                // The watcher stays off while the launched screen is open. onActivityResult
                // reattaches it when that screen returns.
                if (portWatcher != null && portEdit != null)
                    portEdit.removeTextChangedListener(portWatcher);
            }
        });

        dhcpSwitchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any value other than 1 becomes 1, and 1 becomes 0. updateDhcpSwitch then locks
                // or unlocks the address fields and, when DHCP is on, refills them from the
                // device.
                if(sadpDevice.dhcpEnabled == 1) {
                    sadpDevice.dhcpEnabled = 0;

                } else {
                    sadpDevice.dhcpEnabled = 1;
                }

                updateDhcpSwitch();
            }
        });

        addDeviceCloudText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OblatixLog.log(new LogEvent(170007));
                LocalInfo.getInstance();
                // Without a cloud login the login route opens instead. When logged in, the search
                // route gets type 1, the short serial and the device description as its device
                // type.
                if (!LocalInfo.isCloudLogin()) {
                    ARouter.getInstance().build("/account/login").navigation(SADPDeviceInfoActivity.this);
                } else {
                    // The add flow receives a short form of the serial number that Utils.getShortSerial derives
                    // from the full one.
                    String shortSer = com.videogo.util.Utils.getShortSerial(sadpDevice.serialNo);
                    Logger2.log("SADPDeviceInfoActivity", "shortSer : " + shortSer);
                    ARouter.getInstance().build("/addModule/device/add/search").withInt("type", 1)
                            .withString("SerialNo", shortSer).withString("key_device_type", sadpDevice.description).navigation();
                }
            }
        });

        attachPortWatcher();
        refreshView();

        // A device that is not activated gets an activation prompt as soon as the screen opens.
        // Back and outside taps cannot close it. Activate opens activation with request code 1,
        // and Cancel only closes the prompt.
        if(!sadpDevice.activated) {
            AlertDialogs.Builder deleteAlertDialog = new AlertDialogs.Builder(this);
            deleteAlertDialog.message = getResources().getString(R.string.kNotActivateAndActivate);
            deleteAlertDialog.setPositiveButton(R.string.kActivate, new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int whichButton) {
                          activateFromDialog();
                      }
            });
            deleteAlertDialog.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int whichButton) {
                      }
            });
            AlertDialogs myDialog = deleteAlertDialog.create();

            myDialog.setCancelable(false);
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 0 comes back from the add flow. Code 1 comes back from activation, whether started
        // by the button or by the prompt from onCreate.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    refreshView();
                    if (intent != null) {
                        // A missing status defaults to 1, which is treated as not added. Only 0
                        // shows success, posts RefreshSadpListEvent so listeners of that event can
                        // reload, and closes this screen.
                        int result = intent.getIntExtra(
                                "device_add_status", 1);
                        if (result == 0) {
                            Utils.showLongToast(this, R.string.kAddSucceed);
                            EventBus.getDefault()
                                    .post(new RefreshSadpListEvent());
                            finish();
                        }
                    }
                }
                break;
            case 1:
                // The refresh runs even when activation was cancelled, so the button and rows
                // reflect the device's current activated flag.
                refreshView();
                if(resultCode  == RESULT_OK && intent!=null) {
                    // A missing status defaults to 0 and so counts as success. Any non-zero value
                    // shows the already-activated message.
                    int result = intent.getIntExtra("activate_status", 0);
                    if(result == 0) {
                        Utils.showLongToast(this, R.string.kActivateSuccessful);
                    } else {
                        Utils.showLongToast(this, R.string.kAlreadyActivate);
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every request code, including ones this screen does not handle.
        attachPortWatcher();
    }

    /**
     * Creates the single watcher lazily and registers it on portEdit each time this is called.
     */
    private void attachPortWatcher() {
        if (portWatcher == null) {
            portWatcher = new PortTextWatcher(this);
        }
        portEdit.addTextChangedListener(portWatcher);
    }

    /**
     * Rejects a port of 0 or above 65535 as it is typed by putting back the text from before the
     * keystroke. For example, typing 6 after 6553 gives 65536, which shows the range toast and
     * restores 6553 with the cursor at the end. Text that does not parse as an int, such as an
     * empty field, is left as typed.
     */
    public static final class PortTextWatcher implements TextWatcher {
        /**
         * Captured before every change so afterTextChanged can restore it.
         */
        private String previousText;
        /**
         * Held weakly. Once the activity is collected, afterTextChanged returns without doing
         * anything.
         */
        private WeakReference<SADPDeviceInfoActivity> activityRef = null;
        /**
         * Cleared right before the restoring setText. The nested callback which that setText
         * triggers sees false, sets it back to true and returns.
         */
        private boolean watching = true;

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Skip the change caused by restoring the previous text below
            if (!watching) {
                watching = true;
                return;
            }
            SADPDeviceInfoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            EditText portEdit = activity.portEdit;
            if (portEdit == null) {
                return;
            }
            try {
                int port = Integer.valueOf(s.toString());
                // This check allows 1 to 1999 while typing. validateInput rejects those when
                // saving, since it requires at least 2000.
                if (port == 0 || port > 65535) {
                    Utils.showLongToast(activity, R.string.kErrorSADPDevicePortRange);
                    watching = false;
                    // Restoring the text triggers afterTextChanged again, which is why watching
                    // was cleared first. The caret is then moved to the end.
                    portEdit.setText(previousText);
                    portEdit.setSelection(portEdit.length());
                }

            } catch (Exception ignored) {
            }
        }

        public PortTextWatcher(SADPDeviceInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }



    /**
     * Runs the modify call off the main thread. onPreExecute shows a loading dialog that cannot be
     * cancelled. doInBackground receives the password and the edited device in that order.
     * onPostExecute dismisses the dialog and reports the result.
     */
    final class ModifyTask extends AsyncTask<Object, Void, Boolean> {
        private Dialog progressDialog;
        private SADPDevice modifiedDevice;

        @Override
        protected Boolean doInBackground(Object[] params) {
            String pw = params[0].toString();
            SADPDevice sadpDevice = (SADPDevice) params[1];
            // Kept so that onPostExecute, on the main thread, can copy the submitted values into
            // the shared device.
            modifiedDevice = sadpDevice;
            // On failure the edit view stays open with the typed values, so the user can correct
            // them and try again.
            if(!DeviceModifier.getInstance().modifyDevice(pw, sadpDevice)) {
                AppErrorManager.getInstance().getLastError();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            if(result) {
                Utils.showLongToast(SADPDeviceInfoActivity.this, R.string.kModifySucc);
                // The submitted addresses and port are stored on the shared sadpDevice, which
                // action 1 then refills the fields from.
                sadpDevice.ipv4Address = modifiedDevice.ipv4Address;
                sadpDevice.subnetMask = modifiedDevice.subnetMask;
                sadpDevice.ipv4Gateway = modifiedDevice.ipv4Gateway;
                sadpDevice.port = modifiedDevice.port;
                // Returns to the detail view: action 1 sets editMode 0 again, refills every field
                // from the updated device and restores the detail layout.
                editMode = 0;
                actionType = 1;
                refreshView();
            } else {
                Utils.showLongToast(SADPDeviceInfoActivity.this, R.string.kModifyFail);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(SADPDeviceInfoActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    /**
     * Runs the step for the current actionType. Callers set actionType first, from the right
     * button, ModifyTask or the launch intent.
     */
    final void refreshView() {
        switch (actionType) {
            case 1:
                // editMode must be set before the helpers run, because each helper reads it to
                // choose between the detail and edit layouts.
                editMode = 0;
                fillFields();
                updateActivateButton();
                updateTitleAndButtons();
                updateEditableFields();
                updateInfoRowVisibility();

                addDeviceCloudText.setVisibility(View.VISIBLE);
                break;
            case 2:
                // The fields are not refilled here, so values already shown carry into the edit
                // view. updateDhcpSwitch enables the right fields and refills them only when DHCP
                // is on.
                editMode = 1;
                updateDhcpSwitch();
                updateActivateButton();
                updateTitleAndButtons();
                updateInfoRowVisibility();

                addDeviceCloudText.setVisibility(View.GONE);

                break;
            case 3:
                // editMode stays 1 in this case. Invalid input shows its toast and leaves the edit
                // view as it is. Valid input opens the password dialog, and the save itself
                // happens in ModifyTask.
                if(!validateInput()){
                    return;
                } else {
                    showPasswordDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with that field's toast:
     * IP empty, IP invalid, mask empty, mask invalid, gateway empty, gateway invalid, port empty,
     * then port range.
     */
    private boolean validateInput() {

        String ipAddress = ipAddressEdit.getText().toString();
        String subnetMask = subnetMaskEdit.getText().toString();
        String gateway = gatewayEdit.getText().toString();
        String port = portEdit.getText().toString();

        if(TextUtils.isEmpty(ipAddress)){
            Utils.showLongToast(this, R.string.kErrorIpAddressNull);
            return false;
        } else if(!com.elvoro.iVMS.ui.control.util.Utils.isValidIpAddress(ipAddress)){
            Utils.showLongToast(this, R.string.kErrorIpAddressInvalid);
            return false;
        } else if(TextUtils.isEmpty(subnetMask)) {
            Utils.showLongToast(this, R.string.kErrorSubnetMaskNull);
            return false;
        } else if(!com.elvoro.iVMS.ui.control.util.Utils.isValidSubnetMask(subnetMask)){
            Utils.showLongToast(this, R.string.kErrorSubnetMaskInvalid);
            return false;
        } else if(TextUtils.isEmpty(gateway)) {
            Utils.showLongToast(this, R.string.kErrorGatewayNull);
            return false;
        } else if(!com.elvoro.iVMS.ui.control.util.Utils.isValidIpAddress(gateway)){
            Utils.showLongToast(this, R.string.kErrorGatewayInvalid);
            return false;
        } else if(TextUtils.isEmpty(port)){
            Utils.showLongToast(this, R.string.kErrorDevicePortNull);
            return false;
        }

        // The port is accepted only from 2000 to 65535 inclusive. For example, 1999 fails and 2000
        // passes.
        if((Integer.valueOf(port)>=2000 && Integer.valueOf(port)<= 65535)){

        } else {
            Utils.showLongToast(this, R.string.kErrorSADPDevicePortRange);
            return false;
        }

        return true;
    }



    /**
     * New views are built on every call, but the dialog and its button listeners come from the
     * first call. Later calls therefore show the first password field again. That field is cleared
     * after each confirm or cancel, so the reused dialog opens empty.
     */
    private void showPasswordDialog() {
        TextView info = new TextView(this);
        info.setText(getResources().getString(R.string.kInputAdminPassword));
        final EditText passwdEditText = new EditText(this);
        passwdEditText.setHint(R.string.kAdminPasswordPlaceHolder);

        passwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The password is masked and capped at 16 characters.
        passwdEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(info);
        layout.addView(passwdEditText);
        if(pw==null) {
            AlertDialogs.Builder passwordDialogBuilder = new AlertDialogs.Builder(this);
            passwordDialogBuilder.setTitle(R.string.hc_public_kPassword);

            passwordDialogBuilder.contentView = layout;

            passwordDialogBuilder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
                    if(passwdEditText!=null) {
                        if (manager.isActive() && passwdEditText != null) {
                            manager.hideSoftInputFromWindow(passwdEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    String password = passwdEditText.getText().toString();


                    // An empty password shows a prompt whose confirm button reopens the same
                    // password dialog.
                    if(TextUtils.isEmpty(password)) {
                        AlertDialogs.Builder deleteAlertDialog = new AlertDialogs.Builder(SADPDeviceInfoActivity.this);
                        deleteAlertDialog.setTitle(R.string.kPrompt);
                        deleteAlertDialog.message = getResources().getString(R.string.kErrorDevicePasswordNull);
                        deleteAlertDialog.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                pw.show();
                            }
                        });

                        AlertDialogs myDialog = deleteAlertDialog.create();
                        myDialog.show();
                    } else {
                        // Copies the identifying fields, DHCP flag and httpPort from the shared
                        // device and takes the four network values from the form. The shared
                        // device is not changed until ModifyTask succeeds.
                        SADPDevice adDevice = new SADPDevice();
                        adDevice.macAddress = sadpDevice.macAddress;
                        adDevice.softwareVersion = sadpDevice.softwareVersion;
                        adDevice.serialNo = sadpDevice.serialNo;
                        adDevice.activated = sadpDevice.activated;
                        adDevice.ipv6Address = sadpDevice.ipv6Address;
                        adDevice.ipv6Gateway = sadpDevice.ipv6Gateway;
                        adDevice.ipv6MaskLen = sadpDevice.ipv6MaskLen;
                        adDevice.dhcpEnabled = sadpDevice.dhcpEnabled;
                        adDevice.httpPort = sadpDevice.httpPort;
                        adDevice.ipv4Address = ipAddressEdit.getText().toString();
                        adDevice.subnetMask = subnetMaskEdit.getText().toString();
                        adDevice.ipv4Gateway = gatewayEdit.getText().toString();
                        // validateInput has already parsed this text and held it within 2000 to
                        // 65535, so the value stored here is in that range.
                        adDevice.port = Integer.valueOf(portEdit.getText().toString());

                        // The array order, password first and device second, matches the order
                        // doInBackground reads the array in.
                        new ModifyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{password, adDevice});
                        passwdEditText.setText("");
                    }
                }

            });

            passwordDialogBuilder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
                    if(passwdEditText!=null) {
                        if (manager.isActive() && passwdEditText != null) {
                            manager.hideSoftInputFromWindow(passwdEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    passwdEditText.setText("");
                }
            });
            pw = passwordDialogBuilder.create();
        }

        pw.show();
    }



    /**
     * editMode 0 shows the title text, the MAC, software version and serial rows, and hides the
     * DHCP switch with its lines. editMode 1 does the reverse. Any other value leaves the
     * visibility unchanged.
     */
    private void updateInfoRowVisibility() {
        if(editMode == 0) {
            deviceInfoTextView.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.VISIBLE);
            underLine.setVisibility(View.VISIBLE);
            macAddressRow.setVisibility(View.VISIBLE);
            softVersionRow.setVisibility(View.VISIBLE);
            serialNoRow.setVisibility(View.VISIBLE);
            dhcpSwitchLayout.setVisibility(View.GONE);
            dhcpSwitchBottomLine.setVisibility(View.GONE);

            dhcpSwitchTopMargin.setVisibility(View.GONE);
            dhcpSwitchTopLine.setVisibility(View.GONE);

        } else if(editMode == 1) {
            deviceInfoTextView.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
            underLine.setVisibility(View.GONE);
            macAddressRow.setVisibility(View.GONE);
            softVersionRow.setVisibility(View.GONE);
            serialNoRow.setVisibility(View.GONE);
            dhcpSwitchLayout.setVisibility(View.VISIBLE);
            dhcpSwitchBottomLine.setVisibility(View.VISIBLE);

            dhcpSwitchTopMargin.setVisibility(View.VISIBLE);
            dhcpSwitchTopLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In the detail view an activated device gets an Add button with the remark hidden. A device
     * that is not activated gets an Activate button with the remark shown. In the edit view both
     * are hidden.
     */
    private void updateActivateButton() {
        if(editMode == 0) {
            activateButton.setVisibility(View.VISIBLE);
            if(sadpDevice.activated) {
                activateButton.setText(R.string.kAdd);
                remarkLayout.setVisibility(View.GONE);
            } else {
                activateButton.setText(R.string.kActivate);
                remarkLayout.setVisibility(View.VISIBLE);
            }
        } else {
            activateButton.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Overwrites all seven fields from the shared device, so any typed but unsaved values are
     * lost. The port is written as its decimal text, which also passes through PortTextWatcher.
     */
    private void fillFields(){
        if (sadpDevice == null) {
            finish();
            return;
        }
        macAddressEdit.setText(sadpDevice.macAddress);
        softVersionEdit.setText(sadpDevice.softwareVersion);
        serialNoEdit.setText(sadpDevice.serialNo);

        ipAddressEdit.setText(sadpDevice.ipv4Address);
        subnetMaskEdit.setText(sadpDevice.subnetMask);
        gatewayEdit.setText(sadpDevice.ipv4Gateway);
        portEdit.setText(String.valueOf(sadpDevice.port));

    }

    private void updateTitleAndButtons() {
        updateTitle();

        updateRightButton();
    }

    /**
     * In the detail view the edit icon appears only for activated devices, so editing cannot start
     * on a device that is not activated. In the edit view only the icon changes to save, because
     * the button was already visible to enter this mode.
     */
    private void updateRightButton() {
        switch (editMode) {
            case 0:
                rightButton.setBackgroundResource(R.drawable.device_edit_s);
                if(sadpDevice.activated) {
                    rightButton.setVisibility(View.VISIBLE);
                } else {
                    rightButton.setVisibility(View.GONE);
                }
                break;
            case 1:
                rightButton.setBackgroundResource(R.drawable.device_save_s);

                break;
            default:
                break;
        }
    }

    /**
     * Follows actionType rather than editMode, so during a save (3) the title stays as it was.
     */
    private void updateTitle() {
        switch (actionType) {
            case 1:
                centerTitle.setText(R.string.kOnlineDeviceDetail);
                break;
            case 2:
                centerTitle.setText(R.string.kEdit);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the enabled state first and then the icon. When DHCP is on, fillFields puts the
     * device's stored addresses and port back into the form and discards typed values. When DHCP
     * is off, the current text is kept for editing.
     */
    final void updateDhcpSwitch() {

        updateEditableFields();
        if(sadpDevice.dhcpEnabled == 1) {
            dhcpSwitchImage.setImageResource(R.mipmap.switch_on_btn);
            fillFields();
        } else {
            dhcpSwitchImage.setImageResource(R.mipmap.switch_off_btn);
        }

    }

    /**
     * In the edit view DHCP on locks the three address fields and DHCP off unlocks them, while the
     * port stays editable either way. In the detail view all four are locked. The MAC, version and
     * serial fields are never changed here.
     */
    private void updateEditableFields() {

        if (editMode == 1) {
            if(sadpDevice.dhcpEnabled == 1) {
                ipAddressEdit.setEnabled(false);
                subnetMaskEdit.setEnabled(false);
                gatewayEdit.setEnabled(false);
            } else {
                ipAddressEdit.setEnabled(true);
                subnetMaskEdit.setEnabled(true);
                gatewayEdit.setEnabled(true);
            }
            portEdit.setEnabled(true);
        } else if(editMode == 0) {
            ipAddressEdit.setEnabled(false);
            subnetMaskEdit.setEnabled(false);
            gatewayEdit.setEnabled(false);
            portEdit.setEnabled(false);
        }
    }

    /**
     * Must be called before the activity starts. Otherwise onCreate finishes immediately.
     */
    public static void setSadpDevice(SADPDevice sadpDevice) {
        SADPDeviceInfoActivity.sadpDevice = sadpDevice;
    }

    public static SADPDevice getSadpDevice() {
        return sadpDevice;
    }

    /**
     * Used by the activation prompt shown from onCreate. It starts the same activation screen as
     * the Activate button, with request code 1 and the from_sadp_key flag.
     */
    private void activateFromDialog(){
        Intent intent = new Intent();
        intent.setClass(SADPDeviceInfoActivity.this, ActivateDeviceActivity.class);
        intent.putExtra("from_sadp_key", true);
        startActivityForResult(intent, 1);
    }
}
