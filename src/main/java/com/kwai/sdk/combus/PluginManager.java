package com.kwai.sdk.combus;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.subbus.pay.IPay;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The module registry. Each module has a factory in this package (getMode, getInterfaceClass,
 * createInstance); the factories are found by name, so a module left out of the app is simply
 * absent. A module is created once, when first asked for; among several providers of one interface
 * the one of the wanted mode wins, else the one of the lowest mode. The pay module (IPay) is wanted
 * in the mode of the user's pay config, and made anew when that mode changes. With no provider the
 * interface's EMPTY fallback answers.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";

    private static final String[] FACTORIES = {
            "com.kwai.sdk.combus.GameLiveFactory",
            "com.kwai.sdk.combus.RecordFactory",
            "com.kwai.sdk.combus.ShareFactory",
            "com.kwai.sdk.combus.MonitorFactory",
            "com.kwai.sdk.combus.UpgradeFactory",
            "com.kwai.sdk.combus.GatewayPayFactory",
            "com.kwai.sdk.combus.OrderSysPayFactory",
            "com.kwai.sdk.combus.GatewayPayV2Factory",
            "com.kwai.sdk.combus.PayFactory",
    };

    private static final Map<Class<?>, Object> plugins = new HashMap<>();
    private static final Map<Class<?>, Integer> wantedModes = new HashMap<>();

    public static synchronized <T> T getPlugin(Class<T> interfaceClass) {
        Object plugin = plugins.get(interfaceClass);
        int wanted = interfaceClass == IPay.class ? UserConfigManager.getInstance().getPayConfig().getMode() : -1;
        Integer lastWanted = wantedModes.put(interfaceClass, wanted);
        if (plugin == null || !Integer.valueOf(wanted).equals(lastWanted)) {
            plugin = createPlugin(interfaceClass, wanted);
            if (plugin == null) {
                Logger.warn(TAG, "no provider of " + interfaceClass.getName() + ", use its empty implementation");
                plugin = emptyOf(interfaceClass);
            }
            plugins.put(interfaceClass, plugin);
        }
        return interfaceClass.cast(plugin);
    }

    private static Object createPlugin(Class<?> interfaceClass, int wanted) {
        Class<?> chosen = null;
        int chosenMode = Integer.MAX_VALUE;
        for (String name : FACTORIES) {
            try {
                Class<?> factory = Class.forName(name);
                if (factory.getMethod("getInterfaceClass").invoke(null) != interfaceClass) {
                    continue;
                }
                int mode = (Integer) factory.getMethod("getMode").invoke(null);
                if (mode == wanted || (chosenMode != wanted && mode < chosenMode)) {
                    chosen = factory;
                    chosenMode = mode;
                }
            } catch (ClassNotFoundException | LinkageError e) {
                // This module is not in the app.
            } catch (Exception e) {
                Logger.error(TAG, "read factory " + name, e);
            }
        }
        if (chosen == null) {
            return null;
        }
        try {
            Method create = chosen.getMethod("createInstance");
            Object plugin = create.invoke(null);
            Logger.verbose(TAG, "created " + interfaceClass.getSimpleName() + " by " + chosen.getSimpleName());
            return plugin;
        } catch (LinkageError e) {
            return null;
        } catch (Exception e) {
            Logger.error(TAG, "create " + interfaceClass.getName(), e);
            return null;
        }
    }

    private static Object emptyOf(Class<?> interfaceClass) {
        try {
            Field empty = interfaceClass.getField("EMPTY");
            return empty.get(null);
        } catch (Exception e) {
            throw new IllegalArgumentException(interfaceClass.getName() + " has no provider and no EMPTY", e);
        }
    }
}
