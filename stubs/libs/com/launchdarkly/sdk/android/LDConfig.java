/*
 * Stand-in for the LaunchDarkly Android SDK's client configuration (the SDK is not served here).
 * The stand-in client reads its flags from a local source, so these settings are only carried.
 */
package com.launchdarkly.sdk.android;

public final class LDConfig {
    final String mobileKey;
    final boolean backgroundUpdatingDisabled;
    final boolean evaluationReasons;
    final boolean autoEnvAttributes;

    private LDConfig(Builder builder) {
        this.mobileKey = builder.mobileKey;
        this.backgroundUpdatingDisabled = builder.backgroundUpdatingDisabled;
        this.evaluationReasons = builder.evaluationReasons;
        this.autoEnvAttributes = builder.autoEnvAttributes == Builder.AutoEnvAttributes.Enabled;
    }

    public static final class Builder {
        public enum AutoEnvAttributes { Enabled, Disabled }

        private final AutoEnvAttributes autoEnvAttributes;
        private String mobileKey;
        private boolean backgroundUpdatingDisabled;
        private boolean evaluationReasons;

        public Builder(AutoEnvAttributes autoEnvAttributes) {
            this.autoEnvAttributes = autoEnvAttributes;
        }

        public Builder mobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public Builder disableBackgroundUpdating(boolean disabled) {
            this.backgroundUpdatingDisabled = disabled;
            return this;
        }

        public Builder evaluationReasons(boolean enabled) {
            this.evaluationReasons = enabled;
            return this;
        }

        public LDConfig build() {
            return new LDConfig(this);
        }
    }
}
