/*
 * Returns its fixed target when the offered list holds an equal element, and null otherwise; the
 * flash, focus and exact-size selectors are built on it.
 */
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * if support contain target object,return it,otherwise return null.
 *
 */
public class TargetSelector<T> implements FeatureSelector<T> {

    private T target;

    public TargetSelector(T target) {
        this.target = target;
        // A null target is rejected so that select can call target.equals without a check.
        if (target == null) {
            throw new IllegalArgumentException("target cannot be null");
        }
    }

    @Override
    public T select(List<T> support, CameraV camera) {
        // A null or empty list yields null without any comparison.
        if (support == null || support.size() == 0) {
            return null;
        }

        for (T t : support) {
            if (target.equals(t)) {
                // Returns the stored target, not the list element; the two are equal but may be
                // different objects.
                return target;
            }
        }
        return null;
    }
}
