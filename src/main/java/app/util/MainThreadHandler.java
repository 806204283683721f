/*
 * Handler bound to whichever looper is passed in, optionally with a callback; it also keeps a
 * reference to the main looper.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler {

    private final Looper mainLooper = Looper.getMainLooper();

    public MainThreadHandler(Looper looper) {
        super(looper);
    }

    public MainThreadHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

}
