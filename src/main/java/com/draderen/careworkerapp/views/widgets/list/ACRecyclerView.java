/*
 * RecyclerView that always lays out vertically, with a LinearLayoutManager set in each
 * constructor. It can add or remove a single bottom offset decoration whose size comes from a
 * dimension resource.
 */
package com.draderen.careworkerapp.views.widgets.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.R;

import ui.binding.BottomOffsetDecoration;

public class ACRecyclerView extends RecyclerView {

    /**
     * Holds the decoration currently added, or null when the offset is off.
     */
    BottomOffsetDecoration decoration;

    public ACRecyclerView(Context context) {
        super(context);
        initLayoutManager();
    }

    public ACRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager();
    }

    public ACRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutManager();
    }

    private BottomOffsetDecoration createBottomOffsetDecoration() {
        // getDimension returns pixels as a float; the cast drops the fraction.
        int bottomMargin = (int) getResources().getDimension(R.dimen.bottom_offset_80);
        return new BottomOffsetDecoration(bottomMargin);
    }

    private void initLayoutManager() {
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /*
    Sets empty bottom offset for RecyclerView items.
    */
    public void setBottomOffsetEnabled(boolean enabled) {
        // Removing the previous decoration first means repeated calls with true never stack
        // offsets.
        if (decoration != null) {
            removeItemDecoration(decoration);
            decoration = null;
        }
        if (enabled) {
            decoration = createBottomOffsetDecoration();
            addItemDecoration(decoration);
        }
    }
}
