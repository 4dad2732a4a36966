package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values for ClientParams.itemCloseType. Numbers outside 0 to 5 are discarded when parsed.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ItemCloseType {

    /*
    Unknown CloseType
     */
    int UNKNOWN_CLOSE_TYPE = 0;

    /*
    Click Close
     */
    int CLICK_CLOSE = 1;

    /*
    Left Pull Close
     */
    int LEFT_PULL_CLOSE = 2;

    /*
    Right Pull Close
     */
    int RIGHT_PULL_CLOSE = 3;

    /*
    Up Slide Close
     */
    int UP_SLIDE_CLOSE = 4;

    /*
    Down Slide Close
    */
    int DOWN_SLIDE_CLOSE = 5;
}
