package com.draderen.careworkerapp.views.widgets.imageview;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Image view that shows its picture cropped to a circle; list rows use it for round images.
 */
public class ACCircleImageView extends CircleImageView {

    public ACCircleImageView(Context context) {
        super(context);
    }

    public ACCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
