package cookies;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Hands the cookies that the WebView holds for a URL over to the app's java.net cookie manager,
 * so that the app's own requests carry the session that the web sign-in set up.
 */
public class CookieHelper {
    private final android.webkit.CookieManager webCookies;
    private final CookieManager appCookies;

    public CookieHelper(android.webkit.CookieManager webCookies, CookieManager appCookies) {
        this.webCookies = webCookies;
        this.appCookies = appCookies;
    }

    /**
     * Copies every cookie the WebView has for this URL into the app's cookie store.
     */
    public void handleCompleteUrl(String url) throws URISyntaxException {
        URI uri = new URI(url);
        String header = webCookies.getCookie(url);
        if (header == null) {
            return;
        }
        for (String part : header.split(";")) {
            String pair = part.trim();
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            HttpCookie cookie = new HttpCookie(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            cookie.setPath("/");
            cookie.setDomain(uri.getHost());
            cookie.setVersion(0);
            appCookies.getCookieStore().add(uri, cookie);
        }
    }
}
