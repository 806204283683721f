package inflater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates a layout resource on its own, with no parent view.
 */
public final class ViewInflater {

    private ViewInflater() {
    }

    public static View inflate(Context context, int resourceId) {
        return LayoutInflater.from(context).inflate(resourceId, null);
    }
}
