/*
 * Integer codes for ad conversion types, with 0 meaning unknown; source retention discards the
 * annotation at compile time.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdConversionType {
    int UNKNOWN_CONVERSION_TYPE = 0;

    int APP_DOWNLOAD = 1;
    int OPEN_HTML5 = 2;
    int OPEN_HTML5_JS_TAOBAO = 3 ;
}
