/*
 * Form navigation bar that combines a TabLayout with back and next buttons, inflated from
 * layout_form_tab. Callers set the button texts and click listeners and link the tabs to a
 * ViewPager. They can also block touches on the tabs while the buttons keep working.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.draderen.careworkerapp.R;
import com.google.android.material.tabs.TabLayout;

public class ACFormTabLayout extends ACLayout {

    private TabLayout tabLayout;
    private Button backButton;
    private Button nextButton;

    public ACFormTabLayout(Context context) {
        super(context);
    }

    public ACFormTabLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    public ACFormTabLayout(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_form_tab;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    protected void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        backButton = findViewById(R.id.back_button);
        nextButton = findViewById(R.id.next_button);
    }

    public void setBackOnClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setBackText(int resId) {
        backButton.setText(resId);
    }

    public void setBackText(String value) {
        backButton.setText(value);
    }

    public void setNextOnClickListener(OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    public void setNextText(int resId) {
        nextButton.setText(resId);
    }

    public void setNextText(String value) {
        nextButton.setText(value);
    }

    public void setTabsEnabled(boolean enable) {
        // The TabLayout's first child is taken as the strip holding one view per tab, and the cast
        // expects a LinearLayout. Enabling removes the listener by passing null. Only tabs that
        // exist at call time are changed, so call again after the tabs are rebuilt, for example
        // after setupWithViewPager.
        ViewGroup tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // A listener that consumes every touch disables the tab
            tabStrip.getChildAt(i).setOnTouchListener(!enable ? new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            } : null);
        }
    }

    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        // autoRefresh is passed on to TabLayout, which then repopulates its tabs when the pager's
        // adapter changes.
        tabLayout.setupWithViewPager(viewPager, autoRefresh);
    }
}
