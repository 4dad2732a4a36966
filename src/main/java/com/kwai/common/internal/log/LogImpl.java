/*
 * Fans analytics events, crash hooks and login notices out to a list of ILog back ends, and keeps
 * a retry cache for event reports that throw. A shared instance is built when the class loads. Its
 * Handler runs on the main looper, so the retry cache is only read and written there. report adds
 * common fields to the event's Bundle and then calls each back end; a failure posts the back end
 * and event to the Handler, which caches them and schedules a resend a second later. onAppCreate
 * must run before onInitCrash, because onInitCrash passes the stored channel on.
 */
package com.kwai.common.internal.log;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.ReflectUtil;
import com.kwai.component.kanas.LogData;
import com.kwai.logger.KLogImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LogImpl implements ILog,ILog.ICrash{
    /**
     * Built at class load; the Handler binds to the main looper rather than the calling thread's,
     * so this works from any thread.
     */
    private static LogImpl impl = new LogImpl();
    /**
     * Channel from onAppCreate, defaulting to "ks"; handed to each back end in onInitCrash and
     * null until onAppCreate runs.
     */
    private String mChannel;
    public LogImpl(){
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                // DEL drains the cache; if nothing is cached, pending DEL messages are dropped so
                // the handler goes idle.
                if(msg.what == CACHE_CODE_DEL){
                    if(cacheForILog.size() > 0){
                        repeatSend();
                    }else{
                        handler.removeMessages(CACHE_CODE_DEL);
                    }
                }else if(msg.what == CACHE_CODE_ADD){
                    // ADD appends the failed event to that back end's list in arrival order and
                    // schedules one resend 1000 ms later; only ADD schedules DEL, so a further
                    // retry needs another ADD.
                    Pair<ILog,LogData> obj = (Pair<ILog, LogData>) msg.obj;
                    List<LogData> loglist = cacheForILog.get(obj.first);
                    if(loglist == null)
                        loglist = new ArrayList<LogData>();
                    loglist.add(obj.second);
                    cacheForILog.put(obj.first,loglist);
                    handler.sendEmptyMessageDelayed(CACHE_CODE_DEL,1000);
                }
            }
        };
        logs = new ArrayList<ILog>();
        cacheForILog = new HashMap<>();
    }
    /**
     * The oldest entry goes out first, then the rest from the tail back, so [a, b, c] is sent as
     * a, c, b. If report throws, the catch ends that back end's pass and its unsent entries stay
     * for a later DEL. A back end whose list empties is removed through the iterator, which avoids
     * a ConcurrentModificationException.
     */
    private void repeatSend(){
        Iterator<ILog> iterator = cacheForILog.keySet().iterator();
        while (iterator.hasNext()) {
            ILog iLog = iterator.next();
            List<LogData> loglist = cacheForILog.get(iLog);
            if(loglist.size() > 0){
                LogData tmp = loglist.get(0);
                try {
                    iLog.report(tmp);
                    loglist.remove(tmp);
                    for(int i = loglist.size() - 1;i>=0;i--){
                        tmp = loglist.get(i);
                        iLog.report(tmp);
                        loglist.remove(tmp);
                    }
                    if(loglist.size() == 0)
                        iterator.remove();
                } catch (Exception e) {
                }
            }
        }
        // Once every back end has drained, leftover DEL messages are cancelled.
        if(cacheForILog.size() <= 0){
            handler.removeMessages(CACHE_CODE_DEL);
        }
    }
    /**
     * Handler message codes: DEL triggers a resend pass, and ADD carries a Pair of back end and
     * event to cache.
     */
    private final int CACHE_CODE_DEL = 10001;
    private final int CACHE_CODE_ADD = 10002;
    /**
     * Per-back-end queue of events whose report threw; touched only on the main thread through the
     * Handler.
     */
    private HashMap<ILog,List<LogData>> cacheForILog;
    private Handler handler;
    public static LogImpl getInstance(){
        return impl;
    }
    /**
     * Adds the KLogImpl back end only when the device API level reaches its getMinSupport value;
     * otherwise it only logs the skip.
     */
    private void initThirdLog(Application context, List<ILog> iLogs){
        ILog log = new KLogImpl();
        if(Build.VERSION.SDK_INT >= log.getMinSupport())
            iLogs.add((ILog)log);
        else
            Flog.d("Log","sdk not support version :"+KLogImpl.class.getName()+" "+Build.VERSION.SDK_INT);

    }
    /**
     * Registered back ends; every broadcast method walks this list in registration order.
     */
    private List<ILog> logs;
    /**
     * Creates a back end by class name with its no-argument constructor; any failure, such as an
     * unknown class, is logged and yields null.
     */
    private ILog instantLogByName(String pkn){
        try {
            return (ILog)Class.forName(pkn).newInstance();
        } catch (Exception e) {
            Flog.d("init","init crash log error"+pkn);
        }
        return null;
    }
    /**
     * Skips a back end already present by equals, so registering the same object twice still calls
     * it once per event.
     */
    public void registerLogImpl(ILog log){
        if(!logs.contains(log))
            logs.add(log);
    }
    @Override
    public int getMinSupport() {
        return 0;
    }

    @Override
    public void onAppCreate(Application application,String channel) {
        // Only records the channel and adds KLogImpl; the back ends' own onAppCreate is called
        // later, from onInitCrash.
        if(channel == null) channel = "ks";
        mChannel = channel;
        initThirdLog(application,logs);
    }


    @Override
    public void onLogin(String uid) {
        if (logs.size() > 0) {
            for(ILog log : logs){
                log.onLogin(uid);
            }
        }
    }

    /**
     * Installs the uncaught exception handler first, then starts each back end with the saved
     * channel and calls addThirdCrash once per back end, so with two back ends it runs twice.
     */
    public void onInitCrash(Application application) {
        AUncaughtExceptionHandler.getInstance().init();
        if (logs.size() > 0) {
            for(ILog log : logs){
                log.onAppCreate(application,mChannel);
                AUncaughtExceptionHandler.getInstance().addThirdCrash();
            }
        }
    }

    /**
     * Forwards to every back end without a catch, so a back end that throws stops the ones after
     * it; logException below catches per back end instead.
     */
    public void unCaughtException(Thread thread, Throwable ex) {
        if (logs.size() > 0) {
            for(ILog log : logs){
                log.logException(thread,ex);
            }
        }
    }

    @Override
    public void report(LogData data) {
        // The instanceof test is false for null, so a null event skips enrichment but is still
        // handed to each back end.
        if(data instanceof LogData){
            Bundle info = data.getParams();
            if(info != null){
                // Account id and extension are added only when an agent is configured; the
                // extension, channel version and device fields are skipped when empty.
                if(CommonConfig.getInstance().getKanasAgent() != null){
                    info.putString("game_account_id",CommonConfig.getInstance().getKanasAgent().userId()+"");
                    if(!TextUtils.isEmpty(CommonConfig.getInstance().getKanasAgent().extension)){
                        info.putString("game_extension",CommonConfig.getInstance().getKanasAgent().extension);
                    }
                }
                info.putString("allin_sdk_version", "1.0.4.3-channel-stable-b7b0cd07d82.b7b0cd07d82");
                if(!TextUtils.isEmpty(CommonConfig.getInstance().getChannelSdkVersion())){
                    info.putString("channel_sdk_version", CommonConfig.getInstance().getChannelSdkVersion());
                }
                if(!TextUtils.isEmpty(DataUtil.getKwaiAndroidId())){
                    info.putString("kwai_device_id",DataUtil.getKwaiAndroidId());
                }
                if(!TextUtils.isEmpty(DataUtil.getOaId())){
                    info.putString("oaid",DataUtil.getOaId());
                }

            }
        }
        // Each back end is called separately; one that throws does not stop the others, and its
        // event is posted to the front of the Handler queue to be cached for a resend.
        if (logs.size() > 0) {
            for (ILog tm : logs){
                final ILog iLog = tm;
                try {
                    iLog.report(data);
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.what = CACHE_CODE_ADD;
                    message.obj = new Pair<ILog, LogData>(iLog, data);
                    handler.sendMessageAtFrontOfQueue(message);
                }
            }
        }
    }

    /**
     * logCustom, logLogin and logPay forward without a catch, so an exception from one back end
     * skips the ones after it.
     */
    @Override
    public void logCustom(String event, Map<String, String> values) {
        if (logs.size() > 0) {
            for(ILog log : logs){
                log.logCustom(event,values);
            }
        }
    }

    @Override
    public void logLogin(String action, Map<String, String> values) {
        if (logs.size() > 0) {
            for(ILog log : logs){
                log.logLogin(action,values);
            }
        }
    }

    @Override
    public void logPay(String action, Map<String, String> values) {
        if (logs.size() > 0) {
            for(ILog log : logs){
                log.logPay(action,values);
            }
        }
    }

    @Override
    public void logException(Thread thread, Throwable exception) {
        // Each back end is guarded so one failure still lets the others record the exception.
        if (logs.size() > 0) {
            for(ILog log : logs){
                try {
                    log.logException(thread,exception);
                } catch (Exception e) {
                    Flog.e("LogImpl","Exception:"+exception.getMessage()+"\n"+e.getMessage());
                }
            }
        }
    }

    public  void log(ILog.LogLevel logLevel, String tag, String msg){
        // Levels 0 to 5 map to verbose, debug, info, warn, error and wtf under the fixed tag
        // "All_", with the caller's tag prefixed to the message; any other level prints nothing.
        switch (logLevel.getLevel()){
            case 0:
                Log.v("All_",tag+" "+msg);
                break;
            case 1:
                Log.d("All_",tag+" "+msg);
                break;
            case 2:
                Log.i("All_",tag+" "+msg);
                break;
            case 3:
                Log.w("All_",tag+" "+msg);
                break;
            case 4:
                Log.e("All_",tag+" "+msg);
                break;
            case 5:
                Log.wtf("All_",tag+" "+msg);
                break;

        }
    }

    @Override
    public void testJava() {
        // Throws on the calling thread so the crash handler installed by onInitCrash can be
        // exercised.
        throw new RuntimeException("This Crash create for Test! You can go to Bugly see more detail!");
    }

    @Override
    public void testANR() {
        // Sleeps 30 times for 5 s, blocking the calling thread for about 150 s; on the main thread
        // that is long enough for the system to report the app as not responding. An interrupt
        // only prints its stack and the loop goes on.
        int i = 0;
        while (i++ < 30){
            Flog.d("crash","try main sleep for make a test anr! try:"+i+"/30 , kill it if you don't want to wait!");
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void testNative() {
        // testNative, crashLog and the five-argument logException call the same-named method on
        // each back end by reflection through ReflectUtil, matching by name and arguments instead
        // of a typed call.
        for (ILog log : logs) {
            ReflectUtil.callMethod(log, "testNative");
        }
    }

    @Override
    public void crashLog(ILog.LogLevel logLevel, String msg) {
        for (ILog log : logs) {
            ReflectUtil.callMethod(log, "crashLog",logLevel,msg);
        }
    }

    @Override
    public void logException(int type, String errorClass, String errorMessage, String allText, Map<String, String> va) {
        for (ILog log : logs) {
            ReflectUtil.callMethod(log, "logException",type,errorClass,errorMessage,allText,va);
        }
    }
}
