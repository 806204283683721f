/*
 * Header row with text, an image, an underline and a container of action views. ACLayout inflates
 * layout_header, and initViews binds the views and sets up click forwarding; the attribute
 * constructors then apply the header text and image from XML. Actions are added through
 * addActionView or inflateActionView. Each non-null listener given there is both set on its view
 * and stored, and the stored count decides whether a tap on the header container is forwarded.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.R;

import java.util.ArrayList;
import java.util.List;

import app.main.ButtonStyleable;

public class ACHeaderLayout extends ACLayout {

    private LinearLayout headerContainer;
    private LinearLayout actionContainer;
    private TextView headerText;
    private ImageView headerImage;
    private View underline;
    /**
     * Listeners of added actions, in the order they were added. Created in initViews, which runs
     * inside the superclass constructor before this class's field initializers.
     */
    private List<OnClickListener> clickListeners;

    public ACHeaderLayout(Context context) {
        super(context);
    }

    public ACHeaderLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    public ACHeaderLayout(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_header;
    }

    @Override
    protected void readAttributes(AttributeSet set) {
        super.readAttributes(set);
        TypedArray a = getContext().obtainStyledAttributes(set, ButtonStyleable.d);
        try {
            String headerStr = a.getString(1);
            // Only non-null values are applied, so a missing attribute keeps what the layout
            // defines.
            if (headerStr != null)
                setHeaderText(headerStr);

            Drawable headerImg = a.getDrawable(0);
            if (headerImg != null)
                setHeaderImage(headerImg);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void initViews() {
        clickListeners = new ArrayList<>();
        headerText = findViewById(R.id.header_text_view);
        headerImage = findViewById(R.id.header_image_view);
        actionContainer = findViewById(R.id.header_action_container_layout);
        underline = findViewById(R.id.underline);
        headerContainer = findViewById(R.id.header_container_layout);
        // With one registered action, such as the arrow in ACExpandingContainerLayout, a header
        // tap runs that action's listener. With no actions or with two, the tap does nothing.
        headerContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header clicks are forwarded only when a single action is registered
                if (clickListeners.size() == 1) {
                    clickListeners.get(0).onClick(v);
                }
            }
        });
    }

    public void addActionView(View view, OnClickListener listener) {
        actionContainer.addView(view);
        if (listener != null) {
            view.setOnClickListener(listener);
            clickListeners.add(listener);
        }
    }

    public View inflateActionView(int resourceId, OnClickListener listener) throws InflateException {
        // Inflated with a null parent, then appended to the action container. An InflateException
        // from a bad resource passes to the caller.
        View actionView = getInflater().inflate(resourceId, null);
        addActionView(actionView, listener);
        return actionView;
    }

    public void setHeader(String headerStr, Drawable headerImg) {
        setHeaderText(headerStr);
        setHeaderImage(headerImg);
    }

    public void setHeaderImage(Drawable value) {
        headerImage.setImageDrawable(value);
    }

    public void setHeaderImageVisibility(Boolean value) {
        // A null Boolean throws when unboxed, so callers must pass a value.
        headerImage.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public void setHeaderText(String value) {
        headerText.setText(value);
    }

    public void setUnderlineVisible(boolean value) {
        underline.setVisibility(value ? VISIBLE : GONE);
    }
}
