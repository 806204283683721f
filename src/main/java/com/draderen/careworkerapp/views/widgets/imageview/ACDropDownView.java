/*
 * An image view that shows an up or down arrow, flipped by toggleDirection. The directionDown
 * field starts true, but no image resource is chosen until setDirectionDown runs. The two empty
 * hooks are for subclasses, and constructors call the attribute hook before the init hook.
 */
package com.draderen.careworkerapp.views.widgets.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.draderen.careworkerapp.R;

public class ACDropDownView extends ImageView {
    private boolean directionDown = true;

    public ACDropDownView(Context context) {
        super(context);

        onInitView();
    }

    public ACDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        onParseAttributes(attrs);
        onInitView();
    }

    public ACDropDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        onParseAttributes(attrs);
        onInitView();
    }

    /**
     * Called last in every constructor; the one-argument constructor skips onParseAttributes
     * because it has no attributes.
     */
    protected void onInitView() {

    }

    protected void onParseAttributes(AttributeSet attrs) {

    }

    public void setDirectionDown(boolean directionDown) {
        this.directionDown = directionDown;

        if (directionDown) {
            setImageResource(R.drawable.ic_arrow_down_icon);
        } else {
            setImageResource(R.drawable.ic_arrow_up_icon);
        }
    }

    public void toggleDirection() {
        setDirectionDown(!directionDown);
    }
}
