/*
 * Stand-in for the New Relic Android agent's NewRelic entry point (the agent is not served here).
 * It keeps, in this process, what the app hands the agent: whether the agent was started and with
 * which application token, the session attributes, the current interaction name, the recorded
 * custom events and the breadcrumbs. Nothing is sent anywhere.
 */
package com.newrelic.agent.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NewRelic {

    /** One recorded custom event or breadcrumb. */
    public static final class Event {
        public final String eventType;
        public final String name;
        public final Map<String, Object> attributes;

        Event(String eventType, String name, Map<String, ?> attributes) {
            this.eventType = eventType;
            this.name = name;
            this.attributes = attributes == null
                    ? Collections.<String, Object>emptyMap()
                    : Collections.unmodifiableMap(new LinkedHashMap<String, Object>(attributes));
        }
    }

    private static volatile boolean started;
    private static volatile String applicationToken;
    private static volatile String interactionName;
    private static final Map<String, Object> attributes = new LinkedHashMap<>();
    private static final List<Event> customEvents = new ArrayList<>();
    private static final List<Event> breadcrumbs = new ArrayList<>();

    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public void start(Context context) {
        applicationToken = token;
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static String getApplicationToken() {
        return applicationToken;
    }

    public static boolean setAttribute(String name, String value) {
        return putAttribute(name, value);
    }

    public static boolean setAttribute(String name, boolean value) {
        return putAttribute(name, value);
    }

    public static boolean setAttribute(String name, double value) {
        return putAttribute(name, value);
    }

    private static boolean putAttribute(String name, Object value) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        synchronized (attributes) {
            attributes.put(name, value);
        }
        return true;
    }

    public static boolean removeAttribute(String name) {
        synchronized (attributes) {
            return attributes.remove(name) != null;
        }
    }

    public static Map<String, Object> getAttributes() {
        synchronized (attributes) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
        }
    }

    public static void setInteractionName(String name) {
        interactionName = name;
    }

    public static String getInteractionName() {
        return interactionName;
    }

    public static boolean recordCustomEvent(String eventType, String eventName, Map<String, Object> eventAttributes) {
        if (!started) {
            return false;
        }
        synchronized (customEvents) {
            customEvents.add(new Event(eventType, eventName, eventAttributes));
        }
        return true;
    }

    public static boolean recordBreadcrumb(String name, Map<String, Object> breadcrumbAttributes) {
        if (!started) {
            return false;
        }
        synchronized (breadcrumbs) {
            breadcrumbs.add(new Event("MobileBreadcrumb", name, breadcrumbAttributes));
        }
        return true;
    }

    public static List<Event> getCustomEvents() {
        synchronized (customEvents) {
            return new ArrayList<>(customEvents);
        }
    }

    public static List<Event> getBreadcrumbs() {
        synchronized (breadcrumbs) {
            return new ArrayList<>(breadcrumbs);
        }
    }
}
