/*
 * Lets a care worker enter one vital reading per page for a client, then queues all the readings
 * for upload. readExtras takes the client, the group name and the vital metadata list from the
 * intent. populateViews hands these to ACVitalCapturePageAdapter, and onPageAppeared records which
 * page fragment is on screen. The Next and Submit menu actions first read that fragment into the
 * vitals map, stamped with the current user and one session guid. Submit then passes each stored
 * vital to UploadDispatcher and finishes with RESULT_OK.
 */
package com.draderen.careworkerapp.controllers.patient.vitals;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.data.queue.ACUploadService;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVitalMetadata;
import com.draderen.careworkerapp.fragments.base.pager.ACPagerFragment;
import com.draderen.careworkerapp.fragments.base.pager.IACPagerFragmentListener;
import com.draderen.careworkerapp.fragments.patient.vitals.ACVitalCaptureFragment;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.widgets.pager.ACViewPager;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.infusion.VitalDisplay;
import app.upload.UploadDispatcher;
import app.dialog.Dialogs;
import device.DebugLogger;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

public class ACVitalCaptureActivity extends ACClientActivity
        implements IACPagerFragmentListener
{
    private final static String LOG_TAG = "ACVitalCaptureActivity";

    private ACViewPager                 viewPager;
    private ACVitalCapturePageAdapter   pageAdapter;
    private ACVitalCaptureFragment      currentFragment;

    /**
     * One entry per capture page, in page order; its size is both the page count and the offscreen
     * page limit.
     */
    private List<ACVitalMetadata>       metadata;
    private String groupName;
    /**
     * Vitals saved so far, keyed by vital name; saving a page again replaces its earlier entry, so
     * Next, Prev and Next again still leaves one vital per name.
     */
    private Map<String, ACVital>        vitals;
    /**
     * Stamped on every vital captured in this session; it is created once and kept through saved
     * state rather than regenerated.
     */
    private String                      sessionGuid;
    private ACClient client;

    /**
     * An unparsable number gives the invalid-format dialog and an incomplete form the
     * missing-fields dialog; anything else, including a null pointer caught in saveCurrentVital,
     * gives the generic error.
     */
    private void handleVitalException(Exception e)
    {
        DebugLogger.logError("ACDbUploadVitalActivity", "handleVitalException : Failed", e);
        if (e instanceof NumberFormatException)
        {
            showInvalidFormatError();
        }
        else if (e instanceof ACFormIncompleteException)
        {
            showMissingFieldsError();
        }
        else
        {
            showUnknownError();
        }
    }

    /**
     * Returns false and leaves the map unchanged when no page has appeared yet or capturing
     * throws, so callers advance or submit only after a successful save.
     */
    private boolean saveCurrentVital()
    {
        if (currentFragment == null)
        {
            return false;
        }

        try
        {
            ACVital vital = currentFragment.captureVital();
            vital.setUserGuid(sessionPresenter.getCurrentUser()
                    .getGuid());
            vital.setSessionGuid(sessionGuid);

            vitals.put(vital.getName(), vital);

            return true;
        }
        catch (NullPointerException | NumberFormatException | ACFormIncompleteException e)
        {
            handleVitalException(e);
        }

        return false;
    }

    private void showInvalidFormatError()
    {
        Dialogs.showError(this,
                getString(R.string.error_vital_capture_invalid_format));
    }

    private void showMissingFieldsError()
    {
        Dialogs.showError(this,
                getString(R.string.error_missing_fields));
    }

    private void showUnknownError()
    {
        Dialogs.showError(this,
                getString(R.string.error_unknown));
    }

    /**
     * With nothing stored it shows an error and keeps the screen open; an exception from the
     * dispatcher goes to handleError without finishing, so the result stays RESULT_CANCELED.
     */
    private void submitVitals()
    {
        if (vitals == null || vitals.isEmpty())
        {
            showErrorMessage(R.string.error_data_not_found);
            return;
        }

        try
        {
            for (ACVital v : vitals.values())
            {
                UploadDispatcher.uploadVital(this, v, VitalDisplay.typeLabel(this, v.getName()),
                        ACUploadService.class);
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
        catch (Exception e)
        {
            handleError(e);
        }
    }

    @Override
    protected void populateViews()
            throws Exception
    {
        super.populateViews();
        pageAdapter = new ACVitalCapturePageAdapter(this, getSupportFragmentManager(), metadata, client, groupName);
        // Retaining as many offscreen pages as there are vitals keeps every page fragment alive,
        // so input on a page survives moving away and back.
        viewPager.setOffscreenPageLimit(metadata.size());
        viewPager.setAdapter(pageAdapter);
    }

    @Override
    protected void saveState(Bundle outState)
    {
        super.saveState(outState);
        // HashMap is Serializable, so the cast holds for the map created in readExtras;
        // restoreState reads it back under the same key.
        outState.putSerializable("extra_vital_map", (Serializable) vitals);
        outState.putString("extra_session_guid", sessionGuid);
        SerializableBundleSerializer.putSerializable(client, outState);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_vital_capture;
    }

    @Override
    protected void readExtras(Bundle intentExtras)
            throws Exception
    {
        super.readExtras(intentExtras);

        // Created only when still null, so an existing map or session guid is not replaced.
        if (vitals == null)
        {
            vitals = new HashMap<>();
        }

        if (sessionGuid == null)
        {
            sessionGuid = UUID.randomUUID().toString();
        }

        metadata = SerializableBundleSerializer.getList(intentExtras, ACVitalMetadata.class);
        client = SerializableBundleSerializer.getSerializable(intentExtras, ACClient.class);

        if (intentExtras != null)
        {
            groupName = intentExtras.getString(ACVitalHistoryActivity.GROUP_NAME_EXTRA, null);
        }

        if (client == null)
        {
            throw new ACActivityMissingDataException(getString(R.string.error_patient_not_found));
        }

        // Metadata fills the pages and the group name goes into every page's arguments, so both
        // are required.
        if (metadata == null || metadata.size() == 0 || groupName == null)
        {
            SentryLogcatAdapter.d(LOG_TAG, "No vital configs found in the intent extras, ABORT!");
            throw new ACActivityMissingDataException(getString(R.string.error_vital_type_not_found));
        }

        /*
         * No need to set up the page adapter/captureFragments here...
         * wait until populateViews() is called.
         */
    }

    @Override
    public void onPageAppeared(ACPagerFragment fragment)
    {
        // The cast holds because the adapter only creates ACVitalCaptureFragment pages;
        // saveCurrentVital reads whichever page this last set.
        currentFragment = (ACVitalCaptureFragment) fragment;
    }

    @Override
    protected void restoreState(Bundle state)
            throws Exception
    {
        super.restoreState(state);
        vitals = (Map<String, ACVital>) state.getSerializable("extra_vital_map");
        sessionGuid = state.getString("extra_session_guid");
        client = SerializableBundleSerializer.getSerializable(state, ACClient.class);
    }

    @Override
    public void onBackPressed()
    {
        // Leave finishes with the RESULT_CANCELED set in onCreate and drops any vitals not yet
        // submitted; Cancel only closes the dialog.
        Dialogs.showHtmlDialog(this,
                getString(R.string.form_leave_confirm_title),
                getString(R.string.form_leave_confirm_message),
                R.string.leave, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                },
                R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Default result, so any exit other than a successful submit reports cancellation to the
        // caller.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vital_capture, menu);

        MenuItem itemSubmit = menu.findItem(R.id.action_submit);
        MenuItem itemNext = menu.findItem(R.id.action_next);
        MenuItem itemPrev = menu.findItem(R.id.action_prev);

        // With three pages: page 0 shows only Next, page 1 shows Prev and Next, and the last page
        // shows Prev and Submit. With one page, or before the adapter exists, only Submit shows.
        int count = pageAdapter != null ? pageAdapter.getCount() : 0;
        int position = viewPager == null ? 0 : viewPager.getCurrentItem();

        itemPrev.setVisible(count > 1 && position > 0);

        if (count > 1 && position < count - 1)
        {
            itemSubmit.setVisible(false);
            itemNext.setVisible(true);
        }
        else
        {
            itemSubmit.setVisible(true);
            itemNext.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_next)
        {
            // Moves on only after the current page saved; on failure an error dialog is shown and
            // the page stays put.
            if (saveCurrentVital())
            {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            return true;
        }
        else if (id == R.id.action_prev)
        {
            // Going back does not save the current page; its input is saved later when Next or
            // Submit is pressed on it. Prev is hidden on the first page, so the index stays
            // non-negative.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            return true;
        }
        else if (id == R.id.action_submit)
        {
            if (saveCurrentVital())
            {
                submitVitals();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void bindViews(int mode)
            throws Exception
    {
        super.bindViews(mode);

        viewPager = (ACViewPager) findViewById(R.id.vital_view_pager);
        viewPager.setScrollEnabled(false);
    }

    @Override
    public void onPageDisappeared(ACPagerFragment fragment)
    {

    }
}
