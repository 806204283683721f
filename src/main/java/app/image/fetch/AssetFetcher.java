/*
 * Loads an image from the app's assets. The URI's path segments after the first are joined into an
 * asset path, the path is opened through AssetManager and wrapped in a buffered Okio source. The
 * result is an ImageRequest with a MIME type guessed from the path and DataSource.DISK. The
 * factory builds a fetcher only for asset URIs and returns null otherwise.
 */
package app.image.fetch;

import kotlin.collections.CollectionsKt;

import okio.Okio;

import app.image.decode.AssetKey;
import app.image.decode.DataSource;
import app.image.decode.ImageSources;

import app.image4.ImageLoader;
import app.image4.ImageUri;
import app.image4.UriPaths;

import image.request.Options;

import util.ImageUtils;
import util.MimeTypeMap;

import kotlin.coroutines.Continuation;

public final class AssetFetcher implements Fetcher {
   private final Options options;
   private final ImageUri uri;

   public AssetFetcher(ImageUri uri, Options options) {
      this.uri = uri;
      this.options = options;
   }

   @Override
   public Object fetch(Continuation<? super FetchResult> continuation) {
      try {
         // The first segment is dropped; for example, segments [x, icons, logo.png] give
         // "icons/logo.png". The limit of -1 means no truncation.
         String path = CollectionsKt.joinToString(CollectionsKt.drop(UriPaths.getPathSegments(this.uri), 1), "/", "", "", -1, "...", null);
         return new ImageRequest(ImageSources.create(Okio.buffer(Okio.source(this.options.getContext().getAssets().open(path))), this.options.getFileSystem(), new AssetKey(path)), MimeTypeMap.INSTANCE.getMimeTypeFromUrl(path), DataSource.DISK);
      } catch (Throwable thrown) {
         // Checked exceptions such as an IOException from open propagate unchanged, even though
         // fetch does not declare them.
         throw rethrowUnchecked(thrown);
      }
   }

   // Rethrows any exception unchanged without declaring it
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The unchecked cast to T lets a checked exception be thrown undeclared. The
      // RuntimeException return type lets callers write throw in front of the call.
      throw (T) thrown;
   }

   public static final class AssetFetcherFactory implements FetcherFactory<ImageUri> {
      @Override
      public Fetcher create(ImageUri uri, Options options, ImageLoader imageLoader) {
         // A null result tells the caller that this factory does not handle the URI.
         if (!ImageUtils.isAssetUri(uri)) {
            uri = null;
         }

         return uri != null ? new AssetFetcher(uri, options) : null;
      }
   }
}
