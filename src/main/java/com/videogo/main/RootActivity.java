/*
 * Gives every screen that extends it shared helpers: toasts that skip empty text and finishing
 * screens, one reusable loading dialog, intents to another screen, and keyboard hiding. The
 * permission flow stores the callback and the missing permissions and requests them under one
 * request code. onRequestPermissionsResult then maps the answer to a callback method and forgets
 * both.
 */
package com.videogo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingDialog;
import unnamed.OperationCallback;

/**
 * Base of the app's screens: toasts, a waiting dialog, opening another screen, hiding the soft
 * keyboard and asking for run-time permissions.
 */
public class RootActivity extends AppCompatActivity {

    /** Request code of checkAndRequestPermission. */
    private static final int PERMISSION_REQUEST_CODE = 0x5A01;

    /**
     * Created on the first showWaitDialog and reused afterwards; onDestroy dismisses it and drops
     * the reference.
     */
    private LoadingDialog waitDialog;
    /**
     * Only one request is tracked: a second checkAndRequestPermission before the answer replaces
     * the first callback, which then never hears back.
     */
    private OperationCallback permissionCallback;
    private String[] requestedPermissions;

    // ---- toasts ----

    public void showToast(int resId) {
        if (resId != 0) {
            showToast(getString(resId));
        }
    }

    public void showToast(String content) {
        // isFinishing stops a toast raised by a callback that arrives while the screen is closing.
        if (!TextUtils.isEmpty(content) && !isFinishing()) {
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the message with the server's error code after it, e.g. "Saving failed (102003)"; an
     * error code of 0 shows the message alone.
     */
    public void showToast(int resId, int errorCode) {
        if (errorCode != 0) {
            showToast(getString(resId) + " (" + errorCode + ")");
        } else {
            showToast(resId);
        }
    }

    // ---- waiting dialog ----

    public void showWaitDialog() {
        showWaitDialog(null);
    }

    public void showWaitDialog(String message) {
        // A finishing screen gets no dialog, since showing a window for it can fail.
        if (isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new LoadingDialog(this);
            // Not cancelable, so the back key cannot close it; only dismissWaitDialog or onDestroy
            // does.
            waitDialog.setCancelable(false);
        }
        waitDialog.setMessage(message);
        // A call while the dialog is showing only swaps the message, so repeated waits share one
        // dialog.
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing() && !isFinishing()) {
            waitDialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return waitDialog != null && waitDialog.isShowing();
    }

    // ---- navigation and keyboard ----

    public void intent2activity(Class<? extends Activity> target) {
        startActivity(new Intent(this, target));
    }

    /** Opens target with extras; finish closes this page once it is opened. */
    public void intent2activity(Class<? extends Activity> target, android.os.Bundle extras, boolean finish) {
        Intent intent = new Intent(this, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    public void hideInputMethod() {
        View focus = getCurrentFocus();
        if (focus == null) {
            // With no focused view, the decor view's window token still identifies this window, so
            // the keyboard is closed anyway.
            focus = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Whether the fingerprint lock screen may be shown over this screen (the lock screen itself says no). */
    public boolean allowFingerprintLogin() {
        return true;
    }

    // ---- run-time permissions ----

    /** Screens that ask for their own permissions (QR scan, Wi-Fi set-up, the splash) return false. */
    public boolean isNeedRequestPermission() {
        return true;
    }

    /**
     * Asks for the permissions not granted yet. The callback hears onStart when all are granted,
     * onSuccess when one was refused but may be asked for again, and onError when one was refused
     * for good (the system will not ask again).
     */
    public void checkAndRequestPermission(OperationCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are asked for, so the system dialog lists none the
            // app already holds.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, which includes an empty list, onStart runs at once and no request
        // is made.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onStart();
            }
            return;
        }
        permissionCallback = callback;
        requestedPermissions = missing.toArray(new String[0]);
        ActivityCompat.requestPermissions(this, requestedPermissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        OperationCallback callback = permissionCallback;
        // Cleared before calling back, so a callback that asks again starts from a fresh state.
        permissionCallback = null;
        requestedPermissions = null;
        if (callback == null) {
            return;
        }
        // An empty result, which the system gives when the request is interrupted, counts as not
        // granted. With no refusal seen, canAskAgain stays true, so onSuccess is called.
        boolean allGranted = grantResults.length > 0;
        boolean canAskAgain = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // The system returns false here after a refusal marked never ask again, so a
                // single such refusal turns the whole answer into onError.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    canAskAgain = false;
                }
            }
        }
        if (allGranted) {
            callback.onStart();
        } else if (canAskAgain) {
            callback.onSuccess();
        } else {
            callback.onError();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog's window does not outlive the activity.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = null;
        super.onDestroy();
    }
}
