/*
 * Returns a Drawable as an image result. Vector drawables are rasterised into a bitmap sized by
 * the request options and wrapped in a BitmapDrawable, while other drawables pass through
 * unchanged. The isVector flag travels with the result, and the source is always
 * DataSource.MEMORY.
 */
package app.image.fetch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import util.DrawableUtils;
import util.ImageUtils;

import app.image.decode.DataSource;

import app.image4.ImageLoader;
import app.image4.ImageResultsKt;

import image.request.DataUtils;
import image.request.Options;

import size.Precision;

import kotlin.coroutines.Continuation;

public final class DrawableFetcher implements Fetcher {
   private final Drawable drawable;
   private final Options options;

   public DrawableFetcher(Drawable drawable, Options options) {
      this.drawable = drawable;
      this.options = options;
   }

   @Override
   public Object fetch(Continuation<? super FetchResult> continuation) {
      boolean isVector = ImageUtils.isVector(this.drawable);
      Drawable result = this.drawable;
      if (isVector) {
         // The options supply the bitmap config, the target size and the scale, and the last
         // argument is true when precision is INEXACT.
         Bitmap bitmap = DrawableUtils.INSTANCE.convertToBitmap(this.drawable, DataUtils.getBitmapConfig(this.options), this.options.getSize(), this.options.getScale(), this.options.getPrecision() == Precision.INEXACT);
         Resources resources = this.options.getContext().getResources();
         result = new BitmapDrawable(resources, bitmap);
      }

      // The second argument records whether the drawable was rasterised here.
      return new DrawableResult(ImageResultsKt.toImage(result), isVector, DataSource.MEMORY);
   }

   public static final class DrawableFetcherFactory implements FetcherFactory<Drawable> {
      @Override
      public Fetcher create(Drawable drawable, Options options, ImageLoader imageLoader) {
         return new DrawableFetcher(drawable, options);
      }
   }
}
