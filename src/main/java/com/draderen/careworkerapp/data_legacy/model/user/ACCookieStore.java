/*
 * Acts as a java.net CookieStore that passes calls to an in-memory store from a fresh
 * CookieManager, and also keeps the PHPSESSID session cookie in private SharedPreferences so the
 * session lasts across restarts. The constructor restores that saved cookie. add stores each
 * cookie under a URI made from its own domain, and for a session cookie it first removes the
 * cookies held for the request URI and saves the new one. removeAll wipes both the preferences and
 * the in-memory store.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.draderen.core.data.serializers.ACJsonSerializer;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import device.DebugLogger;

public class ACCookieStore implements CookieStore {

    /**
     * Filter for cookies from these domains.
     */
    private static final String[] ignoredUrls = new String[] {

    };

    private static final String PREFS_NAME = "com.draderen.careworkerapp.ACCookieStore";
    private static final String PREF_SESSION_COOKIE = "prefs_session_cookie";
    private static final String SESSION_COOKIE_NAME = "PHPSESSID";

    private Context _context;
    private CookieStore _store;   // the actual CookieStore

    public ACCookieStore(Context context) {
        _context = context.getApplicationContext();
        _store = new CookieManager().getCookieStore();
        restoreSessionCookie();
    }

    /**
     * An entry matches when it appears anywhere in the URI's string form; with ignoredUrls empty
     * the loop never runs, so this returns false for every URI.
     */
    private boolean isIgnored(URI uri) {
        for (String url : ignoredUrls) {
            if (uri.toString().contains(url)) {
                return true;
            }
        }
        return false;
    }

    private SharedPreferences prefs() {
        return _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Rebuilds the saved cookie through InternalCookie; any parse or URI error is logged and the
     * store simply starts without a session cookie.
     */
    private void restoreSessionCookie() {
        String json = prefs().getString(PREF_SESSION_COOKIE, null);

        if (json != null) {
            try {
                ACJsonSerializer serializer = new ACJsonSerializer();
                InternalCookie internalCookie = serializer.fromJson(json, InternalCookie.class);
                HttpCookie httpCookie = internalCookie.toHttpCookie();
                // Keyed by the domain string, the same key add uses, so restored and live session
                // cookies sit under the same URI.
                URI uri = URI.create(httpCookie.getDomain());
                _store.add(uri, httpCookie);

            } catch (Exception ex) {
                DebugLogger.logError(this, "restoreSessionCookie", ex);
            }

        }
    }

    /**
     * Only one session cookie is kept, because each save overwrites the previous JSON under the
     * same preference key; apply writes it asynchronously.
     */
    private void saveSessionCookie(HttpCookie cookie) {
        ACJsonSerializer serializer = new ACJsonSerializer();
        InternalCookie internalCookie = new InternalCookie(cookie);
        String json = serializer.toJson(internalCookie);
        prefs().edit().putString(PREF_SESSION_COOKIE, json).apply();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        String domain = cookie.getDomain();

        // Cookies without a domain are logged and dropped, never stored.
        if (domain == null || isIgnored(uri)) {

            DebugLogger.logDebug(this, "add: Domain not found for uri = " + uri);

        } else {
            URI realUri = URI.create(domain);

            if (SESSION_COOKIE_NAME.equals(cookie.getName())) {

                // drops the cookies stored for this uri before keeping the new session cookie
                List<HttpCookie> cookies = get(uri);
                for (HttpCookie hc : cookies) {
                    remove(realUri, hc);
                }

                saveSessionCookie(cookie);
            }

            // Every cookie that passes the checks, session or not, is stored under the domain URI
            // instead of the request URI.
            _store.add(realUri, cookie);
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return isIgnored(uri) ? new ArrayList<>() : _store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return _store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return _store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return _store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        // Clearing the preferences deletes the saved session cookie, so restoreSessionCookie finds
        // nothing the next time the store is constructed.
        prefs().edit().clear().apply();

        return _store.removeAll();
    }
}
