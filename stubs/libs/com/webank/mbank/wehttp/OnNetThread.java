// Stand-in for the closed WeBank HTTP library (wehttp, the first one): marks a callback method run on the network thread.
package com.webank.mbank.wehttp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnNetThread {
}
