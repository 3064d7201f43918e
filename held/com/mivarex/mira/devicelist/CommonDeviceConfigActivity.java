/*
 * Shows a device's configuration web page in a WebView once a login to that device succeeds.
 * onCreate looks up the device by the serial in the intent and copies its name, address, port and
 * credentials into a LocalDevice. It then prepares the WebView and a JavaScript callback object,
 * and starts DeviceConfigLoadTask. That task reconnects a session for the LocalDevice in the
 * background. On success it exposes the callbacks to the page as "App" and loads the bundled page;
 * on failure it shows an error toast and closes. Replies to the page go out through
 * JavaScriptCallRunnable posted on the WebView, and onDestroy removes the LocalDevice again and
 * posts a channel list refresh.
 */
package com.mivarex.mira.devicelist;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.control.devices.config.JavaScriptinterface;
import com.elvoro.iVMS.ui.control.util.WidgetHelper;
import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppErrorManager;
import unnamed.DeviceManager;
import unnamed.DeviceSessionManager;
import unnamed.LocalDeviceManager2;
import unnamed.WebConfigBridge;

public class CommonDeviceConfigActivity extends RootActivity {
   private static final String TAG = "com.mivarex.mira.devicelist.CommonDeviceConfigActivity";
   WebView webView;
   private JavaScriptinterface jsInterface;
   private DeviceInfoEx deviceInfo;
   private HashMap<String, Boolean> statusMap = null;
   private LinearLayout waitProgressBar;
   private LocalDevice localDevice;
   private ImageView leftButton;
   private RelativeLayout titleBarLayout;
   /**
    * Set by the page through onSetExitOnKeyBack. Once the page has loaded, any key event other
    * than a back-key press finishes the activity while this is true, so the release of a back key
    * closes it.
    */
   private boolean exitOnKeyBack = false;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Portrait is requested before super.onCreate so the activity starts in that orientation.
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      super.onCreate(savedInstanceState);
      setContentView(R.layout.local_device_config);

