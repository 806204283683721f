/*
 * Declares a fetch step that is called with a Kotlin Continuation and returns an Object result. It
 * also declares factories that build a fetcher from a data value, options and the loader.
 */
package app.image.fetch;

import app.image4.ImageLoader;

import image.request.Options;

import kotlin.coroutines.Continuation;

public interface Fetcher {
    Object fetch(Continuation<? super FetchResult> continuation);

    public interface FetcherFactory<T> {
        Fetcher create(T data, Options options, ImageLoader imageLoader);
    }

}
