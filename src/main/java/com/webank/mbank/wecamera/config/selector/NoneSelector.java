/*
 * A selector that ignores its input and always returns null, for places that need a
 * FeatureSelector but should make no choice.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * Never return anything
 */
public class NoneSelector<T> implements FeatureSelector<T> {

    /**
     * Raw-typed shared instance; it holds no state, so it serves every element type.
     */
    public static NoneSelector NONE = new NoneSelector();

    @Override
    public T select(List<T> support, CameraV camera) {
        return null;
    }
}
