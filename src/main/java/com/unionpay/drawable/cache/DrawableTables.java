/*
 * Holds the configuration rows that DrawableCache reads by key offset, which is the key minus its
 * thousands base. Offsets of 4000-range keys index fallbackColors, cornerRadii and strokeWidths,
 * with sixteen rows each. Offsets of 3000-range keys index stateFlags, colorTable, gradientStops
 * and paddings, with ten rows each. Each compositeIds row lists the normal, focus, pressed and
 * disabled keys of a 2000-range selector, with -1 for an empty slot, and only the first four
 * values of a row are read. For example, key 2001 pairs shapes 4000 and 4001.
 */
package com.unionpay.drawable.cache;

import com.unionpay.sdk.res.dimen.DimenConstants;

// 用于存放drawable配置表

public final class DrawableTables {
    // 纯色drawable的配置表
    public final static int[] fallbackColors = {
        0xFF006CB1, 0xFF003D74, 0xFF006CB1, 0xFF002B58, 0xFFFFFFFF, 0xFF006CB1, 0xFF003D74, 0xFFFD0909,
        0xFF972024, 0xFF1271C6, 0xFF0B58B5, 0xFF95B5DC, 0xFFF5F5F5, 0xFFCCCCCC, 0xFFFFFFFF, 0xFFCCCCCC
    };
    public final static int[] cornerRadii = {
        8, 8, 4, 4, -1, 12, 12, -1, -1, -1, -1, -1, 0, 0, 0, 0
    };
    public final static float[] strokeWidths = {
        3, 3, 3, 3, 5, 3, 3, 18, 18, 5, 5, 5, 0, 0, 0, 0
    };
    // 渐变drawable的配置表
    public final static int[] stateFlags = {
        -1, -1, -1, -1, 0, 0, 0, 0, 0, 0,
    };
    /**
     * Row 8 has four stops to match the four colors in row 8 of colorTable; every other row has
     * three of each.
     */
    public final static float[][] gradientStops = {
        {0.0F, 0.95F, 1.0F}, {0.0F, 0.95F, 1.0F},
        {0.0F, 0.5F, 1.0F}, {0.0F, 0.5F, 1.0F}, {0.0F, 0.5F, 1.0F},
        {0.0F, 0.5F, 1.0F}, {0.0F, 0.5F, 1.0F}, {0.0F, 0.5F, 1.0F},
        {0.0F, 0.25F, 0.5F, 1.0F}, {0.0F, 0.5F, 1.0F}
    };
    /**
     * Only the fourth value of each row is nonzero; all four values are passed to the gradient
     * builder in order.
     */
    public final static float[][] paddings = {
        {0, 0, 0, DimenConstants.paddingPrimary}, {0, 0, 0, DimenConstants.paddingPrimary}, {0, 0, 0, DimenConstants.paddingPrimary},
        {0, 0, 0, DimenConstants.paddingPrimary}, {0, 0, 0, DimenConstants.paddingSecondary}, {0, 0, 0, DimenConstants.paddingSecondary},
        {0, 0, 0, DimenConstants.paddingSecondary}, {0, 0, 0, DimenConstants.paddingSecondary}, {0, 0, 0, DimenConstants.paddingTertiary},
        {0, 0, 0, DimenConstants.paddingQuaternary},
    };
    public final static int[][] colorTable = {
        { 0xFF62C63F, 0xFF2FA200, 0xFF6DBF4E },
        { 0xFF4AB32D, 0xFF228A02, 0xFF228A02 },
        { 0xFF3C98F0, 0xFF2786DB, 0xFF1271C6 },
        { 0xFF2A82EB, 0xFF1A6BCF, 0xFF0B58B5 },
        { 0xFF4BAAFF, 0xFF389BF3, 0xFF298DE6 },
        { 0xFF217CE0, 0xFF2E8AF0, 0xFF3C9CFE },
        { 0xFFF2F5F5, 0xFFE6EBEC, 0xFFDBE0E1 },
        { 0xFFD3DBDB, 0xFFE1E6E7, 0xFFF2F2F3 },
        { 0xFF5CA3DA, 0xFF5CA3DA, 0xFF5CA3DA, 0xFF5CA3DA },
        { 0xFF0079E3, 0xFF0065BC, 0xFF004A8A },
    };
    // 复合drawable配置表
    public final static int[][] compositeIds = {
        {1018, 1019, -1, -1},
        {4000, 4001, -1, -1},
        {4002, 4003, -1, -1},
        {1036, 1037, -1, -1},
        {1007, -1, -1, 1008},
        {4005, 4006, -1, -1},
        {4007, 4008, -1, -1},
        {1006, 1005, 1004, -1, -1},
        {1006, 1005, 1004, -1, -1},
        {1024, 1024, -1, -1},
        {1025, 1025, -1, -1},
        {4012, 4013, -1, -1},
        {4014, 4015, -1, -1},
        {1013, 1013, -1, -1},
        {1013, 1014, 1014, -1},
    };
}
