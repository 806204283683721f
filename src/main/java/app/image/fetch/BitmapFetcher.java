/*
 * Wraps an in-memory Bitmap in a BitmapDrawable that uses the request context's Resources. It
 * returns it as a DrawableResult from DataSource.MEMORY. The factory accepts any bitmap.
 */
package app.image.fetch;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.image.decode.DataSource;

import app.image4.ImageLoader;
import app.image4.ImageResultsKt;

import image.request.Options;

import kotlin.coroutines.Continuation;

public final class BitmapFetcher implements Fetcher {
   private final Bitmap bitmap;
   private final Options options;

   public BitmapFetcher(Bitmap bitmap, Options options) {
      this.bitmap = bitmap;
      this.options = options;
   }

   @Override
   public Object fetch(Continuation<? super FetchResult> continuation) {
      // false fills the slot where DrawableFetcher passes its isVector flag.
      return new DrawableResult(ImageResultsKt.toImage(new BitmapDrawable(this.options.getContext().getResources(), this.bitmap)), false, DataSource.MEMORY);
   }

   public static final class BitmapFetcherFactory implements FetcherFactory<Bitmap> {
      @Override
      public Fetcher create(Bitmap bitmap, Options options, ImageLoader imageLoader) {
         return new BitmapFetcher(bitmap, options);
      }
   }
}
