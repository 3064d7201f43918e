/*
 * Keeps the activity it was created with and finishes that activity on any click of the view it is
 * set on.
 */
package com.elvoro.iVMS.ui.control.liveview.alarmOutput;

import android.view.View;

/**
 * The back button of AlarmOutputActivity's title bar: closes the page (its finish returns
 * RESULT_CANCELED with the page's animation).
 */
final class AlarmOutputActivity$1 implements View.OnClickListener {
    private final AlarmOutputActivity activity;

    AlarmOutputActivity$1(AlarmOutputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
