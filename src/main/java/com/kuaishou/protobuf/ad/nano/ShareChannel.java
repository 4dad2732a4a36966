/*
 * Names share channel codes 0 through 9 as compile-time int constants. ClientParams.mergeFrom
 * keeps field 4 only when it matches one of these codes, so adding a channel here also needs a new
 * case there.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareChannel {

    /*
    Unknown ShareChannel
     */
    int UNKNOWN_SHARE_CHANNEL = 0;

    /*
    短信好友
     */
    int SMS_FRIENDS = 1;

    /*
    微信朋友圈
     */
    int WECHAT_MOMENTS = 2;

    /*
    微信好友
     */
    int WECHAT_FRIENDS = 3;

    /*
    QQ好友
     */
    int QQ_FRIENDS = 4;

    /*
    QQ空间
     */
    int QQ_QZONE = 5;

    /*
    新浪微博
     */
    int SINA_WEIBO = 6;

    /*
    Facebook
     */
    int FACEBOOK = 7;

    /*
    Instagram
     */
    int INSTAGRAM = 8;

    /*
    Youtube
     */
    int YOUTUBE = 9;
}
