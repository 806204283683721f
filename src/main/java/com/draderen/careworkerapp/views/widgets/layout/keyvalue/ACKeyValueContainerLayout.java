/*
 * Expanding container that builds key/value rows, appends them as content views, and keeps a map
 * from each row's displayed key to the row. Text rows come from createItemView(), which subclasses
 * can override to change the row type, while image rows are always ACImageKeyValueLayout. Every
 * add path ends in addItem(), and clearItems() resets both the map and the shown views.
 */
package com.draderen.careworkerapp.views.widgets.layout.keyvalue;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.views.widgets.layout.ACExpandingContainerLayout;

import java.util.HashMap;
import java.util.Map;

public class ACKeyValueContainerLayout extends ACExpandingContainerLayout {

    /**
     * Keyed by getKey(), which returns the rendered key text, so a key given as HTML is stored
     * under its text without the markup.
     */
    private Map<String, KeyValueItem> keyValueItems = new HashMap<>();

    public ACKeyValueContainerLayout(Context context) {
        super(context);
    }

    public ACKeyValueContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACKeyValueContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyValueItem addImageItem(String key, String value, Integer defaultImageId) {
        ACImageKeyValueLayout item = new ACImageKeyValueLayout(getContext());
        item.setKey(key);
        item.setValue(value, defaultImageId);
        addItem(item);
        return item;
    }

    public void addItem(KeyValueItem item) {
        // A second item with the same key replaces the earlier map entry, but both views stay in
        // the container.
        keyValueItems.put(item.getKey(), item);
        addContentView(item.getView());
    }

    public KeyValueItem addItemFromResource(int keyResourceId, String value) {
        return addTextItem(getString(keyResourceId), value);
    }

    public KeyValueItem addTextItem(String key, String value) {
        KeyValueItem item = createItemView();
        item.setKeyValue(key, value);
        addItem(item);
        return item;
    }

    public boolean addItems(Map<Integer, String> items) {
        for (Integer keyResourceId : items.keySet()) {
            // Rows appear in the iteration order of the given map; each key is a string resource
            // id resolved here.
            addTextItem(getString(keyResourceId), items.get(keyResourceId));
        }
        return true;
    }

    protected KeyValueItem createItemView() {
        return new ACLinearKeyValueLayout(getContext());
    }

    public void clearItems() {
        keyValueItems = new HashMap<>();
        removeAllContentViews();
    }

    @Override
    protected String getString(int resourceId) {
        return getContext().getString(resourceId);
    }
}
