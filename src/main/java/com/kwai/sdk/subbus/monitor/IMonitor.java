/*
 * Interface for the ad-attribution monitor, with app lifecycle, registration, custom event and
 * report hooks, plus an EMPTY implementation for builds without the module. EMPTY ignores every
 * call. Only init and reportGamePurchase write a verbose log; the other methods have empty bodies.
 * None of them throws or calls anything back.
 */
package com.kwai.sdk.subbus.monitor;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

import org.json.JSONObject;

/**
 * The ad-attribution monitor module (KwaiMonitor).
 */
public interface IMonitor {

    /**
     * Answers when the monitor module is not in the app: every report is dropped.
     */
    IMonitor EMPTY = new IMonitor() {
        @Override
        public void init() {
            // This log line shows in the file log that the no-op monitor is in use.
            Logger.verbose("IMonitor", "init emptyimpl");
        }

        @Override
        public void onAppActive() {
        }

        @Override
        public void onRegister() {
        }

        // eventMental is received but not read by EMPTY.
        @Override
        public void onMonitorEvent(String eventType, JSONObject eventMental) {
        }

        @Override
        public void reportRewardVideoShow() {
        }

        @Override
        public void reportRetention(int count) {
        }

        @Override
        public void reportGamePurchase(int price) {
            // The price argument is not logged.
            Logger.verbose("IMonitor", "reportGamePurchase emptyimpl");
        }

        @Override
        public void reportUpdateLevel(int level) {
        }

        @Override
        public void reportCreateRole(String role) {
        }

        @Override
        public void onPaySuccess(KwaiPayInfo payInfo) {
        }
    };

    void init();

    void onAppActive();

    /**
     * The player registered (first login of a game account).
     */
    void onRegister();

    void onMonitorEvent(String eventType, JSONObject eventMental);

    void reportRewardVideoShow();

    /**
     * EMPTY ignores the count.
     */
    void reportRetention(int count);

    /**
     * price in cents.
     */
    void reportGamePurchase(int price);

    void reportUpdateLevel(int level);

    void reportCreateRole(String role);

    /**
     * EMPTY ignores the pay info.
     */
    void onPaySuccess(KwaiPayInfo payInfo);
}
