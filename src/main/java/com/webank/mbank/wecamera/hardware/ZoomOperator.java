package com.webank.mbank.wecamera.hardware;

/**
 * Zooms by a float factor.
 */
public interface ZoomOperator {

    /**
     *
     * take zoom by the given factor.
     */
    void takeZoom(float factor);

}
