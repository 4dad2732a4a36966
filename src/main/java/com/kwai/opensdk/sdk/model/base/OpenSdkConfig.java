/*
 * Holds five launch options for KwaiOpenAPI, made only through Builder. The config is immutable:
 * build copies the builder's current values, so later builder changes do not reach configs already
 * built. By default both market fallbacks and the default loading are on, and both task flags are
 * off.
 */
package com.kwai.opensdk.sdk.model.base;

/**
 * How KwaiOpenAPI starts the Kwai app: whether to open the market when the app is missing or too
 * old to take the request, and the task flags of the intent.
 */
public class OpenSdkConfig {
    private final boolean goToMarketAppNotInstall;
    private final boolean goToMarketAppVersionNotSupport;
    private final boolean setNewTaskFlag;
    private final boolean setClearTaskFlag;
    /**
     * This option controls whether KwaiOpenAPI shows its default loading view.
     */
    private final boolean showDefaultLoading;

    /**
     * Private, so every instance comes from Builder.build.
     */
    private OpenSdkConfig(Builder builder) {
        goToMarketAppNotInstall = builder.goToMarketAppNotInstall;
        goToMarketAppVersionNotSupport = builder.goToMarketAppVersionNotSupport;
        setNewTaskFlag = builder.setNewTaskFlag;
        setClearTaskFlag = builder.setClearTaskFlag;
        showDefaultLoading = builder.showDefaultLoading;
    }

    public boolean isGoToMarketAppNotInstall() {
        return goToMarketAppNotInstall;
    }

    public boolean isGoToMarketAppVersionNotSupport() {
        return goToMarketAppVersionNotSupport;
    }

    public boolean isSetNewTaskFlag() {
        return setNewTaskFlag;
    }

    public boolean isSetClearTaskFlag() {
        return setClearTaskFlag;
    }

    public boolean isShowDefaultLoading() {
        return showDefaultLoading;
    }

    public static class Builder {
        /**
         * Both market options default to true: without a call to their setters, a missing or too
         * old app sends the user to the market.
         */
        private boolean goToMarketAppNotInstall = true;
        private boolean goToMarketAppVersionNotSupport = true;
        /**
         * The two task flags default to false through Java's default value, so the intent gets
         * neither flag unless a setter asks for it.
         */
        private boolean setNewTaskFlag;
        private boolean setClearTaskFlag;
        private boolean showDefaultLoading = true;

        public Builder setGoToMargetAppNotInstall(boolean value) {
            goToMarketAppNotInstall = value;
            return this;
        }

        public Builder setGoToMargetAppVersionNotSupport(boolean value) {
            goToMarketAppVersionNotSupport = value;
            return this;
        }

        public Builder setSetNewTaskFlag(boolean value) {
            setNewTaskFlag = value;
            return this;
        }

        public Builder setSetClearTaskFlag(boolean value) {
            setClearTaskFlag = value;
            return this;
        }

        public Builder setShowDefaultLoading(boolean value) {
            showDefaultLoading = value;
            return this;
        }

        /**
         * Each call returns a new config, so one builder can be changed and built again without
         * touching earlier results.
         */
        public OpenSdkConfig build() {
            return new OpenSdkConfig(this);
        }
    }
}
