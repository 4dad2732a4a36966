package com.kwai.sdk.popup;

import com.kwai.sdk.touch.bean.GlobalRedDotResponse;
import com.kwai.sdk.touch.bean.ModuleRedDotBean;
import com.kwai.sdk.touch.bean.TouchPopResponse;
import com.kwai.sdk.combus.bean.KwaiCommomResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit API. The paths start with "/", so they resolve from the root of the base URL's host.
 */
public interface NotifyService {

    /**
     * 获取弹窗列表
     *
     * @param type 类型
     * @return 返回体
     */
    @GET("/game-sdk/notify/popup")
    Observable<TouchPopResponse> getPopupList(@Query("type") int type);

    /**
     * 获取金刚位红点
     *
     * @param firstLogin 是否第一次请求
     * @return response
     */
    @GET("/game-sdk/notify/floating-red-dot")
    Observable<GlobalRedDotResponse> getFloatingRedDot(@Query("firstLogin") boolean firstLogin);

    /**
     * 某个模块小红点查询
     * @return response
     */
    @GET("/game-sdk/notify/module-red-dot")
    Observable<ModuleRedDotBean> getModuleRedDot();

    /**
     * 小红点点击上报
     * @param eventName 事件名
     * @return 返回体
     */
    @GET("/game-sdk/notify/report")
    Observable<KwaiCommomResponse> reportEvent(@Query("module") String  eventName);
}
