/*
 * Samples the rendering frame rate over 200 frames and logs the average. doFrame turns each gap
 * between frames into an fps value, adds it to a sum and reposts itself to the Choreographer until
 * 200 samples exist. reportFps then averages them, resets the counters and logs an FpsEvent with
 * the top activity's short name. After the report the callback is not reposted.
 */
package com.videogo.main;

import android.app.Activity;
import android.view.Choreographer;

import com.oblatix.ezvizlog.OblatixLog;

import unnamed.ActivityStack;
import unnamed.FpsEvent;
import unnamed.Logger2;
import unnamed.StatEvent;

public class FPSFrameCallback implements Choreographer.FrameCallback {

    private int frameCount;
    private int fpsSum;
    private long lastFrameTime;

    @Override
    public void doFrame(long frameTimeNanos) {
        if (lastFrameTime == 0) {
            lastFrameTime = frameTimeNanos;//初始化
        }
        // Gap in milliseconds. The first frame and any gap under 1 ms give 0 and are not counted.
        long time = (frameTimeNanos - lastFrameTime) / 1000000;
        if (time != 0) {
            // For example, a 16 ms gap gives 1000/16 = 62 fps.
            long fps = 1000 / time;
            frameCount++;//帧渲染总次数
            fpsSum += fps;//帧渲染总帧率
        }
        lastFrameTime = frameTimeNanos;

        if (frameCount == 200) {
            reportFps();
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    final void reportFps() {
        // 平均fps= 总帧率/总帧数
        if (fpsSum != 0 && frameCount != 0) {
            int avg = fpsSum / frameCount;
            frameCount = 0;
            fpsSum = 0;
            Logger2.debug("FPSFrameCallback", this + " fps : " + avg);
            if (avg > 0) {
                String activityName = null;
                Activity activity = ActivityStack.getInstance().getTopActivity();
                if (activity != null) {
                    try {
                        activityName = activity.toString();
                        // Turns "com.app.MainActivity@1a2b" into "MainActivity". Without "@" this
                        // throws, and the name stays null.
                        activityName = activityName.substring(activityName.lastIndexOf(".") + 1, activityName.indexOf("@"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        activityName = null;
                    }
                }
                StatEvent event = new FpsEvent(avg, activityName);
                OblatixLog.log(event);
            }
        }
    }
}
