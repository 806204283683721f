/*
 * Anything that can report its current value as a T; form field layouts use String.
 */
package com.draderen.careworkerapp.views.form.fields;

public interface FieldValueSource<T> {
    T getValue();
}
