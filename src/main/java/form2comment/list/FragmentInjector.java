/*
 * Static setters that write a view-model factory map and an error handler straight into a
 * Form2CommentFragment's fields; each must run before the fragment reads that field.
 */
package form2comment.list;

import com.draderen.feature_form2comment.Form2CommentFragment;

import app.di3.ViewModelFactoryMap;
import errorhandling.AppExecutors;

/**
 * Fills the injected members of a Form2CommentFragment.
 */
public final class FragmentInjector {

    private FragmentInjector() {
    }

    public static void injectViewModelFactory(Form2CommentFragment instance, ViewModelFactoryMap viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectExecutors(Form2CommentFragment instance, AppExecutors executors) {
        instance.executors = executors;
    }
}
