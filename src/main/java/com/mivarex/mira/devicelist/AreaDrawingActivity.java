/*
 * Loads the motion grid with DeviceOptionDataSource on an RxJava io thread and shows it as rows of
 * square cell views; each tap toggles a byte of the shared MotionAreaResult's mapArray in place.
 * Save sends a copy of mapArray back with the same grid size, and the screen closes only when the
 * device answers with statusCode 1. The area field stays null until a load succeeds, and saveArea
 * returns at once while it is null. A failed load turns the state text into a retry button.
 */
package com.mivarex.mira.devicelist;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionAreaResult;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.DeviceOptionDataSource;
import unnamed.DeviceRepository;

/**
 * Motion detection area of a camera (opened by DeviceSettingService.openStorageSettings, i.e. the
 * React Native settings' "draw motion area"): the camera's grid (ISAPI motionDetection of channel 1,
 * the channel the other motion requests use), one cell per view; a tap turns a cell on or off and
 * Save writes the whole grid back.
 */
public class AreaDrawingActivity extends RootActivity {

    /**
     * Cell backgrounds for on and off; showGrid uses them for the first draw and again after every
     * tap.
     */
    static final int COLOR_ON = Color.parseColor("#66E64A19");
    static final int COLOR_OFF = Color.parseColor("#22000000");
    private static final int CHANNEL_NO = 1;

    private String deviceSerial;
    /**
     * Null until loadArea succeeds; it then holds the grid size and the mapArray bytes that cell
     * taps edit in place.
     */
    private MotionAreaResult area;
    private TextView stateView;
    private LinearLayout gridView;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_drawing);
        setTitle(R.string.area_drawing_title);
        deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        stateView = (TextView) findViewById(R.id.area_drawing_state);
        gridView = (LinearLayout) findViewById(R.id.area_drawing_grid);
        saveButton = (Button) findViewById(R.id.area_drawing_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveArea();
            }
        });
        // Starts the first load; any later load comes only from tapping the failure text.
        loadArea();
    }

    private void loadArea() {
        showWaitDialog();
        // Removes the retry listener a failed load may have set, so taps during a reload cannot
        // start a second one.
        stateView.setOnClickListener(null);
        Observable.fromCallable(new java.util.concurrent.Callable<MotionAreaResult>() {
            @Override
            public MotionAreaResult call() throws Exception {
                // Runs on the io scheduler; an exception thrown here reaches onError on the main
                // thread.
                return new DeviceOptionDataSource(DeviceRepository.getInstance()).getMotionArea(deviceSerial, CHANNEL_NO);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MotionAreaResult>() {
                    @Override
                    public void onNext(MotionAreaResult result) {
                        dismissWaitDialog();
                        // A reload replaces the whole result, so taps that were not saved before
                        // it are lost.
                        area = result;
                        stateView.setText(R.string.area_drawing_hint);
                        showGrid();
                        // Save becomes usable only once there is a grid to send.
                        saveButton.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                        stateView.setText(R.string.area_drawing_load_fail);
                        // The failure text becomes the retry button; loadArea removes this
                        // listener again when it starts.
                        stateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadArea();
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /** One row of cell views per grid row; a cell's index in mapArray is row * columnNum + column. */
    private void showGrid() {
        // Cleared first so that a reload replaces the grid instead of adding a second one.
        gridView.removeAllViews();
        // Square cells sized from the screen width by integer division; for example, 1080 px and
        // 22 columns give 49 px per cell. max(1, …) avoids dividing by zero when columnNum is 0,
        // and in that case no cells are drawn.
        int cellSize = getResources().getDisplayMetrics().widthPixels / Math.max(1, area.columnNum);
        for (int row = 0; row < area.rowNum; row++) {
            LinearLayout rowView = new LinearLayout(this);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < area.columnNum; column++) {
                // Captured as final for this cell's listener; for example, row 2, column 5 of a
                // 22-column grid is index 49.
                final int index = row * area.columnNum + column;
                final View cell = new View(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cellSize, cellSize);
                lp.setMargins(1, 1, 1, 1);
                cell.setLayoutParams(lp);
                // Any nonzero byte counts as on.
                cell.setSelected(area.mapArray[index] != 0);
                cell.setBackgroundColor(cell.isSelected() ? COLOR_ON : COLOR_OFF);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Always stores exactly 0 or 1: 0 becomes 1, while 1, or any other nonzero
                        // value, becomes 0.
                        area.mapArray[index] = (byte) (area.mapArray[index] != 0 ? 0 : 1);
                        cell.setSelected(area.mapArray[index] != 0);
                        cell.setBackgroundColor(cell.isSelected() ? COLOR_ON : COLOR_OFF);
                    }
                });
                rowView.addView(cell);
            }
            gridView.addView(rowView);
        }
    }

    private void saveArea() {
        // Save before a successful load does nothing.
        if (area == null) {
            return;
        }
        showWaitDialog();
        // Copied, so taps made while the request is running do not change the bytes being sent.
        final byte[] map = area.mapArray.clone();
        Observable.fromCallable(new java.util.concurrent.Callable<NormalIsapiRes>() {
            @Override
            public NormalIsapiRes call() throws Exception {
                // setMotionArea packs groups of (its rowNum + 2) / 4 digits, one group per its
                // columnNum: the grid's rows are its groups, so the grid's column count goes in as
                // rowNum and its row count as columnNum (the layout getMotionArea reads back).
                return new DeviceOptionDataSource(DeviceRepository.getInstance())
                        .setMotionArea(deviceSerial, map, area.rowNum, area.columnNum, CHANNEL_NO);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NormalIsapiRes>() {
                    @Override
                    public void onNext(NormalIsapiRes res) {
                        dismissWaitDialog();
                        // ISAPI statusCode 1 is OK; any other status is the device refusing the grid.
                        if (res != null && res.statusCode == 1) {
                            showToast(R.string.area_drawing_save_ok);
                            // Closes only on success; after a refusal the grid stays on screen so
                            // the user can try again.
                            finish();
                        } else {
                            showToast(R.string.area_drawing_save_fail);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the same message as a refused grid, and the
                        // screen stays open.
                        dismissWaitDialog();
                        showToast(R.string.area_drawing_save_fail);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
