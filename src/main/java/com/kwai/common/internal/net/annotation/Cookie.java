/*
 * Runtime-retained parameter annotation giving a name through value, plus an encoded flag that is
 * off unless set.
 */
package com.kwai.common.internal.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Header args.
 */

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Cookie {

  String value();

  boolean encoded() default false;
}
