/*
 * Converts between HTTP method names and Volley's Request.Method codes with two static map
 * overloads, told apart by argument type.
 */
package app.net;

import com.android.volley.Request;

/**
 * Maps between Volley's Request.Method codes and HTTP method names, e.g. 1 and "POST", 3 and
 * "DELETE". An unknown code gives null and an unknown name gives DEPRECATED_GET_OR_POST.
 */
public final class HttpMethodMapper {

    private HttpMethodMapper() {
    }

    /**
     * For the eight listed methods the overloads are inverses; for example, map(map("PUT")) gives
     * "PUT".
     */
    public static String map(int code) {
        switch (code) {
            case Request.Method.GET: return "GET";
            case Request.Method.POST: return "POST";
            case Request.Method.PUT: return "PUT";
            case Request.Method.DELETE: return "DELETE";
            case Request.Method.HEAD: return "HEAD";
            case Request.Method.OPTIONS: return "OPTIONS";
            case Request.Method.TRACE: return "TRACE";
            case Request.Method.PATCH: return "PATCH";
            // DEPRECATED_GET_OR_POST lands here as well, so map(map(null)) gives null rather than
            // a name.
            default: return null;
        }
    }

    public static int map(String method) {
        // This check comes before the switch because switching on a null String throws
        // NullPointerException.
        if (method == null) {
            return Request.Method.DEPRECATED_GET_OR_POST;
        }
        // Matching is case-sensitive, so "post" falls to the default.
        switch (method) {
            case "GET": return Request.Method.GET;
            case "POST": return Request.Method.POST;
            case "PUT": return Request.Method.PUT;
            case "DELETE": return Request.Method.DELETE;
            case "HEAD": return Request.Method.HEAD;
            case "OPTIONS": return Request.Method.OPTIONS;
            case "TRACE": return Request.Method.TRACE;
            case "PATCH": return Request.Method.PATCH;
            default: return Request.Method.DEPRECATED_GET_OR_POST;
        }
    }
}
