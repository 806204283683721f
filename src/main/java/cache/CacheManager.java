package cache;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Runs the app's API requests on one Volley queue. Each request is tagged with its owner, so
 * remove cancels the requests that owner still has pending.
 */
public class CacheManager {

    private static CacheManager instance;

    private final RequestQueue requestQueue;

    /**
     * The queue is built as Volley.newRequestQueue builds it, over HttpURLConnection, without
     * touching the Apache HTTP client that newer platforms lack.
     */
    private CacheManager(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public void dispatch(Request<?> request, Object owner) {
        request.setTag(owner);
        requestQueue.add(request);
    }

    public void remove(Object owner) {
        if (owner != null) {
            requestQueue.cancelAll(owner);
        }
    }
}
