package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values for ClientParams.itemClickType. ClientParams.mergeFrom lists each one, so a new constant
 * needs a matching case there or it is discarded on parse.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ItemClickType {

    /*
    Unknown ItemClickType
     */
    int UNKNOWN_ITEM_CLICK_TYPE = 0;

    /*
    Action Bar Click
    */
    int ACTION_BAR_CLICK = 1;

    /*
    Play End Click
    */
    int PLAY_END_CLICK = 2;

    /*
    Caption Click
    */
    int CAPTION_CLICK = 3;

    /*
    Caption Item Click
    */
    int CAPTION_ITEM_CLICK = 4;

    /*
    Profile Item Click
    */
    int PROFILE_ITEM_CLICK = 5;

    /*
    品牌宣推
    */
    int BRAND_PROMOTION_ITEM_CLICK = 6;

    /*
    纯应用下载
    */
    int APP_DOWNLOAD_ITEM_CLICK = 7;
}
