package com.kwai.opensdk.gamelive.log.storage;

import com.kuaishou.client.log.packages.nano.ClientLog;

/**
 * 日志存储
 *
 */
public interface LogStorage {
    /**
     * 增加日志
     *
     * @param log 日志
     */
    void addLog(ClientLog.ReportEvent log);

    /**
     * 取日志
     *
     * @param id 编号
     * @return 日志
     */
    ClientLog.ReportEvent getLog(long id);

    /**
     * 上传失败时更新日志信息
     *
     * @param id 编号
     */
    void updateFailureLog(long id);

    /**
     * 删除日志
     *
     * @param id 编号
     */
    void deleteLog(long id);

    /**
     * 删除日志
     *
     * @param logs 日志
     */
    void deleteLog(ClientLog.ReportEvent[] logs);

    /**
     * 取指定数量的日志
     *
     * @param logNum 数量
     * @return 日志数组
     */
    ClientLog.ReportEvent[] getLogs(int logNum);

    /**
     * 取所有日志
     *
     * @return 日志数组
     */
    ClientLog.ReportEvent[] getLogs();

    /**
     * 取失败时间
     *
     * @param id 日志编号
     * @return 时间戳
     */
    long getFailedTime(long id);

    /**
     * 取失败次数
     *
     * @param id 日志编号
     * @return 次数
     */
    int getFailedCount(long id);

    /**
     * 删除所有日志
     */
    void deleteAll();


    /**
     * In DatabaseLogStorage this returns only the event stored under exactly this id, in a
     * one-element array, or null when there is none.
     */
    ClientLog.ReportEvent[] getLogBelowId(long id);
}
