package com.kwai.middleware.azeroth.logger;

/**
 * Which SDK and sub business an event comes from. Minimal: the members the Kotlin helpers call.
 */
public final class CommonParams {
    private final String sdkName;
    private final String subBiz;

    private CommonParams(String sdkName, String subBiz) {
        this.sdkName = sdkName;
        this.subBiz = subBiz;
    }

    public String sdkName() { return sdkName; }

    public String subBiz() { return subBiz; }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private String sdkName = "";
        private String subBiz = "";

        public Builder sdkName(String sdkName) { this.sdkName = sdkName; return this; }

        public Builder subBiz(String subBiz) { this.subBiz = subBiz; return this; }

        public CommonParams build() { return new CommonParams(sdkName, subBiz); }
    }
}
