/*
 * Lets the user edit a device's time zone, daylight-saving switch, time display format and
 * language, then sends the choices to the device through ApiRequestSender. The device is looked up
 * by the serial passed as "device_id", and rows the device does not support are hidden. Each row
 * opens a picker activity under its own request code, and onActivityResult copies the picked value
 * into fields and labels. The finish button runs SetTimeZoneTask, which on completion starts
 * SetLanguageTask when a language is supported. Both tasks fold their outcome into allSucceeded,
 * and the screen returns to the main tab only if every step succeeded.
 */
package com.mivarex.mira.devicelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.widget.timepiker.TimeFormatPicker;
import com.mivarex.mira.widget.timepiker.TimePaternData;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import unnamed.ApiRequestSender;
import unnamed.DeviceManager;
import unnamed.TimeFormatter;

public class DeviceTimeSetActivity extends RootActivity implements View.OnClickListener {
    private View daylightSavingLayout;
    /**
     * Shared with both tasks: it supplies the serial, the support flags and the stored time
     * format, and it takes the new language after a successful save.
     */
    private DeviceInfoEx deviceInfo;
    private TextView timeZoneTv;
    private TextView timePatternTv;
    private TextView languageTv;
    private View daylightSavingBtn;
    private String deviceId;
    /**
     * AND of every step's result in the current save chain; it decides whether the screen is left
     * once the chain ends.
     */
    private boolean allSucceeded;
    /**
     * Starts as the device's current zone and is replaced by the zone returned from the picker;
     * its code and value are what SetTimeZoneTask sends.
     */
    private TimeZoneData timeZone;
    /**
     * Stays null until the format picker returns; SetTimeZoneTask then falls back to the device's
     * stored format.
     */
    private TimePaternData timePattern;
    /**
     * Local switch state: seeded from the device in updateDaylightSaving, flipped by the button,
     * and sent as 1 or 0 when saving.
     */
    private boolean daylightSavingOn;

