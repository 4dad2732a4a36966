/*
 * Names display-style codes as compile-time int constants, grouped in an annotation kept only in
 * source.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The values are not contiguous (0 to 7, 11, 12 and 100 to 109), so a check on them has to list
 * each code rather than test a single range.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DisplayType {

    /*
    未知类型
     */
    int UNKNOWN_DISPLAY_TYPE = 0;

    /*
    绿色动态bar
    */
    int DISPLAY_DYNAMIC_BAR_GREEN = 1;

    /*
    蓝色动态bar
    */
    int DISPLAY_DYNAMIC_BAR_BLUE = 2;

    /*
    悬浮链接
    */
    int DISPLAY_FLOATING_LINK = 3;

    /*
    悬浮图片
    */
    int DISPLAY_FLOATING_IMAGE = 4;

    /*
    正文按钮
    */
    int DISPLAY_BUTTON_IN_CAPTION = 5;

    /*
    正文内嵌
    */
    int DISPLAY_EMBEDDED = 6;

    /*
    粉丝顶
    */
    int DISPLAY_FANS_TOP = 7;

    /*
    无展示形式
    */
    int DISPLAY_DYNAMIC_BAR_NONE = 11;

    /*
    cell小组件
    */
    int ICON_DESC_TITLE_LINK = 12;

    /*
    黄色动态bar
    */
    int DYNAMIC_BAR_YELLOW = 100;

    /*
    面板单列标题旁价格
    */
    int ITEM_CELL_TITLE_PRICE = 101;

    /*
    面板单列下价格
    */
    int ITEM_CELL_PRICE = 102;

    /*
    正文看点镶嵌
    */
    int ITEM_LOOK_IN_CAPTION = 103;

    /*
    正文黄色按钮
    */
    int ITEM_BUTTON_YELLOW_IN_CAPTION = 104;

    /*
    正文链接
    */
    int ITEM_LINK_IN_CAPTION = 105;

    /*
    面板上链接
    */
    int ITEM_UP_LINK = 106;

    /*
    面板上看点
    */
    int ITEM_UP_LOOK = 107;

    /*
    面板下链接
    */
    int ITEM_DOWN_LINK = 108;

    /*
    面板下看点
    */
    int ITEM_DOWN_LOOK = 109;
}
