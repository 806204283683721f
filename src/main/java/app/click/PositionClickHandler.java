/*
 * Turns an Android click into a call on a PositionClickListener that also gets the position fixed
 * at construction, so one listener can serve many views told apart by index.
 */
package app.click;

import android.view.View;

/**
 * Click listener that forwards clicks together with a position.
 */
public final class PositionClickHandler implements View.OnClickListener {
    final int position;
    final PositionClickListener listener;

    public PositionClickHandler(final PositionClickListener listener, final int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onPositionClick(position, v);
    }

    public interface PositionClickListener {
        void onPositionClick(final int position, final View v);
    }
}
