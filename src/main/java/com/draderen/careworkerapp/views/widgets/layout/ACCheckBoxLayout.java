/*
 * Shows a row with a title, an optional description and a check box on either the left or the
 * right. ACLayout inflates layout_check_box and calls initViews, which shows only the active box;
 * the attribute constructors then set the title and description from XML. Every state call goes
 * through getCheckBox, which picks the box from showOnRight. Switching sides therefore has to move
 * visibility, checked state and listener to the other box, as setShowCheckBoxOnRight does.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.R;

import app.main.ButtonStyleable;

public class ACCheckBoxLayout extends ACLayout {

    private LinearLayout listLayout;
    private TextView titleView;
    private TextView descriptionView;
    private CheckBox leftCheckBox, rightCheckBox;
    /**
     * Chooses which of the two boxes getCheckBox returns. Its initializer runs after ACLayout's
     * constructor, but false matches the default that initViews already used.
     */
    private boolean showOnRight = false;
    /**
     * Kept so setShowCheckBoxOnRight can attach it to the box that becomes active.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener;

    public ACCheckBoxLayout(Context context) {
        super(context);
    }

    public ACCheckBoxLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    public ACCheckBoxLayout(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_check_box;
    }

    @Override
    protected void readAttributes(AttributeSet set) {
        super.readAttributes(set);
        // Index 2 of this styleable array is used as the title and index 0 as the description. A
        // missing description gives null, which setDescription turns into a hidden view.
        TypedArray a = getContext().obtainStyledAttributes(set, ButtonStyleable.f);
        try {
            setTitle(a.getString(2));
            setDescription(a.getString(0));
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.checkbox_title_text_view);
        descriptionView = findViewById(R.id.checkbox_description_text_view);
        leftCheckBox = findViewById(R.id.checkbox_left);
        rightCheckBox = findViewById(R.id.checkbox_right);
        listLayout = findViewById(R.id.list);

        // Both boxes start hidden and only the one chosen by showOnRight is shown, so at most one
        // is visible.
        leftCheckBox.setVisibility(GONE);
        rightCheckBox.setVisibility(GONE);
        getCheckBox().setVisibility(VISIBLE);
    }

    public CheckBox getCheckBox() {
        return isShowOnRight() ? rightCheckBox : leftCheckBox;
    }

    public boolean isChecked() {
        return getCheckBox().isChecked();
    }

    public boolean isShowOnRight() {
        return showOnRight;
    }

    public void setCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkChangeListener = listener;
        getCheckBox().setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean newValue) {
        getCheckBox().setChecked(newValue);
        // Also marks the list row as selected so its look follows the checked state; toggle goes
        // through here for the same reason.
        listLayout.setSelected(newValue);
    }

    public void setDescription(String newValue) {
        descriptionView.setText(newValue);
        // Null hides the view, but an empty string leaves it visible.
        descriptionView.setVisibility(newValue == null ? GONE : VISIBLE);
    }

    public void setShowCheckBox(boolean show) {
        int vis = show ? VISIBLE : GONE;
        getCheckBox().setVisibility(vis);
    }

    /**
     * Records the current box's visibility and checked state, hides that box, flips the side, then
     * gives the other box the same visibility and state. For example, a visible, checked left box
     * becomes a visible, checked right box and the left one is gone. The listener is attached
     * after setChecked, so a box that had no listener yet does not report this transfer.
     */
    public void setShowCheckBoxOnRight(boolean value) {
        int checkBoxVis = getCheckBox().getVisibility();
        boolean checked = isChecked();
        getCheckBox().setVisibility(GONE);
        showOnRight = value;
        getCheckBox().setVisibility(checkBoxVis);
        setChecked(checked);
        if (checkChangeListener != null) {
            getCheckBox().setOnCheckedChangeListener(checkChangeListener);
        }
    }

    public void setShowDescription(boolean show) {
        descriptionView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitle(String newValue) {
        titleView.setText(newValue);
    }

    public void toggle() {
        setChecked(!isChecked());
    }
}
