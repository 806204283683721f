/*
 * An empty final class with no fields or methods; it declares nothing callable.
 */
package com.draderen.feature_messaging.ui.message;

public final class MessageScopeMarker {
}
