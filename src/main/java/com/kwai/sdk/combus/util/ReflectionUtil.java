package com.kwai.sdk.combus.util;

import com.kwai.sdk.combus.filelog.Logger;

import java.lang.reflect.Method;

/**
 * Calls a method by name, also a protected or private one of a superclass (e.g.
 * Activity.onActivityResult). Boxed arguments match primitive parameters.
 */
public class ReflectionUtil {

    /**
     * Returns the method's result, or null when no method of that name and argument count takes
     * the arguments or the call throws.
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (!method.getName().equals(methodName) || method.getParameterTypes().length != args.length) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                } catch (IllegalArgumentException e) {
                    // Argument types differ: try the next overload.
                } catch (Exception e) {
                    Logger.error("ReflectionUtil", "invoke " + methodName, e);
                    return null;
                }
            }
        }
        Logger.warn("ReflectionUtil", "no method " + methodName + " on " + target.getClass().getName());
        return null;
    }
}