      String deviceId = this.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
      this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);

      // A missing extra or an unknown serial leaves right away, before any view or the task is set
      // up; localDevice stays null, so onDestroy skips the device removal.
      if (this.deviceInfo == null) {
         this.onBackPressed();
         return;
      }

      // Build a local (IP/domain) device entry from the cloud device for the config page
      DeviceInfoEx sourceDevice = this.deviceInfo;
      LocalDevice localDevice1 = new LocalDevice();
      localDevice1.name = sourceDevice.baseInfo.getName();
      localDevice1.address = sourceDevice.getAddress();
      localDevice1.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
      localDevice1.setPort(sourceDevice.getPort());
      localDevice1.setUserName(sourceDevice.getUserName());
      localDevice1.setPassword(sourceDevice.getPassword());
      this.localDevice = localDevice1;
      this.webView = (WebView)this.findViewById(R.id.local_device_config_webview);
      this.waitProgressBar = (LinearLayout)this.findViewById(R.id.device_config_wait_progress_bar);
      this.titleBarLayout = (RelativeLayout)this.findViewById(R.id.title_bar);
      this.leftButton = (ImageView)this.findViewById(R.id.base_left_button);
      this.leftButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            CommonDeviceConfigActivity.this.onBackPressed();
         }
      });

      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      // These two WebSettings setters exist only from API 16, hence the version guard.
      if(Build.VERSION.SDK_INT >= 16){
         webSettings.setAllowFileAccessFromFileURLs(true);
         webSettings.setAllowUniversalAccessFromFileURLs(false);
      }


      jsInterface = new JavaScriptinterface(new JavaScriptinterface.Callback() {
         @Override
         public final void onSetExitOnKeyBack(boolean exit) {
            // The page turning the flag off closes the screen at once; turning it on only arms the
            // key listener installed in onPageLoaded.
            CommonDeviceConfigActivity.this.exitOnKeyBack = exit;
            if (!exitOnKeyBack) {
               CommonDeviceConfigActivity.this.finish();
            }
         }

         @Override
         public final void onWebRequest(final String callbackId) {
            WebConfigBridge.getInstance();
            LocalDevice localCloudDevice = CommonDeviceConfigActivity.this.localDevice;
            // The handler's reply is passed as raw script text to the page's webRequest function,
            // which is called as webRequest(info).
            final String info = WebConfigBridge.handleRequest(callbackId);
            if (CommonDeviceConfigActivity.this.webView != null) {
               CommonDeviceConfigActivity.this.webView.post(new JavaScriptCallRunnable(CommonDeviceConfigActivity.this, "webRequest", info));
            }
         }

         @Override
         public final void onPageLoaded() {
            // Replaces the key listener from onPreExecute: a back-key press now goes to the page's
            // webViewGoBack and is consumed, so the page handles its own navigation first.
            CommonDeviceConfigActivity.this.webView.setOnKeyListener(new View.OnKeyListener() {
               @Override
               public final boolean onKey(View v, int keyCode, KeyEvent event) {
                  if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                     CommonDeviceConfigActivity.this.webView.loadUrl("javascript:webViewGoBack()");
                     return true;
                  } else {
                     if (CommonDeviceConfigActivity.this.exitOnKeyBack) {
                        CommonDeviceConfigActivity.this.finish();
                     }

                     return false;
                  }
               }
            });
            // The view changes are posted so they run on the UI thread, whatever thread delivers
            // this callback.
            CommonDeviceConfigActivity.this.waitProgressBar.post(new Runnable() {
               @Override
               public final void run() {
                  CommonDeviceConfigActivity.this.waitProgressBar.setVisibility(View.GONE);
                  CommonDeviceConfigActivity.this.titleBarLayout.setVisibility(View.INVISIBLE);
               }
            });
         }

         @Override
         public final void onSaveData(String onResume) {
            // The page's data string is stored on the cloud device object, not on the LocalDevice.
            CommonDeviceConfigActivity.this.deviceInfo.setConfigData(onResume);
         }

         @Override
         public final void onRequestDeviceInfo() {
            // The device info built from the LocalDevice is handed to the page's webSetInfo
            // function.
            String callbackId = WebConfigBridge.getInstance().buildDeviceInfo(CommonDeviceConfigActivity.this.localDevice);
            if (CommonDeviceConfigActivity.this.webView != null) {
               CommonDeviceConfigActivity.this.webView.post(new JavaScriptCallRunnable(CommonDeviceConfigActivity.this, "webSetInfo", callbackId));
            }
         }
      });
      DeviceConfigLoadTask deviceConfigLoadTask=new DeviceConfigLoadTask(deviceInfo);
      deviceConfigLoadTask.execute();
   }

   @Override
   public void onDestroy() {
      // -1 is Activity.RESULT_OK.
      this.setResult(-1);
      this.exitOnKeyBack = false;
      if (this.webView != null) {
         // Clearing the field is posted rather than done at once. Any JavaScriptCallRunnable
         // already queued on this WebView therefore runs first with a non-null webView, and later
         // callbacks then see null and stop posting.
         this.webView.post(new Runnable() {
            @Override
            public final void run() {
               CommonDeviceConfigActivity.this.webView = null;
            }
         });
      }
      // Only null when onCreate exited early. Otherwise the temporary entry is dropped and the
      // channel list is told to refresh.
      if (this.localDevice != null) {
         LocalDeviceManager2.getInstance().removeDevice(this.localDevice.getId());
         EventBus.getDefault().post(new RefreshChannelListViewEvent());
      }

      super.onDestroy();
   }
   /**
    * Logs in to the LocalDevice off the UI thread. errorCode is written in the background and read
    * later in onPostExecute.
    */
   final class DeviceConfigLoadTask extends AsyncTask<Void, Integer, Boolean> {
      protected int errorCode = 0;
      DeviceInfoEx deviceInfo = null;

      public DeviceConfigLoadTask(DeviceInfoEx deviceInfo) {
         this.deviceInfo = deviceInfo;
      }

      @Override
      protected final void onPreExecute() {
         CommonDeviceConfigActivity.this.waitProgressBar.setVisibility(View.VISIBLE);
         // Swallow back presses while the device login is in progress
         CommonDeviceConfigActivity.this.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
               return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
            }
         });
      }

      @Override
      protected final Boolean doInBackground(Void[] nothing) {
         // Any earlier session for this device is dropped first, so connect always starts a fresh
         // login.
         DeviceSessionManager.getInstance().disconnect(CommonDeviceConfigActivity.this.localDevice);
         if (DeviceSessionManager.getInstance().connect(CommonDeviceConfigActivity.this.localDevice)) {
            return true;
         } else {
            // The last error is read right after the failed connect, before other calls can
            // replace it.
            this.errorCode = AppErrorManager.getInstance().getLastError();
            return false;
         }
      }

      @Override
      protected final void onPostExecute(Boolean result) {
         if (result) {
            // webView can already be null if the activity was destroyed while the login was
            // running.
            if (CommonDeviceConfigActivity.this.webView != null) {
               // The interface is added before loadUrl because an added interface only becomes
               // visible to pages loaded after the call.
               CommonDeviceConfigActivity.this.webView.addJavascriptInterface(CommonDeviceConfigActivity.this.jsInterface, "App");
               CommonDeviceConfigActivity.this.webView.loadUrl("file:///android_asset/webs/index.html");
            }
         } else {
            CommonDeviceConfigActivity.this.waitProgressBar.setVisibility(View.GONE);
            // errorCode is shown as a toast before closing; it stays 0 if the manager reported no
            // error.
            WidgetHelper.showToastById(CommonDeviceConfigActivity.this, this.errorCode);
            CommonDeviceConfigActivity.this.finish();
         }

      }

   }
}
