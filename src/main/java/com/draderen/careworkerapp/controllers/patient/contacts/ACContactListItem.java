/*
 * List row for one ACContact showing the name as title and the email as description, with an image
 * view used as a call button. getView reuses a recycled view when its tag is this class's Holder,
 * otherwise it inflates a new one and tags it, then binds the row. The call button is enabled only
 * when the contact has a phone number, and a tap reports the contact to the Listener given at
 * construction.
 */
package com.draderen.careworkerapp.controllers.patient.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.user.ACContact;
import com.draderen.careworkerapp.views.widgets.list.item.ItemViewHolder;
import com.draderen.careworkerapp.views.widgets.list.item.SimpleListItem;
import com.draderen.core.util.StringUtils2;

public class ACContactListItem extends SimpleListItem {

    private ACContact contact;
    private Listener listener;

    public ACContactListItem(ACContact contact, Listener listener) {
        this.contact = contact;
        this.listener = listener;
    }

    @Override
    public String getTitle() {
        return contact.name;
    }

    @Override
    public String getDescription() {
        return contact.email;
    }

    @Override
    public View getView(Context context, int id, int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Holder viewHolder;

        // Views tagged with any other holder type are not reused, because the cast below would
        // fail on them.
        if (view == null || !(view.getTag() instanceof Holder)) {
            view = layoutInflater.inflate(id, null);
            viewHolder = createViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder)view.getTag();
        }

        bindViews(context, viewHolder);
        return view;
    }

    @Override
    protected Holder createViewHolder(View view) {
        Holder holder = new Holder();
        holder.titleView = (TextView) view.findViewById(R.id.list_title_text_view);
        holder.descriptionView = (TextView) view.findViewById(R.id.list_description_text_view);
        // The image slot is bound to the call view, not an icon, so bindImage can turn it into the
        // call button.
        holder.imageView = (ImageView) view.findViewById(R.id.list_call_view);
        return holder;
    }

    @Override
    protected void bindImage(Context context, ItemViewHolder viewHolder) {
        if (viewHolder.imageView != null) {
            // The listener is always attached, but a disabled view gets no clicks, so a contact
            // with no phone number cannot reach onContactSelected.
            viewHolder.imageView.setOnClickListener(clickListener);
            viewHolder.imageView.setEnabled(!StringUtils2.isNullOrEmpty(contact.phone));
        }
    }

    /**
     * A separate holder type lets getView tell its own recycled views apart from other rows.
     */
    public class Holder extends ItemViewHolder {}

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onContactSelected(contact);
        }
    };

    public interface Listener {
        void onContactSelected(ACContact contact);
    }
}
