/*
 * Marker annotation with no elements, kept at runtime so code can find it on methods through
 * reflection.
 */
package com.webank.normal.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)// 作用于方法上
@Retention(RetentionPolicy.RUNTIME)// 注解在运行时支持
@Documented
public @interface MethodAnnotation {
}
