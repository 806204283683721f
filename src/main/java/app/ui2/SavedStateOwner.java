/*
 * A LifecycleOwner that also provides a SavedStateRegistry.
 */
package app.ui2;

import androidx.lifecycle.LifecycleOwner;

public interface SavedStateOwner extends LifecycleOwner {
   SavedStateRegistry getSavedStateRegistry();
}
