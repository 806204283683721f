/*
 * Copies a byte array into an Okio Buffer and returns it as an image source. The result has no
 * MIME type and reports DataSource.MEMORY.
 */
package app.image.fetch;

import okio.Buffer;

import app.image.decode.DataSource;
import app.image.decode.ImageSources;

import app.image4.ImageLoader;

import image.request.Options;

import kotlin.coroutines.Continuation;

public final class ByteArrayFetcher implements Fetcher {
   private final byte[] bytes;
   private final Options options;

   public ByteArrayFetcher(byte[] bytes, Options options) {
      this.bytes = bytes;
      this.options = options;
   }

   @Override
   public Object fetch(Continuation<? super FetchResult> continuation) {
      Buffer buffer = new Buffer();
      buffer.write(this.bytes);
      // The Kotlin default-arguments bridge is called with mask 4. This leaves the third
      // parameter, the key slot filled by the other fetchers, at its default.
      return new ImageRequest(ImageSources.create$default(buffer, this.options.getFileSystem(), null, 4, null), null, DataSource.MEMORY);
   }

   public static final class ByteArrayFetcherFactory implements FetcherFactory<byte[]> {
      @Override
      public Fetcher create(byte[] bytes, Options options, ImageLoader imageLoader) {
         return new ByteArrayFetcher(bytes, options);
      }
   }
}
