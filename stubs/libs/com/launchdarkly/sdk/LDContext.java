/*
 * Stand-in for the LaunchDarkly SDK's evaluation context (the SDK is not served here): the key
 * that identifies whom flags are evaluated for, an optional name, and custom attributes.
 */
package com.launchdarkly.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Equality here is by identity, unlike the SDK's LDContext, which compares by value; two contexts
 * built alike are not equal.
 */
public final class LDContext {
    private final String key;
    private final String name;
    private final Map<String, Object> attributes;

    private LDContext(String key, String name, Map<String, Object> attributes) {
        this.key = key;
        this.name = name;
        this.attributes = Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
    }

    public static ContextBuilder builder(String key) {
        return new ContextBuilder(key);
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "LDContext(key=" + key + ", name=" + name + ", attributes=" + attributes + ")";
    }

    public static final class ContextBuilder {
        private final String key;
        private String name;
        private final Map<String, Object> attributes = new LinkedHashMap<>();

        ContextBuilder(String key) {
            this.key = key;
        }

        public ContextBuilder name(String name) {
            this.name = name;
            return this;
        }

        public ContextBuilder set(String attribute, String value) {
            attributes.put(attribute, value);
            return this;
        }

        public ContextBuilder set(String attribute, int value) {
            attributes.put(attribute, value);
            return this;
        }

        /**
         * No check on the key: a null key is built as given, where the SDK yields an invalid
         * context.
         */
        public LDContext build() {
            return new LDContext(key, name, attributes);
        }
    }
}
