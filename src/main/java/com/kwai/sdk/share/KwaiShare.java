/*
 * Wraps the open SDK's API so the host app can open a user's profile, share a web page to the
 * public or to one friend, and publish a single image, a single video or an AI-cut video. Every
 * request-sending method first calls initIfNeed, which lazily builds one API instance with the app
 * id, a config and a single event listener. That listener turns each response into a report event
 * and a call on whatever callback addShareListener last stored. removeListener drops both, so the
 * next request rebuilds the API, but callbacks stay silent until a callback is added again.
 */
package com.kwai.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.postshare.AICutMedias;
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo;
import com.kwai.opensdk.sdk.model.postshare.SinglePictureEdit;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoClip;
import com.kwai.opensdk.sdk.model.socialshare.KwaiMediaMessage;
import com.kwai.opensdk.sdk.model.socialshare.KwaiWebpageObject;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessage;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessageToBuddy;
import com.kwai.opensdk.sdk.model.socialshare.ShowProfile;
import com.kwai.opensdk.sdk.openapi.IKwaiAPIEventListener;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.kwai.opensdk.sdk.utils.KwaiPlatformUtil;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.init.annotation.ModuleProvider;
import com.kwai.sdk.subbus.share.IShare;
import com.kwai.sdk.subbus.share.IShareCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 快手分享相关接口
 */
@ModuleProvider(interfaceClass = IShare.class)
public class KwaiShare implements IShare {
    private static final String TAG = "ShareManager";

    /**
     * Null until the first request and again after removeListener; initIfNeed treats null as "not
     * built yet", so this field is the only initialization flag.
     */
    private IKwaiOpenAPI mKwaiOpenAPI;

    /**
     * Set only by addShareListener and cleared by removeListener; initIfNeed never touches it, so
     * a callback may be added before or after the first request.
     */
    private IShareCallback mCallback;

    /**
     * Each request gets one of these as its transaction before it is sent.
     */
    private static final String TRANSACTION_PROFILE = "showProfile";//查看个人主页的cmd
    private static final String TRANSACTION_BUDDY = "sharemessageToBuddy";//分享给好友的cmd
    private static final String TRANSACTION_MESSAGE = "sharemessage";//分享消息的cmd
    private static final String TRANSACTION_SINGLE_VIDEO_CLIP = "SingleVideoClip";//单个视频分享的cmd
    private static final String TRANSACTION_SINGLE_VIDEO_AI_CUT = "AICutMedias";//视频一键剪辑分享的cmd
    private static final String TRANSACTION_SINGLE_PICTURE_EDIT = "SinglePictureEdit";//图片分享的cmd

    /**
     * Values written under "result" in the report event built by the response listener.
     */
    private static final String SHARE_SUCCESS = "1";    //成功
    private static final String SHARE_FAIL = "2";       //失败
    private static final String SHARE_CANCEL = "3";     //取消
    /**
     * Filled by initResultStrMap inside initIfNeed, so it stays empty until the first request has
     * been sent.
     */
    private Map<Integer, String> mResultStrMap = new HashMap<>();
    /**
     * The listener compares response error codes against this value; it selects onSuccess and
     * skips the result report.
     */
    private static final int SUCCESS = 1; //成功
    /**
     * These codes are keys of mResultStrMap; a mapped text is used only when the response carries
     * no error message of its own.
     */
    private static final int ERR_UNAUTHORIZED_CMD = 20088; //未授权分享的cmd
    private static final int ERR_UN_ACCESSIBLE_USERID = 20089; //openId对应的userId无法获取
    private static final int ERR_INVALID_CMD = 20090;//无效的cmd
    private static final int ERR_INCONSISTENT_OPENID_LOGIN_USERID = 20091; //登录userId 和 openId对应的userId不一致
    private static final int ERR_TARGET_NOT_BUDDY = 20092;//targetOpenId不是好友
    private static final int ERR_INVALID_TARGET_OPEN_ID = 20094; //无效的targetOpenId


