/*
 * Runtime-retained parameter annotation naming a request parameter, with encoded and inPath flags
 * that both default to false.
 */
package com.kwai.common.internal.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * param args
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {

  String value();

  boolean encoded() default false;

  boolean inPath() default false;
}
