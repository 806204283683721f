package app.image4;

import android.net.Uri;

/**
 * Conversions between Android Uri and HttpUrl through their string forms.
 */
public final class UriConversions {

    /**
     * The conversion goes only through the string form, so any parse differences between the two
     * types carry through.
     */
    public static final Uri toUri(HttpUrl httpUrl) {
        Uri parsed = Uri.parse(httpUrl.toString());
        return parsed;
    }

    public static final HttpUrl toHttpUrl(Uri uri) {
        String uriString = uri.toString();
        // The result comes from JsonParserProvider.parse, so its handling of bad input applies
        // here.
        HttpUrl result = JsonParserProvider.parse(uriString, null, 1, null);
        return result;
    }
}
