package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Plain int constants; 0 is the value of an unset position.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdPosition {
    int UNKNOWN_AD_POSITION = 0;

    int FEED_FLOW = 1;
    int COMMENT_AREA = 2;

    // The top of the comment area.
    int COMMENT_TOP = 3;

    // The position in a video after a full play.
    int VIDEO_END = 4;
}
