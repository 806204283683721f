/*
 * Stand-in for the LaunchDarkly Android SDK's client (the SDK is not served here, and the run has
 * no flag service). Flags evaluate from a local source instead of the network: the JSON object in
 * the app's asset "launchdarkly/flags.json", read at init, maps flag keys to booleans; a section
 * {"contexts": {"<context key>": {...}}} overrides those entries for one context. A key with no
 * value evaluates to the caller's default.
 */
package com.launchdarkly.sdk.android;

import android.app.Application;
import android.util.Log;

import com.launchdarkly.sdk.LDContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class LDClient implements Closeable {
    static final String FLAGS_ASSET = "launchdarkly/flags.json";
    private static final String TAG = "LDClient";

    private static LDClient instance;

    private final JSONObject source;
    private final Map<String, Boolean> values = new HashMap<>();
    private LDContext context;
    private boolean offline;
    private boolean closed;

    private LDClient(JSONObject source, LDContext context) {
        this.source = source;
        this.context = context;
        evaluate();
    }

    /**
     * Builds the client for this context and makes it the one get() returns. No wait is needed:
     * the local source is read before this returns.
     */
    public static synchronized LDClient init(Application application, LDConfig config,
                                             LDContext context, int startWaitSeconds) {
        instance = new LDClient(readSource(application), context);
        return instance;
    }

    /**
     * The client from the last init; before any init, a client with no values, so that every
     * flag reads its default.
     */
    public static synchronized LDClient get() {
        if (instance == null) {
            instance = new LDClient(new JSONObject(), null);
        }
        return instance;
    }

    public synchronized Future<Void> identify(LDContext context) {
        this.context = context;
        evaluate();
        return CompletableFuture.completedFuture(null);
    }

    public synchronized boolean boolVariation(String flagKey, boolean defaultValue) {
        if (closed) return defaultValue;
        Boolean value = values.get(flagKey);
        return value != null ? value : defaultValue;
    }

    public synchronized void setOffline() {
        offline = true;
    }

    public synchronized void setOnline() {
        offline = false;
    }

    @Override
    public synchronized void close() {
        closed = true;
        values.clear();
    }

    private void evaluate() {
        values.clear();
        copyBooleans(source, values);
        JSONObject contexts = source.optJSONObject("contexts");
        if (contexts != null && context != null) {
            copyBooleans(contexts.optJSONObject(context.getKey()), values);
        }
    }

    private static void copyBooleans(JSONObject from, Map<String, Boolean> into) {
        if (from == null) return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = from.opt(key);
            if (value instanceof Boolean) into.put(key, (Boolean) value);
        }
    }

    private static JSONObject readSource(Application application) {
        try (InputStream in = application.getAssets().open(FLAGS_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new JSONObject();
        } catch (JSONException e) {
            Log.w(TAG, FLAGS_ASSET + " is not a JSON object", e);
            return new JSONObject();
        }
    }
}
