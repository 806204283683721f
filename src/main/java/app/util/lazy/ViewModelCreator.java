package app.util.lazy;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.w0_2;

/**
 * Builds a ViewModel of type T from the given w0_2 handle.
 */
public interface ViewModelCreator<T extends ViewModel>
{
    T create(w0_2 handle);
}
