/*
 * Gives fragments the same helpers as RootActivity, each first checking that the fragment is
 * attached, so calls from late callbacks do nothing instead of throwing. Text getters return ""
 * while detached. Permission requests are passed to a hosting RootActivity, whose answer arrives
 * through that activity's onRequestPermissionsResult.
 */
package com.videogo.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import unnamed.OperationCallback;

/**
 * Base of the app's fragments: toasts, texts by id, opening a screen and asking for run-time
 * permissions through the hosting RootActivity.
 */
public class RootFragment extends Fragment {

    public void showToast(int resId) {
        // getContext is null once the fragment is detached, and getString would then throw, so the
        // id is not looked up.
        if (resId != 0 && getContext() != null) {
            showToast(getString(resId));
        }
    }

    public void showToast(String content) {
        if (!TextUtils.isEmpty(content) && getContext() != null) {
            Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId, int errorCode) {
        if (errorCode != 0) {
            // When detached, the text becomes " (code)", and showToast(String) then drops it for
            // lack of a context.
            showToast(getResourceString(resId) + " (" + errorCode + ")");
        } else {
            showToast(resId);
        }
    }

    /** Text of a resource, or "" while the fragment is not attached. */
    public CharSequence getResourceText(int resId) {
        return isAdded() ? getText(resId) : "";
    }

    public CharSequence getTextEx(int resId) {
        return getResourceText(resId);
    }

    public CharSequence getTextById(int resId) {
        return getResourceText(resId);
    }

    public String getResourceString(int resId) {
        return isAdded() ? getString(resId) : "";
    }

    public String getStringEx(int resId) {
        return getResourceString(resId);
    }

    public String getStringById(int resId) {
        return getResourceString(resId);
    }

    /** Call before starting another screen: closes the soft keyboard this screen may have open. */
    public void beforeStartActivity() {
        Activity activity = getActivity();
        // Without a focused view there is no window token to pass, so nothing is done.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void launchActivity(Class<? extends Activity> target) {
        // When detached, the request is dropped silently rather than throwing.
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), target));
        }
    }

    /** Asks the host for permissions; see RootActivity.checkAndRequestPermission. */
    public void checkPermissions(OperationCallback callback, String... permissions) {
        FragmentActivity activity = getActivity();
        if (activity instanceof RootActivity) {
            ((RootActivity) activity).checkAndRequestPermission(callback, permissions);
        } else if (callback != null) {
            // A host that is not a RootActivity cannot ask, so the caller hears onError, the same
            // as a permanent refusal.
            callback.onError();
        }
    }
}
