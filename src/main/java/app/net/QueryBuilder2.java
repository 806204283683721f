/*
 * Collects key/value pairs in the order they are added and encodes only the values. build appends
 * each pair to baseUrl, joined by "?" or "&". Map entries that are Collections expand into one
 * pair per element under the same key. Null values and the text "null" are skipped.
 */
package app.net;

import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Use it to build query string for a URL
 * eg "http://shop.example?apple=apple&orange=orange"
 */
public class QueryBuilder2 {
    private String baseUrl;
    private List<Pair<String, String>> params;

    public QueryBuilder2() {
        this.params = new ArrayList<>();
        baseUrl = "";
    }

    public QueryBuilder2(Map<String, Object> queries) {
        this();
        addAll(queries);
    }

    public QueryBuilder2(String baseUrl, Map<String, Object> queries) {
        this(queries);
        this.baseUrl = baseUrl;
    }

    public static String encodeValue(String value) {
        // Colons stay literal and other reserved characters are percent-encoded, so "a b:c"
        // becomes "a%20b:c".
        return Uri.encode(value, ":");
    }

    public QueryBuilder2 addValue(String key, Object value) {
        if (value == null)
            return this;
        // A non-null object whose string form is "null" is still dropped by addParam.
        return addParam(key, String.valueOf(value));
    }

    public QueryBuilder2 addParam(String key, String value) {
        if (value != null && !value.equals("null")) {
            params.add(new Pair<>(key, encodeValue(value)));
        }
        return this;
    }

    public QueryBuilder2 addAll(Map<String, Object> queries) {
        if (queries == null) return this;
        // Pairs follow the map's own key iteration order.
        for (String key : queries.keySet()) {
            if (queries.get(key) instanceof Collection) {
                Collection list = ((Collection) queries.get(key));
                addList(key, list);
            } else
                addValue(key, queries.get(key));
        }
        return this;
    }

    public String joinParam(String baseUrl, String key, String value) {
        // "?" is chosen only while no "?" is present. Base "s/x" with a=1 and b=2 gives
        // "s/x?a=1&b=2", and base "p?x=1" gives "p?x=1&a=1&b=2".
        boolean hasParam = baseUrl.contains("?");
        return baseUrl + (hasParam ? "&" : "?") + key + "=" + value;
    }

    public QueryBuilder2 addList(String key, Collection values) {
        if (values == null)
            return this;
        // Null elements are skipped. A nested collection is added as its String.valueOf text, not
        // expanded.
        for (Object param : values) {
            addValue(key, param);
        }
        return this;
    }

    public String build() {
        String rs = baseUrl;
        for (Pair<String, String> param : params) {
            rs = joinParam(rs, param.first, param.second);
        }
        return rs;
    }
}
