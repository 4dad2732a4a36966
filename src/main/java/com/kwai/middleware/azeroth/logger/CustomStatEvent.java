package com.kwai.middleware.azeroth.logger;

/**
 * A key/value statistic. Minimal: the members the Kotlin helpers call.
 */
public final class CustomStatEvent {
    private final CommonParams commonParams;
    private final String key;
    private final String value;

    private CustomStatEvent(CommonParams commonParams, String key, String value) {
        this.commonParams = commonParams;
        this.key = key;
        this.value = value;
    }

    public CommonParams commonParams() { return commonParams; }

    public String key() { return key; }

    public String value() { return value; }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private CommonParams commonParams;
        private String key;
        private String value;

        public Builder commonParams(CommonParams commonParams) { this.commonParams = commonParams; return this; }

        public Builder key(String key) { this.key = key; return this; }

        public Builder value(String value) { this.value = value; return this; }

        public CustomStatEvent build() { return new CustomStatEvent(commonParams, key, value); }
    }
}
