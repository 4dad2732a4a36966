package com.kwai.opensdk.gamelive.log.data;

/**
 * 数据收集器
 *
 * @param <T> 数据结构
 */
public interface DataCollector<T> {
    /**
     * 开始收集数据
     *
     * @param completed 收集完成后回调该接口
     */
    void start(OnCompleted<T> completed);

    /**
     * 停止收集
     */
    void stop();

    /**
     * Receives the collected result once collection finishes.
     */
    interface OnCompleted<T> {
        void onCompleted(T collector);
    }
}
