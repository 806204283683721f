/*
 * Keeps the Context passed to its constructor in a final field; no other behaviour is defined
 * here.
 */
package app.core.lazy;

import android.content.Context;

public final class ContextListener implements n2.k_2.b_2 {
    private final Context context;

    public ContextListener(Context context) {
        this.context = context;
    }
}
