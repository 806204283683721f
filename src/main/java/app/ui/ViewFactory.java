/*
 * Creates views of one type and reports that type's class.
 */
package app.ui;

import android.content.Context;
import android.view.View;

public interface ViewFactory<T extends View> {
    T createView(Context context);

    Class<T> getViewClass();
}
