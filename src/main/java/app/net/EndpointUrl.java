/*
 * Turns a base URL plus a query or path suffix into a full https URL. The three-argument
 * constructor builds that suffix with QueryBuilder2 from a resource path and a map.
 */
package app.net;

import java.util.Map;

public class EndpointUrl {
    private String baseUrl;
    private String query;

    public EndpointUrl(String baseUrl, String query) {
        this.baseUrl = baseUrl;
        this.query = query;
    }

    public EndpointUrl(String baseUrl, String resourcePath, Map<String, Object> queries) {
        this.baseUrl = baseUrl;
        query = new QueryBuilder2(resourcePath, queries).build();
    }

    private String normalizeBaseUrl() {
        if (baseUrl.startsWith("http://")) {
            baseUrl = baseUrl.replace("http://", "https://");
        } else if (!baseUrl.startsWith("https://")) {
            baseUrl = "https://" + baseUrl;
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return baseUrl;
    }

    public String buildUrl() {
        String rs = normalizeBaseUrl();
        if (query != null) {
            // The suffix is appended as is after the trailing slash. A null query returns only the
            // normalized base.
            rs += query;
        }

        return rs;
    }
}
