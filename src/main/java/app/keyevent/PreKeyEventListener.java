/*
 * Handler with onKeyDown and onPreKeyDown callbacks, each taking a KeyEvent and returning a
 * boolean.
 */
package app.keyevent;

import android.view.KeyEvent;

import handlers.BaseKeyHandler;

public interface PreKeyEventListener extends BaseKeyHandler {
    boolean onKeyDown(KeyEvent event);

    boolean onPreKeyDown(KeyEvent event);
}
