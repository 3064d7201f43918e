/*
 * Shows a full-width popup where the user picks either the clear playback quality or a custom one
 * for the given HcPlayBackControl, and it appears as soon as the constructor runs. The constructor
 * inflates and binds the layout, preselects an option from the camera's stored compression, sizes
 * the popup and shows it. Clicks arrive at onClick. Choosing custom hands the panel to
 * PlayBackQualityHcCustomControl, which reports back through onQualitySelected. That callback
 * applies the chosen compression and either reloads playback or rolls the values back. popupWindow
 * is the shared state: once dismissed it is null, so later dismiss() calls do nothing.
 */
package com.mivarex.mira.playback.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvoro.iVMS.base.NetStatusUtil;
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;
import com.mivarex.mira.playback.manager.BasePlayBackControl;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.deviceability.ConvertDeviceCompress;
import com.videogo.deviceability.DeviceAbilityHelper;
import com.videogo.deviceability.ShowChannelCompress;
import com.videogo.util.Utils;

import unnamed.AppErrorManager;
import unnamed.AppResources.ColorIds;
import unnamed.AppResources.PlaybackLayoutIds;
import unnamed.AppResources.PlaybackViewIds;
import unnamed.AppResources.RCIds;
import unnamed.AppResources.StyleIds;
import unnamed.HcPlayBackControl;

/**
 * [画质选择的Window]
 * <p/>
 * 用法：实例化的时候会自动显示对应的PopupWindow，销毁请调用dismiss()函数，
 */
public class PlayBackQualityHcWindow implements View.OnClickListener, PlayBackQualityHcCustomControl.QualitySelectListener {
    /**
     * ButterKnife.bind in the constructor fills these bound views, and unbinding sets them back to
     * null.
     */
    @BindView(PlaybackViewIds.quality_clear)
    AlwaysMarqueeTextView mQualityClear;
    @BindView(PlaybackViewIds.quality_custom)
    AlwaysMarqueeTextView mQualityCustom;
    @BindView(PlaybackViewIds.quality_layout)
    View mQualityLayout;
    @BindView(PlaybackViewIds.quality_custom_layout)
    View mQualityCustomLayout;
    @BindView(PlaybackViewIds.quality_custom_tv)
    View mQualityCustomTv;
    /**
     * Must be an Activity: the constructor and dismissPopup both cast it.
     */
    private Context context;
    /**
     * Holds the shown popup, or null once it has been dismissed.
     */
    public PopupWindow popupWindow;
    private HcPlayBackControl playBackControl;

