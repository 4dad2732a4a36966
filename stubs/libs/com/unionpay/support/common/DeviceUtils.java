// Stand-in for the UnionPay card-pay plug-in's DeviceUtils: its list paddings (pixels) and text sizes (sp).
package com.unionpay.support.common;

public final class DeviceUtils {
    public static final class Dimens {
        public static final int padding = 20;
        public static final int margin = 20;
        public static final int verticalMargin = 10;
        public static final float textSizeSmall = 14f;
        public static final float textSizeLarge = 16f;
    }
}
