/*
 * Contract for reporting a throwable and message within an Android Context.
 */
package app.errors;

import android.content.Context;

public interface ErrorReporter<T extends Throwable> {
    void report(Context context, T t, String s);
}
