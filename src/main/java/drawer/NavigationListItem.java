/*
 * Renders one drawer row for a NavigationItem. getView either reuses a convertView tagged with a
 * NavigationItemHolder or inflates list_item_navigation, then calls bind. bind first runs the
 * superclass binding and then layers this row's own state on top. The superclass isHighlighted
 * flag drives the title colour, the marker view and the icon, while setSelected drives the border
 * and setCount drives the counter. Changes made through those setters show only when getView runs
 * again.
 */
package drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.navigation.NavigationItem;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACCounterLayout;
import com.draderen.careworkerapp.views.widgets.list.item.ItemViewHolder;
import com.draderen.careworkerapp.views.widgets.list.item.SimpleListItem;

/**
 * Navigation list row that shows an icon, title, optional counter, subtitle and right icon for one
 * NavigationItem.
 */
public class NavigationListItem extends SimpleListItem {
    /**
     * Points to the holder used by the latest getView call and is overwritten on every call.
     */
    protected NavigationItemHolder viewHolder;
    private NavigationItem itemType;
    private boolean selected;
    /**
     * Null hides the counter; any number, 0 included, shows it.
     */
    private Integer count;

    /**
     * The title is resolved once, here, so a VELNONOR row keeps the registry name it had when the
     * row was created.
     */
    public NavigationListItem(Context context, NavigationItem itemType) {
        // The row id is the enum ordinal, so reordering NavigationItem constants changes every
        // item's id.
        super(itemType.ordinal(), itemType.toTitle(context));

        this.itemType = itemType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The order matters. applyRightIcon runs after applyCounter, so a NEVVON row's counter ends up
     * hidden even when a count is set; swapping the two calls would let applyCounter make it
     * visible again.
     */
    protected void bind(Context context, NavigationItemHolder viewHolder) {
        super.bindViews(context, viewHolder);

        applyTitleColor(context, viewHolder);

        updateBorderVisibility(context, viewHolder);

        applyCounter(viewHolder);

        applyRightIcon(viewHolder);

        applySubtitle(viewHolder);
    }

    /**
     * INVISIBLE rather than GONE keeps the border's space in the layout, so a row keeps its size
     * when the selection moves.
     */
    protected void updateBorderVisibility(Context context, NavigationItemHolder viewHolder) {
        if (isSelected()) {
            viewHolder.borderView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.borderView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public View getView(Context context, int position, int offset, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View clientLayout = null;
        viewHolder = null;
        // Only a view tagged with this holder type is reused. Any other recycled view is replaced
        // by a fresh inflation, which avoids a bad cast.
        if (convertView != null && convertView.getTag() instanceof NavigationItemHolder) {
            viewHolder = (NavigationItemHolder) convertView.getTag();
            clientLayout = convertView;
        } else {
            // Inflated without a parent, so the layout params on the root of list_item_navigation
            // are not applied.
            clientLayout = inflater.inflate(R.layout.list_item_navigation, null);
            viewHolder = createViewHolder(clientLayout);
            clientLayout.setTag(viewHolder);
        }

        bind(context, viewHolder);

        // Set on every bind because a reused view may still carry the enabled state of the item it
        // showed before.
        clientLayout.setEnabled(!isDisabled());

        return clientLayout;
    }

    @Override
    protected void bindImage(Context context, ItemViewHolder viewHolder) {
        if (viewHolder.imageView != null) {
            if (isHighlighted()) {
                viewHolder.imageView.setImageResource(itemType.getSelectedIconResId());
            } else {
                viewHolder.imageView.setImageResource(itemType.getIconResId());
            }
        }
    }

    public NavigationItem getItemType() {
        return itemType;
    }

    @Override
    protected NavigationItemHolder createViewHolder(View clientLayout) {
        NavigationItemHolder viewHolder = new NavigationItemHolder();
        viewHolder.titleView = (TextView) clientLayout.findViewById(R.id.list_title_text_view);
        viewHolder.descriptionView = (TextView) clientLayout.findViewById(R.id.list_subtitle_text_view);
        viewHolder.imageView = (ImageView) clientLayout.findViewById(R.id.list_image_view);
        viewHolder.selectedView = clientLayout.findViewById(R.id.list_selected_view);
        viewHolder.borderView = clientLayout.findViewById(R.id.list_border_view);
        viewHolder.counterLayout = (ACCounterLayout) clientLayout.findViewById(R.id.list_counter_layout);
        viewHolder.rightIcon = (ImageView) clientLayout.findViewById(R.id.list_right_icon);
        return viewHolder;
    }

    /**
     * Takes effect at the next bind; no view is updated here.
     */
    public void setCount(Integer count) {
        //TODO: Do we need to differentiate between null and 0?
        this.count = count;
    }

    /**
     * A null count hides the layout but still writes 0 into it. For MESSAGES, 150 shows "99+" and
     * 42 shows "42", while other items pass the int through unchanged.
     */
    protected void applyCounter(NavigationItemHolder viewHolder) {
        viewHolder.counterLayout.setVisibility(count == null ? View.GONE : View.VISIBLE);

        int intValue = count == null ? 0 : count;
        if (itemType == NavigationItem.MESSAGES) {
            String strValue = intValue > 99 ? "99+" : intValue + "";
            viewHolder.counterLayout.setCount(strValue);
        } else {
            viewHolder.counterLayout.setCount(intValue);
        }
    }

    /**
     * Only NEVVON shows a subtitle; every other row hides the description view.
     */
    protected void applySubtitle(NavigationItemHolder viewHolder) {
        if (itemType == NavigationItem.NEVVON) {
            viewHolder.descriptionView.setVisibility(View.VISIBLE);
            viewHolder.descriptionView.setText(R.string.by_nevvon);
        } else {
            viewHolder.descriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * For NEVVON this swaps the counter for the external-link icon.
     */
    protected void applyRightIcon(NavigationItemHolder viewHolder) {
        if (itemType == NavigationItem.NEVVON) {
            viewHolder.counterLayout.setVisibility(View.GONE);
            viewHolder.rightIcon.setVisibility(View.VISIBLE);
            viewHolder.rightIcon.setImageResource(R.drawable.ic_open_external);
        } else {
            viewHolder.rightIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Uses INVISIBLE for the marker view so the row layout does not shift when the highlight
     * changes.
     */
    protected void applyTitleColor(Context context, NavigationItemHolder viewHolder) {
        if (isHighlighted()) {
            viewHolder.selectedView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.ac_orange));
        } else {
            viewHolder.selectedView.setVisibility(View.INVISIBLE);
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the item that created it.
     * createViewHolder fills its fields from the row layout.
     */
    public class NavigationItemHolder extends ItemViewHolder {
        public View selectedView;
        public View borderView;
        public ACCounterLayout counterLayout;
        public ImageView rightIcon;
    }
}
