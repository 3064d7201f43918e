/*
 * Checks the two password fields, then runs ActivateManager.activate for the device's serial
 * number on an AsyncTask background thread and reads the SADP SDK's last error right after it, on
 * that same thread. Back on the main thread, a result of 1 or the SADP_DEVICE_DENY error counts as
 * done: the device object is marked activated and the status goes back to the caller. The button
 * stays disabled while the task runs, so only one activation is in flight at a time.
 */
package com.mivarex.mira.devicemgt.LocalActivate;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.sadp.SADPDeviceInfoActivity;
import com.videogo.device.SADPDevice;

import unnamed.ActivateManager;

/**
 * Activates the LAN device chosen on the SADP screens (SADPDeviceInfoActivity.getSadpDevice()):
 * the user sets its first admin password twice. The result goes back with RESULT_OK and
 * "activate_status": 0 activated now, 1 the device was already active. Other failures stay on
 * this screen with the SDK's error shown.
 */
public class ActivateDeviceActivity extends Activity {

    /**
     * The last-error value that onPostExecute treats as the device being already active.
     */
    private static final int SADP_DEVICE_DENY = 2013;

    private EditText passwordEdit;
    private EditText confirmEdit;
    private TextView errorText;
    private Button activateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_device_activity);
        passwordEdit = (EditText) findViewById(R.id.activate_password_et);
        confirmEdit = (EditText) findViewById(R.id.activate_confirm_password_et);
        errorText = (TextView) findViewById(R.id.activate_error_tv);
        activateButton = (Button) findViewById(R.id.activate_btn);
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activate();
            }
        });
    }

    private void showError(int resId) {
        errorText.setText(resId);
        errorText.setVisibility(View.VISIBLE);
    }

    private void activate() {
        final SADPDevice device = SADPDeviceInfoActivity.getSadpDevice();
        // With no device picked on the SADP screens, the screen closes without setting a result,
        // so the caller gets RESULT_CANCELED.
        if (device == null) {
            finish();
            return;
        }
        String password = passwordEdit.getText().toString();
        String confirm = confirmEdit.getText().toString();
        // The checks run in order and stop at the first failure: empty password, mismatch, then
        // ActivateManager.isPasswordInvalid. The confirm field needs no separate empty check,
        // because the equality test already covers it.
        if (password.isEmpty()) {
            showError(R.string.kPasswordEmpty);
            return;
        }
        if (!password.equals(confirm)) {
            showError(R.string.kPasswordNotMatch);
            return;
        }
        if (ActivateManager.isPasswordInvalid(password)) {
            showError(R.string.kPasswordWeak);
            return;
        }
        // Hides any earlier error before the new attempt starts.
        errorText.setVisibility(View.GONE);
        activateButton.setEnabled(false);
        new ActivateTask(device, password).execute();
    }

    private final class ActivateTask extends AsyncTask<Void, Void, Integer> {
        private final SADPDevice device;
        private final String password;
        private int error;

        ActivateTask(SADPDevice device, String password) {
            this.device = device;
            this.password = password;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result = ActivateManager.getInstance().activate(device.getSerialNo(), password);
            // Read straight after activate on the same thread, so it describes this attempt.
            error = ActivateManager.getInstance().getSadp().SADP_GetLastError();
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Re-enabled whatever the outcome; on success the screen finishes anyway.
            activateButton.setEnabled(true);
            // For example, a result of 1 gives activate_status 0, and any other result together
            // with the SADP_DEVICE_DENY error gives 1.
            if (result == 1 || error == SADP_DEVICE_DENY) {
                // Marks the shared SADPDevice object, so other code holding the same object sees
                // it as activated.
                device.activated = true;
                Intent data = new Intent();
                data.putExtra("activate_status", result == 1 ? 0 : 1);
                setResult(RESULT_OK, data);
                finish();
                return;
            }
            // Any other outcome keeps the screen open, showing the manager's last error name next
            // to the failure text.
            errorText.setText(getString(R.string.kActivateFailed) + " (" + ActivateManager.getInstance().getLastErrorName() + ")");
            errorText.setVisibility(View.VISIBLE);
        }
    }
}
