package com.mivarex.mira.localmgt.about;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.videogo.constant.Config;
import com.videogo.main.RootActivity;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.ProtocolUrlProvider;

/**
 * 关于界面Activity<br>
 * 1. 版本信息<br>
 * 2. 服务条款和隐私声明<br>
 *
 */
public class AboutActivity extends RootActivity implements OnClickListener {

    private TitleBar titleBar;//标题控件
    private LoadingDialog loadingDialog = null;// 加载对话框

    private TextView securityCertificateTv;
    private TextView copyRightTv;

    //服务与隐私说明
    private GroupLayout servicePrivacyLayout;
    //服务条款
    private LinearLayout serviceTermsLayout;
    //隐私声明
    private LinearLayout privacyStatementLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        TextView version = (TextView) findViewById(R.id.version_text);
        serviceTermsLayout = (LinearLayout) findViewById(R.id.service_terms_layout);
        privacyStatementLayout = (LinearLayout) findViewById(R.id.privacy_statement_layout);

        copyRightTv = (TextView) findViewById(R.id.copy_right_tv);

        String releaseDate = "2020-10-15";
        String[] splitDate = releaseDate.split("-");
        String year = splitDate[0];

        copyRightTv.setText(getString(R.string.copyright_txt, year));
        securityCertificateTv = (TextView) findViewById(R.id.security_certificate_tv);
        if (Config.HIDE_COPYRIGHT_INFO) {
            securityCertificateTv.setVisibility(View.GONE);
        }
        servicePrivacyLayout = (GroupLayout) findViewById(R.id.service_privacy_layout);

        if (Config.HIDE_COPYRIGHT_INFO) {
            copyRightTv.setVisibility(View.GONE);
        }

        LocalInfo myInfo = LocalInfo.getInstance();
        // When no LocalInfo instance is available, the version reads New instead of a V-prefixed
        // version name.
        if (myInfo != null) {
            version.setText("V" + myInfo.versionName);
        } else {
            version.setText("New");
        }

        // 初始化加载提示框
        loadingDialog = new LoadingDialog(this);
        // Not cancelable, so the back key cannot dismiss it while it is shown.
        loadingDialog.setCancelable(false);

        // The back button defers to onBackPressed, so it closes the screen the same way as the
        // system back key.
        titleBar.setTitle(R.string.about_vstone_txt);
        titleBar.addBackButton(new OnClickListener() {

            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cases open the same web route and differ only in the URL taken from
            // ProtocolUrlProvider; cangoBack is true and postData is empty in each. Any other
            // clicked view is ignored.
            case R.id.service_terms_layout:
                // 服务条款
                ARouter.getInstance().build("/main/common/web")
                    .withString("url", ProtocolUrlProvider.INSTANCE.getServiceUrl())
                    .withBoolean("cangoBack", true)
                    .withString("postData", "")
                    .navigation();
                break;
            case R.id.privacy_statement_layout:
                // 隐私声明
                ARouter.getInstance().build("/main/common/web")
                    .withString("url", ProtocolUrlProvider.INSTANCE.getPrivacyUrl())
                    .withBoolean("cangoBack", true)
                    .withString("postData", "")
                    .navigation();
                break;
        }

    }
}
