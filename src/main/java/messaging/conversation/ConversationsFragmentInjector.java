/*
 * Assigns the given factory straight to the fragment's viewModelFactory field, not through a
 * setter.
 */
package messaging.conversation;

import androidx.lifecycle.ViewModelProvider;

import com.draderen.feature_messaging.ui.conversations.ConversationsFragment;

/**
 * Sets the injected view model factory of ConversationsFragment.
 */
public final class ConversationsFragmentInjector {
    private ConversationsFragmentInjector() {
    }

    public static void injectViewModelFactory(ConversationsFragment instance,
            ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
