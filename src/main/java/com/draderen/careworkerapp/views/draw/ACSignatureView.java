/*
 * Annotation view whose brush color is set to black in each constructor, after the parent
 * constructor runs, so strokes are black unless setBrushColor is called again later.
 */
package com.draderen.careworkerapp.views.draw;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The signature canvas of ACSignatureActivity: a drawing surface with black strokes.
 */
public class ACSignatureView extends ACAnnotationMapView {

    public ACSignatureView(Context context) {
        super(context);
        setBrushColor(Color.BLACK);
    }

    public ACSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBrushColor(Color.BLACK);
    }

    public ACSignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBrushColor(Color.BLACK);
    }
}
