/*
 * Sends a user-status request on a dedicated HandlerThread and routes the response's addiction and
 * log-upload parts to processors registered by name. Only message code 1 is used, and arg1 carries
 * the beat type: callers use 0 for immediate start and rescheduled beats, 1 for foreground, 2 for
 * background and 3 after login. Every scheduling call first clears pending code-1 messages, so at
 * most one beat waits at a time. loadState, switched by login events and immediateStart, decides
 * whether a non-background beat re-arms itself after heartbeatInterval seconds. init must run to
 * register the processors and to hook foreground changes.
 */
package com.kwai.sdk.combus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.kwai.sdk.KwaiSdkEnvHelper;
import com.kwai.sdk.combus.bean.UserStatusBean;
import com.kwai.sdk.combus.filelog.LogUploadProcessor;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.antiaddiction.AddictionInfo;
import com.kwai.sdk.subbus.antiaddiction.AddictionProcessor;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 心跳任务：在 HandlerThread 上定时发送心跳请求，并把服务端下发的防沉迷、上传日志等指令分发给对应的处理器。
 * 每次发送新消息前都会清除上一条，保证同一时间只存在一个心跳任务。
 * */
public class HeartbeatManager {

    private static final String TAG = "HeartbeatTask";

    /**
     * Static and shared by every instance; registering an existing name replaces its processor.
     */
    private static final Map<String, ActionProcessor> processors = new HashMap<>();

    private static volatile HeartbeatManager instance;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static HeartbeatManager getInstance() {
        if (instance == null) {
            synchronized (HeartbeatManager.class) {
                if (instance == null) {
                    instance = new HeartbeatManager();
                }
            }
        }
        return instance;
    }

    private final @NonNull Handler handler;
    private final @NonNull HandlerThread thread;
    /**
     * 1 after login success or immediateStart and 0 after logout; only 1 lets handled beats
     * schedule the next one.
     */
    private int loadState;
    /**
     * Seconds; starts at 300 in production and 20 otherwise, until the server returns a positive
     * interval.
     */
    private volatile long heartbeatInterval;

    public HeartbeatManager() {
        heartbeatInterval = KwaiSdkEnvHelper.isProductionEnv() ? 300 : 20;
        thread = new HandlerThread("HeartbeatTask");
        loadState = 0;
        registerLoginListener();

        // The thread must be started before its looper is taken for the Handler.
        thread.start();
        handler = new Handler(thread.getLooper()) {

            @Override
            public void handleMessage(@NonNull Message message) {
                if (message.what == 1) {
                    int heartType = message.arg1;

                    // Example: a foreground beat (type 1) with loadState 1 re-arms; a background
                    // beat (type 2) never does, whatever loadState is.
                    boolean isNeedAnotherMsgWithOldInterval = heartType != 2 && loadState == 1;
                    handleAction(heartType, isNeedAnotherMsgWithOldInterval);
                }
            }
        };
    }

    //通过登录状态监听控制 loadState：登录成功后开始心跳，注销后停止
    private void registerLoginListener() {
        KwaiLoginManager.getInstance().addLoginStatusListener(new ILoginStatusChangeListener.LoginStatusChangeListenerImpl() {
            @Override
            public void onLoginSucceed() {
                Logger.verbose(TAG, " onLoginSucceed , so reload action");

                // Set before the request so the type 3 beat re-arms and starts the repeating
                // cycle.
                loadState = 1;
                requestHeartbeat(3);//重新触发

                EventReporter.flushEvents();
            }

            @Override
            public void onLogout() {
                Logger.verbose(TAG, " on loginOut ,so  stop load action");

                loadState = 0;
                // Cancels only the waiting beat; a request already sent still completes and
                // dispatches.
                handler.removeMessages(1);
            }
        });
    }

