/*
 * Decodes a static image into a bitmap with the platform ImageDecoder, and a shared semaphore caps
 * how many decodes run at once. The factory returns null when the bitmap config is neither
 * ARGB_8888 nor HARDWARE, or when no decoder source can be made. During the decode, the header
 * callback works out a target size from the source dimensions and options. configureDecoder then
 * sets the allocator, memory policy, color space and alpha before any pixels are decoded.
 */
package app.image.decode

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import app.image.fetch.ImageRequest
import app.image4.ImageLoader
import app.image4.toBitmapImage
import image.request.Options
import image.request.colorSpace
import image.request.config
import image.request.memoryCacheDisabled
import image.request.premultipliedAlpha
import image.request.resolveColorSpace
import image.size.Precision
import image.util.isHardware
import image.util.unpackHeight
import image.util.unpackWidth
import kotlin.math.roundToInt
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * A [ImageDecoder2] that uses [android.graphics.ImageDecoder] to decode static drawables.
 */
class StaticImageDecoder(
    private val source: ImageDecoder.Source,
    private val closeable: AutoCloseable,
    private val options: Options,
    private val limitParallelism: Semaphore,
) : ImageDecoder2 {

    /**
     * The permit is held for the whole decode, and use closes the closeable when the block ends,
     * whether it returns or throws.
     */
    override suspend fun decode(): DecodeResult {
        return limitParallelism.withPermit {
            closeable.use {
                // The header callback sets this before decodeBitmap returns, so the value is final
                // when DecodeResult is built.
                var isSampled = false
                val bitmap = ImageDecoder.decodeBitmap(source) { decoder, info, _ ->
                    // Override the size to scale the image efficiently.
                    val srcWidth = info.size.width
                    val srcHeight = info.size.height
                    val dstSize = DimensionCalculator.calculateDstSize(
                        srcWidth = srcWidth,
                        srcHeight = srcHeight,
                        dstSize = options.dstWidth,
                        scale = options.scale,
                        colorSpace = options.resolveColorSpace(),
                    )
                    // dstSize is a packed value, and the two unpack calls split it into width and
                    // height.
                    val dstWidth = dstSize.unpackWidth()
                    val dstHeight = dstSize.unpackHeight()
                    // Skipped when the header reports a non-positive dimension or the target
                    // already equals the source, so the decoder keeps full size.
                    if (srcWidth > 0 && srcHeight > 0 && (srcWidth != dstWidth || srcHeight != dstHeight)) {
                        val scale = DimensionCalculator.calculateScale(
                            srcWidth = srcWidth,
                            srcHeight = srcHeight,
                            dstWidth = dstWidth,
                            dstHeight = dstHeight,
                            scale = options.scale,
                        )
                        // A scale below 1 means downscaling, which the result reports as sampled.
                        isSampled = scale < 1

                        // Only scale the image if we're downscaling it or the precision is exact.
                        if (isSampled || options.precision == Precision.EXACT) {
                            // For example, a 4000×3000 source with scale 0.25 gets a 1000×750
                            // target; an upscale is applied only under EXACT precision.
                            decoder.setTargetSize((srcWidth * scale).roundToInt(), (scale * srcHeight).roundToInt())
                        }
                    }

                    // Configure the decoder.
                    configureDecoder(decoder)
                }
                DecodeResult(
                    image = bitmap.toBitmapImage(),
                    isSampled = isSampled
                )
            }
        }
    }

    // Accept partially decoded images instead of failing the decode.
    private fun shouldIgnorePartial(exception: ImageDecoder.DecodeException): Boolean = true

    private fun configureDecoder(decoder: ImageDecoder) {
        // Returning true makes the decoder finish with the partial image instead of throwing a
        // DecodeException.
        decoder.setOnPartialImageListener { shouldIgnorePartial(it) }
        decoder.allocator = if (options.config.isHardware) {
            ImageDecoder.ALLOCATOR_HARDWARE
        } else {
            ImageDecoder.ALLOCATOR_SOFTWARE
        }
        // The low-RAM policy lets the decoder choose a smaller pixel format when memory caching is
        // off.
        decoder.memorySizePolicy = if (options.memoryCacheDisabled) {
            ImageDecoder.MEMORY_POLICY_LOW_RAM
        } else {
            ImageDecoder.MEMORY_POLICY_DEFAULT
        }
        options.colorSpace?.let(decoder::setTargetColorSpace)
        // Unpremultiplied output is requested exactly when premultipliedAlpha is off.
        decoder.setUnpremultipliedRequired(!options.premultipliedAlpha)
    }

    class DecoderFactory(private val limitParallelism: Semaphore) : ImageDecoder2.ImageDecoderFactory {
        override fun create(result: ImageRequest, client: Options, options: ImageLoader): ImageDecoder2? {
            if (!isSupported(client)) return null

            // The request's source is both the decoder input and the closeable that decode closes
            // when it finishes.
            return StaticImageDecoder(
                source = BitmapSource.createSource(result.source, client, false) ?: return null,
                closeable = result.source,
                options = client,
                limitParallelism = limitParallelism,
            )
        }

        private fun isSupported(options: Options): Boolean {
            return options.config == Bitmap.Config.ARGB_8888 || options.config == Bitmap.Config.HARDWARE
        }
    }
}
