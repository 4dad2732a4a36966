/*
 * Runtime-retained method annotation describing a POST request by a required host, an optional
 * path and a paramToJson flag that is false unless set.
 */
package com.kwai.common.internal.net.annotation;

import com.kwai.common.internal.net.KwaiHttpHost;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Generic annotation for a POST request.
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface POST {

  KwaiHttpHost host();

  String path() default "";

  boolean paramToJson() default false;
}
