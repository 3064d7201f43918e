/*
 * Lets the user pick a time display format. The starting choice is the picker item whose pattern
 * number equals the "current_select_index" extra. The picker's change listener keeps
 * selectedPattern current, and confirm returns it as "pattern_data" with result code 0; cancel
 * just finishes.
 */
package com.mivarex.mira.devicelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.mivarex.mira.R;
import com.mivarex.mira.widget.timepiker.TimeFormatPicker;
import com.mivarex.mira.widget.timepiker.TimePaternData;
import com.videogo.main.RootActivity;

public class ChooseTimeActivity extends RootActivity{


    protected TimePaternData selectedPattern;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every version except Android 8.0 (API 26) locks the screen to portrait.
        if (Build.VERSION.SDK_INT !=  Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_date_activity);

        View cancel = findViewById(R.id.cancel);
        View confirm = findViewById(R.id.confirm);

        TimeFormatPicker timeFormatPicker = (TimeFormatPicker) findViewById(R.id.chooseTimeFormatPicker);
        timeFormatPicker.setOnTimeFormatChangeListener(timeFormatChangeListener);
        cancel.setOnClickListener(v -> finish());
        confirm.setOnClickListener(v -> {
            final Intent data = new Intent();
            data.putExtra("pattern_data", selectedPattern);
            setResult(0, data);
            ChooseTimeActivity.this.finish();
        });
        // Takes the first item whose pattern number matches the extra, which defaults to 0. If
        // nothing matches, for example an extra of 7 with no item numbered 7, the next check falls
        // back to the first item.
        for (TimePaternData patternData: TimeFormatPicker.getItems()) {
            if (patternData.getPatternInt() == getIntent().getIntExtra("current_select_index", 0)) {
                selectedPattern = patternData;
                break;
            }
        }
        if (selectedPattern == null) {
            selectedPattern = TimeFormatPicker.getItems()[0];
        }
        // The picker is positioned by pattern number, not by array index.
        timeFormatPicker.setCurrentItem(selectedPattern.getPatternInt());
    }

    /**
     * Each change in the picker replaces selectedPattern, so confirm returns the last item shown.
     */
    TimeFormatPicker.OnTimeFormatChangeListener timeFormatChangeListener = timePaternData -> selectedPattern = timePaternData;
}
