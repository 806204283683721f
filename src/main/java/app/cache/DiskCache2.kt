/*
 * Adapts a DiskLruCache to the DiskCache interface by hashing every caller key into a fixed-length
 * hex name and wrapping each non-null result of the underlying cache in a private adapter.
 * CacheSnapshot implements DiskCache.Editor and CacheEditor implements DiskCache.Snapshot. Each
 * adapter can produce the other, and both map metadata to file index 0 and data to file index 1.
 */
package app.cache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class DiskCache2(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher
) : DiskCache {

    private val diskCache = DiskLruCache(
        fileSystem,
        directory,
        dispatcher,
        maxSize,
        3, 2
    )

    private fun key(s: String): String {
        // SHA-256 of the UTF-8 bytes, written as lowercase hex, so every key becomes 64 characters
        // whatever its input length or characters.
        return s.encodeUtf8().sha256().hex()
    }

    override fun openEditor(s: String): DiskCache.Editor? {
        val editor = diskCache.C(key(s))
        // A null from the underlying call is passed back as null rather than wrapped.
        return if (editor != null) CacheSnapshot(editor) else null
    }

    override fun openSnapshot(s: String): DiskCache.Snapshot? {
        val snapshot = diskCache.E(key(s))
        return if (snapshot != null) CacheEditor(snapshot) else null
    }

    companion object {}

    private class CacheEditor(private val entry: DiskLruCache.DiskEditor) : DiskCache.Snapshot {

        override val data: Path
            get() = entry.b(1)

        override val metadata: Path
            get() = entry.b(0)

        override fun close() {
            entry.close()
        }

        override fun openEditor(): CacheSnapshot? {
            val snapshot = entry.a()
            return if(snapshot != null) CacheSnapshot(snapshot) else null
        }
    }

    private class CacheSnapshot(private val snapshotEntry: DiskLruCache.DiskSnapshot) : DiskCache.Editor {

        override val data: Path
            get() = snapshotEntry.f(1)

        override val metadata: Path
            get() = snapshotEntry.f(0)

        override fun abort() {
            return snapshotEntry.a()
        }

        override fun openSnapshot(): CacheEditor? {
            val editor = snapshotEntry.c()
            return if(editor != null) CacheEditor(editor) else null
        }
    }
}
