package com.kwai.common.internal.report.model;

/**
 * 类说明：
 * 日志类型
 */
public interface ReportLogType {

    /**
     * 未知日志类型
     */
    int UNKNOWN_TYPE = 1;

    /**
     * 用户操作日志
     */
    int USER_OPERATION = 1;

    /**
     * 逗留时长统计日志
     */
    int STAY_LENGTH_STAT_EVENT = 2;

    /**
     * 后台任务日志
     */
    int BACKGROUND_TASK_EVENT = 3;

}
