/*
 * Posts events through a dynamic proxy and delivers them on the main thread to every registered
 * KwaiEventHandler. Calling an annotated method on the proxy turns into a Message that carries the
 * method's signature and arguments. DispatchHandler then looks up the handlers that EventCache
 * stored under that signature and invokes the matching declared method on each one reflectively.
 * Handlers must register before the message is handled, or they miss the event.
 */
package com.kwai.common.internal.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kwai.common.internal.event.annotation.KwaiEventMethod;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class KwaiEventCenter {
    /**
     * Only messages with this what value are dispatched. Any other message reaching
     * DispatchHandler is ignored.
     */
    public static final int MSG_KWAI_MSG = 65670;
    private static final String KEY_METHOD = "method";
    private static final String KEY_PARAMS = "params";

    private DispatchHandler mDispatchHandler;

    private KwaiEventCenter() {
        // Bound to the main looper, so every handler method runs on the UI thread whichever thread
        // posted the event.
        mDispatchHandler = new DispatchHandler(Looper.getMainLooper());
    }

    public static KwaiEventCenter getInstance() {
        return KwaiEventCenterHolder.INSTANCE;
    }


    /**
     * 发送事件
     *
     * @param eventInterClass 事件接口
     * @param <T>
     * @return 代理的对象
     */
    public <T> T post(Class<T> eventInterClass) {
        // Each call builds a new proxy. Because messages are queued, the call returns before any
        // handler has run.
        return (T) Proxy.newProxyInstance(eventInterClass.getClassLoader(), new Class[]{eventInterClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Methods without KwaiEventMethod, such as toString on the proxy, send nothing and
                // return null.
                if (!method.isAnnotationPresent(KwaiEventMethod.class)) {
                    return null;
                }
                Message msg = mDispatchHandler.obtainMessage(MSG_KWAI_MSG);
                msg.what = MSG_KWAI_MSG;
                Bundle bundle = new Bundle();
                bundle.putString(KEY_METHOD, EventCache.getMethodSign(method));
                msg.setData(bundle);
                // args is null for a method with no parameters. Method.invoke accepts null for a
                // method that takes none.
                msg.obj = args;
                mDispatchHandler.sendMessage(msg);
                return null;
            }
        });
    }

    private static class KwaiEventCenterHolder {
        /**
         * Created when the holder class is first loaded, which gives lazy, once-only construction.
         */
        private static KwaiEventCenter INSTANCE = new KwaiEventCenter();
    }

    /**
     * 分发消息的handler
     */
    private class DispatchHandler extends Handler {

        public DispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_KWAI_MSG) {
                return;
            }
            String methodSign = msg.getData().getString(KEY_METHOD);
            Object[] params = (Object[]) msg.obj;
            for (KwaiEventHandler handler : EventCache.get(methodSign)) {
                // Only methods declared on the handler's own class are searched. An implementation
                // inherited from a superclass is never matched.
                for (Method method : handler.getClass().getDeclaredMethods()) {
                    if (EventCache.getMethodSign(method).equals(methodSign)) {
                        try {
                            // A handler that throws is only logged, and dispatch moves on to the
                            // remaining methods and handlers.
                            method.invoke(handler, params);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存注册的handler， key是method签名
     */
    public static class EventCache {
        /**
         * Keyed by method signature. Each list is copy-on-write, so dispatch can iterate it while
         * handlers register or unregister.
         */
        private static Map<String, CopyOnWriteArrayList<KwaiEventHandler>> mEventHandlerCache = new ConcurrentHashMap<String, CopyOnWriteArrayList<KwaiEventHandler>>();

        /**
         * Synchronized so two puts for a new key cannot each create a list and lose a handler. A
         * handler registered twice is stored twice and is called twice per event.
         */
        public static synchronized void put(String methodSign, KwaiEventHandler eventHandler) {
            CopyOnWriteArrayList<KwaiEventHandler> list = mEventHandlerCache.get(methodSign);
            if (list == null) {
                list = new CopyOnWriteArrayList<KwaiEventHandler>();
            }
            list.add(eventHandler);
            mEventHandlerCache.put(methodSign, list);
        }

        public static List<KwaiEventHandler> get(String methodSign) {
            if (mEventHandlerCache.containsKey(methodSign)) {
                // Returns the live list rather than a copy. An unknown signature gets an empty
                // list, so dispatch simply does nothing.
                return mEventHandlerCache.get(methodSign);
            }
            return Collections.emptyList();
        }

        public static void remove(KwaiEventHandler kwaiEventHandler) {
            for (Map.Entry<String, CopyOnWriteArrayList<KwaiEventHandler>> entry : mEventHandlerCache.entrySet()) {
                CopyOnWriteArrayList<KwaiEventHandler> list = entry.getValue();
                for (KwaiEventHandler handler : list) {
                    if (handler == kwaiEventHandler) {
                        // Removal while iterating is allowed because the loop walks a snapshot.
                        // Lists that become empty stay in the map.
                        list.remove(handler);
                    }
                }
            }
        }

        /**
         * Signature is the method name, "#" and each parameter type name followed by a comma. For
         * example, logout() gives "logout#" and foo(String, int) gives
         * "foo#java.lang.String,int,". The interface name is left out, so identically shaped
         * methods in different event interfaces share one key.
         */
        public static String getMethodSign(Method method) {
            Class[] params = method.getParameterTypes();
            StringBuilder paramsSign = new StringBuilder();
            for (Class c : params) {
                paramsSign.append(c.getName()).append(",");
            }
            return method.getName() + "#" + paramsSign;

        }
    }
}
