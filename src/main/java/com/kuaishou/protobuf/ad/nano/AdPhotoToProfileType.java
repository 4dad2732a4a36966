package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only int constants with no runtime check; 0 stands for an unset type.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdPhotoToProfileType {
    int UNKNOWN_AD_PHOTO_TO_PROFILE_TYPE = 0;

    int LEFT_SLIDE_TO_PROFILE = 1;
    // Click the ad author's portrait to visit the author's profile.
    int PORTRAIT_CLICK_TO_PROFILE = 2;
    int CAPTION_NAME_CLICK_TO_PROFILE = 3;
    int COMMENT_NAME_CLICK_TO_PROFILE = 4;
}
