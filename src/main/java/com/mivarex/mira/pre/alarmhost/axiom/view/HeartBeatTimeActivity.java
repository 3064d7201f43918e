/*
 * Shows a list of heartbeat interval options passed in by the caller, marks the one equal to the
 * current value, and returns the user's choice. Each string in the list becomes one adapter item,
 * and checked flags on those items are the only selection state. Tapping a row moves the check and
 * redraws the list; leaving by the title-bar back button or the system back key calls
 * saveSelection, which sends the checked item's time as the result.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.HeartBeatTimeAdapter;
import unnamed.HeartBeatTimeItem;

/**
 * 心跳间隔页面
 *
 */
public class HeartBeatTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TitleBar titleBar;
    private ListView listView;

    /**
     * Built once in onCreate in the caller's order; after any row tap exactly one item is checked.
     */
    private List<HeartBeatTimeItem> options = new ArrayList<>();

    // 列表适配器
    private HeartBeatTimeAdapter adapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_beat_time);

        List<String> array = getIntent().getStringArrayListExtra("com.videogoEXTRA_HEART_BEAT_LIST");
        String currentTime = getIntent().getStringExtra("com.videogoEXTRA_HEART_BEAT_TIME");

        // TextUtils.equals tolerates a null current time; if no string matches, the list starts
        // with nothing checked.
        for (String item : array) {
            HeartBeatTimeItem heartBeatTimeItem = new HeartBeatTimeItem(item);
            if (TextUtils.equals(item, currentTime)) {
                heartBeatTimeItem.checked = true;
            }
            options.add(heartBeatTimeItem);
        }

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle(R.string.heat_beat_interval);
        listView = (ListView) findViewById(R.id.lv_time);

        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection();
                finish();
            }
        });

        adapter = new HeartBeatTimeAdapter(this, options);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Returns the first checked item's time with RESULT_OK; when nothing is checked no result is
     * set, so the caller receives the Activity default of RESULT_CANCELED.
     */
    final void saveSelection() {
        // 把选中项返回给上一个页面
        for (HeartBeatTimeItem item: options) {
            if (item.checked) {
                // 保存选择项
                Intent intent = new Intent();
                intent.putExtra("com.videogoEXTRA_HEART_BEAT_TIME", item.time);
                setResult(RESULT_OK, intent);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        saveSelection();
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HeartBeatTimeItem selected = options.get(position);
        // Tapping the row that is already checked returns early, skipping the reset and redraw.
        if (selected.checked)
            return;

        // All flags are cleared before the tapped one is set, which keeps the single-selection
        // rule even if several items started checked.
        for (HeartBeatTimeItem item: options) {
            item.checked = false;
        }

        selected.checked = true;
        adapter.notifyDataSetChanged();
    }
}
