/*
 * An image view that shows its content description as a toast on a long press. Every constructor
 * registers the view itself as the platform long-click listener. Any other listener passed to
 * setOnLongClickListener is kept as a delegate, and onLongClick consults it first.
 */
package com.draderen.careworkerapp.views.widgets.imageview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.draderen.core.util.ToastUtils;

public class ACImageView extends ImageView implements View.OnLongClickListener {
    private OnLongClickListener longClickListener;

    public ACImageView(Context context) {
        super(context);
        registerLongClick();
    }

    public ACImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
        registerLongClick();
    }

    public ACImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(attrs);
        registerLongClick();
    }

    protected void showDescription() {
        CharSequence description = getContentDescription();
        // With no description nothing is shown, though onLongClick still reports the press as
        // consumed.
        if (description == null) {
            return;
        }
        String contentDescription = description.toString();

        // Only an Activity context supplies a window for placing the toast above this view; other
        // contexts get a plain long toast.
        if (getContext() instanceof Activity) {
            ToastUtils.showToastAboveView(
                getContext(),
                contentDescription,
                this,
                ((Activity) getContext()).getWindow(),
                100,
                0
            );
        } else {
            ToastUtils.showLongToast(getContext(), contentDescription);
        }
    }

    protected void registerLongClick() {
        setOnLongClickListener(this);
    }

    protected void parseAttributes(AttributeSet attrs) {

    }

    @Override
    public boolean onLongClick(View v) {
        // If the delegate returns true, this returns false and shows nothing; if it returns false,
        // or there is no delegate, the description is shown and true is returned.
        if (longClickListener != null) {
            boolean handled = longClickListener.onLongClick(v);
            if (!handled) {
                showDescription();
            } else {
                return false;
            }
        } else {
            showDescription();
        }

        return true;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Only this instance reaches the platform; any other listener, null included, just
        // replaces the delegate, so the description toast stays active.
        if (this == l) {
            //register to this
            super.setOnLongClickListener(l);
        } else {
            //keep the external listener to call back
            longClickListener = l;
        }
    }
}
