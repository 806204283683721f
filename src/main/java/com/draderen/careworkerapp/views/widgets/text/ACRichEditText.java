/*
 * A layout that wraps a RichEditor web editor, whose content is HTML, and exposes text, hint,
 * styling, size and focus calls on it. setMode maps a ToolbarAction to one editor command. The
 * change listener is kept here as well as on the editor, so a programmatic clear can report the
 * empty text.
 */
package com.draderen.careworkerapp.views.widgets.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

import jp.wasabeef.richeditor.RichEditor;

public class ACRichEditText extends ACLayout {

    private RichEditor editor;
    /**
     * Must be set before setMode(CLEAR_TEXT), which calls it directly.
     */
    private RichEditor.OnTextChangeListener textChangedListener;
    private LinearLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rich_edit_text;
    }

    @Override
    protected void initViews() {
        editor = (RichEditor) findViewById(R.id.rich_editor);
        container = (LinearLayout)findViewById(R.id.rich_edit_container);
    }

    public ACRichEditText(Context context) {
        super(context);
    }

    public ACRichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACRichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearFormatting() {
        editor.removeFormat();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        editor.clearFocus();
    }

    public RichEditor getEditor() {

        return editor;
    }

    public void setHint(String hint) {
        editor.setPlaceholder(hint);
    }

    public String getText() {
        // Returns HTML markup rather than plain text, so styled text comes back with its tags.
        return editor.getHtml();
    }

    public void focusEditor() {
        editor.focusEditor();
    }

    public void setBold() {
        editor.setBold();
    }

    public void setHeight(int height) {
        // Sets the editor's own height, not this layout's.
        editor.setEditorHeight(height);
    }

    public void setItalic() {
        editor.setItalic();
    }

    public void setMode(ToolbarAction action) {
        // SEND has no case and does nothing here.
        switch (action) {
            case CLEAR_FILTERS:
                clearFormatting();
                break;
            case CLEAR_TEXT:
                // After the HTML is replaced with "", the listener is told explicitly with the
                // same empty string.
                setText("");
                textChangedListener.onTextChange("");
                break;
            case BOLD:
                setBold();
                break;
            case ITALIC:
                setItalic();
                break;
            case UNDERLINE:
                setUnderline();
                break;
        }
    }

    public void setOnTextChangedListener(RichEditor.OnTextChangeListener listener) {
        textChangedListener = listener;
        // Stored both here and on the editor, so typing and setMode(CLEAR_TEXT) reach the same
        // listener.
        editor.setOnTextChangeListener(listener);
    }

    public void setText(String text) {
        editor.setHtml(text);
    }

    public void setTextColor(int color) {
        editor.setTextColor(color);
    }

    public void setTextSize(int size) {
        editor.setEditorFontSize(size);
    }

    public void setUnderline() {
        editor.setUnderline();
    }

    public enum ToolbarAction {CLEAR_TEXT, CLEAR_FILTERS, BOLD, ITALIC, UNDERLINE, SEND}


    public void expandContainer() {
        RelativeLayout.LayoutParams containerParams;
        // The new params are RelativeLayout ones, so the container's parent must be a
        // RelativeLayout; width and height both fill it.
        containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);
    }
}
