package com.kuaishou.protobuf.oversea.pymk.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 操作行为
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ActionType {
    /**
     * Int constants kept only in source. OverseaPymkClientLog accepts only 0 through 12 when
     * parsing, so a new value also needs a case there.
     */
    int UNKNOW_ACTION = 0;// 未知
    int ENTER_PROFILE_ACTION = 1;// 点击头像进入主页
    int FOLLOW_ACTION = 2;// 关注动作
    int DELETE_ACTION = 3;// 删除动作
    int SHOW_ACTION = 4;// 展示动作
    int PROFILE_RECO_OPEN = 5;// 主页推荐入口打开动作
    int REFRESH_ACTION = 6;// 刷新动作
    int CLICK_PHOTO_ACTION = 7;// 点击视频动作
    int DELETE_ALL_ACTION = 8;// 删除列表动作
    int CLICK_BTN_ACTION = 9;// 点击按钮动作
    int UNFOLLOW_ACTION = 10;// 取关动作
    int SWITCH_PHOTO_ACTION = 11;// 切换照片动作
    int SEND_MESSAGE_ACTION = 12;// 发送消息动作
}
