/*
 * Image fetch contract in the Java form of a Kotlin suspend function: fetch takes a
 * request-and-size provider and a Continuation, returning Object.
 */
package app.fetch;

import androidx.annotation.NonNull;

import image.request.ImageRequest;
import image.request.ImageResult;
import image.size.Size;

import kotlin.coroutines.Continuation;

public interface Fetcher {

    interface RequestProvider {
        ImageRequest getRequest();
        Size getSize();
    }

    Object fetch(@NonNull RequestProvider request, @NonNull Continuation<? super ImageResult> cont);
}
