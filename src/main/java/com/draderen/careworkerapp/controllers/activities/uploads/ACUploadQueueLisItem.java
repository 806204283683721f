/*
 * A list row for one upload, holding its state (failed, pending or complete), a description built
 * from its created date, and a status line. The constructor works out the description and status
 * text once. getView reuses the Holder stored in a recycled row's tag or inflates a new row, then
 * bindDetails fills title, description and status, each colored by state. compareTo puts newer
 * uploads before older ones.
 */
package com.draderen.careworkerapp.controllers.activities.uploads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderen.careworkerapp.ACApplication;
import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.views.widgets.list.ListItem;
import com.draderen.careworkerapp.views.widgets.list.item.ItemViewHolder;
import com.draderen.careworkerapp.views.widgets.list.item.SimpleListItem;

import java.util.Date;

import app.datetime.LocalizedDateFormatter;

public class ACUploadQueueLisItem extends SimpleListItem {

    enum UploadState { FAILED, PENDING, COMPLETE };

    /**
     * Adds the status text view to the title and description views of the base holder.
     */
    public class Holder extends ItemViewHolder {
        public TextView detailView;
    }

    /**
     * Overwritten on every getView call, so it only ever refers to the row bound last.
     */
    private Holder holder;
    private ACUpload upload;
    private String statusText;
    private UploadState state;

    /**
     * The format string is read from the application context, and the date text comes from
     * LocalizedDateFormatter.
     */
    private String formatCreatedDate(Date createdDate){
        String message = ACApplication.getAppContext().getString(R.string.format_created);
        return String.format(message, LocalizedDateFormatter.formatDateTime(createdDate));
    }

    /**
     * For FAILED the upload's own response text is shown, falling back to the generic failed
     * string when it is null or empty; PENDING and COMPLETE always use fixed strings.
     */
    private String resolveStatusText(ACUpload upload, UploadState state){
        Context context = ACApplication.getAppContext();

        String message = null;

        switch (state){
            case FAILED:
                message = upload.getResponse();
                if(message == null || message.isEmpty()){
                    message = context.getString(R.string.upload_status_failed);
                }

                break;

            case PENDING: message = context.getString(R.string.upload_status_pending); break;
            case COMPLETE: message = context.getString(R.string.upload_status_successful); break;
        }

        return message;
    }

    /**
     * Reads the state field, so it must run after the constructor has assigned it: red for failed,
     * dark accent for pending, green for complete.
     */
    private void applyStateColor(Context context, TextView label){
        switch (state){
            case FAILED:
                label.setTextColor(context.getResources().getColor(R.color.ac_red)); break;

            case PENDING:
                label.setTextColor(context.getResources().getColor(R.color.ac_text_dark_accent)); break;

            case COMPLETE:
                label.setTextColor(context.getResources().getColor(R.color.ac_green)); break;
        }
    }

    /**
     * type becomes the title shown by bindTitle; description and status are computed from the
     * parameters, not the fields, which are assigned only afterwards.
     */
    public ACUploadQueueLisItem(ACUpload upload, UploadState state, String type){
        super(0, type);

        setDescription(formatCreatedDate(upload.getCreatedDate()));
        statusText = resolveStatusText(upload, state);

        this.upload = upload;
        this.state = state;
    }

    public ACUpload getUpload() { return upload; }

    @Override
    public int compareTo(ListItem item) {
        // Rows of other ListItem types fall back to the base ordering.
        if(!(item instanceof ACUploadQueueLisItem)){
            return super.compareTo(item);
        }

        // Both created dates must be non-null; for rows dated Monday and Tuesday,
        // Monday.compareTo(Tuesday) is negative, times -1 is positive, so the Tuesday row sorts
        // first.
        ACUploadQueueLisItem listItem = (ACUploadQueueLisItem) item;

        // newest uploads first
        return upload.getCreatedDate().compareTo(listItem.getUpload().getCreatedDate()) * -1;
    }

    @Override
    protected Holder createViewHolder(View convertView){
        Holder holder = new Holder();

        // These ids must exist in the inflated layout, or the binders below get null views.
        holder.titleView = (TextView) convertView.findViewById(R.id.list_title_text_view);
        holder.descriptionView = (TextView) convertView.findViewById(R.id.list_description_text_view);
        holder.detailView = (TextView) convertView.findViewById(R.id.list_detail_text_view);

        return holder;
    }

    @Override
    protected void bindTitle(Context context, ItemViewHolder holder) {
        holder.titleView.setText(getTitle());
        applyStateColor(context, holder.titleView);
    }

    @Override
    protected void bindDescription(Context context, ItemViewHolder holder) {
        holder.descriptionView.setText(getDescription());
        applyStateColor(context, holder.descriptionView);
    }

    /**
     * Not an override; it is reached only through bindDetails.
     */
    protected void bindStatusDetail(Context context, Holder holder){
        holder.detailView.setText(statusText);
        applyStateColor(context, holder.detailView);
    }

    /**
     * Lets the base class bind its fields, then adds the state-colored status line.
     */
    protected void bindDetails(Context context, Holder holder){
        super.bindViews(context, holder);
        bindStatusDetail(context, holder);
    }

    @Override
    public View getView( Context context, int layoutResource, int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        holder = null;

        // A recycled row is reused only when its tag is this class's Holder; any other row is
        // replaced by a newly inflated one.
        if (null != convertView && convertView.getTag() instanceof Holder)
        {
            holder = (Holder) convertView.getTag();
        } else
        {
            // Inflated with a null parent, and the holder is stored in the tag so the next recycle
            // can skip the findViewById calls.
            convertView = inflater.inflate(layoutResource, null);
            holder = createViewHolder( convertView );
            convertView.setTag( holder );
        }

        bindDetails(context, holder);
        // The row is disabled whenever the item reports isDisabled.
        convertView.setEnabled( !isDisabled() );

        return convertView;
    }
}
