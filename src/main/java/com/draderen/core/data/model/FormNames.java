/*
 * Maps items to their names, one name per item, in the same order.
 */
package com.draderen.core.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the names of items, in list order.
 */
public final class FormNames {

    private FormNames() {
    }

    public static List<String> namesOf(List<? extends IdentifiedItem> items) {
        List<String> names = new ArrayList<>(items.size());
        for (IdentifiedItem item : items) {
            // A null name stays null here, while AutocompleteItem reports a missing name as "".
            names.add(item.getName());
        }
        return names;
    }
}
