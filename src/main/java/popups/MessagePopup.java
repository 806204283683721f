/*
 * Shows one text message in a PopupWindow beside an anchor view. show() first dismisses any popup
 * still held, then builds a padded white-on-dark-grey TextView, wraps it in a PopupWindow and
 * places it below the anchor or, for TOP, shifted up above it. The popupWindow field holds at most
 * one window at a time, and dismiss() clears it. A tap on the text or outside the window closes
 * the message.
 */
package popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short message shown in a popup next to an anchor view, above or below it, until dismissed or
 * touched outside.
 */
public class MessagePopup {

    public enum Position {
        TOP,
        BOTTOM
    }

    private final Context context;
    private PopupWindow popupWindow;

    public MessagePopup(Context context) {
        this.context = context;
    }

    /**
     * Replaces any message still showing.
     */
    public void show(String text, Position position, View anchor) {
        dismiss();

        // Converts 12 dp to pixels for the current display density and truncates to int, e.g. 36
        // px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(Color.DKGRAY);

        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set and outside touches enabled, a touch outside the window
        // dismisses it. The drawable is transparent, so only the TextView's own grey shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        textView.setOnClickListener(v -> dismiss());

        if (position == Position.TOP) {
            // The view has not been laid out yet, so it is measured without limits to get its
            // height. Shifting up by the anchor height plus that height puts the popup's bottom
            // edge at the anchor's top: an anchor of 48 px and text of 60 px give a y offset of
            // -108.
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow.showAsDropDown(anchor, 0, -(anchor.getHeight() + textView.getMeasuredHeight()), Gravity.START);
        } else {
            popupWindow.showAsDropDown(anchor, 0, 0, Gravity.START);
        }
    }

    /**
     * Does nothing when no popup is held. Clearing the field means a later call from show() or the
     * click listener does not dismiss the same window twice.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
