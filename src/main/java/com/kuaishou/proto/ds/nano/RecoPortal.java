/*
 * Defines the int codes 0 to 24 for the scenario field of RecoListParams, whose mergeFrom discards
 * any value outside this range. SOURCE retention keeps the annotation out of compiled classes, so
 * it only marks int values in source; adding a code here needs a matching case there.
 */
package com.kuaishou.proto.ds.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RecoPortal {

    int RECO_PORTAL_UNKNOWN = 0;

    int RECO_PORTAL_PYMK = 1;
    int RECO_PORTAL_PROFILE = 2;
    int RECO_PORTAL_INTERESTED = 3;
    int RECO_PORTAL_FOLLOW = 4; // 关注页
    int RECO_PORTAL_RECO_HOT = 5;
    int RECO_PORTAL_RECO_FOLLOW = 6;
    int RECO_PORTAL_RECO_NEARBY = 7; // 首页->同城
    int RECO_PORTAL_OFFLINE = 8;
    int RECO_PORTAL_PROFILE_NOTIFY = 9;
    int RECO_PORTAL_SEARCH_NO_RESULT = 10;

    int RECO_PORTAL_OVERSEA_PUSH = 11;
    int RECO_PORTAL_OVERSEA_EXPLORE = 12;
    int RECO_PORTAL_OVERSEA_FIRST_LOGIN = 13;
    int RECO_PORTAL_PUSH = 14;
    int RECO_PORTAL_NEWUSER = 15;

    int RECO_PORTAL_NEARBY = 16; // 首页-》同城
    int RECO_PORTAL_NEARBY_LIST = 17;
    int RECO_PORTAL_FOLLOW_FEED = 18; // 关注页
    int RECO_PORTAL_GAME = 19;
    int RECO_PORTAL_LIKE = 20;
    int RECO_PORTAL_SEARCH = 21;
    int RECO_PORTAL_NEARBY_FEED = 22; // 首页->同城
    int RECO_PORTAL_HOT_FEED = 23;

    int RECO_PORTAL_DEBUG = 24;

}
