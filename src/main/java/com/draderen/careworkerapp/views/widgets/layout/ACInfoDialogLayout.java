/*
 * Tappable info row with an image, a title and a short prompt that opens a dialog with the full
 * message. Each constructor inflates layout_info_dialog and calls initViews, which binds the
 * views, installs the fixed click listener and seeds a not-found message. The attribute
 * constructors then set the image and title from XML. setMessage stores the text for the dialog,
 * while the row itself shows only a prompt or an empty notice.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.R;

import app.dialog.Dialogs;

import app.main.ButtonStyleable;

public class ACInfoDialogLayout extends LinearLayout {

    private ImageView imageView;
    private TextView titleText;
    private TextView messageText;
    /**
     * Text handed to the dialog; it holds the error_not_found string until setMessage is called.
     */
    private String message;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // show dialog
            showInfoDialog();
        }
    };

    public ACInfoDialogLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public ACInfoDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
        readAttributes(attrs);
    }

    public ACInfoDialogLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
        readAttributes(attrs);
    }

    private void showInfoDialog() {
        // The dialog's title is read from the title view at click time, so later setTitle calls
        // are reflected.
        String title = titleText.getText().toString();
        Dialogs.showHtmlMessage(getContext(), title, message);
    }

    protected void inflateLayout() {
        final String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(infService);
        inflater.inflate(R.layout.layout_info_dialog, this, true);
        initViews();
    }

    protected void readAttributes(AttributeSet set) {
        // Index 0 supplies the image and index 6 the title; absent values give null.
        TypedArray a = getContext().obtainStyledAttributes(set, ButtonStyleable.g);
        try {
            setImage(a.getDrawable(0));
            setTitle(a.getString(6));
        } finally {
            a.recycle();
        }
    }

    protected void initViews() {
        // Called before the views are bound; the override below installs clickListener either way.
        setOnClickListener(clickListener);
        imageView = findViewById(R.id.info_popup_image_view);
        titleText = findViewById(R.id.info_popup_title_text_view);
        messageText = findViewById(R.id.info_popup_description_text_view);
        message = getContext().getString(R.string.error_not_found);
    }

    public void setImage(Drawable value) {
        imageView.setImageDrawable(value);
    }

    public void setMessage(String value) {
        // Null stores the empty-dialog text and shows it in the row. Any other value is kept for
        // the dialog, and the row shows the click prompt instead of the message.
        if (value == null) {
            message = getContext().getString(R.string.message_info_dialog_empty);
            messageText.setText(message);
        } else {
            message = value;
            messageText.setText(R.string.message_info_dialog_click);
        }
    }

    // Clicks always open the info dialog; the given listener is ignored
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(clickListener);
    }

    public void setTitle(String value) {
        titleText.setText(value);
    }
}
