/*
 * A message composer built on an inflated layout. It holds a rich-text editor and one image button
 * per ToolbarAction (clear, hidden cancel, bold, italic, underline, send), kept in buttonViews.
 * The formatting buttons forward to the editor, and the send button hands the editor's text to a
 * MessageSubmitListener. Text changes re-evaluate whether send is enabled before the outer change
 * listener is told. The static accessors give the anonymous click handlers access to the widget's
 * fields.
 */
package com.draderen.careworkerapp.views.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.main.ButtonStyleable;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

public class ACMessageEditText extends ACLayout {

    private ACRichEditText richEditText;
    private View container;
    private MessageSubmitListener messageListener;
    /**
     * Built at the end of initViews. Both setText and typing look up the SEND entry here, so the
     * map must exist before either happens.
     */
    private Map<ACRichEditText.ToolbarAction, ImageView> buttonViews;
    /**
     * The outer listener is looked up on each event rather than captured, so a listener set after
     * the buttons are built still gets the changes.
     */
    private RichEditor.OnTextChangeListener textChangedListener;

    protected void notifyMessageListener() {
        if (messageListener != null) {
            // Passes this widget together with the editor's HTML, as returned by getHtml.
            messageListener.onMessageSubmit(this, getText());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_message_edit_text;
    }

    @Override
    protected void initViews() {
        richEditText = (ACRichEditText) findViewById(R.id.message_edit_text);
        container = findViewById(R.id.message_edit_layout);
        richEditText.setTextColor(this.getContext().getResources().getColor(R.color.ac_grey_dark));
        richEditText = (ACRichEditText) findViewById(R.id.message_edit_text);
        richEditText.setTextColor(this.getContext().getResources().getColor(R.color.ac_grey_dark));
        richEditText.setTextSize(18);
        richEditText.setHeight(100);
        // The map is made after the editor is found because the send button's setup attaches a
        // listener to the editor.
        buttonViews = createButtonMap();
    }

    public ACMessageEditText(Context context) {
        super(context);
    }

    public ACMessageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACMessageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, ButtonStyleable.attrs);
        try {
            // Position 4 is the hint, the same index ACEditText reads; it becomes the rich
            // editor's placeholder.
            String hint = styledAttributes.getString(4);
            if (hint != null) {
                richEditText.setHint(hint);
            }
        } finally {
            styledAttributes.recycle();
        }
    }

    private ImageView createButton(ACRichEditText.ToolbarAction action) {
        // All six ToolbarAction values have a case here.
        switch (action) {
            case CLEAR_TEXT:
                return createClearButton();
            case CLEAR_FILTERS:
                return createCancelButton();
            case BOLD:
                return createBoldButton();
            case ITALIC:
                return createItalicButton();
            case UNDERLINE:
                return createUnderlineButton();
            case SEND:
                return createSendButton();
            default:
                return null;
        }
    }

    /**
     * A HashMap keyed by action. Each create method looks up its view and wires its click handler
     * as a side effect.
     */
    private Map<ACRichEditText.ToolbarAction, ImageView> createButtonMap() {
        Map<ACRichEditText.ToolbarAction, ImageView> buttonMap = new HashMap<>();
        for (ACRichEditText.ToolbarAction action : ACRichEditText.ToolbarAction.values()) {
            buttonMap.put(action, createButton(action));
        }
        return buttonMap;
    }


    private ImageView createCancelButton() {
        ImageView cancelButton = (ImageView) findViewById(R.id.message_edit_cancel_button);
        // The cancel button is only looked up and hidden; no click handler is attached.
        cancelButton.setVisibility(View.GONE);
        return cancelButton;
    }

    private ImageView createClearButton() {
        ImageView clearButton = (ImageView) findViewById(R.id.message_edit_clear_button);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears through setText, which updates the send button, then tells the outer
                // listener about the change.
                ACMessageEditText.this.setText("");
                if (changeListenerOf(ACMessageEditText.this) != null) {
                    changeListenerOf(ACMessageEditText.this).onTextChange("");
                }
            }
        });
        return clearButton;
    }

    private ImageView createItalicButton() {
        ImageView italicButton = (ImageView) findViewById(R.id.message_edit_italic_button);
        italicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                richEditOf(ACMessageEditText.this).setItalic();
            }
        });
        return italicButton;
    }

    private ImageView createBoldButton() {
        ImageView boldButton = (ImageView) findViewById(R.id.message_edit_bold_button);
        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                richEditOf(ACMessageEditText.this).setBold();
            }
        });
        return boldButton;
    }

    private ImageView createUnderlineButton() {
        ImageView underlineButton = (ImageView) findViewById(R.id.message_edit_underline_button);
        underlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                richEditOf(ACMessageEditText.this).setUnderline();
            }
        });
        return underlineButton;
    }

    private ImageView createSendButton() {
        final ImageView saveButton = (ImageView) findViewById(R.id.message_save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first, then focus leaves both this layout and the editor.
                // The text itself is not cleared.
                notifyMessageListener();
                clearFocus();
            }
        });
        // Disabled at the start because the editor is empty; the text listener below turns it on.
        saveButton.setEnabled(false);
        richEditText.setOnTextChangedListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String s) {
                // Updates the send state first, then forwards the raw text to any outer listener.
                ACMessageEditText.onTextChanged(ACMessageEditText.this, s);
                if (changeListenerOf(ACMessageEditText.this) != null) {
                    changeListenerOf(ACMessageEditText.this).onTextChange(s);
                }
            }
        });
        return saveButton;
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        // The editor has its own focus, so it is cleared as well.
        richEditText.clearFocus();
    }

    public ACRichEditText getRichEditText() {
        return richEditText;
    }

    public String getText() {
        return richEditText.getText();
    }

    public void setMessageListener(MessageSubmitListener listener) {
        this.messageListener = listener;
    }

    /**
     * Only stored here; the editor's own listener, set up with the send button, reads it on each
     * event.
     */
    public void setOnTextChangedListener(RichEditor.OnTextChangeListener listener) {
        this.textChangedListener = listener;
    }

    public void setText(String text) {
        richEditText.setText(text);
        updateSendButton(text);
    }

    private void updateSendButton(String text) {
        // Whitespace alone counts as empty. For example, "  " trims to "" and keeps send disabled,
        // while " a" enables it.
        boolean emptyText = text == null || text.trim().isEmpty();
        buttonViews.get(ACRichEditText.ToolbarAction.SEND).setEnabled(!emptyText);
    }

    /**
     * Package-level static accessors that let the anonymous listeners reach fields through the
     * enclosing instance.
     */
    static ACRichEditText richEditOf(ACMessageEditText text) {
        return text.richEditText;
    }

    static RichEditor.OnTextChangeListener changeListenerOf(ACMessageEditText text) {
        return text.textChangedListener;
    }

    static void onTextChanged(ACMessageEditText text, String s) {
        text.updateSendButton(s);
    }

    public boolean requestEditorFocus() {
        // Focuses the editor's content first, then returns whether this layout took focus.
        richEditText.focusEditor();
        return super.requestFocus();
    }
}
