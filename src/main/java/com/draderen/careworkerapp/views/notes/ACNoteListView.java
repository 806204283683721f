/*
 * Shows one note as a list row: author name, creation date and time, an optional type label, an
 * edit icon and the note body rendered from HTML. A caller passes a note and an optional
 * NoteActionListener to setData, which fills the child views that initViews looked up earlier. The
 * listener decides whether the edit icon is shown and receives taps on it. Visit notes get
 * tappable links, which come back through onLinkClick and are opened as URLs; other notes have
 * automatic linking turned off. setType can be called after setData to replace the type label.
 */
package com.draderen.careworkerapp.views.notes;

import android.content.Context;
import android.text.Html;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.ACIntentUtil;
import com.draderen.careworkerapp.data_legacy.model.IACNote;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitNote;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.careworkerapp.views.widgets.text.ACLinkTextView;

import app.datetime.LocalizedDateFormatter;
import textutil.HtmlTagHandler;

public class ACNoteListView<T extends IACNote> extends ACLayout implements ACLinkTextView.LinkClickListener {

    /**
     * Callback pair supplied on each bind: canEdit is asked once in setData to show or hide the
     * edit icon, and onEditClick receives the bound note when the icon is tapped.
     */
    public interface NoteActionListener<T> {
        boolean canEdit(T object);
        void onEditClick(T object);
    }

    protected TextView nameView;
    protected TextView titleView;
    protected ACLinkTextView descriptionView;
    protected TextView timeView;
    protected TextView typeView;
    protected ImageView editImageView;

    protected T data;
    protected NoteActionListener<T> listener;

    public ACNoteListView(Context context) {
        super(context);
    }

    public ACNoteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACNoteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reached only for visit notes, because only that branch of setData registers this view as the
     * link listener.
     */
    @Override
    public void onLinkClick(URLSpan link) {
        ACIntentUtil.openUrl(getContext(), link.getURL());
    }

    public T getData() {
        return data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_note_list;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.list_title_text_view);
        nameView = (TextView) findViewById(R.id.list_name_text_view);
        descriptionView = (ACLinkTextView) findViewById(R.id.list_description_text_view);
        timeView = (TextView) findViewById(R.id.list_time_text_view);
        typeView = (TextView) findViewById(R.id.list_note_type_text_view);
        editImageView = (ImageView) findViewById(R.id.list_item_edit_image_view);
    }

    public void setData(T data, NoteActionListener<T> listener) {
        this.data = data;
        this.listener = listener;
        nameView.setText(this.data.getUserName());
        titleView.setText(LocalizedDateFormatter.formatDate(this.data.getCreatedDate()));
        timeView.setText(LocalizedDateFormatter.formatTime(this.data.getCreatedDate()));

        // Reads back whatever the type view already shows, so a label set on an earlier bind is
        // kept. Empty text becomes null, which hides the view.
        String sublabel = typeView.getText().toString();
        setType(sublabel.isEmpty() ? null : sublabel);

        // A null listener counts as not editable, so the icon becomes GONE.
        boolean canEdit = listener != null && listener.canEdit(this.data);
        editImageView.setVisibility(canEdit ? VISIBLE : GONE);
        // The handler reads the fields when tapped, not when created, so a recycled row reports
        // the note that was bound last.
        editImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ACNoteListView.this.listener != null) {
                    ACNoteListView.this.listener.onEditClick(ACNoteListView.this.data);
                }
            }
        });

        CharSequence contentString;
        try {
            contentString = Html.fromHtml(
                this.data.getContent(),
                null,
                new HtmlTagHandler()
            );
        } catch (RuntimeException e) {
            contentString = this.data.getContent();
        }

        if (this.data instanceof ACVisitNote) {
            descriptionView.setText(contentString, this);
        } else {
            // Mask 0 turns off Android's automatic detection of URLs, emails and phone numbers, so
            // text in non-visit notes is not turned into links that way.
            descriptionView.setAutoLinkMask(0);
            descriptionView.setText(contentString);
        }
    }

    /**
     * Null hides the label; any string, even an empty one, makes it visible.
     */
    public void setType(String type) {
        typeView.setVisibility(type == null ? View.GONE : View.VISIBLE);
        typeView.setText(type);
    }
}
