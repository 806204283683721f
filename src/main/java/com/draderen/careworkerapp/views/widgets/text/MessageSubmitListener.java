/*
 * A callback the send button uses to hand over the widget and its text.
 */
package com.draderen.careworkerapp.views.widgets.text;

public interface MessageSubmitListener {
    void onMessageSubmit(ACMessageEditText messageEditText, String text);
}
