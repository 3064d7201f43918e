/*
 * Sends remote-control commands to the current local device from a portrait screen: two buttons
 * and taps and flings on a gesture area each start a DeviceCommandTask with a fixed command code.
 * The device comes from the static AddDeiceHomeActivity.localDevice in onCreate and is registered
 * with DeviceSessionManager. onDestroy unregisters that same device. Each task calls
 * RemoteControlManager.sendCommand off the UI thread and, on failure, shows the text
 * AppErrorManager gives for the last error code as a toast.
 */
package com.mivarex.mira.devicemgt.mangedevice;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.control.main.BaseActivity;
import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.add.AddDeiceHomeActivity;
import com.videogo.util.Utils;

import unnamed.AppErrorManager;
import unnamed.DeviceSessionManager;
import unnamed.Logger2;
import unnamed.RemoteControlManager;

public class RemoteControlActivity extends BaseActivity implements View.OnTouchListener {
    private Button menuButton;
    private Button cancelButton;
    private GestureDetector gestureDetector;//手势检测器
    /**
     * Every listener and task reads this only when it fires. onCreate copies it from
     * AddDeiceHomeActivity.localDevice, and onDestroy unregisters this same object.
     */
    LocalDevice localDevice;
    private LinearLayout gestureLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_device_remote);
        gestureDetector = new GestureDetector(this, new GestureHandler());//得到一个手势检测器
        menuButton=(Button) this.findViewById(R.id.btn_menu);
        cancelButton=(Button) this.findViewById(R.id.btn_cancle);
        gestureLayout=(LinearLayout)this.findViewById(R.id.gesture_detector_content);
        leftButton.setBackgroundResource(R.drawable.back_selector);
        rightButton.setVisibility(View.INVISIBLE);	
		centerTitle.setText(R.string.kRemoteControl);
		leftButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			    // The session is unregistered in onDestroy, whichever way the screen is left.
		    	finish();
			}
		});
        menuButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Command codes go to RemoteControlManager.sendCommand unchanged: menu sends 12,
                // cancel 14, a single tap 13 and the four fling directions 15 to 18.
                new DeviceCommandTask(localDevice,12).execute();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                new DeviceCommandTask(localDevice,14).execute();
            }
        });
        gestureLayout.setOnTouchListener(this);//监听触屏事件
        gestureLayout.setClickable(true);//设为可点击，以便接收完整的触摸事件。
        // Must come before register, which takes this device. The click listeners above read the
        // field only when pressed, so they see the assigned value.
        this.localDevice= AddDeiceHomeActivity.localDevice;
        //注册远程连接
        DeviceSessionManager.getInstance().register(localDevice);

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate for the same device and runs before the base
        // class teardown.
        DeviceSessionManager.getInstance().unregister(localDevice);
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);//当前用户的行为是否是手势行为。如果是，返回true。
    }
    final class GestureHandler implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent arg0) {
            Log.i("MyGesture", "onDown");
            return false;
        }

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
                               float arg3) {
            Log.i("MyGesture", "onFling");
            boolean ret=false;
            // Deltas are start minus end, so a finger moving up or left gives a positive y or x.
            // Example: down at (100,300), up at (110,200) gives x = -10 and y = 100. y dominates,
            // exceeds 40 and is above 0, so command 15 is sent.
            float x = arg0.getX() - arg1.getX();
            float y = arg0.getY() - arg1.getY();
            float verticalMinDistance = 40;
            float minVelocity = 0;
            // The axis that moved farther wins, and an exact tie goes to the horizontal branch. If
            // neither axis moved more than 40 pixels, no command is sent and false is returned.
            if (Math.abs(x) < Math.abs(y)&& Math.abs(y) > verticalMinDistance) {
                if (y > minVelocity) {
                    Logger2.info("RemoteControlActivity", "上滑");
                    new DeviceCommandTask(localDevice,15).execute();
                    ret=true;
                } else {
                    Logger2.info("RemoteControlActivity", "下滑");
                    new DeviceCommandTask(localDevice,16).execute();
                    ret=true;
                }
            } else if (Math.abs(x) >= Math.abs(y)&& Math.abs(x) > verticalMinDistance) {
                if (x > minVelocity) {
                    Logger2.info("RemoteControlActivity", "左滑");
                    new DeviceCommandTask(localDevice,17).execute();
                    ret=true;
                } else {
                    Logger2.info("RemoteControlActivity", "右滑");
                    new DeviceCommandTask(localDevice,18).execute();
                    ret=true;
                }
            }

            return ret;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {
            Log.i("MyGesture", "onLongPress");
        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                                float arg3) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {
            Log.i("MyGesture", "onShowPress");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            Log.i("MyGesture", "onSingleTapUp");
            // A tap sends its command even though false is returned.
            new DeviceCommandTask(localDevice,13).execute();
            return false;
        }

    }
    /**
     * Sends one command per instance. AsyncTask instances run only once, so every press or gesture
     * builds a new task. The send runs in doInBackground off the UI thread, and the toast is shown
     * in onPostExecute on it.
     */
    final class DeviceCommandTask extends AsyncTask<Void,Void,Boolean> {

        private boolean succeeded;
        private int errorCode = 0;
        private LocalDevice device;
        private int command;

        DeviceCommandTask(LocalDevice device, int command) {
            super();
            this.device = device;
            this.command = command;
        }

        @Override
        protected Boolean doInBackground(Void[] params) {

            succeeded = RemoteControlManager.getInstance().sendCommand(this.device, command);

            // Read right after the send on the same worker thread, so the stored code is the one
            // left by this command.
            errorCode = AppErrorManager.getInstance().getLastError();

            return succeeded;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Tests the field set in doInBackground, which holds the same value as result. A
            // successful send shows nothing.
            if (!succeeded) {
                String errMsg = AppErrorManager.getInstance().getErrorMessage(errorCode);
                Utils.showToast(RemoteControlActivity.this, errMsg);
            }
        }

    }



}
