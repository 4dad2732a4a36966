/*
 * Defines the int codes 0 to 17 stored in ProfileOriginSourceParam.source; that class's mergeFrom
 * drops any other value, so a new code here also needs a case there. SOURCE retention keeps the
 * annotation out of compiled classes.
 */
package com.kuaishou.proto.ds.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProfileOriginSource {

    int UNKNOWN_SOURCE = 0;

    int LIVE_STREAM_OWNER = 1;

    int LIVE_STREAM_TOP_LIST = 2;

    int LIVE_STREAM_GIFT_POS1 = 3;

    int LIVE_STREAM_GIFT_POS2 = 4;

    int  LIVE_STREAM_CHAT = 5;

    int LIVE_STREAM_LIVE_CHAT = 6;

    int LIVE_STREAM_OTHER_POS = 7;

    int PHOTO_AUTHOR_POS = 8;

    int PHOTO_COMMENT_POS = 9;

    int PHOTO_LIKE_POS = 10;

    int PHOTO_OTHER_POS = 11;

    int USER_SEARCH = 12;

    int PYMK = 13;

    int OTHER = 14;

    int LIVE_STREAM_SLIDE_TO_LEFT = 15;

    int PHOTO_SLIDE_TO_LEFT = 16;

    int LIVE_STREAM_LIVE_PK = 17;

}
