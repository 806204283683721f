/*
 * Turns a list of items into a list of section-list item wrappers.
 */
package app.sectionlist;

import java.util.List;

public interface ItemWrapperFactory<T> {
    List<ACSectionListItemWrapper<T>> wrap(List<? extends T> items);
}
