/*
 * Declares two calls a host activity answers: switching a loading state and showing a Throwable as
 * an error.
 */
package com.draderen.careworkerapp.fragments.base;

public interface IACFragmentActivity {

    void setLoading(Boolean isLoading);

    void showError(Throwable e);
}
