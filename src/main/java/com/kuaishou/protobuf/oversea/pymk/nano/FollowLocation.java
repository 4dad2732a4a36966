package com.kuaishou.protobuf.oversea.pymk.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 关注位置
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FollowLocation {
    /**
     * Int constants kept only in source. Values run from 0 to 4.
     */
    int UNKNOW_PAGE = 0;// 未知
    int RECO_PAGE = 1;// 推荐页
    int PROFILE_PAGE = 2;// 主页
    int PHOTO_PAGE = 3;// 视频详情页
    int LIVE_PAGE = 4;// 直播间
}
