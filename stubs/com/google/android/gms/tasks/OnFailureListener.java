// Stand-in for Google Play services' com.google.android.gms.tasks.OnFailureListener (AAR not served here).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
