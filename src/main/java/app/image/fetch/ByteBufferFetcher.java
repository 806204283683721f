/*
 * Streams a ByteBuffer through the source from ByteBufferSources.sourceOf. The source is keyed by
 * a ByteBufferKey for the same buffer, has no MIME type, and reports DataSource.MEMORY.
 */
package app.image.fetch;

import java.nio.ByteBuffer;

import okio.Okio;

import app.image.decode.ByteBufferKey;
import app.image.decode.DataSource;
import app.image.decode.ImageSources;

import app.image4.ImageLoader;

import image.request.Options;

import kotlin.coroutines.Continuation;

public final class ByteBufferFetcher implements Fetcher {
   private final ByteBuffer buffer;
   private final Options options;

   public ByteBufferFetcher(ByteBuffer buffer, Options options) {
      this.buffer = buffer;
      this.options = options;
   }

   @Override
   public Object fetch(Continuation<? super FetchResult> continuation) {
      // The source reads from a slice, so the original buffer's position is left where it was.
      return new ImageRequest(ImageSources.create(Okio.buffer(ByteBufferSources.sourceOf(this.buffer)), this.options.getFileSystem(), new ByteBufferKey(this.buffer)), null, DataSource.MEMORY);
   }

   public static final class ByteBufferFetcherFactory implements FetcherFactory<ByteBuffer> {
      @Override
      public Fetcher create(ByteBuffer buffer, Options options, ImageLoader imageLoader) {
         return new ByteBufferFetcher(buffer, options);
      }
   }
}
