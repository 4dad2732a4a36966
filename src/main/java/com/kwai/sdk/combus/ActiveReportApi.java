package com.kwai.sdk.combus;

import com.kwai.sdk.combus.bean.ReportResponse;
import com.kwai.sdk.combus.bean.UploadRequest;
import com.kwai.sdk.combus.bean.UserStatusBean;
import com.kwai.sdk.combus.report.ActiveRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit API of the device activation report, the log-upload report and the user status.
 * The device is told by the common headers.
 */
public interface ActiveReportApi {

    @POST("/game/device/active")
    Observable<ReportResponse> report(@Body ActiveRequest request);

    @POST("/game/log/report")
    Observable<ReportResponse> reportLogUpload(@Body UploadRequest request);

    @GET("/game/user-status")
    Observable<UserStatusBean> getUserStatus(@Query("type") int type);
}
