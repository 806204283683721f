/*
 * Shows a dashboard with two summary cards: the number of work sessions, and the numbers of
 * pending and failed uploads. Each card has a "view all" link that opens the matching list screen.
 * onCreateData creates the WorkSessionManager and UploadQueue, registers the queue with core
 * services and loads it. bindViews looks up both summary views. Both counts are refreshed on
 * session start and on resume. They are also refreshed when a work-session-changed or
 * upload-changed broadcast arrives, or when the work session list returns. The refresh methods
 * dereference the fields set in onCreateData and bindViews, so those must have run first.
 */
package com.draderen.careworkerapp.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.activities.uploads.ACUploadQueueActivity;
import com.draderen.careworkerapp.controllers.activities.worksession.ACWorkSessionListActivity;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.views.session.ACUploadSummaryView;
import com.draderen.careworkerapp.views.session.ACWorkSessionSummaryView;

import app.services.ApplicationServices;
import app.upload.UploadQueue;
import app.worksession.WorkSessionManager;

public class ACOpenActivitiesActivity extends ACSessionActivity {

    private WorkSessionManager workSessions;
    private UploadQueue uploadQueue;
    private ACWorkSessionSummaryView workSessionSummaryView;
    private ACUploadSummaryView uploadSummaryView;

    private void openUploadQueue() {
        startActivity(new Intent(this, ACUploadQueueActivity.class));
    }

    /**
     * Request code 3001 lets onActivityResult recognise the return from this list and refresh the
     * session count; the result code is not checked.
     */
    private void openWorkSessionList() {
        startActivityForResult(new Intent(this, ACWorkSessionListActivity.class), 3001);
    }

    /**
     * The broadcast intent is not inspected; any upload change triggers a full reload of the queue
     * counts.
     */
    private void onUploadChanged(Intent intent) {
        refreshUploadSummary();
    }

    private void onWorkSessionChanged() {
        refreshWorkSessionSummary();
    }

    @Override
    protected void onStartSession()
            throws Exception {
        super.onStartSession();
        refreshWorkSessionSummary();
        refreshUploadSummary();
    }

    @Override
    protected void onReceiveIntent(Intent intent) {
        super.onReceiveIntent(intent);

        // Any action other than these two is ignored after the base class has handled the intent.
        switch (intent.getAction()) {
            case "com.draderen.careworkerapp.ACBroadcastConstants.ActionWorkSessionChanged":
                onWorkSessionChanged();
                break;

            case "ACUploadQueue.ActionUploadChanged":
                onUploadChanged(intent);
                break;
        }
    }

    public void refreshUploadSummary() {
        // Reloads before reading, so the sizes reflect the queue's current contents; for example,
        // 2 pending and 1 failed upload are passed as setCounts(2, 1).
        uploadQueue.reloadQueues();
        uploadSummaryView.setCounts(
                uploadQueue.getPendingUploads().size(),
                uploadQueue.getFailedUploads().size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_activities;
    }

    public void refreshWorkSessionSummary() {
        workSessionSummaryView.setCount(workSessions.getWorkSessions().size());
    }

    @Override
    protected void onCreateData(Bundle data)
            throws Exception {
        super.onCreateData(data);
        workSessions = new WorkSessionManager();
        uploadQueue = new UploadQueue(ApplicationServices.getServices());
        // Registers the new queue with the core services before the first reload.
        ApplicationServices.getCoreServices().register(uploadQueue);
        uploadQueue.reloadQueues();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3001:
                refreshWorkSessionSummary();
                break;

            // Request codes other than 3001 go to the base class so its own results are still
            // handled.
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also covers returning from the upload queue screen, which is started without a result
        // and so never reaches onActivityResult.
        refreshWorkSessionSummary();
        refreshUploadSummary();
    }

    @Override
    protected void bindViews(int viewId)
            throws Exception {
        super.bindViews(viewId);

        workSessionSummaryView = (ACWorkSessionSummaryView) findViewById(R.id.work_session_summary_view);
        workSessionSummaryView.setOnViewAllClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWorkSessionList();
            }
        });

        uploadSummaryView = (ACUploadSummaryView) findViewById(R.id.upload_summary_view);
        uploadSummaryView.setOnViewAllClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUploadQueue();
            }
        });
    }
}
