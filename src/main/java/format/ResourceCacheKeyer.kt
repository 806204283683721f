/*
 * Keys android.resource image URIs by the URI plus a key of the current resources configuration;
 * any other scheme returns null.
 */
package format

import android.content.ContentResolver
import app.image4.ImageUri
import image.request.Options
import image.util.Configurations

class ResourceCacheKeyer : Formatter<ImageUri> {
    override fun format(source: ImageUri, options: Options): String? = when (source.scheme()) {
        ContentResolver.SCHEME_ANDROID_RESOURCE -> "$source:${Configurations.toCacheKey(options.context().resources.configuration)}"
        else -> null
    }
}
