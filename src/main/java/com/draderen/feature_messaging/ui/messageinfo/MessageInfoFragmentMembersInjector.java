/*
 * Exposes one static setter that writes a given factory into MessageInfoFragment's
 * viewModelFactory field; the private constructor keeps the class from being instantiated.
 */
package com.draderen.feature_messaging.ui.messageinfo;

import androidx.lifecycle.ViewModelProvider;

/**
 * Sets the injected view model factory of MessageInfoFragment.
 */
public final class MessageInfoFragmentMembersInjector {
    private MessageInfoFragmentMembersInjector() {
    }

    public static void injectViewModelFactory(MessageInfoFragment instance,
            ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
