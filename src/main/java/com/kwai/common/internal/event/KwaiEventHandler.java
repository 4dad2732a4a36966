/*
 * Base class for event receivers. register stores this object under the signature of every
 * annotated method in the interfaces it implements, and unRegister removes it from all of them.
 */
package com.kwai.common.internal.event;

import com.kwai.common.internal.event.annotation.KwaiEventMethod;

import java.lang.reflect.Method;

public class KwaiEventHandler {


    /**
     * 注册时，将注册的{@link KwaiEventHandler}
     * 对应的接口和它的特定方法的唯一字符串标志（参考{@link KwaiEventCenter.EventCache#getMethodSign}），
     * 保存进{@link com.kwai.common.internal.event.KwaiEventCenter.EventCache#mEventHandlerCache}中，
     * 以便消息的准确分发
     */
    public void register() {
        // Only interfaces the concrete class itself declares are scanned, not those implemented by
        // a superclass.
        Class[] interfaces = getClass().getInterfaces();
        for (Class _interface : interfaces) {
            for (Method method : _interface.getMethods()) {
                if (!method.isAnnotationPresent(KwaiEventMethod.class)) {
                    continue;
                }
                KwaiEventCenter.EventCache.put(KwaiEventCenter.EventCache.getMethodSign(method), this);
            }
        }
    }


    /**
     * 取消注册
     */
    public void unRegister() {
        KwaiEventCenter.EventCache.remove(this);
    }

}
