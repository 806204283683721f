/*
 * Registers the image pipeline's mappers, cache keyer, fetchers and decoders on a registry
 * builder, and picks the session object that tracks a pending image result. Both decoder factories
 * share one dispatcher built from the loader's parallelism setting. The static decoder is added
 * only on newer platforms with a suitable decode size. createTarget sends requests with view
 * targets to that view's session and wraps every other request in a single session.
 */
package app.image4

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import app.fetch2.ResourceIdMapper
import app.fetch2.UriMapper
import app.image.decode.BaseDataSource
import app.image.decode.DecodeSize
import app.image.decode.StaticImageDecoder
import app.image.fetch.AssetFetcher
import app.image.fetch.BitmapFetcher
import app.image.fetch.DrawableFetcher
import app.image.fetch.ResourceFetcher
import app.image.fetch.SourceFetcher
import app.image.ViewTarget
import async.PendingResult
import format.ResourceCacheKeyer
import image.request.ImageRequest
import image.request.ImageResult
import image.request.ScrollCaptureSession
import image.request.SingleSession
import image.request.requestManager
import locks.newLock

fun ComponentRegistry.Builder.registerComponents(loaderOptions: ImageLoaderOptions) = apply {
    addMapper(UriMapper(), Uri::class)
    addMapper(ResourceIdMapper(), Int::class)
    addKeyer(ResourceCacheKeyer(), ImageUri::class)
    addFetcherFactory(AssetFetcher.AssetFetcherFactory(), ImageUri::class)
    addFetcherFactory(SourceFetcher.SourceFetcherFactory(), ImageUri::class)
    addFetcherFactory(ResourceFetcher.ResourceFetcherFactory(), ImageUri::class)
    addFetcherFactory(DrawableFetcher.DrawableFetcherFactory(), Drawable::class)
    addFetcherFactory(BitmapFetcher.BitmapFetcherFactory(), Bitmap::class)

    // The same object is passed to both decoder factories below.
    val decodingDispatcher = newLock(loaderOptions.parallelism)

    // Set the decoders.
    if (isHardwareBitmapSupported(loaderOptions)) {
        // When the check passes, this factory is registered ahead of the base data source factory.
        add(StaticImageDecoder.DecoderFactory(decodingDispatcher))
    }
    add(
        BaseDataSource.Factory(
            decodingDispatcher = decodingDispatcher,
            decodeSize = loaderOptions.decodeSize
        )
    )
}

private fun isHardwareBitmapSupported(options: ImageLoaderOptions): Boolean {
    // API levels below 29 return false for every decode size.
    if (Build.VERSION.SDK_INT < 29) {
        return false
    } else {
        // Only EXACT and INEXACT qualify; any other DecodeSize value returns false.
        return options.decodeSize.let { it == DecodeSize.EXACT || it == DecodeSize.INEXACT }
    }
}

public fun createTarget(
    imageRequest: ImageRequest, imageResult: PendingResult<ImageResult>
): ScrollCaptureSession {
    return if (imageRequest.target is ViewTarget) {
        // The inner return leaves the function at once, yielding the session the view's request
        // manager supplies for this pending result.
        val task = (imageRequest.target as ViewTarget).view.requestManager.getSession(imageResult)
        return task
    } else {
        // Used for any target that is not a ViewTarget, including a null target.
        SingleSession(imageResult)
    }
}