    /**
     * 初始化，如果不调用这个方法初始化，回调收不到回调消息
     */
    private void initIfNeed() {//需要这个初始化方法，否则不会初始化回调
        // Returning early keeps a single API instance with a single listener; without this check,
        // each call would build a new instance and register another listener.
        if (mKwaiOpenAPI != null) {
            return;
        }
        initResultStrMap();
        mKwaiOpenAPI = new KwaiOpenAPI(GlobalData2.getContext());
        OpenSdkConfig openSdkConfig = new OpenSdkConfig.Builder()
                .setGoToMargetAppNotInstall(true)
                .setGoToMargetAppVersionNotSupport(true)
                .setSetNewTaskFlag(true)
                .setSetClearTaskFlag(true)
                .setShowDefaultLoading(false)
                .build();
        // The app id and config are applied before the listener is added and before any request is
        // sent.
        mKwaiOpenAPI.updateKwaiAppId(GlobalData2.getAppId());
        mKwaiOpenAPI.setOpenSdkConfig(openSdkConfig);
        mKwaiOpenAPI.addKwaiAPIEventListerer(new IKwaiAPIEventListener() {//分享回调
            @Override
            public void onRespResult(BaseResp baseResp) {
                Logger.verbose(TAG, "onRespResult: " + baseResp.errorCode + "=======" + baseResp.errorMsg);
                // Only non-SUCCESS codes are reported: code 100 is reported as "1", code -1 as "3"
                // and any other code, such as 20090, as "2". Code 1 sends no result event.
                if (baseResp.errorCode != SUCCESS) {
                    Map<String, String> result = new HashMap<>();
                    result.put("traceId", System.currentTimeMillis() + "");
                    if (baseResp.errorCode == 100) {
                        result.put("result", SHARE_SUCCESS);
                    } else if (baseResp.errorCode == -1) {
                        result.put("result", SHARE_CANCEL);
                    } else {
                        result.put("result", SHARE_FAIL);
                    }
                    EventReporter.reportEventRaw("allin_sdk_kwai_share_result", result);
                }

                // With no callback stored, a response is only logged and reported.
                if (mCallback != null) {
                    if (baseResp.errorCode == SUCCESS) {
                        mCallback.onSuccess();
                    } else if (baseResp.errorCode == 100) {
                        mCallback.onPublishSuccess();
                    } else {
                        // The SDK's own errorMsg wins, with a prefix added; otherwise the code is
                        // looked up. For example, code 20092 with an empty errorMsg gives the text
                        // stored for ERR_TARGET_NOT_BUDDY, while an unmapped code with an empty
                        // errorMsg falls through to the generic retry text.
                        String failMessage = null;
                        if (!TextUtils.isEmpty(baseResp.errorMsg)) {
                            failMessage = "分享失败：" + baseResp.errorMsg;
                        } else {
                            failMessage = mResultStrMap.get(baseResp.errorCode);
                        }

                        if (TextUtils.isEmpty(failMessage)) {
                            failMessage = "分享失败，请重试";
                        }
                        mCallback.onFail(failMessage);
                    }
                }
            }
        });
    }

    /**
     * Runs on every rebuild after removeListener; the puts overwrite the same six keys, so the map
     * never grows.
     */
    private void initResultStrMap() {
        mResultStrMap.put(ERR_UNAUTHORIZED_CMD, "分享失败：未授权的cmd");
        mResultStrMap.put(ERR_UN_ACCESSIBLE_USERID, "分享失败：无法获取openId对应的userId");
        mResultStrMap.put(ERR_INVALID_CMD, "分享失败：无效的cmd");
        mResultStrMap.put(ERR_INCONSISTENT_OPENID_LOGIN_USERID, "分享失败：登录userId 和 openId对应的userId不一致");
        mResultStrMap.put(ERR_TARGET_NOT_BUDDY, "分享失败：targetOpenId不是好友");
        mResultStrMap.put(ERR_INVALID_TARGET_OPEN_ID, "分享失败：无效的targetOpenId");
    }


