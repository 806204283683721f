/*
 * Parses a string into a ResolvedUrl and leaves the options unused.
 */
package app.fetch2;

import image.request.Options;

import app.image4.ResolvedUrl;
import app.image4.UrlFactory;

public final class StringMapper implements Mapper<String, ResolvedUrl> {
    @Override
    public ResolvedUrl map(String str, Options options) {
        return UrlFactory.parse(str, null, 1, null);
    }
}
