/*
 * Forwards app activation, registration, purchase, reward-video and ad events to static calls on
 * b_2, and mirrors some of them as raw EventReporter events that carry staticsMap. The constructor
 * calls init(), which needs a non-empty app id and name and the user's privacy consent. Without
 * consent it subscribes to PrivacyAgreeEvent on RxBus and retries when that event arrives.
 * realInit runs once, guarded by isInit: it configures b_2, registers the OAID listener and a
 * foreground listener, then runs every runnable queued in pendingTask. Register calls, and
 * purchase calls made while init can still succeed, are queued in pendingTask until that point
 * instead of being sent.
 */
package com.kwai.sdk.monitor;

import android.text.TextUtils;

import com.kwai.monitor.log.a_2;
import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.combus.AppForegroundChangeListener;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.event.PrivacyAgreeEvent;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.DeviceUtil;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.init.annotation.ModuleProvider;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.monitor.IMonitor;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

@ModuleProvider(interfaceClass = IMonitor.class)
public class KwaiMonitor implements IMonitor {

    private static final String KEY_TYPE = "Type";
    private static final String KEY_TOAST = "toast";
    private static final String TAG = "KwaiMonitor";
    /**
     * Read once from AppUtils in the constructor; if either the id or the name is empty, init()
     * returns early every time and realInit never runs.
     */
    private final String monitorAppId;
    private final String monitorAppName;
    private final String publishAppMarket;
    /**
     * Becomes true only through the compareAndSet in realInit and never resets, so initialisation
     * happens at most once per instance.
     */
    private final AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Cached first-install day as yyyy-MM-dd, filled lazily by isInstallFirstDay; it stays null if
     * the package lookup throws, so the lookup is tried again on the next call.
     */
    private String mInstallDateStr;

    /**
     * Runnables deferred until realInit; the methods that add to it and realInit all lock on this
     * list, and realInit runs the tasks in insertion order on its own thread.
     */
    private final List<Runnable> pendingTask = new ArrayList<>();
    /**
     * Extra parameters attached to each raw EventReporter event; onRegisterTurbo adds channel, and
     * reportGamePurchase adds monitor_price only for the length of its purchase event.
     */
    private final Map<String, String> staticsMap = new HashMap<>();


    private final AtomicInteger initCount = new AtomicInteger(0);

    /**
     * Receives the OAID and, in an InnerSdk.execute task, stores it through DeviceUtil only when
     * nothing is stored yet or the stored value differs, so repeated identical callbacks cause no
     * write.
     */
    private a_2 mOAIDListener = new a_2() {
        @Override
        public void a(final String oaid) {
            Logger.verbose(TAG, "the oaid is valid : " + oaid);
            InnerSdk.execute(new Runnable() {
                @Override
                public void run() {
                    String monitorOAID = DeviceUtil.getMonitorOAID();
                    if (TextUtils.isEmpty(monitorOAID) || !TextUtils.equals(oaid, monitorOAID)) {
                        DeviceUtil.setMonitorOAID(oaid);
                        Logger.verbose(TAG, "check setMonitorOAID : " + DeviceUtil.getMonitorOAID());
                    }
                }
            });
        }
    };

    /**
     * Ends by calling init(), so when the id and name are present and privacy is already agreed,
     * the instance is fully initialised before the constructor returns.
     */
    public KwaiMonitor() {
        this.monitorAppId = AppUtils.getAppId();
        this.monitorAppName = AppUtils.getAppName();
        this.publishAppMarket = AppUtils.getChannel();

        Logger.verbose(TAG, " KwaiMonitor  monitorAppId : " + monitorAppId + " , monitorAppName : " +
                monitorAppName +
                " ,publishAppMarket : " + publishAppMarket);
        init();
    }


    private void onPageResume() {
        com.kwai.monitor.log.b_2.h();
    }

    private void onPagePause() {
        com.kwai.monitor.log.b_2.g();
    }

    /**
     * Can be reached from the constructor, from the privacy-agree callback and from later init()
     * calls; the compareAndSet lets only the first caller through, so the setup below runs once.
     */
    private void realInit() {
        // The flag flips before the setup below, so onAppActive() near the end already sees isInit
        // as true and forwards its call.
        if (!isInit.compareAndSet(false, true)) {
            return;
        }

        // SDK_int is reported before b_2 is configured, with whatever staticsMap holds at this
        // moment, such as channel when registration triggered the init.
        EventReporter.reportEventRaw("SDK_int", staticsMap);

        Logger.verbose(TAG, "realInit");
        com.kwai.monitor.log.b_2.a(com.kwai.monitor.log.c.a_2.a(GlobalData2.getContext())
                .b(monitorAppId)
                .c(monitorAppName)
                .a(publishAppMarket)
                .a(Logger.DEBUG)
                .a());

        com.kwai.monitor.log.b_2.a(GlobalData2.getContext(), mOAIDListener);

        // A change to foreground calls onPageResume and a change to background calls onPagePause.
        AppLifecycleManager.getInstance().addForegroundListener(new AppForegroundChangeListener() {
            @Override
            public void onForegroundChanged(boolean inForeground, long duration) {
                if (inForeground) {
                    onPageResume();
                } else {
                    onPagePause();
                }
            }
        });

        onAppActive();
        EventReporter.reportEventRaw("activation", staticsMap);
        // Runs the queued tasks while holding the list's lock, so a concurrent register or
        // purchase call waits instead of adding to the list mid-iteration.
        synchronized (pendingTask) {
            for (Runnable run : pendingTask) {
                run.run();
            }
        }
        Logger.verbose(TAG, "onAppActive: ");
    }