    /**
     * 创建发送给buddy的请求参数
     */
    private BaseReq createBuddyReq(String openId, String targetOpenId, String url, String title, String description, byte[] thumbData) {

        // Only the transaction, both open ids and the message are set here; shareMessage adds the
        // session id and the platform array after this returns.
        ShareMessageToBuddy.Req req = new ShareMessageToBuddy.Req();
        req.transaction = TRANSACTION_BUDDY;
        req.openId = openId;
        req.targetOpenId = targetOpenId;
        req.message = createMsg(url, title, description, thumbData);
        return req;
    }


    /**
     * 创建普通分享
     */
    private BaseReq createNormalReq(String url, String title, String description, byte[] thumbData) {
        // No open id is set on this request; shareMessage fills in the session id and platforms
        // afterwards.
        ShareMessage.Req req = new ShareMessage.Req();
        req.transaction = TRANSACTION_MESSAGE;
        req.message = createMsg(url, title, description, thumbData);
        return req;
    }


    /**
     * The url is wrapped in a webpage object and the other values are copied as given;
     * shareMessage has already rejected an empty url, title or description and a null thumbnail.
     */
    private KwaiMediaMessage createMsg(String url, String title, String description, byte[] thumbData) {
        KwaiMediaMessage kwaiMediaMessage = new KwaiMediaMessage();
        KwaiWebpageObject kwaiWebpageObject = new KwaiWebpageObject();
        kwaiWebpageObject.webpageUrl = url;
        kwaiMediaMessage.mediaObject = kwaiWebpageObject;
        kwaiMediaMessage.title = title;
        kwaiMediaMessage.description = description;
        kwaiMediaMessage.thumbData = thumbData;
        return kwaiMediaMessage;
    }

