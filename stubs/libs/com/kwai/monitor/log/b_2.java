// Stand-in for the closed ad-attribution monitor library (com.kwai.monitor.log): its static event
// calls. The library sends each conversion event to the ad platform; this stand-in writes each one
// to the log (tag "KwaiAdMonitor": event name, app id, value) once it has been started with a
// configuration, and drops events sent before. It knows no OAID source, so the OAID callback is
// never called.
package com.kwai.monitor.log;

import android.content.Context;
import android.util.Log;

public class b_2 {
    private static final String TAG = "KwaiAdMonitor";
    private static com.kwai.monitor.log.c.a_2 config;

    public static synchronized void a(com.kwai.monitor.log.c.a_2 startConfig) {
        config = startConfig;
        Log.i(TAG, "start " + config.appId() + " " + config.appName() + " " + config.channel());
    }

    public static void a(Context context, a_2 listener) {
        // No OAID source here: the listener is not called.
    }

    private static synchronized void send(String event, String value) {
        if (config == null) {
            Log.w(TAG, "dropped " + event + ": not started");
            return;
        }
        Log.i(TAG, event + " " + config.appId() + (value == null ? "" : " " + value));
    }

    public static void a() {
        send("affair_finish", null);
    }

    public static void b() {
        send("activation", null);
    }

    public static void c() {
        send("credit_grant", null);
    }

    public static void d() {
        send("form_submit", null);
    }

    public static void e() {
        send("game_watch_reward_video", null);
    }

    public static void f() {
        send("next_day_stay", null);
    }

    public static void g() {
        send("page_pause", null);
    }

    public static void h() {
        send("page_resume", null);
    }

    public static void i() {
        send("register", null);
    }

    public static void j() {
        send("watch_app_ad", null);
    }

    public static void k() {
        send("week_stay", null);
    }

    public static void a(double amount) {
        send("add_shopping_cart", String.valueOf(amount));
    }

    public static void b(double amount) {
        send("game_consumption", String.valueOf(amount));
    }

    public static void c(double amount) {
        send("goods_view", String.valueOf(amount));
    }

    public static void d(double amount) {
        send("order_payed", String.valueOf(amount));
    }

    public static void e(double amount) {
        send("order_submit", String.valueOf(amount));
    }

    public static void f(double amount) {
        send("pay", String.valueOf(amount));
    }

    public static void a(String roleName) {
        send("game_create_role", roleName);
    }

    public static void a(int level) {
        send("game_upgrade_role", String.valueOf(level));
    }
}
