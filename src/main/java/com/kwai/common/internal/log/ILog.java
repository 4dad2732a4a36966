/*
 * The contract for the analytics and crash backend that Flog and KwaiSDKlog forward to. It covers
 * app-create and login hooks, event logging, LogData reporting and exception capture. It also
 * holds shared string constants, the LogLevel enum and the optional ICrash extension for crash
 * data tagged by platform.
 */
package com.kwai.common.internal.log;

import android.app.Application;

import com.kwai.component.kanas.LogData;

import java.util.Map;

public interface ILog {


    void onAppCreate(Application application, String channel);//日志初始化

    void onLogin(String gameId);//用户登录成功执行


    // 自定义日志
    void logCustom(String event, Map<String, String> values);

    // 登录行为
    void logLogin(String action, Map<String, String> values);

    // 支付行为
    void logPay(String action, Map<String, String> values);

    // 日志上报接口
    void report(LogData logData);

    // 【基础】Crash
    void logException(Thread thread, Throwable ex);

    /**
     * Stage values, stored under KEY.SCHEDULE, for login and pay events.
     */
    interface SCHEDULE {
        String START = "START"; //开始
        String CANCEL = "CANCEL";   //取消
        String FINISH = "FINISH";   //完成
        String ERROR = "ERROR";     //错误
    }

    interface KEY {
        String RESULT = "RESULT"; //日志结果
        String SCHEDULE = "SCHEDULE"; //行为：开始/取消/完成/错误
        String USER_ID = "USER_ID";   //KWAI帐号ID，即KwaiId
        String CHANNEL_KEY = "CHANNEL"; //渠道
        String CODE_ERROR = "CODE_ERROR"; //错误码
        String MSG = "MSG"; //消息
        String DEVICE = "DEVICE"; //终端
        String SWITCH_COUNT = "SWITCH_COUNT"; //切换帐号次数
    }

    interface ACTION {
        String PAY = "PAY"; //支付
        String LOGIN = "LOGIN"; //登录
        String LOGIN_OUT = "LOGIN_OUT"; //注销,登出帐号
        String APP_START = "APP_START";
        String APP_EXIT = "APP_EXIT";

        String ERROR = "APP_ERROR";

    }

    /**
     * Ordered 0 to 5 by rising severity. The facades map each level to the matching MyLog call,
     * except ASSERT, which goes to info.
     */
    enum LogLevel {
        VERSION(0),
        DEBUG(1),
        INFO(2),
        WARN(3),
        ERROR(4),
        ASSERT(5);

        private final int level;

        LogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * 如果iLog 实现了 ICrash ，则 crashLog 与按平台上报的 logException 使用ICrash 统计
     */
    interface ICrash {


        //注意，此处为了测试ANR、Native、 Java Crash使用，正常使用无需调用
        void testJava();

        void testANR();

        void testNative();

        /**
         * The facades' logCrash calls this only when the backend implements ICrash. Otherwise
         * DEBUG builds write the message to the local file.
         */
        void crashLog(ILog.LogLevel priority, String msg);

        /**
         * values may be null, because the four-argument facade overloads pass null.
         */
        void logException(int crashPlatform, String name, String reason, String stack, Map<String, String> values);
    }




    /**
     * Codes passed as crashPlatform to ICrash.logException.
     */
    interface CrashPlatform {
        int U3D = 4;
        int COCOS2DX_JS = 5;
        int COCOS2DX_LUA = 6;
        int H5 = 8;
    }



    int getMinSupport();

}
