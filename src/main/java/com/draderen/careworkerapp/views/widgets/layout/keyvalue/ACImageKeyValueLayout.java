/*
 * Key/value row whose value is an image rather than text: the key handling comes from the vertical
 * text layout it extends, while the value string is treated as an image URL and handed to a Glide
 * helper with this view as the load callback. The image view is found after the parent has
 * inflated the image layout.
 */
package com.draderen.careworkerapp.views.widgets.layout.keyvalue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.draderen.careworkerapp.R;
import com.bumptech.glide.load.engine.GlideException;

import app.image2.GlideImageUtil;
import app.image2.ImageLoadCallback;

public class ACImageKeyValueLayout extends ACVerticalKeyValueLayout implements ImageLoadCallback {

    private ImageView valueImageView;

    public ACImageKeyValueLayout(Context context) {
        super(context);
    }

    @Override
    public void setValue(String value) {
        // Overrides the text behaviour, so any value set through the common interface is loaded as
        // an image with no fallback image. This includes the value read from XML attributes by the
        // base class.
        setValue(value, null);
    }

    public ACImageKeyValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(String url, Integer defaultImageId) {
        // The default image id may be null; it is passed to the loader together with the focus
        // colour resource.
        GlideImageUtil.loadImage(url, valueImageView, this, R.color.ac_form2_focus, defaultImageId);
    }

    public ACImageKeyValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLoadFailed(GlideException exception) {

    }

    @Override
    public void onResourceReady(Drawable resource) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_key_value_image;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews(), which inflates the layout from getLayoutId(), so the image
        // view already exists here.
        valueImageView = findViewById(R.id.value_image_view);
    }
}
