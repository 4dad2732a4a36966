/*
 * Callback from the user-center list that gives the clicked position and its item; the activity
 * uses it to mark the item selected and open its url.
 */
package com.kwai.sdk.subbus.account.usercenter.listener;

import com.kwai.sdk.subbus.account.usercenter.bean.UserCenterData.ItemGroup.UserCenterItem;

/**
 * 用户中心列表的条目点击
 */
public interface UserCenterItemClickListener {
    void onItemClick(int position, UserCenterItem item);
}
