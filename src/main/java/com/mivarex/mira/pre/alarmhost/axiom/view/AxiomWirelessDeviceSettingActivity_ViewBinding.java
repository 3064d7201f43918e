/*
 * Binds the views of AxiomWirelessDeviceSettingActivity in the ButterKnife style, assigning each
 * annotated field from the inflated layout and clearing all of them on unbind.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;
import com.videogo.widget.UnscrollableListView;

import butterknife.internal.Utils;
public class AxiomWirelessDeviceSettingActivity_ViewBinding implements Unbinder
{
    private AxiomWirelessDeviceSettingActivity target;

    /**
     * Each lookup finds the id under source and casts it to the field's type. The quoted field
     * name is used in the error raised when a required view is missing or has the wrong type.
     */
    public AxiomWirelessDeviceSettingActivity_ViewBinding(AxiomWirelessDeviceSettingActivity target, View source)
    {
        this.target = target;

        // All fifteen fields are required, so a layout missing any of these ids fails here, before
        // the activity uses any view.
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
        target.mLyContent = Utils.findRequiredViewAsType(source, R.id.main_content_layout, "field 'mLyContent'", LinearLayout.class);
        target.mLyDeviceName = Utils.findRequiredViewAsType(source, R.id.ly_device_name, "field 'mLyDeviceName'", LinearLayout.class);
        target.mIvDevice = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'mIvDevice'", ImageView.class);
        target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mTvDeviceName'", TextView.class);
        target.mLySerial = Utils.findRequiredViewAsType(source, R.id.ly_serial, "field 'mLySerial'", GroupLayout.class);
        target.mTvSerial = Utils.findRequiredViewAsType(source, R.id.tv_serial, "field 'mTvSerial'", TextView.class);
        target.mTvVolume = Utils.findRequiredViewAsType(source, R.id.alarm_valume_lable, "field 'mTvVolume'", TextView.class);
        target.mLyVolume = Utils.findRequiredViewAsType(source, R.id.ly_volume, "field 'mLyVolume'", LinearLayout.class);
        target.mGlVolume = Utils.findRequiredViewAsType(source, R.id.alarm_valume_container, "field 'mGlVolume'", GroupLayout.class);
        target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.setting_icon, "field 'mIvSetting'", ImageView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sound_seeker, "field 'mSeekBar'", SeekBar.class);
        target.mTvVolumeValue = Utils.findRequiredViewAsType(source, R.id.alarm_valume_value, "field 'mTvVolumeValue'", TextView.class);
        target.mLvOutput = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mLvOutput'", UnscrollableListView.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mTvDelete'", TextView.class);
    }

    @Override
    public void unbind()
    {
        // Clears the target before the fields, so a second unbind throws IllegalStateException
        // instead of running again.
        AxiomWirelessDeviceSettingActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every view field releases the activity's references to the view hierarchy.
        target.mTitlebar = null;
        target.mLyContent = null;
        target.mLyDeviceName = null;
        target.mIvDevice = null;
        target.mTvDeviceName = null;
        target.mLySerial = null;
        target.mTvSerial = null;
        target.mTvVolume = null;
        target.mLyVolume = null;
        target.mGlVolume = null;
        target.mIvSetting = null;
        target.mSeekBar = null;
        target.mTvVolumeValue = null;
        target.mLvOutput = null;
        target.mTvDelete = null;
    }
}
