/*
 * A ViewPager whose swiping can be switched off at run time. While scrollEnabled is false, both
 * touch hooks return false without reaching the pager. An IllegalArgumentException thrown by the
 * pager's own handling is logged and treated as an unhandled event.
 */
package com.draderen.careworkerapp.views.widgets.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import timber.log.Timber;

public class ACViewPager extends ViewPager {

    /**
     * Starts true in both constructors, and setScrollEnabled is the only other writer.
     */
    private boolean scrollEnabled;

    public ACViewPager(Context context) {
        super(context);
        scrollEnabled = true;
    }

    public ACViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The short-circuit means the pager never sees the event while scrolling is off, so it
            // cannot start a drag.
            return scrollEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            Timber.e(exception.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return scrollEnabled && super.onTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            Timber.e(exception.getLocalizedMessage());
        }
        return false;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
