/*
 * Lists a patient's document approvals page by page, showing only those with status "approved" or
 * "sent", and downloads a tapped approval's document into a cache file and then opens it. initData
 * takes the client and any passed list from the bundle, then builds the query for that client with
 * "status_updated_at" handed to filterBy. When the adapter asks for more, onLoadMore calls
 * loadPage, which runs the query; showApprovals then either replaces or appends the list and
 * decides whether more pages are expected. A download that fails for a missing permission keeps
 * the approval in selectedApproval, and the permission result retries it. The list and page number
 * are saved and restored together.
 */
package com.draderen.careworkerapp.controllers.patient.document_approval;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.ACIntentUtil;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACDocumentApproval;
import com.draderen.careworkerapp.views.widgets.list.item.ACListView;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.exceptions.ACAndroidPermissionException;
import com.draderen.core.exceptions.ACDataNotFoundException;
import com.draderen.core.exceptions.ACFileWriteException;
import com.draderen.core.util.CacheUtil;
import com.draderen.core.util.FileUtil;

import app.attachment.AttachmentApiClient;
import app.datetime.LocalizedDateFormatter;
import app.localization.StatusLabels;
import app.sectionlist.DataAdapter;
import app.sectionlist.ListViewAdapter;
import app.sectionlist.SelectableRecyclerAdapter;
import app.services.ApplicationServices;

import clinical.DocumentApprovalQuery;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.ListCallback;
import callback.ResultCallback;

import app.data.model.PagedList;
import app.data.model.ValueHolder;

