/*
 * Converts an Android Uri into a ResolvedUrl through UriConversions, without using the options.
 */
package app.fetch2;

import android.net.Uri;

import image.request.Options;

import app.image4.ResolvedUrl;
import app.image4.UriConversions;

public final class UriMapper implements Mapper<Uri, ResolvedUrl> {
    @Override
    public ResolvedUrl map(Uri data, Options options) {
        return UriConversions.toHttpUrl(data);
    }
}
