/*
 * Bundles a flash-mode selector, a focus-mode selector and a list of config operations for
 * changing camera settings, built through the nested Builder. selectors() turns the request into a
 * new CameraConfigSelectors.
 */
package com.webank.mbank.wecamera.config;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class UpdateRequest {

    private List<ConfigOperate> mConfigOperateList;
    private FeatureSelector<String> flashModeSelector;
    private FeatureSelector<String> focusModeSelector;

    public UpdateRequest(FeatureSelector<String> flashModeSelector, FeatureSelector<String> focusModeSelector,
                         List<ConfigOperate> configOperateList) {
        this.flashModeSelector = flashModeSelector;
        this.focusModeSelector = focusModeSelector;
        this.mConfigOperateList = configOperateList;
    }

    public FeatureSelector<String> flashMode(){
        return flashModeSelector;
    }

    public FeatureSelector<String> focusMode(){
        return focusModeSelector;
    }



    public CameraConfigSelectors selectors() {
        // The CameraConfigSelectors setters ignore null flash or focus selectors, so those stay
        // NoneSelector.NONE. Sizes, fps and zoom are never set here and keep their defaults, with
        // zoom at -1.
        return new CameraConfigSelectors().flashMode(flashModeSelector)
                .focusMode(focusModeSelector)
                .configOperates(mConfigOperateList);
    }

    public static class Builder {
        private List<ConfigOperate> mConfigOperateList = new ArrayList<>();
        private FeatureSelector<String> flashModeSelector;
        private FeatureSelector<String> focusModeSelector;

        public Builder addConfig(ConfigOperate configOperate) {
            // Skips null and any operation already present by equals, so adding the same one twice
            // keeps a single entry in first-added order.
            if (configOperate != null && !mConfigOperateList.contains(configOperate)) {
                mConfigOperateList.add(configOperate);
            }

            return this;
        }

        public Builder flashMode(FeatureSelector<String> flashModeSelector) {
            this.flashModeSelector = flashModeSelector;
            return this;
        }

        public Builder focusMode(FeatureSelector<String> focusModeSelector) {
            this.focusModeSelector = focusModeSelector;
            return this;
        }


        public UpdateRequest create() {
            // The builder's own list is passed on, so configs added to this builder after create()
            // also appear in the request it returned.
            return new UpdateRequest(flashModeSelector, focusModeSelector,
                    mConfigOperateList);
        }
    }
}
