/*
 * Lets the user type a serial number for a defence item and opens SearchDefendResultActivity with
 * it. The subsystem id received in the intent is passed on unchanged. The view fields and the
 * click handler are wired by the generated binding class.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

public class SearchDefendIdActivity extends BaseActivity {
    private int subsysId;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.search_btn)
    ImageButton mSearchBtn;

    @BindView(R.id.series_number_et)
    EditText mSeriesNumberEt;

    @BindView(R.id.input_number_layout)
    RelativeLayout mInputNumberLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_defend_by_number);
        ButterKnife.bind(this);
        // The subsystem id defaults to 0 when the extra is absent.
        subsysId=this.getIntent().getIntExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", 0);
        // This reassigns the title bar that ButterKnife.bind already set, using the same view id.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);

        mTitleBar.setTitleRes(R.string.scan_title_txt);
        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }


    /**
     * No ids are listed here. The binding class attaches this method to search_btn only.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            // 搜索
            case R.id.search_btn:
                // The text is passed as typed, without trimming, and may be empty.
                String sn=mSeriesNumberEt.getText().toString();
                Intent intent=new Intent(this,SearchDefendResultActivity.class );
                Bundle b=new Bundle();
                // The subsystem id is forwarded under the same extra key it arrived with.
                b.putInt("com.videogo.EXTRA_DEFEND_SUBSYSID",subsysId);
                b.putString("com.videogo.EXTRA_DEFEND_SERIAL",sn);
                intent.putExtras(b);
                this.startActivity(intent);
                break;
        }
    }
}