public class ACDocumentApprovalListActivity
    extends ACClientActivity
    implements SelectableRecyclerAdapter.OnItemClickListener<ACDocumentApproval>, DataAdapter.OnLoadMoreListener<ACDocumentApproval> {

    /**
     * Bundle key under which the last loaded page number is saved.
     */
    private static final String EXTRA_PAGE = "ACDocumentApprovalListActivity.extra_page";

    /**
     * Request code that lets onRequestPermissionsResult tell this permission request apart from
     * others, which go to the base class.
     */
    private static final int PERMISSION_REQUEST_DOWNLOAD_DOCUMENT = 2001;

    // State
    private List<ACDocumentApproval> approvals;
    /**
     * Last page requested, where 0 means none yet. onLoadMore asks for currentPage + 1, so the
     * first load-more after a reset fetches page 1.
     */
    private int currentPage = 0;
    private DocumentApprovalQuery approvalQuery;
    private SelectableRecyclerAdapter<ACDocumentApproval> adapter;
    /**
     * Approval whose download was started most recently, kept so a granted permission can retry
     * the same download.
     */
    private ACDocumentApproval selectedApproval;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    protected void initPresenter(int flags) throws Exception {
        super.initPresenter(flags);

        // Initialize user interface
        this.adapter = this.createAdapter();
    }

    @Override
    protected void initForm() throws Exception {
        super.initForm();

        // Show data
        this.adapter.setLoading(this.approvals == null);
        if (this.approvals != null) {
            this.showApprovals(this.approvals);
        }
    }

    @Override
    protected void initData(Bundle args) throws Exception {
        super.initData(args);

        ACClient client = SerializableBundleSerializer.getSerializable(args, ACClient.class);
        if (client == null) {
            throw new ACDataNotFoundException(this.getString(R.string.error_patient_not_found));
        }

        // Keeps a list that is already set, for example by restoreState, instead of overwriting it
        // with the one in args.
        if (this.approvals == null) {
            this.approvals = SerializableBundleSerializer.getList(args, ACDocumentApproval.class);
        }

        // The client id limits the query to this patient's approvals.
        this.approvalQuery = new DocumentApprovalQuery(ApplicationServices.getServices(), this.getRequestScope());
        this.approvalQuery
            .setClientId(client.getId())
            .filterBy("status_updated_at", false);
    }

    @Override
    public void refresh() {
        // Resets paging so that the next page loaded is page 1, which replaces the list instead of
        // appending to it.
        currentPage = 0;
        approvals = null;
        showEmptyView(false);
        adapter.showLoading();
    }

    @Override
    protected void saveState(Bundle state) {
        super.saveState(state);

        // The list and page number are saved together so that paging resumes where it stopped.
        SerializableBundleSerializer.putList(this.approvals, state);
        state.putInt(EXTRA_PAGE, this.currentPage);
    }

    @Override
    protected void restoreState(Bundle state) throws Exception {
        super.restoreState(state);

        this.approvals = SerializableBundleSerializer.getList(state, ACDocumentApproval.class);
        // Falls back to the current value when the key is missing.
        this.currentPage = state.getInt(EXTRA_PAGE, this.currentPage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        this.inflateMenu(menu);
        return true;
    }

    @Override
    public void onItemClick(SelectableRecyclerAdapter<ACDocumentApproval> src, ACDocumentApproval item) {
        this.downloadDocument(item);
    }

    @Override
    public void onLoadMore(DataAdapter<ACDocumentApproval> adapter) {
        int page = this.currentPage + 1;
        this.loadPage(page);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] result) {
        if (requestCode == PERMISSION_REQUEST_DOWNLOAD_DOCUMENT) {
            // Only the first result is checked, because downloadDocument requests a single
            // permission. A denial leaves nothing to retry.
            if (result.length > 0 && result[0] == PackageManager.PERMISSION_GRANTED) {
                if (this.selectedApproval != null) {
                    this.downloadDocument(this.selectedApproval);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, result);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the cache on every resume, so downloaded files last only until the activity next
        // comes to the front. Any failure is ignored.
        try {
            // Cleanup cache
            CacheUtil.clearCache(this);
        } catch (Exception ignored) {
        }
    }

    private ListViewAdapter<ACDocumentApproval> createAdapter() {
        // Binding of each row is passed on to populateListItem.
        ListViewAdapter<ACDocumentApproval> result = new ListViewAdapter<ACDocumentApproval>() {
            @Override
            public void bindListItem(ACListView itemView, ACDocumentApproval item) {
                ACDocumentApprovalListActivity.this.populateListItem(itemView, item);
            }
        };

        result.setLoadMoreListener(this);
        result.setClickListener(this);

        // Requires the layout from getLayoutId to be in place, since the recycler view is looked
        // up here.
        RecyclerView list = this.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(result);

        return result;
    }

    private void downloadDocument(ACDocumentApproval approval) {
        String url = approval.getDocumentUrl();
        // Without a URL there is nothing to fetch, so an error is shown and selectedApproval is
        // left as it was.
        if (url == null) {
            this.showErrorMessage(R.string.error_not_found);
            return;
        }

        // Stored before the cache file is created, so the permission callback can retry this
        // approval.
        this.selectedApproval = approval;
        this.showLoading(true);

        // The timestamp gives each download its own file name, and the extension is taken from the
        // URL.
        String fileName = "document-approval-" + System.currentTimeMillis() + FileUtil.getFileExtension(url);

        File file;
        try {
            file = CacheUtil.getCacheFile(this, fileName);
        } catch (ACAndroidPermissionException e) {
            this.showLoading(false);
            this.requestPermission(e.getPermissions()[0], PERMISSION_REQUEST_DOWNLOAD_DOCUMENT);
            return;
        } catch (ACFileWriteException e) {
            this.showLoading(false);
            this.showError(e);
            return;
        }

        AttachmentApiClient apiClient = new AttachmentApiClient(ApplicationServices.getServices(), this.getRequestScope());
        // Both callbacks hide the loading state; on success the downloaded file is opened.
        apiClient.downloadFile(url, file, new ResultCallback<File>() {
            @Override
            public void error(Throwable error) {
                ACDocumentApprovalListActivity.this.showLoading(false);
                ACDocumentApprovalListActivity.this.showError(error);
            }

            @Override
            public void onResult(ValueHolder<File> result) {
                ACDocumentApprovalListActivity.this.showLoading(false);
                ACDocumentApprovalListActivity.this.openFile(result.getValue());
            }
        });
    }

    private void loadPage(int page) {
        // Set before loading so that showApprovals sees the new page when it chooses between
        // appending and replacing.
        this.currentPage = page;

        approvalQuery.limit(page);
        approvalQuery.load(new ListCallback<ACDocumentApproval>() {
            @Override
            public void error(Throwable error) {
                ACDocumentApprovalListActivity.this.showError(error);
            }

            @Override
            public void onSuccess(PagedList<ACDocumentApproval> result) {
                ACDocumentApprovalListActivity.this.showApprovals(result.getItems());
            }
        });
    }

    private void populateListItem(ACListView listItem, ACDocumentApproval approval) {
        listItem.setTitle(StatusLabels.getDocumentTypeLabel(this, approval.getType()));
        listItem.setDescription(LocalizedDateFormatter.formatDateTime(approval.getStatusUpdatedDate()));
        listItem.setNextDescription(String.format(getString(R.string.status_format), StatusLabels.getStatusLabel(this, approval.getStatus())));
        listItem.setImageResId(R.drawable.ic_attachment_file);
    }

    /**
     * Keeps "approved" and "sent" approvals in their original order and drops every other status.
     */
    private List<ACDocumentApproval> filterApprovals(List<ACDocumentApproval> approvals) {
        List<ACDocumentApproval> result = new ArrayList<>();

        for (ACDocumentApproval approval : approvals) {
            String status = approval.getStatus();

            switch (status) {
                case "approved":
                case "sent":
                    result.add(approval);
                    break;
            }
        }

        return result;
    }

    /**
     * Pagination is judged on the received, unfiltered count: further pages are expected while it is a nonzero
     * multiple of 10. For example, 10 or 20 items keep loading, while 0 or 7 stop it.
     */
    private void showApprovals(List<ACDocumentApproval> approvals) {
        int receivedCount = approvals.size();
        // Filtering happens after counting, so hidden statuses do not end paging. For example, 10
        // received with 4 approved still keeps loading.
        approvals = this.filterApprovals(approvals);

        // Enable pagination if necessary
        this.adapter.setLoading(receivedCount > 0 && receivedCount % 10 == 0);

        // Update items
        if (this.currentPage > 1 && this.approvals != null) {
            // Append page
            this.approvals.addAll(new ArrayList<>(approvals));
        } else {
            // With page 0 or 1, or no list yet, the list is replaced. A copy is kept so later
            // addAll calls do not change the caller's list.
            this.approvals = new ArrayList<>(approvals);
        }

        // Replace items
        this.adapter.replaceItems(this.approvals);
        // The adapter gets the whole list each time, appended pages included, and then redraws.
        this.adapter.notifyDataSetChanged();

        // Uses the filtered list, so a page holding only other statuses shows the empty view even
        // while more pages may load.
        this.showEmptyView(this.approvals.isEmpty());
    }

    private void openFile(File file) {
        ACIntentUtil.openFile(this, file);
    }
}
