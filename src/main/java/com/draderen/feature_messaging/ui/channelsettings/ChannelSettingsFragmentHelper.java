package com.draderen.feature_messaging.ui.channelsettings;

/**
 * A final class that declares no fields, methods or constructors.
 */
public final class ChannelSettingsFragmentHelper {
}
