/*
 * Singleton that reads SIM and carrier values from the telephony service, bound to the application
 * context. Carrier reports the network's country, operator name and numeric code. Phone reports
 * the SIM state, the line number and, per slot, subscriber ids and device ids. Both wrap the same
 * TelephonyManager fetched at construction. Phone also gets a SubscriptionManager on API 22 and
 * later, and getSubIdPair relies on it.
 */
package com.kuaishou.dfp.envdetect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/** The SIM and carrier readings of the env report, from the telephony service. */
public class SimDetector {
    private static volatile SimDetector instance;
    /**
     * Public and final, so callers reach the readers directly through the singleton.
     */
    public final Carrier carrier;
    public final Phone phone;

    private SimDetector(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        carrier = new Carrier(tm);
        phone = new Phone(tm);
        // The subscription service exists from API 22 on; getSubIdPair needs it.
        phone.sm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? SubscriptionManager.from(context) : null;
    }

    public static SimDetector getInstance(Context context) {
        if (instance == null) {
            synchronized (SimDetector.class) {
                if (instance == null) {
                    instance = new SimDetector(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** The network's carrier. */
    public static class Carrier {
        private final TelephonyManager tm;

        Carrier(TelephonyManager tm) {
            this.tm = tm;
        }

        public String readRegion() {
            return tm.getNetworkCountryIso();
        }

        public String readName() {
            return tm.getNetworkOperatorName();
        }

        public String readCode() {
            return tm.getNetworkOperator();
        }
    }

    /** The phone's SIMs; the id readings need READ_PHONE_STATE (callers check it). */
    @SuppressLint("MissingPermission")
    public static class Phone {
        private final TelephonyManager tm;
        private SubscriptionManager sm;

        Phone(TelephonyManager tm) {
            this.tm = tm;
        }

        public boolean hasSimCard() {
            // True only for the READY state; an absent, locked or otherwise unready SIM gives
            // false.
            return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        }

        public String getMobileId() {
            return tm.getLine1Number();
        }

        /** The subscriber ids of the first two slots. */
        public String[] getSubIdPair(int slots) {
            String[] pair = {"", ""};
            // Slots beyond the first two are ignored, and a slot without an active subscription
            // keeps "". For example, slots 3 with only slot 1 active gives ["", id].
            for (int i = 0; i < Math.min(slots, 2); i++) {
                SubscriptionInfo info = sm.getActiveSubscriptionInfoForSimSlotIndex(i);
                if (info != null) {
                    pair[i] = tm.createForSubscriptionId(info.getSubscriptionId()).getSubscriberId();
                }
            }
            return pair;
        }

        /** The device ids of the first two slots. */
        public String[] getIdPair(int slots) {
            String[] pair = {"", ""};
            for (int i = 0; i < Math.min(slots, 2); i++) {
                // Each of the first two slots is read by index. For example, slots 1 gives [id0,
                // ""].
                pair[i] = tm.getImei(i);
            }
            return pair;
        }
    }
}
