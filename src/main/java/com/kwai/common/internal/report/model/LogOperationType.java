package com.kwai.common.internal.report.model;

/**
 * 类说明：
 * 用户操作类型
 */
public interface LogOperationType {

    /**
     * Fallback when no operation applies; the named operations below take the values 1 to 9.
     */
    int UNKNOWN_OPERATION = 0;

    /**
     * 点击
     */
    int CLICK = 1;

    /**
     * 双击
     */
    int DOUBLE_CLICK = 2;

    /**
     * 三连击
     */
    int TRIPLE_CLICK = 3;

    /**
     * 长按
     */
    int LONG_PRESS = 4;

    /**
     * 拉取
     */
    int PULL = 5;

    /**
     * 拖动
     */
    int DRAG = 6;

    /**
     * 缩放
     */
    int SCALE = 7;

    /**
     * 下拉
     */
    int PULL_DOWN = 8;

    /**
     * 上拉
     */
    int PULL_UP = 9;

}
