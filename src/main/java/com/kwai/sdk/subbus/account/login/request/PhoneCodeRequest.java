/*
 * Sends a login SMS code through the gateway and records, per phone number, when the last
 * successful send happened. The static map is shared by all instances and lives only in memory, so
 * the history is lost when the process ends. hasSendHistory and getLastSendTime let the input page
 * resume a countdown. savePhoneNumber clears the entry and stores the number once the code has
 * been used.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.text.TextUtils;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.api.callback.PhoneSendListener;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.functions.Consumer;

/**
 * 向手机号发送登录验证码。发送时间按号码记在进程内：60 秒内再进入输入页时不重发，继续倒计时。
 */
public class PhoneCodeRequest {
    private static final long SEND_INTERVAL_MILLIS = 60 * 1000L;
    /**
     * ConcurrentHashMap, so reads and writes from different threads need no extra locking.
     */
    private static final Map<String, Long> sendTimes = new ConcurrentHashMap<>();

    private final String phone;
    private final PhoneSendListener listener;

    public PhoneCodeRequest(String phone, PhoneSendListener listener) {
        this.phone = phone;
        this.listener = listener;
    }

    /** 60 秒内给这个号码发过验证码且还没用掉 */
    public static boolean hasSendHistory(String phone) {
        Long last = getLastSendTime(phone);
        // E.g. sent at time t: a check at t+59,999 ms gives true, and a check at t+60,000 ms gives
        // false.
        return last != null && System.currentTimeMillis() - last < SEND_INTERVAL_MILLIS;
    }

    /** 上次发送的时间（毫秒），没有发过时为 null */
    public static Long getLastSendTime(String phone) {
        // A null or empty phone returns null without touching the map, which avoids a null key
        // that ConcurrentHashMap would reject.
        return TextUtils.isEmpty(phone) ? null : sendTimes.get(phone);
    }

    /** 验证码已用来登录：清除发送记录，记下号码供下次预填 */
    public static void savePhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        sendTimes.remove(phone);
        SpUtils.putString(GlobalData2.getContext(), "all_in_sdk", "phone", phone);
    }

    public void send() {
        KwaiHttp.ins().getService(AccountApi.class)
                .requestMobileCode(UrlConfig.getGatewayUrl(), "kuaishou.oauth", "53", "+86", phone)
                .compose(RxSchedulers.<MobileTokenBean>applySchedulers())
                .subscribe(new Consumer<MobileTokenBean>() {
                    @Override
                    public void accept(MobileTokenBean response) throws Exception {
                        if (response.isSuccess()) {
                            // Only a successful send is recorded, so a failed attempt does not
                            // start the 60-second window.
                            sendTimes.put(phone, System.currentTimeMillis());
                            listener.onSendSuccess();
                        } else {
                            listener.onSendFailure(response.getResult(), response.getErrorMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parse errors are reported as -1000 with an empty message.
                        listener.onSendFailure(-1000, "");
                    }
                });
    }

    /**
     * Alias of send, as is execute.
     */
    public void sendCode() {
        send();
    }

    public void execute() {
        send();
    }
}
