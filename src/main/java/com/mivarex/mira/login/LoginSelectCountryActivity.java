/*
 * Region-choice screen that LoadingActivity opens when no domain address or positive area id is
 * saved. It holds two buttons. One opens an API selection test screen, and the other passes this
 * activity to the account router service's area selection. The router field is injected in
 * onCreate before the click listeners can use it.
 */
package com.mivarex.mira.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.mivarex.mira.test.platform.TestSelectApiActivity;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.main.RootActivity;

/**
 * @ClassName LoginSelectCountryActivity
 * @Description 选择区域页面
 */
public class LoginSelectCountryActivity extends RootActivity {

    /**
     * Filled by ARouter.inject in onCreate and null until then; only the country button's listener
     * reads it.
     */
    @Autowired IAccountRouterService accountRouterService;

    private Button selectCountryButton;
    private Button selectApiDomainButton;

    @Override
    public void onCreate(Bundle arg0) {
        // Portrait is requested before super.onCreate, as LoadingActivity also does.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(arg0);
        setContentView(R.layout.activity_login_select_country);
        ARouter.getInstance().inject(this);
        selectCountryButton = (Button) findViewById(R.id.select_country);
        selectApiDomainButton = (Button) findViewById(R.id.select_api_domain);
        selectApiDomainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开选择API的页面
                startActivity(new Intent(LoginSelectCountryActivity.this, TestSelectApiActivity.class));
            }
        });
        selectCountryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity with the options true and 314 to the router service's
                // area-selection call; this screen itself is not finished.
                accountRouterService.openAreaSelectionWithOptions(LoginSelectCountryActivity.this, true, 314);
            }
        });
    }
}
