/*
 * A general list entry model with an id, title, optional HTML description and optional image
 * resource, drawn into any layout that provides some of the title, description and image views.
 * getView reuses a recycled row when it carries an ItemViewHolder, otherwise inflates layoutId and
 * tags the new row, then bindViews fills title, description and image in turn and the row is
 * enabled unless the item is disabled. The protected create and bind methods are the points a
 * subclass can override to change how a row is built.
 */
package com.draderen.careworkerapp.views.widgets.list.item;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.list.ListItem;

public class SimpleListItem implements ListItem {


    private Integer id;
    private String title;
    private String description;

    private int imageResId;
    private boolean highlighted;
    private boolean disabled;
    /**
     * Caller data carried with the item; it is separate from the row view's own tag, which holds
     * the view holder.
     */
    private Object tag;

    /**
     * Holds the holder used by the most recent getView call; it is reset on each call, so it
     * follows whichever row this item was last bound to.
     */
    private ItemViewHolder viewHolder = null;

    public SimpleListItem () {
        // Default Constructor,
    }

    public SimpleListItem(Integer id, String title) {
        this.id = id;
        this.title = title;
    }

    public SimpleListItem(Integer id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }


    @Override
    public int compareTo(ListItem another) {
        // Orders items by title ignoring case; a null title on this item throws
        // NullPointerException.
        return getTitle().compareToIgnoreCase(another.getTitle());
    }

    public String getDescription() {
        return description;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public int getImageResId() {
        return imageResId;
    }


    public Object getTag() {
        return tag;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View getView(Context context, int layoutId, int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;

        viewHolder = null;
        if (convertView == null || !(convertView.getTag() instanceof ItemViewHolder)) {
            view = inflater.inflate(layoutId, null);
            viewHolder = createViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        bindViews(context, viewHolder);

        // Set after binding on every call so a reused row does not keep another item's enabled
        // state.
        view.setEnabled(!isDisabled());
        return view;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    protected ItemViewHolder createViewHolder(View view) {
        ItemViewHolder holder = new ItemViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.list_title_text_view);
        holder.descriptionView = (TextView) view.findViewById(R.id.list_description_text_view);
        holder.imageView = (ImageView) view.findViewById(R.id.list_image_view);
        return holder;
    }


    /**
     * Each bind step skips views the inflated layout does not contain, so a layout may omit any of
     * them.
     */
    protected void bindTitle(Context ctx, ItemViewHolder holder) {
        if (holder.titleView != null)
            holder.titleView.setText(getTitle());
    }

    protected void bindDescription(Context ctx, ItemViewHolder holder) {
        if (holder.descriptionView != null) {

            // The description is parsed as HTML and the link movement method makes links in it
            // clickable; null or empty text hides the view instead.
            if (getDescription() != null && getDescription().length() > 0) {
                holder.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.descriptionView.setText(Html.fromHtml(getDescription()));
                holder.descriptionView.setVisibility(View.VISIBLE);
            } else {
                holder.descriptionView.setVisibility(View.GONE);
            }
        }
    }

    protected void bindImage(Context ctx, ItemViewHolder holder) {
        if (holder.imageView != null) {

            // Zero means no image, so the view is hidden.
            if (getImageResId() != 0) {
                holder.imageView.setImageResource(getImageResId());
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
        }
    }

    protected void bindViews(Context ctx, ItemViewHolder holder) {
        bindTitle(ctx, holder);
        bindDescription(ctx, holder);
        bindImage(ctx, holder);
    }

    @Override
    public String toString() {
        return title;
    }
}
