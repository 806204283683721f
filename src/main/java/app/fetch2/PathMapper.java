/*
 * Turns an okio Path into a "file" ResolvedUrl using the path's string form, ignoring the options.
 */
package app.fetch2;

import image.request.Options;

import okio.Path;

import app.image4.ResolvedUrl;
import app.image4.UrlFactory;

public final class PathMapper implements Mapper<Path, ResolvedUrl> {
    @Override
    public ResolvedUrl map(Path path, Options options) {
        return UrlFactory.build("file", null, path.toString(), null, null, null, 58, null);
    }
}
