/*
 * Turns a File into a ResolvedUrl with the "file" scheme and the file's path, ignoring the
 * options.
 */
package app.fetch2;

import image.request.Options;

import java.io.File;

import app.image4.ResolvedUrl;
import app.image4.UrlFactory;

public final class FileMapper implements Mapper<File, ResolvedUrl> {
    @Override
    public ResolvedUrl map(File file, Options options) {
        return UrlFactory.build("file", null, file.getPath(), null, null, null, 58, null);
    }
}
