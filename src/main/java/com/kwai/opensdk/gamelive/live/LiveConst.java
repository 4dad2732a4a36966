/*
 * Relative endpoint paths for the game-live REST API: resolution check, pre-push, push start, stop
 * and URL refresh, provider change, gifts, viewer lists and log upload. LiveApi passes these to
 * ApiRequest as the request target. Each path begins with /rest/ and names no host.
 */
package com.kwai.opensdk.gamelive.live;

public class LiveConst {

    //检查推流分辨率
    public final static String API_CHECK_RESOLUTION = "/rest/n/live/game/checkResolution";

    //主播开播前预检查
    public final static String API_PRE_PUSH = "/rest/n/live/game/prePush";

    //主播开始推流
    public final static String API_PUSH_ORIGIN = "/rest/n/live/game/startPushOrigin";

    //主播开始推流
    public final static String API_START_PUSH = "/rest/n/live/game/startPush";

    //主播结束推流
    public final static String API_STOP_PUSH = "/rest/n/live/game/stopPush";

    //获取推流地址
    public final static String API_GET_PUSH_URL = "/rest/n/live/game/getPushUrl";

    //切换直播源
    public final static String API_CHANGE_PROVIDER = "/rest/n/live/game/changeProvider";

    //获得礼物列表
    public final static String API_GIFT_LIST = "/rest/n/live/game/gift/all";

    //观众列表
    public final static String API_USERS_V3 = "/rest/n/live/game/users/v3";

    //观众列表
    public final static String API_WATCHING_USER = "/rest/n/live/game/watchingUsers";

    //日志上报
    public final static String API_LOG_COLLECT = "/rest/n/log/mate/openSdk/collect";
}