    /**
     * Does nothing until realInit has set isInit.
     */
    @Override
    public void onAppActive() {
        if (isInit.get()) {
            com.kwai.monitor.log.b_2.b();
        }

    }


    @Override
    public void onRegister() {
        onRegisterTurbo();
    }


    /**
     * Reports registration at most once per game id: a stored boolean keyed by the id is checked
     * first and is set to true only after the register event is sent.
     */
    private void onRegisterTurbo() {
        Logger.verbose(TAG, "onLoginSuccess");
        final String gameId = AccountManager2.getInstance().getGameId();
        final boolean isReport = SpUtils.getBoolean(GlobalData2.getContext(), "ks_open_sdk_store", "key_monitor_gameid_", gameId, false);
        Logger.verbose(TAG, gameId + " isReport : " + isReport);
        if (isReport) {
            return;
        }
        // Put before init() so that, if init completes right here, the SDK_int and activation
        // events from realInit also carry channel=1.
        staticsMap.put("channel", "1");

        init();


        // init() may have succeeded just above; only when it has not is the report deferred, and
        // the stored flag is then written only when the task actually runs, so an unsent register
        // is not marked as done.
        if (!isInit.get()) {
            synchronized (pendingTask) {
                pendingTask.add(new Runnable() {
                    @Override
                    public void run() {
                        EventReporter.reportEventRaw("register", staticsMap);
                        SpUtils.putBoolean(GlobalData2.getContext(), "ks_open_sdk_store", "key_monitor_gameid_", gameId, true);
                        Logger.warn(TAG, "onRegister");
                        com.kwai.monitor.log.b_2.i();
                    }
                });
            }
            return;
        } else {
            EventReporter.reportEventRaw("register", staticsMap);
            com.kwai.monitor.log.b_2.i();
            SpUtils.putBoolean(GlobalData2.getContext(), "ks_open_sdk_store", "key_monitor_gameid_", gameId, true);
            Logger.warn(TAG, "onRegister");
        }
    }

    /**
     * Returns without effect when already initialised, when the app id or name is empty, or when
     * privacy is not yet agreed; only the last case arranges a retry.
     */
    @Override
    public void init() {

        if (isInit.get()) {
            return;
        }

        Logger.verbose(TAG, " init  monitorAppId : " + monitorAppId + " , monitorAppName : " +
                monitorAppName);


        if (TextUtils.isEmpty(monitorAppId) || TextUtils.isEmpty(monitorAppName)) {
            return;
        }

        Logger.verbose(TAG, " PermissionRemindManager.getInstance().isAgreePrivacy() " + InnerSdk.isAgreePrivacy());

        if (!InnerSdk.isAgreePrivacy()) {
            // The disposable is static, so at most one subscription waits across all instances; it
            // is cleared after the first event so a later init() without consent can subscribe
            // again.
            if (sDisposablePrivacyAgree == null) {
                // retry the init once the user agrees to the privacy policy
                sDisposablePrivacyAgree = RxBus.INSTANCE.observe(PrivacyAgreeEvent.class, 1).subscribe(new Consumer<PrivacyAgreeEvent>() {
                    @Override
                    public void accept(PrivacyAgreeEvent event) throws Exception {
                        init();
                        if (sDisposablePrivacyAgree != null && !sDisposablePrivacyAgree.isDisposed()) {
                        }
                        sDisposablePrivacyAgree = null;
                    }
                });
            }
            return;
        }


        realInit();
    }

    /**
     * Shared by every instance; non-null while a privacy-agree subscription is waiting.
     */
    private static Disposable sDisposablePrivacyAgree;

    private void onNextDayStay() {
        com.kwai.monitor.log.b_2.f();
    }

    private void onWeekStay() {
        com.kwai.monitor.log.b_2.k();
    }

    private void onFormSubmit() {
        com.kwai.monitor.log.b_2.d();
    }

    private void onAffairFinish() {
        com.kwai.monitor.log.b_2.a();
    }

    private void onCreditGrant() {
        com.kwai.monitor.log.b_2.c();
    }

    private void onPay(double amount) {
        com.kwai.monitor.log.b_2.f(amount);
    }

    private void onGoodsView(double amount) {
        com.kwai.monitor.log.b_2.c(amount);
    }

    private void onAddShoppingCart(double amount) {
        com.kwai.monitor.log.b_2.a(amount);
    }

