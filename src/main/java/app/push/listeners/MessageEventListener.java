package app.push.listeners;

import ng.i_2;

/**
 * Reports how handling a message went; both outcomes pass an i_2 value.
 */
public interface MessageEventListener {
    public void onSuccess(i_2 pushMessage);
    public void onFailure(i_2 deviceSettings);
}
