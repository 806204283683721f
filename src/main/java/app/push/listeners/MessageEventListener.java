package app.push.listeners;

import callback.CompletionCallback;

/**
 * Reports how handling a message went; both outcomes pass a completion callback.
 */
public interface MessageEventListener {
    public void onSuccess(CompletionCallback pushMessage);
    public void onFailure(CompletionCallback deviceSettings);
}
