/*
 * Invokes a method by name through reflection. It takes the first method declared directly on the
 * given class whose parameter count matches and whose parameter types accept the arguments'
 * runtime classes. Inherited methods are not searched. A null argument matches any parameter, and
 * primitive parameters are matched against their wrapper classes through isPrimitiveAlike.
 * Booleans double as status values in the return.
 */
package com.kwai.common.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class ReflectUtil {

    /**
     * A null instance returns false without any lookup. Otherwise the search uses the instance's
     * runtime class.
     */
    public static Object callMethod(Object instance, String localName, Object... params) {
        if (instance == null) {
            return false;
        }

        Class<?> targetClass = instance.getClass();
        return callMethod(targetClass, instance, localName, params);
    }

    /**
     * 反射调用方法
     *
     * @return 方法返回值
     */
    public static Object callMethod(Class<?> cls, Object instance, String localName, Object... params) {
        // Returns the method's non-null result. It returns true when no method matched or the
        // method returned null or void. It returns false when access is denied, the arguments
        // are rejected, or the target throws.
        if (params == null) {
            // A null varargs array is treated as no arguments, so only zero-parameter methods can
            // match.
            params = new Object[]{};
        }

        Class<?>[] paramsCls = new Class<?>[params.length];

        for (int i = 0; i < params.length; i++) {
            // A null argument leaves its type null; the matching loop then accepts it for any
            // parameter.
            Class<?> c = null;
            if (params[i] != null) {
                c = params[i].getClass();
            }
            paramsCls[i] = c;
        }

        Method m = null;

        try {

            Method[] methods = cls.getDeclaredMethods();
            // getDeclaredMethods returns methods in no particular order, so when several overloads
            // accept the arguments, which one runs can vary.
            for (Method method : methods) {
                if (method.getName().equals(localName)) {
                    Class<?>[] fromParamsCls;
                    fromParamsCls = method.getParameterTypes();

                    if (fromParamsCls.length != paramsCls.length) {
                        continue;
                    }

                    boolean isSame = true;
                    for (int i = 0; i < fromParamsCls.length; i++) {
                        Class<?> fromParamsClsItem = fromParamsCls[i];
                        Class<?> paramsClsItem = paramsCls[i];

                        // null参数不做类型校验
                        if (fromParamsClsItem == null || paramsClsItem == null) {
                            continue;
                        }

                        // A primitive parameter type is never assignable from a wrapper class, so
                        // e.g. an int parameter with an Integer argument is checked through
                        // isPrimitiveAlike.
                        if (fromParamsClsItem.isPrimitive()) {//如是系统数据类型，需要处理系统类型关系
                            if (isPrimitiveAlike(fromParamsClsItem, paramsClsItem)) {
                                continue;
                            }
                        } else {
                            if (fromParamsClsItem.isAssignableFrom(paramsClsItem)) {
                                continue;
                            }
                        }

                        isSame = false;
                        break;

                    }

                    if (!isSame) {
                        continue;
                    }

                    m = method;
                    break;

                }
            }

            if (m != null) {
                // Lets private and other non-public methods be invoked.
                m.setAccessible(true);
                Object obj = m.invoke(instance, params);

                if (obj != null) {
                    return obj;
                }

            }
            return true;

        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalArgumentException e) {
        }
        return false;
    }

    /**
     * 校验系统数据类型
     *
     * @return 是否相同
     */
    private static boolean isPrimitiveAlike(Class<?> typeClass, Class<?> paramsType) {

        if (paramsType.isAssignableFrom(typeClass)) {
            return true;
        }

        // Each primitive matches only its own wrapper, with no widening. "long" accepts Long, so
        // an Integer argument for a long parameter fails the match.
        String typeName = typeClass.getName();

        if ("int".equals(typeName)) {
            return Integer.class.equals(paramsType);
        }
        if ("boolean".equals(typeName)) {
            return Boolean.class.equals(paramsType);
        }
        if ("char".equals(typeName)) {
            return Character.class.equals(paramsType);
        }
        if ("byte".equals(typeName)) {
            return Byte.class.equals(paramsType);
        }
        if ("short".equals(typeName)) {
            return Short.class.equals(paramsType);
        }
        if ("float".equals(typeName)) {
            return Float.class.equals(paramsType);
        }
        if ("long".equals(typeName)) {
            return Long.class.equals(paramsType);
        }
        if ("double".equals(typeName)) {
            return Double.class.equals(paramsType);
        }

        return false;
    }

    public void test(String msg, int i, Map map, boolean b, char c, byte by, short s, float f, double d) {
        System.out.println("ReflectUtil " + msg);
    }


}
