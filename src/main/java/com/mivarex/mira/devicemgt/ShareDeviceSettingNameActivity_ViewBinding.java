/*
 * Attaches the four view fields of ShareDeviceSettingNameActivity to views found by id in its
 * layout, with no click handlers. unbind nulls those fields and throws if it is called twice.
 */
package com.mivarex.mira.devicemgt;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.videogo.widget.TitleBar;
import com.ys.ysplayer.R;

import butterknife.internal.Utils;

public class ShareDeviceSettingNameActivity_ViewBinding implements Unbinder {
    private ShareDeviceSettingNameActivity target;

    public ShareDeviceSettingNameActivity_ViewBinding(ShareDeviceSettingNameActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, 2131298769, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mNameText = Utils.findRequiredViewAsType(source, com.mivarex.mira.R.id.name_text, "field 'mNameText'", EditText.class);
        // Taken as a plain View, so no type check is made.
        target.mCamerasTip = Utils.findRequiredView(source, com.mivarex.mira.R.id.cameras_tip, "field 'mCamerasTip'");
    }

    @Override
    public void unbind() {
        ShareDeviceSettingNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mNameText = null;
        target.mCamerasTip = null;
    }
}
