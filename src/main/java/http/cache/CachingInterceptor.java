package http.cache;

import e6.m_2;
import e6.n_2;
import e6.p_2;
import image.request.o_2;
import kotlin.coroutines.Continuation;

// Default cache strategy. A cached response is used as is; when the network answers 304,
// the network response is kept with the cached headers merged in and no body.
public final class CachingInterceptor implements e6.b_2 {
    @Override
    public Object a(p_2 cached, n_2 request, o_2 options, Continuation<? super e6.b_2.b_3> continuation) {
        // Always returns the cached argument as is. The request and options are not read here.
        return new e6.b_2.b_3(cached);
    }

    @Override
    public Object b(p_2 cached, n_2 request, p_2 newResponse, o_2 options,
            Continuation<? super e6.b_2.c_2> continuation) {
        // Merging needs a cached entry. Without one, a 304 passes through unchanged.
        if (newResponse.d() == 304 && cached != null) {
            m_2 headers = CacheUtils.mergeHeaders(cached.e(), newResponse.e());
            return new e6.b_2.c_2(p_2.b(newResponse, 0, 0L, 0L, headers, null, null, 39, null));
        }
        return new e6.b_2.c_2(newResponse);
    }
}
