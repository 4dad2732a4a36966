package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values for ClientParams.itemShowType. 0 is never written and is what an unset field reads as.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ItemShowType {

    /*
    Unknown ShowType
     */
    int UNKNOWN_SHOW_TYPE = 0;

    /*
    Click Show
     */
    int CLICK_SHOW = 1;

    /*
    Left Pull Show
     */
    int LEFT_PULL_SHOW = 2;

    /*
    Right Pull Show
     */
    int RIGHT_PULL_SHOW = 3;

    /*
    Up Slide Show
     */
    int UP_SLIDE_SHOW = 4;

    /*
    Down Slide Show
     */
    int DOWN_SLIDE_SHOW = 5;
}
