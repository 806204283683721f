/*
 * A list entry model for a row with a title, description and checkbox, drawn through an
 * ACCheckBoxLayout. Callers set the display flags and checked state on the item; getView then
 * reuses or inflates the row view and copies every field into its layout, so changes to the item
 * appear only on the next getView call. By default the checkbox and description are shown and the
 * checkbox sits on the left.
 */
package com.draderen.careworkerapp.views.widgets.list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACCheckBoxLayout;
import com.draderen.careworkerapp.views.widgets.list.ListItem;

public class CheckBoxItem implements ListItem {
    private String title;
    private String description;
    private boolean checked;
    private int id;
    private boolean showCheckBox = true;
    private boolean showCheckBoxOnRight = false;
    private boolean showDescription = true;

    public boolean isShowCheckBoxOnRight() {
        return showCheckBoxOnRight;
    }

    public void setShowCheckBoxOnRight(boolean showCheckBoxOnRight) {
        this.showCheckBoxOnRight = showCheckBoxOnRight;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowDescription() {
        return showDescription;
    }

    public void setShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }

    public class CheckBoxItemHolder {
        public ACCheckBoxLayout checkBoxLayout;

    }

    public CheckBoxItem(Integer id, String title, String description) {
        // The id is unboxed into an int, so passing a null id throws NullPointerException.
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

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View getView(Context context, int layoutId, int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;

        CheckBoxItemHolder holder;
        // A recycled view is reused only when its tag is this item's holder type, since a list can
        // mix item types that tag their rows differently; otherwise a fresh row is inflated from
        // layoutId and tagged with a new holder.
        if (convertView == null || !(convertView.getTag() instanceof CheckBoxItemHolder)) {
            view = inflater.inflate(layoutId, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CheckBoxItemHolder) view.getTag();
        }

        bindHolder(context, holder);
        return view;
    }

    protected CheckBoxItemHolder createViewHolder(View view) {
        CheckBoxItemHolder holder = new CheckBoxItemHolder();
        holder.checkBoxLayout = (ACCheckBoxLayout) view.findViewById(R.id.list_check_box_layout);
        return holder;
    }

    /**
     * Subclasses can override this hook to bind extra views while still calling the base binding.
     */
    protected void bindHolder(Context context, CheckBoxItemHolder holder) {
        bindViews(context, holder);
    }

    private void bindViews(Context context, CheckBoxItemHolder holder) {
        holder.checkBoxLayout.setShowCheckBoxOnRight(isShowCheckBoxOnRight());
        holder.checkBoxLayout.setShowCheckBox(isShowCheckBox());
        // Every flag is rewritten on each bind so a recycled row does not keep the previous item's
        // state.
        holder.checkBoxLayout.setChecked(isChecked());
        holder.checkBoxLayout.setTitle(getTitle());
        holder.checkBoxLayout.setDescription(getDescription());
        holder.checkBoxLayout.setShowDescription(isShowDescription());
    }
}
