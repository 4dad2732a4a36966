package com.kwai.sdk.init.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module implementation: the interface it provides and its mode (type). PluginManager
 * creates it through its factory in com.kwai.sdk.combus and picks among providers of one
 * interface by this mode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleProvider {
    Class interfaceClass();

    int type() default 0;
}
