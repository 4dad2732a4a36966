/*
 * Shows the signed-in user's name above a list of user-center entries taken from the cached
 * config, and opens each entry's page in KwaiWebViewActivity. onCreate builds the adapter with an
 * image loader and a click handler, then fills it with the flattened configured items. If an
 * EXTRA_JUMP bean is present on a fresh start, its page opens at once. A click marks the item
 * selected, refreshes the list and opens its URL. Entries or jumps without a URL open nothing.
 */
package com.kwai.sdk.subbus.account.usercenter.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.UserConfigManager;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.image.ImageLoader2;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.usercenter.UserCenterAdapter;
import com.kwai.sdk.subbus.account.usercenter.bean.UserCenterConfig;
import com.kwai.sdk.subbus.account.usercenter.bean.UserCenterData;
import com.kwai.sdk.subbus.account.usercenter.bean.UserCenterData.ItemGroup.UserCenterItem;
import com.kwai.sdk.subbus.account.usercenter.listener.UserCenterItemClickListener;
import com.kwai.sdk.touch.bean.FloatJumpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心：显示当前账号和用户配置里的模块列表，点开的模块页面在网页中打开。从悬浮球红点进入时（EXTRA_JUMP
 * 带链接）直接打开该模块的页面。
 */
public class KwaiUserCenterActivity extends Activity {
    public static final String EXTRA_JUMP = "extra_jump";

    private UserCenterAdapter adapter;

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
        adapter = new UserCenterAdapter(this, new ImageLoader2(GlobalData2.getContext(), 10 * 1024 * 1024),
                new UserCenterItemClickListener() {
                    @Override
                    public void onItemClick(int position, UserCenterItem item) {
                        // The selection is set after resetItemStates and before
                        // notifyDataSetChanged, so the redrawn list shows the clicked item as
                        // selected.
                        adapter.resetItemStates();
                        item.setSelected(true);
                        adapter.notifyDataSetChanged();
                        openPage(item.getUrl());
                    }
                });
        // The list is filled once here; changes to the cached config later on do not reach an open
        // activity.
        adapter.setItems(configuredItems());
        ListView list = findViewById(ResourceUtil.getId(this, "item_list"));
        list.setAdapter(adapter);
        FloatJumpBean jumpBean = getIntent().getParcelableExtra(EXTRA_JUMP);
        // savedInstanceState is null only on a fresh start, so an activity recreated, for example
        // after rotation, does not open the jump page a second time.
        if (savedInstanceState == null && jumpBean != null) {
            openPage(jumpBean.getJumpUrl());
        }
    }

    /**
     * Flattens the items of every group, in order, into one list, so groups [[A,B],[C]] give
     * [A,B,C]. A missing config, data, groups list or items list adds nothing, so the result is
     * never null but may be empty.
     */
    private static List<UserCenterItem> configuredItems() {
        List<UserCenterItem> items = new ArrayList<>();
        UserCenterConfig config = UserConfigManager.getInstance().getCachedUserProfile();
        UserCenterData data = config == null ? null : config.getData();
        if (data != null && data.getGroups() != null) {
            for (UserCenterData.ItemGroup group : data.getGroups()) {
                if (group.getItems() != null) {
                    items.addAll(group.getItems());
                }
            }
        }
        return items;
    }

    private void openPage(String url) {
        // A null or empty URL is ignored without any message.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(this, KwaiWebViewActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_need_show_title", true);
        startActivity(intent);
    }
}