    /**
     * The anchor view positions the popup, and bottomHeight is the screen space below it that the
     * popup must leave free.
     */
    public PlayBackQualityHcWindow(Context context, View view, int bottomHeight, HcPlayBackControl playBackControl) {
        this.context = context;
        this.playBackControl = playBackControl;
        View contentView = LayoutInflater.from(context).inflate(PlaybackLayoutIds.playback4500_quality_wnd, null, true);
        contentView.setBackgroundColor(context.getResources().getColor(ColorIds.white));
        ButterKnife.bind(this, contentView);
        CameraInfoEx cameraInfo = playBackControl.cameraInfo;
        // Custom starts selected only when the camera already holds a user-defined compression;
        // null camera info or a missing link in that chain selects clear.
        if (cameraInfo != null && cameraInfo.videoCompress != null && cameraInfo.videoCompress.userDefineCompress != null) {
            mQualityClear.setSelected(false);
            mQualityCustom.setSelected(true);
        } else {
            mQualityClear.setSelected(true);
            mQualityCustom.setSelected(false);
        }
        //设置显示范围，显示的区域不包括系统状态栏
        Rect rectangle = new Rect();
        Activity activity = (Activity) context;
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = rectangle.top;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // For example, a 1920 px screen with a 60 px status bar and bottomHeight 400 gives a 1460
        // px tall popup.
        int popupHeight = screenHeight - statusBarHeight - bottomHeight;
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true);
        // A non-null background is what lets outside touches and the back key close the popup on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(StyleIds.popwindowUpAnim);
        //设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Below API 24 the popup is placed at the bottom of the anchor's window; from 24 on it
        // drops down under the anchor.
        if (Build.VERSION.SDK_INT < 24) {//android7.0以下版本向上显示
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAsDropDown(view);
        }
        // The field is cleared before dismiss() runs, so the nested call finds null and does not
        // try to dismiss again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;//回调时将popupWindow置空
                dismiss();
            }
        });
        popupWindow.update();
    }

    /**
     * Any id other than close or clear is handled as the custom option.
     */
    @Override
    @OnClick({PlaybackViewIds.quality_close_btn, PlaybackViewIds.quality_clear, PlaybackViewIds.quality_custom})
    public void onClick(View v) {
        if (v.getId() == PlaybackViewIds.quality_close_btn) {
            dismiss();
        } else if (v.getId() == PlaybackViewIds.quality_clear) {
            mQualityClear.setSelected(true);
            mQualityCustom.setSelected(false);
            // Playback reloads only when the quality actually changes. The false flag is used for
            // clear, and onQualitySelected passes true for custom.
            if (playBackControl.playbackQuality != BasePlayBackControl.PLAYBACK_QUALITY.CLEAR) {
                playBackControl.reloadWithQuality(false);
            }
        } else {
            DeviceInfoEx deviceInfoEx = playBackControl.deviceInfo;
            // This must run before compressAbility is read on the next line, because it fills that
            // ability from the device and camera.
            DeviceAbilityHelper.loadCompressAbility(deviceInfoEx, playBackControl.cameraInfo);
            if (deviceInfoEx.compressAbility.supportCustom) {
                mQualityLayout.setVisibility(View.GONE);
                mQualityCustomLayout.setVisibility(View.VISIBLE);
                mQualityCustomTv.setVisibility(View.VISIBLE);
                // The custom control is not stored; it reaches this window only through the
                // onQualitySelected callback.
                new PlayBackQualityHcCustomControl(context, playBackControl, mQualityCustomLayout, this);
            } else {
                Utils.showToast(context, RCIds.kNetDvrErrorNoSupport);
            }
        }
    }

    /**
     * Does nothing while the Activity is finishing. Any exception from dismiss() is printed, not
     * thrown.
     */
    private void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && !((Activity) context).isFinishing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and the body is skipped.
     */
    public void dismiss() {
        if (this.popupWindow != null) {
            dismissPopup(popupWindow);
            this.popupWindow = null;
        }
    }

    /**
     * Switches back to the option list with custom marked. It then writes the chosen compression
     * into the camera info and checks, in order, network, device and camera info, custom support
     * and device compression support. The first check that fails records its error code.
     */
    @Override
    public void onQualitySelected(ShowChannelCompress showChannelCompress) {
        mQualityLayout.setVisibility(View.VISIBLE);
        mQualityCustomLayout.setVisibility(View.GONE);
        mQualityCustomTv.setVisibility(View.INVISIBLE);
        mQualityClear.setSelected(false);
        mQualityCustom.setSelected(true);
        DeviceInfoEx deviceInfoEx = playBackControl.deviceInfo;
        CameraInfoEx cameraInfoEx = playBackControl.cameraInfo;
        // The device's compression is captured before the camera info is changed, so it can be
        // copied back if any check fails.
        ConvertDeviceCompress convertDeviceCompress = deviceInfoEx.compressAbility.deviceCompress;
        DeviceAbilityHelper.applyChannelCompress(cameraInfoEx, showChannelCompress);
        boolean isSuccess = false;
        if (!NetStatusUtil.isNetworkAvailable()) {
            AppErrorManager.getInstance().setLastError(5600);
        } else if (cameraInfoEx == null || deviceInfoEx == null) {
            AppErrorManager.getInstance().setLastError(5606);
        } else if (!deviceInfoEx.compressAbility.supportCustom) {
            AppErrorManager.getInstance().setLastError(5607);
        } else if (!deviceInfoEx.compressAbility.deviceCompress.supported) {
            AppErrorManager.getInstance().setLastError(5607);
        } else {
            isSuccess = true;
        }
        // On failure the camera's user-defined resolution, frame rate and bit rate are reset to
        // the device values captured above.
        if (isSuccess) {
            playBackControl.reloadWithQuality(true);
        } else {
            if (cameraInfoEx != null) {
                cameraInfoEx.videoCompress.userDefineCompress.resolution = convertDeviceCompress.resolution.value;

                cameraInfoEx.videoCompress.userDefineCompress.frameRate = convertDeviceCompress.frameRate.value;

                cameraInfoEx.videoCompress.userDefineCompress.bitRate = convertDeviceCompress.bitRate.value;
            }
            Utils.showToast(context, RCIds.kModifyQualityFail);
        }
    }

}