    /**
     * 发送心跳请求并处理返回结果
     * @param heartType 心跳类型
     */
    private void handleAction(int heartType, boolean needAnotherMsgWithOldInterval) {
        //先按当前间隔安排下一次心跳，保证最终下一次只有一个request请求
        if(needAnotherMsgWithOldInterval){
            // Queued before any check or network call, so the cycle continues even if this beat is
            // skipped or the request fails. The follow-up beats carry type 0.
            scheduleHeartbeat(0, heartbeatInterval * 1000);
            Logger.verbose(TAG, "processAction()=>plan next message delay " + heartbeatInterval);
        }

        String gameId = AccountManager2.getInstance().getGameId();
        // Both gates run after re-arming, so while loadState is 1 beats keep cycling without
        // sending until a game id exists and the user is logged in.
        if(TextUtils.isEmpty(gameId)){
            Logger.warn(TAG,"processAction()=>game id is empty");
            return;
        }
        if (!AccountManager2.getInstance().isLogin()) {
            Logger.warn(TAG, "processAction()=>not login");
            return;
        }

        Logger.verbose(TAG,"processAction()=>heartType is " + heartType);
        KwaiHttp.ins().getService(ConfigLoader.class).getUserStatus(heartType).compose(RxSchedulers.applySchedulers()).subscribe(
                new Consumer<UserStatusBean>(){

                    @Override
                    public void accept(UserStatusBean userStatusBean) throws Exception {
                        if(userStatusBean.isSuccess()){
                            //刷新心跳间隔
                            if(userStatusBean.getInterval()>0){
                                // Example: the server returns 60, so later beats wait 60 × 1000 =
                                // 60000 ms.
                                heartbeatInterval = userStatusBean.getInterval();

                                //按新的间隔重新安排下一次心跳
                                if(needAnotherMsgWithOldInterval && handler.hasMessages(1)){
                                    scheduleHeartbeat(0, heartbeatInterval * 1000);
                                    Logger.verbose(TAG, "processAction()=>remove relay message and plan next message delay " + heartbeatInterval);
                                }
                            }
                            //处理防沉迷
                            if (userStatusBean.getAddiction() != null) {
                                dispatchAddiction(heartType, userStatusBean.getAddiction());
                            }
                            //处理上传日志
                            if (userStatusBean.getUploadLog() != null) {
                                dispatchUploadLog(userStatusBean);
                            }
                        }else{
                            Logger.warn(TAG,"processAction()=>action is null");
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(TAG, "throwable : " + throwable.getMessage(), throwable);
                    }
                }
        );
    }

    private void dispatchAddiction(int heartType, AddictionInfo addictionInfo) {
        // Without a processor registered for "addiction", this info is logged and dropped.
        ActionProcessor addictionActionProcessor = processors.get("addiction");
        if (addictionActionProcessor == null) {
            Logger.warn(TAG, "processAction() addictionActionProcessor=null addictionInfo=" + addictionInfo);
            return;
        }

        // Tells the processor whether the response came from a background beat (type 2).
        boolean isBackgroundFlag = heartType == 2;
        addictionActionProcessor.process(addictionInfo, isBackgroundFlag);
    }

    private void dispatchUploadLog(UserStatusBean userStatusBean) {
        ActionProcessor logUploadProcessor = processors.get("upload_log");
        if (logUploadProcessor != null) {
            UserStatusBean.UploadLogBean uploadLog = userStatusBean.getUploadLog();
            if (uploadLog != null) {
                // Passed on as a JSON string, not as the bean itself.
                logUploadProcessor.process(new Gson().toJson(uploadLog), false);
            } else {
                logUploadProcessor.onEmpty();
            }
        }
    }

    private void onForeground() {
        Logger.verbose(TAG, " on foreground,so load action");
        // Fires at once and replaces any waiting beat; with loadState 1 it then resumes the
        // repeating cycle.
        requestHeartbeat(1);
    }

    private void onBackground() {
        Logger.verbose(TAG, "on backgroud,so load action");
        // A background beat is sent once. Because scheduling removed the waiting message and type
        // 2 never re-arms, repeats stop until the app returns to the foreground or a login occurs.
        requestHeartbeat(2);
    }

    /**
     * HandlerThread.looper 给 handler 发送定时任务消息
     *
     * @param delayMills
     */
    private void scheduleHeartbeat(int type, long delayMills) {
        Logger.verbose(TAG, "sendHeartBeatRequest , type : " + type + " , delay : " + delayMills);

        // Removing before sending keeps the single-pending-beat rule.
        handler.removeMessages(1);

        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = type;
        handler.sendMessageDelayed(msg, delayMills);
    }

    private void requestHeartbeat(int type) {
        scheduleHeartbeat(type,0);
    }

    public static void registerProcessor(String actionName, ActionProcessor actionProcessor) {
        processors.put(actionName, actionProcessor);
    }

    /**
     * Each call registers another foreground listener, so calling it twice doubles the foreground
     * and background beats.
     */
    public void init() {
        registerProcessor("upload_log", new LogUploadProcessor());
        registerProcessor("addiction", new AddictionProcessor());
        AppLifecycleManager.getInstance().addForegroundListener(new AppForegroundChangeListener() {
            @Override
            public void onForegroundChanged(boolean isForeground, long durationMills) {
                if (isForeground) {
                    onForeground();
                } else {
                    onBackground();
                }
            }
        });
    }

    public void immediateStart()  {
        Logger.verbose(TAG, "on immediateStart,so load action");
        // Enables repeating before the first beat so that beat re-arms.
        loadState = 1;
        requestHeartbeat(0);
    }

    /**
     * 数据回调接口
     */
    public interface ActionProcessor {

        /**
         * data is an AddictionInfo for "addiction" and a JSON String for "upload_log";
         * isBackground is true only for type 2 beats.
         */
        void process(Object data, boolean isBackground);

        void onEmpty();
    }
}