    @Override
    public void showProfile(Activity activity, String targetOpenId) {
        // Initialization runs before validation, so the API and its listener exist even when this
        // call returns early.
        initIfNeed();//初始化，否则不会初始化回调

        // A null or empty target shows a toast only while the activity is alive and finishing is
        // false; no request is sent and no callback fires.
        if (TextUtils.isEmpty(targetOpenId)) {
            if (activity != null && !activity.isFinishing()) {
                Toast.makeText(activity, "TargetOpenId is null, 请先设置", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        Logger.verbose(TAG, "shareMessage: --" + targetOpenId);
        ShowProfile.Req profileReq = new ShowProfile.Req();
        // The session id comes from the instance built in initIfNeed.
        profileReq.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
        profileReq.transaction = TRANSACTION_PROFILE;
        profileReq.targetOpenId = targetOpenId;
        // Every request in this class carries this same two-name platform array.
        profileReq.setPlatformArray(new String[]{"kwai_app", "nebula_app"});//拉起的快手平台
        mKwaiOpenAPI.sendReq(profileReq, activity);
    }

    /**
     * 分享网页消息
     */
    @Override
    public void shareMessage(Activity activity, String openId, String targetOpenId, String url, String title, String description, byte[] thumbData) {
        initIfNeed();//初始化，否则不会初始化回调
        Logger.verbose(TAG, "shareMessage: " + openId + "--" + targetOpenId + "--" + thumbData);
        // Any empty url, title or description, or a null thumbnail, stops the share with a toast
        // and a log line. openId is not checked here.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || TextUtils.isEmpty(description) || thumbData == null) {
            Toast.makeText(activity, "参数不能为空，请先设置", Toast.LENGTH_SHORT).show();
            Logger.verbose(TAG, "shareMessage error because params is null.");
            return;
        }

        BaseReq baseReq;

        // With an empty targetOpenId the public share is built and openId is ignored; otherwise a
        // friend share is built that carries openId and targetOpenId.
        if (TextUtils.isEmpty(targetOpenId)) {//没有targetOpenId时普通分享，否则分享给好友
            baseReq = createNormalReq(url, title, description, thumbData);
        } else {
            baseReq = createBuddyReq(openId, targetOpenId, url, title, description, thumbData);
        }
        // Neither builder sets the session id or platforms, so both are set here for either kind
        // of request.
        baseReq.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
        baseReq.setPlatformArray(new String[]{"kwai_app", "nebula_app"});//拉起的快手平台
        mKwaiOpenAPI.sendReq(baseReq, activity);
    }

    /**
     * 图文分享
     *
     * @param activity
     * @param imgFile 需要分享的图片文件
     * @param data    第三方自定义扩展信息
     * @param mTag    话题，发送时前面加#
     */
    @Override
    public void shareImg(Activity activity, File imgFile, String data, String mTag) {
        initIfNeed();//初始化，否则不会初始化回调
        // Despite the variable name, this builds a picture-edit request.
        SinglePictureEdit.Req singleVideoClipReq = new SinglePictureEdit.Req();
        singleVideoClipReq.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
        singleVideoClipReq.transaction = TRANSACTION_SINGLE_PICTURE_EDIT;
        singleVideoClipReq.setPlatformArray(new String[]{"kwai_app", "nebula_app"});
        singleVideoClipReq.mediaInfo = new PostShareMediaInfo();
        ArrayList<String> multiAssets = new ArrayList<>();

        // The request passed to getUri already has its transaction and platforms set, and both the
        // support check and the package lookup receive it. The asset list always holds exactly one
        // entry.
        multiAssets.add(getUri(activity, imgFile, singleVideoClipReq));
        singleVideoClipReq.mediaInfo.mMultiMediaAssets = multiAssets;
        // An empty data value leaves thirdExtraInfo at the request's default.
        if (!TextUtils.isEmpty(data)) {
            singleVideoClipReq.thirdExtraInfo = data;
        }
        // The tag gets a leading hash, so "travel" is sent as "#travel"; an empty tag leaves mTag
        // unset.
        if (!TextUtils.isEmpty(mTag)) {
            singleVideoClipReq.mediaInfo.mTag = "#" + mTag;
        }
        mKwaiOpenAPI.sendReq(singleVideoClipReq, activity);

        // The "share" event is reported right after sendReq, whatever the outcome; the result
        // arrives later through the listener and is reported separately.
        Map<String, String> result = new HashMap<>();
        result.put("traceId", String.valueOf(System.currentTimeMillis()));
        result.put("type", "single_img");
        EventReporter.reportEventRaw("allin_sdk_kwai_share", result);
    }

    /**
     * 单个视频分享
     *
     * @param activity
     * @param videoFile 自己app里面需要分享的视频文件
     * @param data      第三方自定义扩展信息
     * @param mTag      话题，发送时前面加#
     */
    @Override
    public void shareSingleVideo(Activity activity, File videoFile, String data, String mTag) {
        // Same flow as shareImg, but with a single-video-clip request and the report type
        // "single_video".
        initIfNeed();//初始化，否则不会初始化回调
        SingleVideoClip.Req singleVideoClipReq = new SingleVideoClip.Req();
        singleVideoClipReq.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
        singleVideoClipReq.transaction = TRANSACTION_SINGLE_VIDEO_CLIP;
        singleVideoClipReq.setPlatformArray(new String[]{"kwai_app", "nebula_app"});
        singleVideoClipReq.mediaInfo = new PostShareMediaInfo();
        ArrayList<String> multiAssets = new ArrayList<>();
        multiAssets.add(getUri(activity, videoFile, singleVideoClipReq));
        singleVideoClipReq.mediaInfo.mMultiMediaAssets = multiAssets;
        if (!TextUtils.isEmpty(data)) {
            singleVideoClipReq.thirdExtraInfo = data;
        }
        if (!TextUtils.isEmpty(mTag)) {
            singleVideoClipReq.mediaInfo.mTag = "#" + mTag;
        }
        mKwaiOpenAPI.sendReq(singleVideoClipReq, activity);

        Map<String, String> result = new HashMap<>();
        result.put("traceId", String.valueOf(System.currentTimeMillis()));
        result.put("type", "single_video");
        EventReporter.reportEventRaw("allin_sdk_kwai_share", result);
    }

    /**
     * 视频的AI一键剪辑分享
     *
     * @param activity
     * @param videoFile 自己app里面需要分享的视频文件
     * @param data      第三方自定义扩展信息
     * @param mTag      话题，发送时前面加#
     */
    @Override
    public void shareVideoAICut(Activity activity, File videoFile, String data, String mTag) {
        initIfNeed();//初始化，否则不会初始化回调
        // Same flow as shareImg, but with an AI-cut request and the report type
        // "single_video_ai_cut".
        AICutMedias.Req singleVideoClipReq = new AICutMedias.Req();
        singleVideoClipReq.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
        singleVideoClipReq.transaction = TRANSACTION_SINGLE_VIDEO_AI_CUT;
        singleVideoClipReq.setPlatformArray(new String[]{"kwai_app", "nebula_app"});
        singleVideoClipReq.mediaInfo = new PostShareMediaInfo();
        ArrayList<String> multiAssets = new ArrayList<>();
        multiAssets.add(getUri(activity, videoFile, singleVideoClipReq));
        singleVideoClipReq.mediaInfo.mMultiMediaAssets = multiAssets;
        if (!TextUtils.isEmpty(data)) {
            singleVideoClipReq.thirdExtraInfo = data;
        }
        if (!TextUtils.isEmpty(mTag)) {
            singleVideoClipReq.mediaInfo.mTag = "#" + mTag;
        }
        mKwaiOpenAPI.sendReq(singleVideoClipReq, activity);

        Map<String, String> result = new HashMap<>();
        result.put("traceId", String.valueOf(System.currentTimeMillis()));
        result.put("type", "single_video_ai_cut");
        EventReporter.reportEventRaw("allin_sdk_kwai_share", result);
    }


    /**
     * 移除分享监听
     */
    @Override
    public void removeListener() {
        // The listener is removed before the reference is dropped; the next request then goes
        // through initIfNeed again and builds a fresh instance.
        if (mKwaiOpenAPI != null) {
            mKwaiOpenAPI.removeKwaiAPIEventListerer();
            mKwaiOpenAPI = null;
        }
        // After this, responses reach no callback until addShareListener is called again.
        if (mCallback != null) {
            mCallback = null;
        }
    }


    /**
     * 快手支持Uri时返回已授权读取的文件Uri，否则返回文件绝对路径
     */
    public String getUri(Activity activity, File file, BaseReq baseReq) {
        // This reads mKwaiOpenAPI directly, so it must run after initIfNeed; each caller in this
        // class meets that condition.
        if (mKwaiOpenAPI.isAppSupportUri(activity.getApplicationContext(), baseReq)) {
            Logger.verbose(TAG, "快手版本支持Uri做为参数");

            // In the Uri branch, the app's file Uri is created and logged.
            Uri shareFileUri = KwaiSdk.getShareFileUri(activity, file);
            Logger.verbose(TAG, shareFileUri.toString());
            // Read permission is granted to the package resolved from the request, so the launched
            // app can open the Uri. This grant happens only in the Uri branch.
            activity.grantUriPermission(KwaiPlatformUtil.getPackageNameByReq(activity, baseReq), shareFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return shareFileUri.toString();
        } else {
            Logger.verbose(TAG, "快手版本不支持Uri做为参数");
            // In the other branch the absolute path is returned, and no permission is granted.
            return file.getAbsolutePath();
        }
    }

    @Override
    public void addShareListener(IShareCallback callback) {
        // This replaces any earlier callback, so only one callback receives responses at a time.
        this.mCallback = callback;
    }

}
