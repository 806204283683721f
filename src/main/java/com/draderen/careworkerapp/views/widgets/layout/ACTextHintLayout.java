/*
 * Hint line that shows either free text or a last-saved timestamp, inflated from layout_text_hint.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.draderen.careworkerapp.R;

import app.datetime.LocalizedDateFormatter;

import java.util.Date;

public class ACTextHintLayout extends ACLayout {

    private TextView hintText;

    public ACTextHintLayout(Context context) {
        super(context);
    }

    public ACTextHintLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    public ACTextHintLayout(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_text_hint;
    }

    public TextView getTextView() {
        return hintText;
    }

    @Override
    protected void initViews() {
        hintText = findViewById(R.id.hint_text_view);
    }

    public void setDate(Date date) {
        // A null date shows the never string; otherwise LocalizedDateFormatter formats the date,
        // and the result fills format_last_saved. Visibility is left unchanged, so a layout that
        // setText has hidden stays hidden.
        String dateStr = date == null ? getString(R.string.never) : LocalizedDateFormatter.formatDateTime(date);
        hintText.setText(String.format(getString(R.string.format_last_saved), dateStr));
    }

    public void setText(String text) {
        // Null or empty text hides this whole layout, not just the text view.
        boolean show = text != null && !text.isEmpty();
        setVisibility(show ? VISIBLE : GONE);
        hintText.setText(text);
    }
}
