/*
 * A text view that routes taps on links to a caller's listener. After the text is set, every
 * URLSpan in it is swapped for a ClickableSpan over the same range and with the same flags. That
 * ClickableSpan passes the original span to the listener.
 */
package com.draderen.careworkerapp.views.widgets.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

public class ACLinkTextView extends ACTextView {

    public ACLinkTextView(Context context) {
        super(context);
    }

    public ACLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface LinkClickListener {
        void onLinkClick(URLSpan span);
    }

    private void setOnSpanClickListener(LinkClickListener listener) {
        setLinksClickable(true);
        // Works on a copy of the current text, so setText must already hold the linked text. Text
        // without URLSpans comes back unchanged.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(getText());
        int length = length();
        URLSpan[] spans = spannableString.getSpans(0, length, URLSpan.class);
        for (URLSpan span : spans) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            int flags = spannableString.getSpanFlags(span);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onLinkClick(span);
                }

            };
            spannableString.setSpan(clickableSpan, start, end, flags);
            // Removing the URLSpan leaves the ClickableSpan as the only handler for that range, so
            // the URLSpan's own click behaviour no longer runs.
            spannableString.removeSpan(span);
        }
        setText(spannableString);
    }

    public void setText(CharSequence text, LinkClickListener listener) {
        setText(text);
        setOnSpanClickListener(listener);
    }

}
