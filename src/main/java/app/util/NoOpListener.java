/*
 * Listener that does nothing; its constructor ignores the config it receives.
 */
package app.util;

final class NoOpListener implements Listener {
    NoOpListener(ListenerConfig config) {
    }


}
