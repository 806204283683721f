/*
 * Common contract for key/value rows, letting containers set text, read the key and add the row's
 * view without knowing its type.
 */
package com.draderen.careworkerapp.views.widgets.layout.keyvalue;

import android.view.View;

public interface KeyValueItem {

    public static enum TextColor {
        DEFAULT, LIGHT, DARK;
    }

    public static enum FontStyle {
        REGULAR, LIGHT, BOLD;
    }

    String getKey();

    View getView();

    void setKeyValue(String key, String value);

    void setValue(String value);
}
