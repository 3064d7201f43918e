/*
 * Shows a popup with a scroll wheel for choosing the playback speed of a BasePlayBackControl, and
 * it appears as soon as the constructor runs. The wheel starts at the controller's current speed.
 * Moving it only updates the local speedType. Pressing confirm passes that speed to setSpeed,
 * while close, or any other bound click, just dismisses. In portrait the popup stops bottomHeight
 * above the bottom of the screen; in landscape it fills the screen. dismiss() works like the
 * quality window: it is idempotent and keyed on popupWindow being null.
 */
package com.mivarex.mira.playback.widget;

import com.mivarex.mira.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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

import com.mivarex.mira.playback.manager.BasePlayBackControl;
import com.mivarex.mira.playback.manager.PLAYBACK_SPEED;
import com.videogo.widget.loopview.LoopView;

import unnamed.ItemSelectedListener;

/**
 * 倍速窗口
 * <p/>
 * 用法：实例化的时候会自动显示对应的PopupWindow，销毁请调用dismiss()函数，
 */
public class PlayBackSpeedWindow implements View.OnClickListener{
    @BindView(R.id.loop_min)
    LoopView mLoopView;
    private Context context;
    public PopupWindow popupWindow;
    /**
     * This is the pending choice, applied to the controller only on confirm.
     */
    private PLAYBACK_SPEED speedType;
    private BasePlayBackControl playBackControl;

    /**
     * context must be an Activity because it is cast below and in dismissPopup.
     */
    public PlayBackSpeedWindow(Context context, View view, int bottomHeight, BasePlayBackControl playBackControl) {
        this.context = context;
        this.playBackControl = playBackControl;
        View contentView = LayoutInflater.from(context).inflate(R.layout.playback_speed_wnd, null, true);
        ButterKnife.bind(this, contentView);
        speedType = this.playBackControl.getSpeedType();
        //设置显示范围，显示的区域不包括系统状态栏
        Rect rectangle = new Rect();
        Activity activity = (Activity) context;
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Wheel positions map to speeds through getSpeedTypeList(), so the display strings are
        // expected in that same order. indexOf yields -1 if the current speed is not in the list.
        int select = PLAYBACK_SPEED.getSpeedTypeList().indexOf(speedType);
        mLoopView.setItems(PLAYBACK_SPEED.getAllSpeedTypeByString());
        mLoopView.setInitPosition(select);
        mLoopView.setListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // index is a wheel position, turned back into a speed through the same list.
                speedType = PLAYBACK_SPEED.getSpeedTypeList().get(index);
            }
        });
        int screenHeight = dm.heightPixels;
        int popupHeight = screenHeight - statusBarHeight - bottomHeight;
        // Only portrait uses the computed height, for example 1920 − 60 − 400 = 1460 px; landscape
        // uses MATCH_PARENT for both sides.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true);
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // The non-null background lets outside touches close the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        //设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT < 24) {//android7.0以下版本向上显示
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAsDropDown(view);
        }
        // The field is nulled first so the dismiss() called inside finds nothing left to do.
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
     * Repeated calls are harmless once the field is null.
     */
    public void dismiss() {
        if (this.popupWindow != null) {
            dismissPopup(popupWindow);
            this.popupWindow = null;
        }
    }

    /**
     * Skipped while the Activity is finishing. Exceptions are printed, not thrown.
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


    @Override
    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.quality_confirm_btn) {
            playBackControl.setSpeed(speedType);
        }
        dismiss();
    }

}
