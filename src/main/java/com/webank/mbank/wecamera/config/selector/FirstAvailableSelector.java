/*
 * Chains several selectors in priority order and returns the first non-null choice, so a preferred
 * feature value can fall back to less preferred ones.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * Return the first available value
 *
 */
public class FirstAvailableSelector<T> implements FeatureSelector<T> {
    private FeatureSelector<T>[] priorities;

    public FirstAvailableSelector(FeatureSelector<T>[] priorities) {
        this.priorities = priorities;
        // A null or empty array is rejected at construction, but null entries inside it are
        // allowed and are skipped in select.
        if (priorities == null || priorities.length == 0) {
            throw new IllegalArgumentException("priorities must 1 element at least");
        }
    }

    @Override
    public T select(List<T> support, CameraV camera) {
        for (FeatureSelector<T> featureSelector : priorities) {
            if (featureSelector == null) {
                continue;
            }

            T select = featureSelector.select(support, camera);
            if (select != null) {
                return select;
            }
        }
        // Reached when every selector yields null; e.g. with flash priorities [red-eye, auto, off]
        // and support [off, torch], the first two give null and off is returned before this line.
        return null;
    }
}
