/*
 * Image view that records finger strokes as paths drawn over the image: a touch down starts a path
 * with a new paint in the current brush color, moves extend it, lifting ends it, and onDraw paints
 * each path with its paint after the image. The path and paint lists grow together and are emptied
 * together by clear.
 */
package com.draderen.careworkerapp.views.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image (the body map) that the user draws on with a finger. Each stroke keeps the brush color
 * it was drawn with; clear removes all strokes and leaves the image.
 */
public class ACAnnotationMapView extends AppCompatImageView {

    private static final float BRUSH_WIDTH_DP = 4f;

    /**
     * Parallel lists: paints.get(i) draws paths.get(i), so entries are always added and cleared in
     * pairs.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private Path currentPath;
    private int brushColor = 0xFF0000FF;

    public ACAnnotationMapView(Context context) {
        super(context);
    }

    public ACAnnotationMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACAnnotationMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The color of the strokes drawn from now on. */
    public void setBrushColor(int color) {
        brushColor = color;
    }

    /** Removes every stroke. */
    public void clear() {
        paths.clear();
        paints.clear();
        currentPath = null;
        invalidate();
    }

    /** Whether at least one stroke was drawn since the last clear. */
    public boolean hasContent() {
        return !paths.isEmpty();
    }

    /**
     * A fresh Paint per stroke keeps a later setBrushColor from recoloring strokes already drawn.
     */
    private Paint newBrush() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(brushColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Width in pixels: 4 dp at density 2.0 gives 8 px.
        paint.setStrokeWidth(BRUSH_WIDTH_DP * getResources().getDisplayMetrics().density);
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                paths.add(currentPath);
                paints.add(newBrush());
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no stroke in progress, such as after clear or a lift, is ignored.
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    currentPath = null;
                }
                // Lift counts as a click, so click listeners and accessibility services see the
                // touch.
                performClick();
                break;
            default:
                // Other actions go to the image view and skip the redraw below.
                return super.onTouchEvent(event);
        }
        invalidate();
        // Consuming the down event is what keeps move and up events coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
