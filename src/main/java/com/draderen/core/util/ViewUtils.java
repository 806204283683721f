package com.draderen.core.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Enables and disables views together with what they contain.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Sets the enabled state of view and, when it is a group, of everything inside it.
     */
    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            setEnabledRecursive((ViewGroup) view, enabled);
        }
    }

    /**
     * Sets the enabled state of every view inside group, at any depth, but not of group itself, so
     * a group can call it from its own setEnabled.
     */
    public static void setEnabledRecursive(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setEnabledRecursive((ViewGroup) child, enabled);
            }
        }
    }
}
