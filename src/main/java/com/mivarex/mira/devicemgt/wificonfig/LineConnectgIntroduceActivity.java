/*
 * Shows the wired-connection instructions. The "from_page" extra chooses the text:
 * FROM_PAGE_ROUTER shows the router text and hides the second line, while any other value,
 * including a missing extra read as 0, shows the default text.
 */
package com.mivarex.mira.devicemgt.wificonfig;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;
import android.content.pm.ActivityInfo;

public class LineConnectgIntroduceActivity extends RootActivity{

    public static String FROM_PAGE_KEY = "from_page";
    public static int FROM_PAGE_DEFAULT = 1;
    public static int FROM_PAGE_ROUTER = 2;

    TextView introduceTextView;
    public void onCreate(Bundle bundle) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        setContentView(R.layout.line_connecting_introduce_activity);
        introduceTextView = (TextView) this.findViewById(R.id.tvIntroduce1);
        TextView ageTv = (TextView)this.findViewById(R.id.tvIntroduce2);
        TitleBar titleBar = (TitleBar) this.findViewById(R.id.title_bar_line_introduce_activity);
        titleBar.setTitle(R.string.wired_connection);
        titleBar.addBackButton(new View.OnClickListener() {
            public final void onClick(View view) {
                LineConnectgIntroduceActivity.this.finish();
            }
        });

        // FROM_PAGE_DEFAULT is never compared; anything other than FROM_PAGE_ROUTER falls to the
        // else branch.
        if(getIntent().getIntExtra(FROM_PAGE_KEY, 0) == FROM_PAGE_ROUTER){
            introduceTextView.setText(R.string.connect_device_to_router);
            ageTv.setVisibility(View.INVISIBLE);
        }else {
            introduceTextView.setText(R.string.device_wificonfig_hasline_introduce);
        }
    }
    public void onStart() {
        super.onStart();
    }
}
