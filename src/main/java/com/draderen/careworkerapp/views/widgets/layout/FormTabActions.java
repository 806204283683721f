/*
 * Contract for a form tab bar: link it to a ViewPager, wire and label the back and next buttons,
 * show or hide each button and the whole layout, enable or disable it, and expose the bottom bar
 * view.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public interface FormTabActions {

    void setupWithViewPager(ViewPager viewPager);

    void setBackOnClickListener(View.OnClickListener listener);
    void setNextOnClickListener(View.OnClickListener listener);
    void setNextText(int resId);
    void setNextText(String text);

    void setBackButtonVisible(boolean visible);
    void setNextButtonVisible(boolean visible);
    void setLayoutVisibility(int visibility);
    int getLayoutVisibility();
    void setLayoutEnabled(boolean enable);

    View getBottomBarBinding();
}
