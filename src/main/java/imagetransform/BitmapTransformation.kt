/*
 * A bitmap transformation whose identity is its cache key: equality, hashing and the string form
 * all come from cacheKey(), so subclasses only supply the key and the suspend transform.
 */
package imagetransform

import android.graphics.Bitmap
import checkGooglePlayServices.BitmapPool

abstract class BitmapTransformation {
    abstract suspend fun transform(bitmap: Bitmap, pool: BitmapPool): Bitmap

    abstract fun cacheKey(): String

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is BitmapTransformation) {
            false
        } else {
            // Two different subclasses with the same key compare equal.
            cacheKey() == other.cacheKey()
        }
    }

    override fun hashCode(): Int {
        return cacheKey().hashCode()
    }

    override fun toString(): String {
        return "Transformation(cacheKey=${cacheKey()})"
    }
}
