/*
 * Lists the time zones from TimeFormatter for the user to pick from. The list starts at the zone
 * whose code matches the "tzcoce" extra. Tapping a row returns that TimeZoneData as the "timeZone"
 * extra with result code 0 and finishes.
 */
package com.mivarex.mira.devicelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.io.Serializable;
import java.util.List;

import unnamed.TimeFormatter;
import unnamed.TimeZoneAdapter;

public class ChooseTimeZoneActivity extends RootActivity{


    List<TimeZoneData> timeZones;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_time_zone_activity);

        TitleBar topBar = findViewById(R.id.title_bar);
        topBar.setTitle(R.string.time_zone);
        topBar.addBackButton(v -> onBackPressed());

        timeZones = TimeFormatter.getInstance().getTimeZones();
        // The key is read as "tzcoce"; callers must use the same spelling, and a missing extra
        // defaults to 0.
        int currentTzCode = getIntent().getIntExtra("tzcoce", 0);
        int position = 0;
        // The first zone with a matching code wins. With no match, position stays 0 and the list
        // starts at the first zone.
        for (int i = 0; i < timeZones.size(); i++) {
            if (timeZones.get(i).getTzCode() == currentTzCode) {
                position = i;
                break;
            }
        }

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent data = new Intent();
            // The zone goes into the result as a Serializable extra, picked by the tapped row
            // index.
            data.putExtra("timeZone", (Serializable) timeZones.get(i));
            ChooseTimeZoneActivity.this.setResult(0, data);
            ChooseTimeZoneActivity.this.finish();
        });
        // The matched position goes to the adapter, and setSelection then scrolls the list to that
        // row.
        listView.setAdapter(new TimeZoneAdapter(this, timeZones, position));
        listView.setSelection(position);

    }
}
