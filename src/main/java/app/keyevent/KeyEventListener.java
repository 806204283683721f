/*
 * Handler with two key event callbacks, onKeyEvent and onPreKeyEvent, each returning a boolean.
 */
package app.keyevent;

import android.view.KeyEvent;

import handlers.BaseKeyHandler;

public interface KeyEventListener extends BaseKeyHandler {
    boolean onKeyEvent(KeyEvent event);

    boolean onPreKeyEvent(KeyEvent event);
}
