/*
 * Registers a serial number with an alarm-host subsystem through a small step machine driven by
 * the step field. If the launching intent carries a serial, the screen opens on the result view.
 * Otherwise it opens on a search view where the serial is typed and checked. The add button hands
 * userId, subsystem id and serial to the presenter, which answers through onAddSuccess or
 * onAddError. showStep turns step into view visibility, and goBack uses step to decide whether
 * back leaves the screen or moves one state down.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Pattern;

import unnamed.LocalInfo;

@Deprecated
public class SearchDefendResultActivity extends BaseActivity implements SearchDefendResultActivityContract.View2 {
    @BindView(R.id.add_btn)
    Button mAddBtn;
    @BindView(R.id.add_btn_success)
    Button mAddBtnSuccess;
    @BindView(R.id.add_progress)
    ProgressBar mAddProgress;
    @BindView(R.id.add_state_tv)
    TextView mAddStateTv;
    @BindView(R.id.add_success_iv)
    ImageView mAddSuccessIv;
    @BindView(R.id.default_iv)
    ImageView mDefaultIv;
    @BindView(R.id.search_btn)
    ImageButton mSearchBtn;
    @BindView(R.id.search_defend_layout)
    RelativeLayout mSearchDefendLayout;
    @BindView(R.id.serial_main_layout)
    LinearLayout mSerialMainLayout;
    @BindView(R.id.serial_number_layout)
    RelativeLayout mSerialNumberLayout;
    @BindView(R.id.serial_number_tv)
    TextView mSerialNumberTv;
    @BindView(R.id.series_number_et)
    EditText mSeriesNumberEt;
    @BindView(R.id.scan_title_bar)
    TitleBar mTitleBar;
    /**
     * Read from the launching extras; Bundle.getInt gives 0 when the extra is absent, and that 0
     * is then sent with the add request.
     */
    private int subSystemId;
    private String serialNumber;
    private String userId;
    /**
     * Screen state read by showStep and goBack: -1 search entry, 0 serial shown with add button, 1
     * progress, 2 added, 3 already added. It starts at -1 and becomes 0 once a serial is known,
     * either from the intent or from the search button.
     */
    public int step = -1;
    private SearchDefendResultActivityPresenter presenter;

    /**
     * Whole-string match of uppercase letters and digits only, so lowercase letters, spaces and
     * punctuation fail.
     */
    private static final String FORMAT_STRING = "^[A-Z0-9]+$";
    private int entryMode;//入口方式，0 已传入序列号，1 需手动输入序列号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_defend_for_result);
        // Binding has to follow setContentView, because it looks the annotated views up in the
        // layout that was just set.
        ButterKnife.bind(this);
        // getExtras is dereferenced without a null check, so the launcher must always supply
        // extras.
        Bundle bundle = getIntent().getExtras();
        subSystemId = bundle.getInt("com.videogo.EXTRA_DEFEND_SUBSYSID");
        serialNumber = bundle.getString("com.videogo.EXTRA_DEFEND_SERIAL");
        // A serial passed in skips the search view. Step 0 with entryMode 0 makes back finish the
        // screen instead of returning to manual entry.
        if (serialNumber != null) {
            step = 0;
            mSerialNumberTv.setText(serialNumber);
            entryMode = 0;
        } else
            entryMode = 1;
        userId = LocalInfo.getInstance().loginName;

        mSeriesNumberEt.addTextChangedListener(new TextWatcher() {
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Each setText below runs this watcher again, so trimming repeats one trailing
            // character at a time until the text matches or is empty. For example, pasting "AB#c"
            // becomes "AB#", then "AB".
            public final void afterTextChanged(Editable editable) {
                String obj = editable.toString();
                if (editable.length() > 0 && !Pattern.compile(FORMAT_STRING).matcher(obj).matches()) {
                    int length = obj.length();
                    String substring = obj.substring(0, length - 1);
                    mSeriesNumberEt.setText(substring);
                    EditText editText = mSeriesNumberEt;
                    // The cursor is put back at the end, since replacing the text with setText
                    // resets the selection.
                    editText.setSelection(mSeriesNumberEt.getText().toString().length());

                }
            }
        });

        mTitleBar = findViewById(R.id.scan_title_bar);
        mTitleBar.setTitle(R.string.scan_title_txt);
        mTitleBar.addBackButton(new View.OnClickListener() {
            public final void onClick(View view) {
                goBack();
            }
        });

        showStep();

        // The presenter is created last; it is first needed when the add button is clicked.
        presenter = new SearchDefendResultActivityPresenter(this);
    }

    public void onBackPressed() {
        goBack();
    }

    /**
     * Back handling depends on the step. From 2 it opens AlarmMainActivity. From -1, or from 0
     * when the serial came with the intent, it finishes. Otherwise it moves back one step, so at
     * step 0 with a typed serial it returns to the search view at -1.
     */
    public final void goBack() {
        if (step == 2) {

            Intent intent = new Intent(this, AlarmMainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing AlarmMainActivity instance forward and
            // removes the activities above it, this one included, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        } else if (step == -1) {
            finish();
        } else if (step == 0 && entryMode != 1) {
            finish();
        } else {
            step--;
            showStep();
        }
    }

    /**
     * Shows either the search layout or the serial layout, never both. Steps 0 to 3 also set the
     * add button, progress bar, success icon and status text for that state. Any other step value
     * leaves all views as they were.
     */
    private void showStep() {
        switch (step) {
            case -1:
                mSearchDefendLayout.setVisibility(View.VISIBLE);
                mSerialNumberLayout.setVisibility(View.GONE);
                break;
            case 0://扫描结果
                mSearchDefendLayout.setVisibility(View.GONE);
                mSerialNumberLayout.setVisibility(View.VISIBLE);
                mAddBtn.setVisibility(View.VISIBLE);
                mAddProgress.setVisibility(View.GONE);
                mAddSuccessIv.setVisibility(View.GONE);
                mAddStateTv.setVisibility(View.GONE);
                mAddBtnSuccess.setVisibility(View.GONE);
                mTitleBar.setTitle(getResources().getString(R.string.result_txt));
                break;
            case 1://正在添加
                mSearchDefendLayout.setVisibility(View.GONE);
                mSerialNumberLayout.setVisibility(View.VISIBLE);
                mAddBtn.setVisibility(View.GONE);
                mAddProgress.setVisibility(View.VISIBLE);
                mAddSuccessIv.setVisibility(View.GONE);
                mAddStateTv.setVisibility(View.VISIBLE);
                mAddBtnSuccess.setVisibility(View.GONE);
                break;
            case 2://添加成功
                mSearchDefendLayout.setVisibility(View.GONE);
                mSerialNumberLayout.setVisibility(View.VISIBLE);
                mAddBtn.setVisibility(View.GONE);
                mAddSuccessIv.setVisibility(View.VISIBLE);
                mAddProgress.setVisibility(View.GONE);
                mAddStateTv.setVisibility(View.VISIBLE);
                mAddBtnSuccess.setVisibility(View.VISIBLE);
                mAddStateTv.setText(getResources().getString(R.string.added_camera_success_txt));
                break;
            case 3:
                mSearchDefendLayout.setVisibility(View.GONE);
                mSerialNumberLayout.setVisibility(View.VISIBLE);
                mAddBtn.setVisibility(View.GONE);
                mAddProgress.setVisibility(View.GONE);
                mAddSuccessIv.setVisibility(View.GONE);
                mAddStateTv.setVisibility(View.VISIBLE);
                mAddStateTv.setText(getResources().getString(R.string.auto_wifi_device_added_already));//设备已添加
                break;
            default:
                break;
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                // The serial must be exactly nine characters; the watcher has already limited it
                // to uppercase letters and digits. For example, "AB12" only shows the toast and
                // keeps step at -1.
                String serialNumberStr = mSeriesNumberEt.getText().toString();
                if (serialNumberStr.length() != 9) {
                    showToast(R.string.serial_number_put_the_right_no);
                } else {
                    mSerialNumberTv.setText(serialNumberStr);
                    serialNumber=serialNumberStr;
                    step = 0;
                    // The keyboard is hidden from the search button's window so it does not cover
                    // the result view that appears next.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchBtn.getWindowToken(), 0);
                    showStep();
                }
                break;
            case R.id.add_btn:
                // The result arrives asynchronously through onAddSuccess or onAddError; step is
                // not changed here.
                presenter.addDefend(userId, subSystemId, serialNumber);
                break;
            case R.id.add_btn_success:
                Intent intent = new Intent(this, AlarmMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            default:
                break;

        }
    }


    /**
     * Moves to the added state, then posts UpdatSubSystemEvent on the default EventBus so that any
     * subscriber can reload subsystem data.
     */
    @Override
    public void onAddSuccess() {
        step = 2;
        showStep();
        EventBus.getDefault().post(new UpdatSubSystemEvent());
    }

    /**
     * Three specific codes each get their own message. Every other code, including the 0 the
     * presenter reports when the throwable carries no code, gets the generic add-failed text. Step
     * is left unchanged, so the add button stays available for another try.
     */
    @Override
    public void onAddError(int error) {
        if (error == 1221) {
            showToast(getResources().getString(R.string.alarm_adddefend_fail1));
        } else if (error == 1222) {
            showToast(getResources().getString(R.string.alarm_adddefend_fail2));
        } else if (error == 1223) {
            showToast(getResources().getString(R.string.alarm_adddefend_fail3));
        } else {
            showToast(getResources().getString(R.string.auto_wifi_add_device_failed2));
        }
    }
}
