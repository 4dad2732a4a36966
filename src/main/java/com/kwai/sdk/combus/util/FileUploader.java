/*
 * Posts a single file as a multipart part named "file" through KwaiHttp's shared client, so the
 * upload carries its common headers and cookies, then maps the JSON answer to UploadCallback. A
 * result of 1 means success and passes the sfid on. Any other result, or a request that fails
 * outright, goes to onError.
 */
package com.kwai.sdk.combus.util;

import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.base.KwaiErrorCode;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Uploads one file (a log zip, a picture from a web page) as multipart "file"; the server answers
 * the stored file's id. Failures reach onError with KwaiErrorCode's message: -1000 when the
 * request fails, else the server's result.
 */
public class FileUploader {

    public interface UploadCallback {
        void onError(int errorCode, String msg);

        void onSuccess(String sfid);
    }

    interface UploadApi {
        @Multipart
        @POST("/game/file/upload")
        Observable<UploadResponse> upload(@Part MultipartBody.Part file);
    }

    /**
     * Gson fills these fields from the answer's result, error_msg and sfid keys.
     */
    static class UploadResponse {
        @SerializedName("result")
        int result;

        @SerializedName("error_msg")
        String errorMsg;

        @SerializedName("sfid")
        String sfid;
    }

    public static void upload(File file, final UploadCallback callback) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // The leading "/" in the @POST path resolves against the host of the base URL, dropping
        // any path the base URL has.
        KwaiHttp.ins().getService(UploadApi.class).upload(part)
                .compose(RxSchedulers.<UploadResponse>applySchedulers())
                .subscribe(new Consumer<UploadResponse>() {
                    @Override
                    public void accept(UploadResponse response) throws Exception {
                        if (response.result == 1) {
                            callback.onSuccess(response.sfid);
                        } else {
                            callback.onError(response.result, KwaiErrorCode.getErrorMsg(response.result, response.errorMsg));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Covers transport failures and, with Retrofit's RxJava adapter, non-2xx
                        // HTTP answers; it also covers a file that cannot be read when the body is
                        // written.
                        callback.onError(-1000, KwaiErrorCode.getErrorMsg(-1000, throwable.getMessage()));
                    }
                });
    }
}