    private void onOrderSubmit(double amount) {
        com.kwai.monitor.log.b_2.e(amount);
    }

    private void onOrderPayed(double amount) {
        com.kwai.monitor.log.b_2.d(amount);
    }

    private void onGameCreateRole(String roleName) {
        com.kwai.monitor.log.b_2.a(roleName);
    }

    private void onGameUpgradeRole(int level) {
        com.kwai.monitor.log.b_2.a(level);
    }

    private void onGameWatchRewardVideo() {
        com.kwai.monitor.log.b_2.e();
    }

    private void onGameConsumption(double amount) {
        com.kwai.monitor.log.b_2.b(amount);
    }

    /**
     * Formats the package's firstInstallTime and the current time as yyyy-MM-dd in Locale.CHINESE
     * with the default time zone and compares the strings; an install at 23:50 checked at 00:10
     * the next day gives two different strings and returns false.
     */
    private boolean isInstallFirstDay() {
        if (TextUtils.isEmpty(mInstallDateStr)) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
                long firstInstallTime = GlobalData2.getContext().getPackageManager().getPackageInfo(GlobalData2.getContext().getPackageName(), 0).firstInstallTime;
                Date installDate = new Date();
                installDate.setTime(firstInstallTime);

                mInstallDateStr = dateFormat.format(installDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A failed lookup leaves the cache empty, which counts as not the install day.
        if (TextUtils.isEmpty(mInstallDateStr)) {
            return false;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String nowDateStr = dateFormat.format(new Date());

        Logger.warn(TAG, "installDate:" + mInstallDateStr + " nowDate:" + nowDateStr);

        return mInstallDateStr.equals(nowDateStr);
    }

    private static final String EVENT_TYPE_VIP_WATCH_AD = "ad_event";

    /**
     * Only the ad_event type is handled, and it reaches b_2 only when the channel field is exactly
     * kwai and today is the install day; other event types are ignored.
     */
    @Override
    public void onMonitorEvent(String eventType, JSONObject eventMental) {
        if (TextUtils.isEmpty(eventType) || null == eventMental) {
            Logger.verbose(TAG, "onMonitorEvent: param error...");
            return;
        }

        switch (eventType) {


            case EVENT_TYPE_VIP_WATCH_AD: {
                String adChannel = eventMental.optString("channel");
                Logger.verbose(TAG, "reportWatchAppAd: adChannel: " + adChannel);
                if ((TextUtils.equals(adChannel, "kwai") && isInstallFirstDay())) {
                    com.kwai.monitor.log.b_2.j();
                }
                break;
            }

        }


    }

    /**
     * Attempts init() but forwards the reward-video call whether or not initialisation succeeded.
     */
    @Override
    public void reportRewardVideoShow() {
        Logger.verbose(TAG, "reportRewardVideoShow");
        if (!isInit.get()) {
            init();
        }
        onGameWatchRewardVideo();
    }

    @Override
    public void reportRetention(int count) {
    }

    /**
     * Divides price by 100, so 1999 becomes 19.99 and 0 stays 0.0, reports a purchase event with
     * that amount in staticsMap, then forwards the amount to b_2 through onPay.
     */
    @Override
    public void reportGamePurchase(final int price) {
        Logger.verbose(TAG, "reportGamePurchase price ：" + price);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                double amount = 0;
                if (price != 0) {
                    amount = price / 100.00;
                }
                staticsMap.put("monitor_price", String.valueOf(amount));
                EventReporter.reportEventRaw("purchase", staticsMap);

                Logger.verbose(TAG, "reportGamePurchase : " + amount);
                // Removed right after the report so later events sent with staticsMap do not carry
                // an old price.
                staticsMap.remove("monitor_price");
                onPay(amount);
            }
        };
        if (!isInit.get()) {
            init();
        }
        // Runs at once when initialised, or when the id or name is empty, since init can never
        // succeed then; otherwise the task waits in pendingTask for realInit, for example while
        // privacy consent is pending.
        if (isInit.get() || (TextUtils.isEmpty(monitorAppId) || TextUtils.isEmpty(monitorAppName))) {
            runnable.run();
        } else {
            synchronized (pendingTask) {
                pendingTask.add(runnable);
            }
        }
    }

    @Override
    public void reportUpdateLevel(final int level) {

    }

    @Override
    public void reportCreateRole(final String role) {
    }


    /**
     * A non-zero price takes priority and is divided by 100, so 600 becomes 6.0; a price of 0
     * falls back to dPrice. The amount is forwarded even if init() did not succeed.
     */
    @Override
    public void onPaySuccess(KwaiPayInfo payInfo) {
        Logger.verbose(TAG, "onPageSuccess");
        if (payInfo == null) {
            return;
        }
        if (!isInit.get()) {
            init();
        }
        double amount = payInfo.dPrice;
        if (payInfo.price != 0) {
            amount = payInfo.price / 100.00;
        }

        onPay(amount);
    }


}
