/*
 * Shows a browsable list of one client's attachments at a server path, fetched through
 * AttachmentApiClient, with directories first and files after them. Tapping a directory starts a
 * new instance of this activity for that directory's path and name. Tapping a file downloads it to
 * a timestamped cache file and opens it. If the cache file needs a permission, the download is
 * requested again once that permission is granted. The search view filters the current adapter.
 * The fetched list and the client are saved with the activity state, so a recreated activity
 * redraws without fetching again.
 */
package com.draderen.careworkerapp.controllers.patient.attachment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.ACIntentUtil;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.files.ACAttachment;
import com.draderen.careworkerapp.views.widgets.list.item.SimpleListItem;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.exceptions.ACAndroidPermissionException;
import com.draderen.core.exceptions.ACFileWriteException;
import com.draderen.core.util.CacheUtil;
import com.draderen.httpclient.exception.HttpRequestException;

import app.attachment.AttachmentApiClient;
import app.data.model.PagedList;
import app.data.model.ValueHolder;
import app.datetime.LocalizedDateFormatter;
import app.sectionlist.ItemViewArrayAdapter;
import app.services.ApplicationServices;

import filter.ItemFilterListener;

import callback.ListCallback;
import callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ACAttachmentListActivity extends ACClientActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    /**
     * Keys are built from the class's canonical name; openDirectory fills both, readArguments uses
     * PATH_EXTRA to replace the default root path and TITLE_EXTRA to set the screen title.
     */
    public static final String PATH_EXTRA = ACAttachmentListActivity.class.getCanonicalName() + "PathExtra";
    public static final String TITLE_EXTRA = ACAttachmentListActivity.class.getCanonicalName() + "TitleExtra";

    /**
     * Client whose attachments are listed; it is also written to saved state, and readArguments
     * only reads it from the bundle when it is still null.
     */
    private ACClient client4;
    /**
     * Path handed to fetchAttachments; it defaults to the client id plus "/" (id 42 gives "42/"),
     * and handleLoadError counts its segments to tell the root from a subdirectory.
     */
    private String clientPath;

    /**
     * Null until the first list is shown; once set (or restored from state), loadContent displays
     * it instead of fetching.
     */
    private List<ACAttachment> attachments;
    /**
     * Set before any permission check, so a grant with request code 2001 can restart the same
     * download.
     */
    private ACAttachment pendingAttachment;

    /**
     * Replaced on every showAttachments call and null before the first one, which is why
     * onQueryTextChange checks it.
     */
    private ItemViewArrayAdapter<SimpleListItem> adapter;

    private ListView listView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list;
    }

    @Override
    protected void loadContent() throws Exception {
        super.loadContent();
        // A non-null list here comes from restoreState or an earlier load, so no request is made.
        if (attachments != null) {
            showAttachments(attachments);
        } else {
            loadAttachments();
        }
    }

    private void loadAttachments() {
        // Both callbacks hide the indicator before showing the list or the error.
        showLoading(true);
        AttachmentApiClient apiClient = new AttachmentApiClient(ApplicationServices.getServices(), getSession());
        apiClient.fetchAttachments(clientPath, new ListCallback<ACAttachment>() {

            @Override
            public void onSuccess(PagedList<ACAttachment> items) {
                showLoading(false);
                showAttachments(items.getItems());
            }

            @Override
            public void error(Throwable throwable) {
                showLoading(false);
                handleLoadError(throwable);
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always fetches again, replacing any cached list.
        loadAttachments();
    }

    @Override
    protected void readArguments(Bundle bundle) throws Exception {
        super.readArguments(bundle);
        // A client that is already set is kept; only otherwise is it read from the bundle, and a
        // client still missing aborts with ACActivityMissingDataException.
        if (client4 == null && bundle != null) {
            client4 = SerializableBundleSerializer.getSerializable(bundle, ACClient.class);
        }
        if (client4 == null) {
            throw new ACActivityMissingDataException(getString(R.string.error_patient_not_found));
        }
        // Recomputed on every call, then overwritten when the bundle carries PATH_EXTRA, as it
        // does for subdirectories opened by openDirectory.
        clientPath = client4.getId() + "/";

        String title = null;
        if (bundle != null) {
            title = bundle.getString(TITLE_EXTRA, null);
            clientPath = bundle.getString(PATH_EXTRA, clientPath);
        }

        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected void saveState(Bundle bundle) {
        super.saveState(bundle);
        // The list is saved with the client so restoreState can return both and loadContent can
        // skip the network.
        SerializableBundleSerializer.putList(attachments, bundle);
        SerializableBundleSerializer.putSerializable(client4, bundle);
    }

    @Override
    protected void restoreState(Bundle bundle) throws Exception {
        super.restoreState(bundle);
        attachments = SerializableBundleSerializer.getList(bundle, ACAttachment.class);
        client4 = SerializableBundleSerializer.getSerializable(bundle, ACClient.class);
    }

    @Override
    protected void initViews(int layoutResId) throws Exception {
        super.initViews(layoutResId);

        // showAttachments sets its adapter on this view, so views must be initialised before
        // content is shown.
        listView = (ListView)findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.inflateMenu(R.menu.menu_search, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView)searchMenuItem.getActionView();
        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Each text change in the search field is routed to onQueryTextChange.
        searchView.setOnQueryTextListener(this);

        configureMenu(menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        SimpleListItem item = adapter.getItem(position);
        // Rows whose tag is not an ACAttachment are ignored.
        ACAttachment attachment = item != null && item.getTag() instanceof ACAttachment ? (ACAttachment)item.getTag() : null;
        if (attachment == null) {
            return;
        }
        // Anything that is not a file is handled as a directory and opened as a nested list.
        if (attachment.isFile()) {
            downloadAttachment(attachment);
        } else {
            openDirectory(attachment);
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (adapter != null) {
            // Filtering uses the ItemFilterListener that showAttachments attached to this adapter.
            adapter.getFilter().filter(query);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, since the list is already filtered on every text change; false
        // leaves the default handling to the SearchView.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 2001 is the code downloadAttachment passes to requestPermission; other codes go to the
        // superclass, and a denial simply ends the download attempt.
        if (requestCode != 2001) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAttachment != null) {
                downloadAttachment(pendingAttachment);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any failure while clearing is ignored so resuming still completes.
            CacheUtil.clearCache(this);
        } catch (Exception e) {}
    }

    private void openFile(File file) {
        ACIntentUtil.viewFile(this, file);
    }

    private void openDirectory(ACAttachment attachment) {
        // The new instance gets the client extras plus the directory's path and name, so its
        // readArguments uses that path instead of the client root.
        Intent intent = new Intent(this, ACAttachmentListActivity.class);
        Bundle bundle = createClientExtras();
        bundle.putString(TITLE_EXTRA, attachment.getName());
        bundle.putString(PATH_EXTRA, attachment.getPath());
        intent.putExtras(bundle);
        startActivity(intent);
    }


    //<editor-fold desc="Helpers">

    private List<SimpleListItem> buildListItems(List<ACAttachment> attachments) {
        // A null list gives an empty row list.
        if (attachments == null) {
            return new ArrayList<>();
        }

        List<SimpleListItem> files = new ArrayList<>();
        List<SimpleListItem> dirs = new ArrayList<>();
        for (ACAttachment attachment : attachments) {
            SimpleListItem item = new SimpleListItem(0, attachment.getName(), LocalizedDateFormatter.formatDateTime(attachment.getLastModifiedDate()));
            // The tag lets onItemClick map a row back to its attachment.
            item.setTag(attachment);
            if (attachment.isFile()) {
                item.setImageResId(R.drawable.ic_attachment_file);
                files.add(item);
            } else {
                item.setImageResId(R.drawable.ic_attachment_dir);
                dirs.add(item);
            }
        }
        // Each group is sorted by SimpleListItem's own ordering, then files are appended after
        // directories, so every directory is listed before any file.
        Collections.sort(files);
        Collections.sort(dirs);
        dirs.addAll(files);

        return dirs;
    }

    private void showAttachments(List<ACAttachment> attachments) {
        // Kept for saveState and loadContent; a new adapter and filter are built each time, and
        // attachments must not be null because isEmpty is called on it.
        this.attachments = attachments;
        showEmptyView(attachments.isEmpty());

        adapter = new ItemViewArrayAdapter<>(this, R.layout.list_item_attachment, buildListItems(attachments));
        adapter.setFilter(new ItemFilterListener<>(adapter));
        listView.setAdapter(adapter);
    }

    private void downloadAttachment(ACAttachment attachment) {
        pendingAttachment = attachment;
        showLoading(true);

        // The millisecond timestamp keeps names apart between downloads; the extension is appended
        // as returned, so an extension of ".pdf" gives "attachment-12345.pdf".
        String fileName = "attachment-" + System.currentTimeMillis() + attachment.getExtension();
        File file;
        try {
            file = CacheUtil.getCacheFile(this, fileName);
        } catch (ACAndroidPermissionException e) {
            showLoading(false);
            requestPermission(e.getPermissions()[0], 2001);
            return;
        } catch (ACFileWriteException e) {
            // A write failure is only shown and is not retried.
            showLoading(false);
            showError(e);
            return;
        }

        AttachmentApiClient apiClient = new AttachmentApiClient(ApplicationServices.getServices(), getSession());
        apiClient.downloadFile(attachment.getPath(), file, new ResultCallback<File>() {
            @Override
            public void onResult(ValueHolder<File> fileHolder) {
                showLoading(false);
                // The downloaded file is opened through ACIntentUtil.viewFile.
                openFile(fileHolder.getValue());
            }

            @Override
            public void error(Throwable throwable) {
                showLoading(false);
                showError(throwable);
            }
        });
    }

    //</editor-fold>


    //<editor-fold desc="Callback Methods">

    private void handleLoadError(Throwable error) {
        // Only a 404 at the root gets its own message: "42/".split("/") yields ["42"] (trailing
        // empty strings are dropped), length 1, while "42/docs" yields two parts and falls through
        // to the generic error.
        if (error instanceof HttpRequestException && ((HttpRequestException) error).getStatusCode() == 404) {
            if (clientPath.split("/").length == 1) {
                showErrorMessage(R.string.error_client_attachments_not_initialized);
                return;
            }
        }
        showError(error);
    }

    //</editor-fold>


}
