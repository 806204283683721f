/*
 * Image load callbacks bound to the view they draw into.
 */
package app.image;

import android.view.View;

public interface ViewTarget<T extends View> extends ResourceCallback {
    T getView();
}
