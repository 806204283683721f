/*
 * Shows the upload queue as one sorted list of failed, pending and completed uploads, and lets the
 * user start the upload service from the options menu. Each refresh builds a new UploadQueue,
 * registers it with the core services and reloads it, then wraps every upload in an
 * ACUploadQueueLisItem tagged with its state. The items are sorted and handed to a new adapter on
 * the list view. Refreshes happen when the session starts, on every resume, and when the
 * upload-changed action arrives; bindViews must already have set listView.
 */
package com.draderen.careworkerapp.controllers.activities.uploads;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.data.queue.ACUploadService;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUploadType;
import com.draderen.careworkerapp.views.widgets.list.ListItem;

import app.sectionlist.ListItemArrayAdapter;
import app.services.ApplicationServices;
import app.upload.UploadDispatcher;
import app.upload.UploadQueue;
import app.upload.UploadTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ACUploadQueueActivity extends ACSessionActivity {

    private ListView listView;

    private List<ListItem> loadUploadItems(){
        List<ListItem> list = new ArrayList<>();

        // A new queue is created and registered on every refresh, and its three getters are read
        // only after reloadQueues has run.
        final UploadQueue queue = new UploadQueue(ApplicationServices.getServices());
        ApplicationServices.getCoreServices().register(queue);
        queue.reloadQueues();

        // Items are appended as failed, pending, then complete; refreshList sorts them afterwards,
        // and because Collections.sort is stable this order only decides ties between equal
        // created dates.
        list.addAll(
                buildItems(queue.getFailedUploads(), ACUploadQueueLisItem.UploadState.FAILED)
        );
        list.addAll(buildItems(
                queue.getPendingUploads(), ACUploadQueueLisItem.UploadState.PENDING)
        );
        list.addAll(buildItems(
                queue.getCompletedUploads(), ACUploadQueueLisItem.UploadState.COMPLETE)
        );

        return list;
    }

    private List<ListItem> buildItems(
            Collection<ACUpload> items, ACUploadQueueLisItem.UploadState state
    ){
        List<ListItem> list = new ArrayList<>();

        for(ACUpload item: items){
            // The row title comes from ACUploadType.getTitle, given the upload and its type label
            // from UploadTypes.
            list.add(new ACUploadQueueLisItem(
                item, state, ACUploadType.getTitle(item, UploadTypes.getTypeLabel(this, item))
            ));
        }

        return list;
    }

    private void startUploadService(){
        // Only starts the dispatcher with ACUploadService; the list itself is not refreshed here
        // but on resume or on the upload-changed action.
        UploadDispatcher.startUploads(this, true, true, ACUploadService.class);
    }

    private void refreshList(){
        List<ListItem> items = loadUploadItems();

        // Uses ACUploadQueueLisItem.compareTo, so the newest created date comes first across all
        // three states.
        Collections.sort(items);

        ListItemArrayAdapter adapter = new ListItemArrayAdapter(
                this, R.layout.list_item_report_queue, items
        );

        // An empty queue shows the empty view, yet the adapter is still set so any stale rows are
        // replaced.
        showEmptyView(items.isEmpty());

        listView.setAdapter(adapter);
    }

    private void onUploadChanged(Intent intent){
        refreshList();
    }

    @Override
    protected void onStartSession() throws Exception {
        super.onStartSession();

        refreshList();
    }

    @Override
    protected void onReceiveIntent(Intent intent) {
        super.onReceiveIntent(intent);

        switch (intent.getAction()){
            case "ACUploadQueue.ActionUploadChanged":
                onUploadChanged(intent); break;
            default: break;
        }
    }

    @Override
    protected int getLayoutId() { return R.layout.activity_upload_queue; }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return inflateOptionsMenu(R.menu.menu_upload, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Returns true so the selection is consumed and not passed to the base class.
            case R.id.action_upload: startUploadService(); return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshList();
    }

    @Override
    protected void bindViews(int screenCategory) throws Exception {
        super.bindViews(screenCategory);

        listView = (ListView) findViewById(R.id.list_view);
    }
}
