/*
 * Header that carries a count badge as an extra action view and shows "-" until a count is set.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import android.content.Context;
import android.util.AttributeSet;

public class ACHeaderCounterLayout extends ACHeaderLayout {

    /**
     * Has no field initializer because it is assigned inside the superclass constructor via
     * initViews; an initializer would run afterwards and overwrite it.
     */
    private ACCounterLayout counterLayout;

    public ACHeaderCounterLayout(Context context) {
        super(context);
    }

    public ACHeaderCounterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACHeaderCounterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initCounter() {
        counterLayout = new ACCounterLayout(getContext());
        // Added with no listener, so the badge is not counted among the header's click listeners.
        addActionView(counterLayout, null);
    }

    @Override
    protected void initViews() {
        super.initViews();

        initCounter();
        resetCount();
    }

    public void resetCount() {
        setCount("-");
    }

    public void setCount(Integer count) {
        if (count == null) {
            resetCount();
        } else {
            // Goes through the String overload, so the "9+" cap does not apply: 12 shows "12".
            setCount(String.valueOf(count));
        }
    }

    public void setCount(String count) {
        counterLayout.setCount(count);
    }
}
