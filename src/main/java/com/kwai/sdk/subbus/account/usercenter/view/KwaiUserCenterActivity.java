package com.kwai.sdk.subbus.account.usercenter.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.touch.bean.FloatJumpBean;

/**
 * 用户中心：显示当前账号。从悬浮球红点进入时（EXTRA_JUMP 带链接）直接打开该模块的页面。
 */
public class KwaiUserCenterActivity extends Activity {
    public static final String EXTRA_JUMP = "extra_jump";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "kwai_activity_user_center"));
        TextView userName = findViewById(ResourceUtil.getId(this, "user_name"));
        userName.setText(AccountManager2.getInstance().getUserName());
        findViewById(ResourceUtil.getId(this, "close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FloatJumpBean jumpBean = getIntent().getParcelableExtra(EXTRA_JUMP);
        if (savedInstanceState == null && jumpBean != null && !TextUtils.isEmpty(jumpBean.getJumpUrl())) {
            Intent intent = new Intent(this, KwaiWebViewActivity.class);
            intent.putExtra("extra_url", jumpBean.getJumpUrl());
            intent.putExtra("extra_need_show_title", true);
            startActivity(intent);
        }
    }
}
