package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only annotation over plain int constants; values are not checked at runtime and are wire
 * values, so existing numbers must not change.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdActionType {
    /**
     * 0 is what an unset action field reads as.
     */
    int UNKNOWN_ACTION_TYPE = 0;
    // AD_ITEM_* are actions performed on the ad creative,
    // like impression and click.
    int AD_ITEM_IMPRESSION = 1;
    int AD_ITEM_CLICK = 2;
    int AD_ITEM_CLOSE = 3;
    int AD_ITEM_NEGATIVE = 4;

    // AD_PHOTO_* are actions performed on ad photo, like
    // watch(impression), like, comment, share, follow, ...
    int AD_PHOTO_IMPRESSION = 10;
    int AD_PHOTO_CLICK = 11;
    int AD_PHOTO_LIKE = 12;
    int AD_PHOTO_COMMENT = 13;
    int AD_PHOTO_FOLLOW = 14;
    int AD_PHOTO_SHARE = 15;
    int AD_PHOTO_CANCEL_LIKE = 16;
    int AD_PHOTO_REPORT = 17;
    int AD_PHOTO_NEGATIVE = 18;
    int AD_PHOTO_UNFOLLOW = 19;
    int AD_PHOTO_BLOCK = 20;
    int AD_PHOTO_PLAYED_3S = 21;
    int AD_PHOTO_PLAYED_5S = 22;
    int AD_PHOTO_PLAYED_END = 23;
    int AD_PHOTO_REPLAYED = 24;
    int AD_PHOTO_HATE = 25;
    int AD_PHOTO_CANCEL_HATE = 26;
    int AD_HIDE_PHOTO_INFO = 27;
    int AD_PHOTO_LEAVE = 28;

    // AD_ITEM_DOWNLOAD_* track downloading and installing the ad's app.
    int AD_ITEM_DOWNLOAD_STARTED = 30;
    int AD_ITEM_DOWNLOAD_COMPLETED = 31;
    int AD_ITEM_DOWNLOAD_INSTALLED = 32;
    int AD_ITEM_DOWNLOAD_PAUSED = 33;
    int AD_ITEM_DOWNLOAD_RESUMED = 34;
    int AD_ITEM_DOWNLOAD_DELETED = 35;
    /**
     * Values 37 to 44 are unassigned; the install-notice actions continue at 45 and 46.
     */
    int AD_ITEM_DOWNLOAD_LOW_STORAGE = 36;
    // Click confirm button in "Install Notice".
    int AD_ITEM_INSTALL_NOTICE_CONFIRMED = 45;
    // Click cancel button in "Install Notice".
    int AD_ITEM_INSTALL_NOTICE_CANCELLED = 46;

    // AD_LANDING_PAGE_* are actions performed on the ad landing page.
    int AD_LANDING_PAGE_ENTERED = 50;
    int AD_LANDING_PAGE_LOADED = 51;
    int AD_LANDING_PAGE_CLOSED = 52;
    int AD_LANDING_PAGE_FORM_SUBMITTED = 53;

    // AD_LIVE_* actions are for live ads.
    int AD_LIVE_IMPRESSION = 60;
    int AD_LIVE_CLICK = 61;
    int AD_LIVE_PLAYED_3S = 62;
    int AD_LIVE_PLAYED_1M = 63;
    int AD_LIVE_PLAYED_MEDIAN = 64;
    int AD_LIVE_PLAYED_MEAN = 65;
    int AD_LIVE_PLAYED_END = 66;
    int AD_LIVE_LEAVE = 67;

    // Report after submitting the report form.
    int AD_PHOTO_REPORT_SUBMIT = 70;

    // This action represents clicking on ad photo caption url.
    int AD_MERCHANT_CAPTION_URL_CLICK = 100;

    // Actions leading from an ad photo to the author's profile or live.
    int AD_PHOTO_TO_PROFILE = 120;
    int AD_PHOTO_TO_PROFILE_FOLLOW = 121;
    int AD_PHOTO_TO_PROFILE_UNFOLLOW_CLICK = 122;
    int AD_PHOTO_TO_PROFILE_UNFOLLOW_CONFIRM = 123;
    int AD_PHOTO_TO_LIVE = 124;

    // Opening an item in the download center.
    int AD_OPEN_DOWNLOAD_CENTER_ITEM = 150;

    /**
     * From here most kinds of action start their own block of ten, leaving room to add related
     * values.
     */
    int AD_DETAIL_PAGE_CLOSED = 160;

    int AD_EXPAND_COMMENT_DIALOG = 170;

    // AD_CONVERSION is the general conversion action.
    int AD_CONVERSION = 180;

    int AD_PURCHASE = 190;

    int AD_PHOTO_INTRO = 200;

    int AD_NEW_DETAIL_PAGE_LOADED = 210;

    // AD_LIVE_* actions performed during a live ad.
    int AD_LIVE_FOLLOW = 300;
    /**
     * This live block uses 300 to 308, apart from the 60 to 67 live block, so the AD_LIVE_ prefix
     * alone does not tell the range.
     */
    int AD_LIVE_LIKE = 301;
    int AD_LIVE_REWARD = 302;
    int AD_LIVE_SHARE = 303;
    int AD_LIVE_CANCEL_FOLLOW = 304;
    int AD_LIVE_REPORT = 305;
    int AD_LIVE_HATE = 306;
    int AD_LIVE_SHOP_CLICK = 307;
    int AD_LIVE_SHOP_LINK_JUMP = 308;

    /**
     * These new-detail-page actions sit at 310 to 312, apart from AD_NEW_DETAIL_PAGE_LOADED at
     * 210.
     */
    int AD_NEW_DETAIL_PAGE_CLICK = 310;
    int AD_NEW_DETAIL_PAGE_ENTERED = 311;
    int AD_NEW_DETAIL_PAGE_TAB_CLICK = 312;

    // Deeplink evocation success (value: 320)
    int AD_DEEPLINK_EVOCATION_SUCCESS = 320;

    // Deeplink evocation failed (value: 321)
    int AD_DEEPLINK_EVOCATION_FAIL = 321;

    // Deeplink rebound success
    int AD_DEEPLINK_REBOUND_SUCCESS = 322;
}