    public DeviceTimeSetActivity() {
        allSucceeded = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.device_time_set_activity);
        TitleBar titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.device_config);
        titleBar.addBackButton(new View.OnClickListener() {
            public final void onClick(View v) {
                DeviceTimeSetActivity.this.onBackPressed();
            }
        });
        // The serial keys the DeviceManager lookup; a missing device sends the user back to the
        // main tab before any view is touched.
        this.deviceId = this.getIntent().getStringExtra("device_id");
        this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(this.deviceId);
        if (this.deviceInfo == null) {
            this.onBackPressed();
            return;
        } else if (this.deviceInfo.getSupportInt("support_timezone") != 1 && TextUtils.isEmpty(this.deviceInfo.getSupportString("support_language"))) {
            this.onBackPressed();
        }

        this.timeZone = TimeFormatter.getInstance().getTimeZone(this.deviceInfo.timeZoneId);
        View deviceZoneLayout = this.findViewById(R.id.deviceZoneLly);
        View timeZoneLayout = this.findViewById(R.id.timeZoneLly);
        this.timeZoneTv = (TextView) this.findViewById(R.id.timeZone);
        this.daylightSavingLayout = this.findViewById(R.id.daylightSavingLly);
        this.daylightSavingBtn = this.findViewById(R.id.daylightSavingBtn);
        View timePatternLayout = this.findViewById(R.id.deviceTimePatternLly);
        this.timePatternTv = (TextView) this.findViewById(R.id.deviceTimePattern);
        View languageLayout = this.findViewById(R.id.deviceLanguageLly);
        this.languageTv = (TextView) this.findViewById(R.id.deviceLanguage);
        View finishBtn = this.findViewById(R.id.finishBtn);
        timeZoneLayout.setOnClickListener(this);
        this.daylightSavingBtn.setOnClickListener(this);
        timePatternLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        // The time zone label, time format label and daylight row are filled only when the zone
        // flag equals 1; otherwise deviceZoneLayout is hidden.
        if (this.deviceInfo.getSupportInt("support_timezone") == 1) {
            deviceZoneLayout.setVisibility(View.VISIBLE);
            this.timeZoneTv.setText(this.timeZone.getTzValue());
            this.timePatternTv.setText(TimeFormatPicker.getPatternText(this.deviceInfo.timeFormat));
            this.updateDaylightSaving(this.timeZone);
        } else {
            deviceZoneLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.deviceInfo.getSupportString("support_language"))) {
            this.languageTv.setText(this.deviceInfo.language);
        } else {
            languageLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the daylight row only when the zone has daylight saving enabled, and then resets the
     * switch to the device's stored flag (1 means on) with the matching drawable. It runs at start
     * and again after a new zone is picked, so picking a zone discards any earlier toggle.
     */
    private void updateDaylightSaving(TimeZoneData data) {
        if (data.isEnableSum()) {
            this.daylightSavingLayout.setVisibility(View.VISIBLE);
            if (this.deviceInfo.daylightSaving == 1) {
                this.daylightSavingOn = true;
            } else {
                this.daylightSavingOn = false;
            }

            if (this.daylightSavingOn) {
                this.daylightSavingBtn.setBackgroundResource(R.drawable.autologin_on);
            } else {
                this.daylightSavingBtn.setBackgroundResource(R.drawable.autologin_off);
            }
        } else {
            this.daylightSavingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Picker rows start child activities for a result: 1001 for the time zone, 1002 for the time
     * format (given the device's stored format as the current index) and 1003 for the language.
     * The daylight button changes only local state and its drawable, and nothing reaches the
     * device until the finish button starts the save chain.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.timeZoneLly:
                intent = new Intent(this, ChooseTimeZoneActivity.class);
                intent.putExtra("tzcoce", this.timeZone.getTzCode());
                this.startActivityForResult(intent, 1001);
                break;
            case R.id.deviceLanguageLly:
                intent = new Intent(this, ChooseLanguageActivity.class);
                intent.putExtra("language", this.deviceInfo.getSupportString("support_language"));
                this.startActivityForResult(intent, 1003);
                break;
            case R.id.daylightSavingBtn:
                this.daylightSavingOn = !this.daylightSavingOn;
                if (this.daylightSavingOn) {
                    this.daylightSavingBtn.setBackgroundResource(R.drawable.autologin_on);
                } else {
                    this.daylightSavingBtn.setBackgroundResource(R.drawable.autologin_off);
                }
                break;
            case R.id.deviceTimePatternLly:
                intent = new Intent(this, ChooseTimeActivity.class);
                intent.putExtra("current_select_index", this.deviceInfo.timeFormat);
                this.startActivityForResult(intent, 1002);
                break;
            case R.id.finishBtn:
                (new DeviceTimeSetActivity.SetTimeZoneTask()).execute(new String[0]);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned Intent for a request code is applied, whatever the result code. A new zone
        // also refreshes the daylight row, because the zone decides whether daylight saving
        // applies.
        if (data != null && requestCode == 1001) {
            this.timeZone = (TimeZoneData) data.getSerializableExtra("timeZone");
            this.timeZoneTv.setText(this.timeZone.getTzValue());
            this.updateDaylightSaving(this.timeZone);
        } else if (data != null && requestCode == 1002) {
            this.timePattern = (TimePaternData) data.getSerializableExtra("pattern_data");
            this.timePatternTv.setText(this.timePattern.getPatternStr());
        } else if (data != null && requestCode == 1003) {
            // Only the label changes here; SetLanguageTask later reads the language back from this
            // label.
            this.languageTv.setText(data.getStringExtra("language"));
        }

    }

    public void finish() {
        super.finish();
    }

    /**
     * Both the back button and a fully successful save land here. The main tab is brought up with
     * FLAG_ACTIVITY_CLEAR_TOP, which removes the activities stacked above it when it is already in
     * the task, and this screen then finishes.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Second step of the save chain, started by SetTimeZoneTask with the language label's text as
     * its only parameter; it dismisses the wait dialog and ends the chain.
     */
    final class SetLanguageTask extends HikAsyncTask {
        private String language;
        private int errorCode;

        SetLanguageTask() {
        }

        @Override
        public final Object doInBackground(Object[] params) {
            return this.saveLanguage((String[]) params);
        }

        private Boolean saveLanguage(String... params) {
            this.language = params[0];

            try {
                ApiRequestSender.getInstance().setLanguage(DeviceTimeSetActivity.this.deviceId, this.language);
                return Boolean.TRUE;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                this.errorCode = e.getErrorCode();
                return Boolean.FALSE;
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            Boolean success = (Boolean) result;
            super.onPostExecute(success);
            DeviceTimeSetActivity.this.dismissWaitDialog();
            // Non-short-circuit AND of the unboxed result, so a time-zone failure earlier in the
            // chain still blocks the return to the main tab.
            DeviceTimeSetActivity.this.allSucceeded = DeviceTimeSetActivity.this.allSucceeded & success;
            if (success) {
                // The cached device takes the new language only after the call returned without an
                // exception.
                DeviceTimeSetActivity.this.deviceInfo.language = this.language;
            } else {
                DeviceTimeSetActivity.this.showToast(R.string.config_language_failed, this.errorCode);
            }

            if (DeviceTimeSetActivity.this.allSucceeded) {
                DeviceTimeSetActivity.this.onBackPressed();
            }

        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * First step of the save chain: it shows the wait dialog and sends zone, daylight flag and
     * time format in one call, then either hands off to SetLanguageTask or ends the chain itself.
     */
    final class SetTimeZoneTask extends HikAsyncTask {
        private int errorCode;

        SetTimeZoneTask() {
        }

        @Override
        public final Object doInBackground(Object[] params) {
            return this.saveTimeZone();
        }

        private Boolean saveTimeZone() {
            try {
                // Example: with no format picked, timePattern is null and the device's stored
                // timeFormat is sent again unchanged; with daylight saving switched on, 1 is sent.
                ApiRequestSender.getInstance().setTimeZone(DeviceTimeSetActivity.this.deviceInfo.getDeviceSerial(), DeviceTimeSetActivity.this.timeZone.getTzCode(), DeviceTimeSetActivity.this.timeZone.getTzValue(), DeviceTimeSetActivity.this.daylightSavingOn ? 1 : 0, DeviceTimeSetActivity.this.timePattern == null ? DeviceTimeSetActivity.this.deviceInfo.timeFormat : DeviceTimeSetActivity.this.timePattern.getPatternInt());
                return Boolean.TRUE;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                this.errorCode = e.getErrorCode();
                return Boolean.FALSE;
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            Boolean success = (Boolean) result;
            super.onPostExecute(success);
            DeviceTimeSetActivity.this.allSucceeded = DeviceTimeSetActivity.this.allSucceeded & success;
            if (!success) {
                DeviceTimeSetActivity.this.showToast(R.string.device_config_failed, this.errorCode);
            }

            // The language step runs even when this step failed, so one failure does not skip the
            // other setting; the wait dialog stays up until SetLanguageTask dismisses it.
            if (!TextUtils.isEmpty(DeviceTimeSetActivity.this.deviceInfo.getSupportString("support_language"))) {
                (DeviceTimeSetActivity.this.new SetLanguageTask()).execute(new String[]{DeviceTimeSetActivity.this.languageTv.getText().toString()});
            } else {
                DeviceTimeSetActivity.this.dismissWaitDialog();
                if (DeviceTimeSetActivity.this.allSucceeded) {
                    DeviceTimeSetActivity.this.onBackPressed();
                }
            }

        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            DeviceTimeSetActivity.this.showWaitDialog();
            // Reset before each run so that a failure from an earlier attempt does not block
            // navigation after a successful retry.
            DeviceTimeSetActivity.this.allSucceeded = true;
        }
    }
}
