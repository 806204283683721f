/*
 * Contract for an autocomplete screen: the presenter hears each query change, and the view, typed
 * by its result element, shows the results with an optional count.
 */
package com.draderen.careworkerapp.controllers.base;

import java.util.List;

public interface IACAutocompleteContract {
    public interface Presenter extends IACBasePresenter {
       void onQueryChanged(String query);
    }

    public interface View<T> extends IACBaseView {
       void showResults(List<? extends T> results, Integer count);

       public static final class DefaultImpls {
          /**
           * Applies Kotlin's default for count: bit value 2 of defaultMask marks count as omitted,
           * so mask 2 passes null; a non-null handler is refused.
           */
          public static void showResults(View view, List results, Integer count, int defaultMask, Object handler) {
             if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showResults");
             } else {
                if ((defaultMask & 2) != 0) {
                   count = null;
                }

                view.showResults(results, count);
             }
          }
       }
    }
}
