/*
 * Abstract strategy that turns a start point and an end point into an android.graphics.Path.
 */
package transitions;

import android.graphics.Path;

public abstract class CurvePathMotion {
    public abstract Path createPath(float startX, float startY, float endX, float endY);
}
