/*
 * A list row widget that shows a title, two optional description lines, an optional image and a
 * checkbox. getLayoutId names the row layout and initViews caches its child views, which every
 * setter and both selection methods then use, so initViews must have run before any of them.
 * Selection is held by the checkbox itself: setSelected and isSelected write and read its checked
 * state. An image goes to at most one of two views, a plain ImageView or a circular one, chosen
 * per call, and can be loaded from a url through an image loader that reports back to this row.
 */
package com.draderen.careworkerapp.views.widgets.list.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.imageview.ACCircleImageView;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

import app.image2.ImageLoader;
import app.image.loader.AuthenticatedImageLoader;

public class ACListView extends ACLayout implements ImageLoader.Listener {

    protected ACCircleImageView circleImageView;
    protected ImageView imageView;
    protected CheckBox checkBox;
    protected TextView titleView;
    protected TextView descriptionView;
    protected TextView nextDescriptionView;
    /**
     * Each constructor creates its own loader from the view's context, so every row instance has a
     * separate loader.
     */
    ImageLoader imageLoader;

    public ACListView(Context context) {
        super(context);
        imageLoader = new AuthenticatedImageLoader(getContext());
    }

    public ACListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = new AuthenticatedImageLoader(getContext());
    }

    public ACListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageLoader = new AuthenticatedImageLoader(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_view;
    }

    @Override
    public boolean isSelected() {
        // Reports the checkbox state even while setCheckBoxVisible has hidden the checkbox.
        return checkBox.isChecked();
    }
    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.list_title_text_view);
        descriptionView = (TextView) findViewById(R.id.list_description_1_text_view);
        nextDescriptionView = (TextView) findViewById(R.id.list_description_2_text_view);
        circleImageView = (ACCircleImageView) findViewById(R.id.list_circle_image_view);
        imageView = (ImageView) findViewById(R.id.list_image_view);
        checkBox = (CheckBox) findViewById(R.id.list_checkbox_left);
    }

    public void loadImage(String url, Integer defaultImageResId, boolean circle) {
        // Both image views are hidden first so a reused row never keeps the previous row's image;
        // with a null default resource the row ends with no image and the url is not requested.
        imageView.setVisibility(View.GONE);
        circleImageView.setVisibility(View.GONE);
        if (defaultImageResId == null)
            return;

        ImageView targetView = imageView;
        if (circle)
            targetView = circleImageView;
        targetView.setVisibility(View.VISIBLE);

        // This row is passed as the listener, but onSuccess and onError are empty, so a finished
        // or failed load causes no further work here.
        imageLoader.load(url, defaultImageResId, targetView, R.color.ac_form2_focus, this);
    }

    public void setCheckBoxVisible(boolean visible) {
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
        // Only null hides the line; an empty string keeps it visible with no text.
        descriptionView.setVisibility(description == null ? View.GONE : View.VISIBLE);
    }

    public void setImageResId(Integer resId) {
        setImageResId(resId, false);
    }

    public void setImageResId(Integer resId, boolean circle) {
        imageView.setVisibility(View.GONE);
        circleImageView.setVisibility(View.GONE);
        if (resId == null)
            return;
        ImageView targetView = circle ? circleImageView : imageView;
        targetView.setVisibility(View.VISIBLE);
        targetView.setImageResource(resId);
    }

    public void setNextDescription(String description) {
        nextDescriptionView.setText(description);
        nextDescriptionView.setVisibility(description == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setSelected(boolean selected){
        checkBox.setChecked(selected);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onSuccess(Drawable drawable) {

    }

    @Override
    public void onError(Exception e) {

    }
}
