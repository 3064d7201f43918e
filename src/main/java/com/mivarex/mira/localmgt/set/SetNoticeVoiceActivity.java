/*
 * Lets the user pick the alarm notification sound from three modes. It saves the choice in
 * GlobalVariable, plays it once and ticks the chosen row. The custom row opens the system sound
 * picker. onActivityResult stores the picked sound's URI and title before it switches to mode 3.
 */
package com.mivarex.mira.localmgt.set;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.androidpn.NoticeVoiceUtil;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.GlobalVariable;

/**
 * Alarm notification sound, opened from SetActivity's message push row. Mode 1 is the system's
 * default notification, 2 the app's own alarm sound, 3 a sound the user picks (its URI in
 * GlobalVariable.customSoundUri, its title in customNoticeVoice, which SetActivity shows).
 */
public class SetNoticeVoiceActivity extends RootActivity implements View.OnClickListener {
    /**
     * Tells the picker's result apart in onActivityResult.
     */
    private static final int REQUEST_PICK_SOUND = 1;

    /**
     * Tick marks of the three rows; refresh shows exactly one of them.
     */
    private View slightCheck;
    private View strongCheck;
    private View customCheck;
    private TextView customNameTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locked to portrait before super.onCreate runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_notice_voice_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.set_notice_voice_txt);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        slightCheck = findViewById(R.id.notice_voice_slight_check);
        strongCheck = findViewById(R.id.notice_voice_strong_check);
        customCheck = findViewById(R.id.notice_voice_custom_check);
        customNameTv = (TextView) findViewById(R.id.notice_voice_custom_tv);
        findViewById(R.id.notice_voice_slight_layout).setOnClickListener(this);
        findViewById(R.id.notice_voice_strong_layout).setOnClickListener(this);
        findViewById(R.id.notice_voice_custom_layout).setOnClickListener(this);
        // Shows the saved mode's tick and the custom name before any tap.
        refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.notice_voice_slight_layout) {
            select(1);
        } else if (id == R.id.notice_voice_strong_layout) {
            select(2);
        } else if (id == R.id.notice_voice_custom_layout) {
            // Opens the system picker for notification sounds. Mode 3 is saved only when a sound
            // comes back.
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            // The Silent item is hidden, so the picker cannot return "no sound".
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
            String uri = GlobalVariable.customSoundUri.get();
            // A saved custom URI is passed so that the picker starts on it. A null or empty one is
            // left out.
            if (uri != null && uri.length() > 0) {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(uri));
            }
            try {
                startActivityForResult(intent, REQUEST_PICK_SOUND);
            } catch (android.content.ActivityNotFoundException e) {
                // No sound picker on this phone: a sound picked before can still be chosen again.
                if (uri != null && uri.length() > 0) {
                    // Reached only with a saved URI. With none, a tap on a phone without a picker
                    // does nothing.
                    select(3);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, a different request code or missing data leaves the mode unchanged.
        if (requestCode != REQUEST_PICK_SOUND || resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        if (uri == null) {
            return;
        }
        String title = uri.getLastPathSegment();
        // getRingtone can return null for a URI it cannot open, and the fallback title then stays.
        Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
        if (ringtone != null) {
            String t = ringtone.getTitle(this);
            if (t != null && t.length() > 0) {
                title = t;
            }
        }
        // The URI and title are saved before select so that refresh shows the new name.
        GlobalVariable.customSoundUri.set(uri.toString());
        GlobalVariable.customNoticeVoice.set(title);
        select(3);
    }

    /** Saves the mode, plays it once as a preview and redraws the ticks. */
    private void select(int mode) {
        // Saved first so that refresh, which runs after the preview, reads the new mode.
        GlobalVariable.noticeVoiceMode.set(mode);
        NoticeVoiceUtil.playAlarmNotice(this, mode);
        refresh();
    }

    private void refresh() {
        int mode = GlobalVariable.noticeVoiceMode.get();
        // The slight row is the fallback: any mode other than 2 or 3, such as an unset 0, ticks
        // it.
        slightCheck.setVisibility(mode != 2 && mode != 3 ? View.VISIBLE : View.INVISIBLE);
        strongCheck.setVisibility(mode == 2 ? View.VISIBLE : View.INVISIBLE);
        customCheck.setVisibility(mode == 3 ? View.VISIBLE : View.INVISIBLE);
        customNameTv.setText(GlobalVariable.customNoticeVoice.get());
    }
}
