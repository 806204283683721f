package image.request

import app.image.decode.DataSource
import app.image4.DrawableImage
import cache.ImageCache

/** The result of a successful image load. */
data class SuccessResult(
    /** The loaded image. */
    override val image: DrawableImage,

    /** The [ImageRequest] that created this result. */
    override val request: ImageRequest,

    /** The [DataSource] that the image was loaded from. */
    @get:JvmName("dataSource")
    val dataSource: DataSource,

    /** The [ImageCache.Key] that the image was stored to, if any. */
    @get:JvmName("memoryCacheKey")
    val memoryCacheKey: ImageCache.Key?,

    /** The disk cache key that the image was stored to, if any. */
    @get:JvmName("diskCacheKey")
    val diskCacheKey: String?,

    /** If true, this image was successfully loaded but totally or partially sampled. */
    @get:JvmName("isSampled")
    val isSampled: Boolean,

    /** If true, this image was set immediately from the memory cache before being loaded. */
    @get:JvmName("isPlaceholderCached")
    val isPlaceholderCached: Boolean
) : ImageResult
