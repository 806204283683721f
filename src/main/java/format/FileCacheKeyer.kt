package format

import app.image4.ImageUri
import app.image4.ImageUris
import image.request.DimensionCalculator
import image.request.Options
import image.util.UriTypes
import okio.Path.Companion.toPath

class FileCacheKeyer : Formatter<ImageUri> {
    override fun format(source: ImageUri, options: Options): String? {
        if (UriTypes.isFileUri(source) && DimensionCalculator.useLastModifiedKey(options)) {
            // The key carries the file's last-modified time, so a changed file gets a new key.
            ImageUris.pathOf(source)?.let { path ->
                return "$source-${options.fileSystem().metadata(path.toPath()).lastModifiedAtMillis}"
            }
        }
        // Null for a non-file URI, when the last-modified key is off, or when no path comes from
        // the URI.
        return null
    }
}
