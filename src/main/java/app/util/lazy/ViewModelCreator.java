package app.util.lazy;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.SavedStateHandle;

/**
 * Builds a ViewModel of type T from the given SavedStateHandle handle.
 */
public interface ViewModelCreator<T extends ViewModel>
{
    T create(SavedStateHandle handle);
}
