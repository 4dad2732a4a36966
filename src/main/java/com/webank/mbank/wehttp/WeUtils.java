/*
 * Decides by reflection whether a callback method should be dispatched on the main thread. Each
 * method looks up the public onSuccess, onFailed or onFinish method on the callback's runtime
 * class and returns false only when that method carries the OnNetThread annotation. Separate
 * overloads serve Callback and the deprecated WeCallback, whose onFailed signatures differ. When
 * the lookup fails, the stack trace is printed and true is returned, so the main thread is the
 * default.
 */
package com.webank.mbank.wehttp;

import java.io.IOException;
import java.lang.reflect.Method;

public class WeUtils {
    public static <T> boolean isSuccessOnUi(WeReq.Callback<T> callback) {
        try {
            // The annotation is read from whichever public method the runtime class resolves for
            // this exact parameter list, not from a declaration chosen by name alone.
            Method method = callback.getClass().getMethod("onSuccess", WeReq.class, Object.class);
            boolean onNetThread = method.isAnnotationPresent(OnNetThread.class);
            if (onNetThread) {
                return false;
            }

            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return true;
    }

    public static <T> boolean isFailedOnUi(WeReq.Callback<T> callback) {
        try {
            // Callback's onFailed takes an ErrType where the deprecated WeCallback overload below
            // takes an int; each lookup must match its own signature exactly, or it falls back to
            // the main-thread default.
            Method method = callback.getClass().getMethod("onFailed", WeReq.class, WeReq.ErrType.class,
                    int.class, String.class, IOException.class);
            boolean onNetThread = method.isAnnotationPresent(OnNetThread.class);
            if (onNetThread) {
                return false;
            }

            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
    @return 是否在主线程执行
     * @deprecated
     */
    @Deprecated
    public static <T> boolean isSuccessOnUi(WeReq.WeCallback<T> callback) {
        try {
            Method method = callback.getClass().getMethod("onSuccess", WeReq.class, Object.class);
            boolean onNetThread = method.isAnnotationPresent(OnNetThread.class);
            if (onNetThread) {
                return false;
            }

            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
    @return 是否在主线程执行
     */
    @Deprecated
    public static <T> boolean isFailedOnUi(WeReq.WeCallback<T> callback) {
        try {
            Method method = callback.getClass().getMethod("onFailed", WeReq.class, int.class, int.class, String.class, IOException.class);
            boolean onNetThread = method.isAnnotationPresent(OnNetThread.class);
            if (onNetThread) {
                return false;
            }

            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
    @return 是否在主线程执行
     */
    public static <T> boolean isFinishOnUi(WeReq.Callback<T> callback) {
        try {
            // onFinish takes no arguments, so the same lookup serves both callback types.
            Method method = callback.getClass().getMethod("onFinish");
            boolean onNetThread = method.isAnnotationPresent(OnNetThread.class);
            if (onNetThread) {
                return false;
            }

            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
    @return 是否在主线程执行
     */
    public static <T> boolean isFinishOnUi(WeReq.WeCallback<T> callback) {
        try {
            Method method = callback.getClass().getMethod("onFinish");
            boolean onNetThread = method.isAnnotationPresent(OnNetThread.class);
            if (onNetThread) {
                return false;
            }

            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return true;
    }
}
